/*
 * Shows a single photo passed in as a serialized PhotoData extra and lets the user save it or set
 * it as the wallpaper. Picasso loads the photo's URL into a Target, which keeps the bitmap in
 * mBitmap, shows it, hides the progress bar and enables both buttons. The button handlers then
 * pass that kept bitmap, together with the PhotoData, to ImageActionHelper.
 */
package com.welsara.nativelibpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welsara.nativelib.db.PhotoData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PhotoFullScreenActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_PHOTO_DATA = "photo_data";
	private PhotoData mPhotoData;
	private Bitmap mBitmap;
	private Button btnSave;
	private Button btnSetWallpaper;
	private ImageView mImageView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getIntent() != null)
			mPhotoData = (PhotoData) getIntent().getSerializableExtra(EXTRA_PHOTO_DATA);
		if (mPhotoData == null) {
			// The return is needed so that no layout or listeners are set up for an activity that
			// is already finishing.
			finish();
			return;
		}
		setContentView(R.layout.photo_full_screen_activity);
		mImageView = (ImageView) findViewById(R.id.image);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSetWallpaper = (Button) findViewById(R.id.btnSetWallpaper);
		btnSave.setOnClickListener(this);
		btnSetWallpaper.setOnClickListener(this);
		Picasso.with(this).load(mPhotoData.url).into(target);
	}

	/**
	 * Held in a field so that Picasso's weak reference does not let the Target be collected
	 * mid-load.
	 */
	private Target target = new Target() {
		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			mBitmap = bitmap;
			mImageView.setImageBitmap(mBitmap);
			mImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			// The buttons are enabled only after mBitmap is set, so the clicks they enable here
			// always pass a loaded bitmap.
			btnSave.setEnabled(true);
			btnSetWallpaper.setEnabled(true);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {

		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}
	};

	@Override
	public void onClick(View v) {
		// Saving passes true so a success Toast with the path is shown; the wallpaper action saves
		// the file and then sets it.
		if (v == btnSave)
			ImageActionHelper.saveBitmapToSDCard(PhotoFullScreenActivity.this,
					mPhotoData, mBitmap, true);
		else if (v == btnSetWallpaper)
			ImageActionHelper.saveBitmapToWallpaper(PhotoFullScreenActivity.this, mPhotoData, mBitmap);
	}

}
