/*
 * Shows the locally stored photos as a horizontal Gallery of thumbnails, with a large preview of
 * whichever thumbnail is selected. Selecting an item clears the preview, shows a progress bar and
 * starts a Picasso load into mTarget. When the bitmap arrives, mTarget stores it in mCurrentBitmap
 * and calls onLoadImageFinished. That bitmap and the mImageLoaded flag decide whether the save and
 * set-wallpaper menu items do anything. Tapping a thumbnail or the preview opens
 * PhotoFullScreenActivity for that photo, and on some taps AdsOfferWallActionHelper has an offer
 * wall shown first.
 */
package com.welsara.nativelibpicture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsara.log.Log;
import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelib.db.PhotoDataSource;
import com.welsara.nativelibpicture.ads.AdsOfferWallActionHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;

import java.util.List;

public class PhotoGalleryActivity extends BaseAdsActivity implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String EXTRA_ITEM_SELECTED_INDEX = "item_selected_index";
	private Gallery mGallery;
	private ImageView mImageView;
	private TextView txtImageSize;
	private List<PhotoData> mPhotos;
	private Picasso mPicasso;
	private int mSelectedIndexItem = 0;
	private ProgressBar mProgressBar;
	private boolean mImageLoaded = false;
	private Bitmap mCurrentBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent() != null) {
			mSelectedIndexItem = getIntent().getIntExtra(EXTRA_ITEM_SELECTED_INDEX, 0);
		}
		mPicasso = Picasso.with(getApplicationContext());
		setContentView(R.layout.photo_gallery_activity);
		mImageView = (ImageView) findViewById(R.id.image);
		mImageView.setOnClickListener(this);
		txtImageSize = (TextView) findViewById(R.id.txtSize);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnItemClickListener(this);
		mPhotos = getAllPhoto();
		mGallery.setAdapter(new PhotoGalleryAdapter(this, mPhotos));
		// Index 0 and any out-of-range index from the intent are left alone, so an empty list or a
		// stale index never reaches setSelection.
		if (mSelectedIndexItem > 0 && mSelectedIndexItem < mPhotos.size()) {
			mGallery.setSelection(mSelectedIndexItem, true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_gallery, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu actions need a fully loaded bitmap. mImageLoaded turns false as soon as a new
		// selection starts loading, so the previous bitmap cannot be saved while its replacement
		// is still on the way.
		if (mCurrentBitmap != null && mImageLoaded == true) {
			PhotoData photoData = (PhotoData) mGallery.getSelectedItem();
			if (photoData != null) {
				if (item.getItemId() == R.id.save) {
					ImageActionHelper.saveBitmapToSDCard(this, photoData, mCurrentBitmap, true);
				} else if (item.getItemId() == R.id.set_wallpaper) {
					ImageActionHelper.saveBitmapToWallpaper(this, photoData, mCurrentBitmap);
				}
				// Once a photo is selected and its bitmap has loaded, any menu item counts as
				// handled, including ids other than save and set_wallpaper.
				return true;
			}
		}
		return false;
	}

	private void onStartLoadImage(PhotoData photoData) {
		mImageLoaded = false;
		mImageView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		// The size text is filled in at once but stays hidden until the image has finished
		// loading.
		txtImageSize.setText(photoData.size);
		txtImageSize.setVisibility(View.GONE);
	}

	private void onLoadImageFinished() {
		mImageView.setVisibility(View.VISIBLE);
		txtImageSize.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mImageLoaded = true;

	}

	/**
	 * Kept in a field so Picasso, which holds targets only weakly, does not lose the callback
	 * before the bitmap arrives.
	 */
	private Target mTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			mCurrentBitmap = bitmap;
			mImageView.setImageBitmap(mCurrentBitmap);
			onLoadImageFinished();
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.i("onItemSelected... " + position);
		// The position maps straight into mPhotos because the adapter was built from this same
		// list.
		PhotoData photoData = mPhotos.get(position);
		onStartLoadImage(photoData);
		mPicasso.load(photoData.url).into(mTarget);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showFullPhoto(position);
	}

	@Override
	public void onClick(View v) {
		if (v == mImageView) {
			// When nothing is selected this is -1, and showFullPhoto's range check drops it.
			int selectedPosition = mGallery.getSelectedItemPosition();
			showFullPhoto(selectedPosition);
		}
	}

	private void showFullPhoto(final int position) {
		if (position >= 0 && position < mPhotos.size()) {
			// Every call counts a tap, including calls that return false, so only every Nth
			// qualifying tap brings up the offer wall.
			boolean showOfferWall = AdsOfferWallActionHelper.instance().action();
			if (showOfferWall) {
				showOfferWall(new AdDisplayListener() {

					@Override
					public void adHidden(Ad ad) {
						// Opening the photo waits until the ad is hidden. If the ad never reports
						// hidden, no screen is opened.
						pickPhotoFullScreenActivity(position);

					}

					@Override
					public void adDisplayed(Ad ad) {
					}

					@Override
					public void adClicked(Ad ad) {
					}
				});
			} else {
				pickPhotoFullScreenActivity(position);
			}

		}
	}

	private void pickPhotoFullScreenActivity(int position) {
		PhotoData photoData = mPhotos.get(position);
		Intent intent = new Intent(getApplicationContext(), PhotoFullScreenActivity.class);
		intent.putExtra(PhotoFullScreenActivity.EXTRA_PHOTO_DATA, photoData);
		startActivity(intent);

	}

	/**
	 * Opens the data source, reads every row and closes it again. It runs once, from onCreate.
	 */
	private List<PhotoData> getAllPhoto() {
		PhotoDataSource datasource = new PhotoDataSource(this);
		datasource.open();
		List<PhotoData> photos = datasource.getAllPhotoData();
		datasource.close();
		return photos;
	}

	private class PhotoGalleryAdapter extends ArrayAdapter<PhotoData> {
		private int mWidth;

		public PhotoGalleryAdapter(Context context, List<PhotoData> objects) {
			super(context, R.layout.photo_gallery_item, objects);
			// Every thumbnail gets this fixed pixel width, and its height fills the gallery.
			mWidth = getResources().getDimensionPixelSize(R.dimen.image_size);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused. The cast assumes the item layout's root is an ImageView.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = (ImageView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_gallery_item,
						null);
				android.widget.Gallery.LayoutParams params = new android.widget.Gallery.LayoutParams(mWidth,
						android.widget.Gallery.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(params);
			}
			PhotoData data = mPhotos.get(position);
			// The placeholder shows until the thumbnail loads. Picasso cancels any earlier request
			// on a recycled view, so late results do not land in the wrong cell.
			Picasso.with(getApplicationContext()).load(data.thumbUrl).placeholder(R.drawable.place_holder_small)
					.into(view);
			return view;
		}
	}
}
