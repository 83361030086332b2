/*
 * Shows every stored photo in a swipeable pager with a "Photo n/N" counter and previous/next
 * buttons. It also lets the user save the current photo, set it as the wallpaper or share it.
 * onCreate loads all photos once from PhotoDataSource and finishes the activity if there are none.
 * Each page loads its URL into an ImageView with Picasso. Actions take two steps: a click or menu
 * handler stores the action id in mMenuItemIdSelected and the current photo in mSelectedImage,
 * then has Picasso load that photo into mTarget. mTarget's onBitmapLoaded reads those two fields
 * to decide what to do with the bitmap.
 */
package com.welsara.nativelibpicture;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsara.log.Log;
import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelib.db.PhotoDataSource;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

@SuppressLint("ShowToast") public class ImageViewPagerActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Intent extra holding the page to open at; it defaults to 0, the first photo.
	 */
	public static final String EXTRA_ITEM_SELECTED_INDEX = "item_selected_index";

	private PagerAdapter mAdapter;
	private ViewPager mPager;
	private int mSelectedIndexItem = 0;
	private List<PhotoData> mPhotos;
	private TextView txtImagePager;
	private ImageButton btnNext;
	private ImageButton btnPrevious;
	private ImageButton btSave;
	private ImageButton btSetWallpaper;
	@SuppressWarnings("unused")
	private ImageButton btShare;

	/**
	 * -1 means no action has been chosen yet; onBitmapLoaded ignores any id other than save,
	 * set_wallpaper or share.
	 */
	private int mMenuItemIdSelected = -1;
	private PhotoData mSelectedImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent() != null)
			mSelectedIndexItem = getIntent().getIntExtra(EXTRA_ITEM_SELECTED_INDEX, 0);
		setContentView(R.layout.image_viewpager_activity);
		txtImagePager = (TextView) findViewById(R.id.txtImagePage);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btSave = (ImageButton) findViewById(R.id.btSave);
		btSetWallpaper = (ImageButton) findViewById(R.id.btSetWallpaper);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		btSave.setOnClickListener(this);
		btSetWallpaper.setOnClickListener(this);
		try {
			Typeface tf = Typeface.createFromAsset(getAssets(), "LeagueGothic.otf");
			txtImagePager.setTypeface(tf);
		} catch (Exception e) {
		}
		mPager = (ViewPager) findViewById(R.id.pager);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The page number shown is 1-based: the first page reads "Photo  1/N".
				txtImagePager.setText("Photo  " + (position + 1) + "/" + mPhotos.size());
				// The first page hides Previous and the last page hides Next. With a single photo,
				// position 0 takes the first branch, so Next stays visible.
				if (position == 0) {
					btnPrevious.setVisibility(View.INVISIBLE);
					btnNext.setVisibility(View.VISIBLE);
				} else if (position == mPhotos.size() - 1) {
					btnNext.setVisibility(View.INVISIBLE);
					btnPrevious.setVisibility(View.VISIBLE);
				} else {
					btnPrevious.setVisibility(View.VISIBLE);
					btnNext.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});

		mPhotos = getAllPhoto();
		// A null or empty list closes the activity at once, so the rest of the code can assume
		// mPhotos has at least one entry.
		if (mPhotos != null && mPhotos.size() > 0) {
			mAdapter = new ImageAdapter();
			mPager.setAdapter(mAdapter);
			// Index 0 is skipped because the pager already starts there; setCurrentItem ignores
			// out-of-range values.
			if (mSelectedIndexItem != 0)
				setCurrentItem(mSelectedIndexItem);
		} else
			finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_gallery, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mMenuItemIdSelected = item.getItemId();
		// The photo is captured when the item is chosen, so swiping before the download finishes
		// does not change which photo is acted on.
		mSelectedImage = mPhotos.get(mPager.getCurrentItem());
		Picasso.with(this).load(mSelectedImage.url).into(mTarget);
		return true;
	}

	/**
	 * Picasso holds a Target only by weak reference, so keeping it in a field keeps these
	 * callbacks alive until the load completes.
	 */
	private Target mTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// The photo is the one whose page was shown when the bitmap was requested.
			if (mMenuItemIdSelected == R.id.save)
				ImageActionHelper.saveBitmapToSDCard(ImageViewPagerActivity.this, mSelectedImage, bitmap, true);
			else if (mMenuItemIdSelected == R.id.set_wallpaper)
				ImageActionHelper.saveBitmapToWallpaper(ImageViewPagerActivity.this, mSelectedImage, bitmap);
			else if (mMenuItemIdSelected == R.id.share) {
				// A share writes the JPEG to the storage root under the photo id, and it shares
				// only if that write returned true.
				String strFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
						+ mSelectedImage.photoId + ".jpg";
				if (ImageActionHelper.saveBitmapToSDcard(ImageViewPagerActivity.this, bitmap, strFilePath))
					ImageActionHelper.shareImage(ImageViewPagerActivity.this, strFilePath);
			}

		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {

		}
	};

	private void setCurrentItem(int item) {
		Log.i("setCurrentItem.... " + mPager.getCurrentItem() + " --- " + item);
		// The bounds check makes Previous on the first page and Next on the last page do nothing.
		if (item >= 0 && item < mPhotos.size())
			mPager.setCurrentItem(item, true);
	}

	/**
	 * Opens the data source, reads all rows and closes it again, all on the calling thread.
	 */
	private List<PhotoData> getAllPhoto() {
		PhotoDataSource datasource;
		// ////////////////
		// Photo Data
		// ////////////////
		List<PhotoData> photoList;
		datasource = new PhotoDataSource(this);
		datasource.open();
		photoList = datasource.getAllPhotoData();
		datasource.close();
		return photoList;
	}

	private class ImageAdapter extends PagerAdapter {

		public ImageAdapter() {
		}

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the inflated layout itself, which instantiateItem returns.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The older View-based overload hands off to the ViewGroup version, so both paths
			// build pages the same way.
			return instantiateItem((ViewGroup) container, position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = LayoutInflater.from(ImageViewPagerActivity.this);
			View imageLayout = inflater.inflate(R.layout.image_fragment, container, false);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBar);
			PhotoData photoData = mPhotos.get(position);

			// On error the callback does nothing, so a failed page keeps showing its progress bar.
			Picasso.with(ImageViewPagerActivity.this).load(photoData.url).into(imageView, new com.squareup.picasso.Callback() {

				@Override
				public void onSuccess() {
					imageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {

				}
			});
			// The layout is added to the container and the same object is returned, so
			// isViewFromObject and destroyItem both work on that View.
			container.addView(imageLayout);
			return imageLayout;
		}
	}

	@Override
	public void onClick(View v) {
		// Navigation moves one page from the pager's current position; the other buttons start the
		// same load-then-act flow as the menu.
		int selectPosition = mPager.getCurrentItem();
		if (v == btnPrevious) {
			selectPosition--;
			setCurrentItem(selectPosition);

		}

		else if (v == btnNext) {
			selectPosition++;
			setCurrentItem(selectPosition);
		} else if (v == btSave) {
			Log.w("Clicked", "btSave");
			mMenuItemIdSelected = R.id.save;
			mSelectedImage = mPhotos.get(mPager.getCurrentItem());
			Picasso.with(this).load(mSelectedImage.url).into(mTarget);
		} else if (v == btShare) {
			Log.w("Clicked", "btShare");
			mMenuItemIdSelected = R.id.share;
			mSelectedImage = mPhotos.get(mPager.getCurrentItem());
			Picasso.with(this).load(mSelectedImage.url).into(mTarget);
		} else if (v == btSetWallpaper) {
			Log.w("Clicked", "btSetWallpaper");
			mMenuItemIdSelected = R.id.set_wallpaper;
			mSelectedImage = mPhotos.get(mPager.getCurrentItem());
			Picasso.with(this).load(mSelectedImage.url).into(mTarget);
		}
	}

}
