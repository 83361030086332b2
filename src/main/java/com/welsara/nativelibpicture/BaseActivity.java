/*
 * Base for the main screen. It sets up a title, rate/more/share buttons, and a ViewPager of
 * photo-grid pages backed by the photo table. initData clears the table when getJsonVersion is
 * higher than the stored version, then counts the rows. If the table is empty, it parses the
 * subclass's asset in a background task behind a loading dialog and attaches the pager adapter
 * afterwards; otherwise it attaches the adapter at once. The page count is the photo count divided
 * by items per page, rounded up. Subclasses supply the asset path and may override getJsonVersion
 * and getMinItemWithOrientation.
 */
package com.welsara.nativelibpicture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.loadingdialog.LoadingDialog;
import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelib.db.PhotoDataSource;
import com.welsara.nativelib.parser.PhotoParser;
import com.startapp.android.publish.StartAppAd;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;

@SuppressLint("ShowToast")
public abstract class BaseActivity extends BaseAdsActivity {
	
    public static final int NUM_COLUMN 					= 3;	
    /**
     * Preferences key holding the JSON version last loaded into the table.
     */
    public static final String PREF_LAST_VERSION        = "nativelibphoto.last_version";	
    private static final int IMAGE_HEIGHT_NORMAL 		= 200;
	/**
	 * Default number of photos per page, returned by getMinItemWithOrientation.
	 */
	private static final int MIN_ITEM = 18;
	
	/**
	 * A subclass returns a higher number when its asset JSON changes; the next launch then wipes
	 * the table and reloads it.
	 */
	protected int getJsonVersion(){
		return 1;
	}
	
	/**
	 * The stored version defaults to 1. With a getJsonVersion of 1 nothing is wiped; returning 2
	 * wipes once, and storing 2 stops later wipes.
	 */
	private boolean isUpgradeJsonFile(){
		final SharedPreferences shared = getPreferences(MODE_PRIVATE);
        final int lastVersion = shared.getInt(PREF_LAST_VERSION, 1);
        final int jsonVersion = getJsonVersion();
        return lastVersion < jsonVersion;
	}

	private LinearLayout mMainContainer;
	
	private ViewPager mPager;
	private UnderlinePageIndicator mIndicator;
	private PhotoFragmentAdapter mAdapter;
	
	private int mNumColumn;
	/**
	 * mCountItemPerPage and mCountPhoto below are lazy caches in which 0 means not yet computed.
	 */
	private int mCountItemPerPage;
	private int mTotalPage;
	private int mCountPhoto;
	
	
	//---------------------------------------------------------------------------
	//-------------------------APP CYCLE-----------------------------------------
	//---------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; BaseAdsActivity has already
		// requested it too.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main_activity);
		
		setTitleStyle();
		makeButtons();
		
		StartAppAd.showSlider(this);
		
		mMainContainer = (LinearLayout)findViewById(R.id.mainContainer);
		
		mPager = (ViewPager)findViewById(R.id.pager);
		mIndicator = (UnderlinePageIndicator)findViewById(R.id.indicator);
		mIndicator.setSelectedColor( getResources().getColor(R.color.indicator_selected) );
		mIndicator.setBackgroundColor( getResources().getColor(R.color.indicator_bg) );
		
		// Views must be found before initData, because initData may call onLoadedPhotoFromJsonFile
		// at once, and that uses mPager and mIndicator.
		initData();
		onCreatedView();
	}
	
	/**
	 * A missing title view or font asset is ignored, leaving the default typeface.
	 */
	private void setTitleStyle(){
		try{
			TextView text = (TextView)findViewById(R.id.title);
			Typeface tf = Typeface.createFromAsset(getAssets(), "LeagueGothic.otf");
			text.setTypeface(tf);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * The adapter is created only here, after the table is filled, so its first getCount sees the
	 * loaded photos.
	 */
	private void onLoadedPhotoFromJsonFile(){
		mAdapter = new PhotoFragmentAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setFades(false);
	}
	
	private void initData(){
		
		// The new version is stored before the table is cleared. If the reload is interrupted, the
		// empty table is still refilled on the next launch, because the count check below does not
		// depend on the version.
		if (isUpgradeJsonFile()){
			
			//xoa db, parse json
	        getPreferences(MODE_PRIVATE).edit().putInt(PREF_LAST_VERSION, getJsonVersion()).commit();
	        
	        // Clearing the table makes the count below 0, which sends control into the parse
	        // branch.
	        final PhotoDataSource datasource = new PhotoDataSource(this);
			datasource.open();
			datasource.deleteAllData();
			datasource.close();
			
		}
		
		final int countPhotos = getCountPhoto();
		
		// A result of 0 is never cached, so after the background load getTotalPage queries the
		// table again and sees the inserted rows.
		if (countPhotos == 0){
			
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			
			if (!loadingDialog.isShowing())
				loadingDialog.show();

			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){

				@Override
				protected Void doInBackground(Void... params) {
					// Parsing and committing both run synchronously on this worker thread, so
					// onPostExecute fires only after every row is inserted.
					PhotoParser parser = new PhotoParser(getApplicationContext(), getAssetFilePath());
			        List<PhotoData> photos = parser.parse();
			        parser.commitListDataToDB(photos, true);
	
			        return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// The adapter is attached before the dialog is dismissed, so the pages are in
					// place when the spinner goes.
					onLoadedPhotoFromJsonFile();
					loadingDialog.dismiss();
				}
				
			};
			task.execute();
		}else{
			onLoadedPhotoFromJsonFile();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	    // Makes the pager re-read getCount and rebuild its pages after the configuration change.
	    mAdapter.notifyDataSetChanged();
	}
	
	//---------------------------------------------------------------------------
	//-------------------------ORIENTATION & GRID LAYOUT-------------------------
	//---------------------------------------------------------------------------
	
	protected int getMinItemWithOrientation(){
		// Returns 18 in every orientation; subclasses may override it to return a different
		// number.
		return MIN_ITEM;
	}
	
	/**
	 * Resetting the cache to 0 first forces getCountItemPerPage to read getMinItemWithOrientation
	 * again instead of returning the old value.
	 */
	private void recaculateCountItemPerPage(){
		mCountItemPerPage = 0;
		mCountItemPerPage = getCountItemPerPage();
	}
	
	public int getCountItemPerPage(){
		
		if (mCountItemPerPage == 0){
			mCountItemPerPage = getMinItemWithOrientation();
		}
		
		return mCountItemPerPage;
	}
	
	/**
	 * The table is queried only while the cached count is 0; once rows exist, the count stays
	 * fixed for the life of this activity.
	 */
	public int getCountPhoto(){
		if (mCountPhoto == 0){
			PhotoDataSource datasource = new PhotoDataSource(this);
			datasource.open();
			mCountPhoto = datasource.getCountPhoto();
			datasource.close();
		}
		return mCountPhoto;
	}

	/**
	 * With no photos this gives 0, and the pager shows no pages.
	 */
	public int getTotalPage(){
		// Rounds up, so the remainder gets a last page: 40 photos at 18 per page gives 3 pages.
		return (int)Math.ceil(getCountPhoto() / (double)getCountItemPerPage() );
	}

	//---------------------------------------------------------------------------
	//-------------------------BUTTONS-------------------------------------------
	//---------------------------------------------------------------------------
	
	private void makeButtons(){
		// Shows a rate prompt, then opens this app's market page; if no activity handles the
		// market URI, a failure toast appears instead.
		ImageButton buttonRate = (ImageButton)findViewById(R.id.buttonRate);
		buttonRate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), getString(R.string.msg_rate_5stars), Toast.LENGTH_LONG).show();
				  Uri uri = Uri.parse("market://details?id=" + getPackageName());
		          Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		          try {
		              startActivity(goToMarket);
		          } catch (Exception e) {
		        	  Toast.makeText(getApplicationContext(), getString(R.string.msg_launch_market_fail), Toast.LENGTH_LONG).show();
		          }
			}
			
		});
		
		ImageButton buttonMore = (ImageButton)findViewById(R.id.buttonMore);
		buttonMore.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				  // Searches the market for the publisher named in the developer_name string
				  // resource.
				  Uri uri = Uri.parse(String.format("market://search?q=pub:\"%s\"", getString(R.string.developer_name)));
		          Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		          try {
		              startActivity(goToMarket);
		          } catch (Exception e) {
		        	  Toast.makeText(getApplicationContext(), getString(R.string.msg_launch_market_fail), Toast.LENGTH_LONG).show();
		          }
			}
			
		});
		
		ImageButton buttonShare = (ImageButton)findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Shares a recommendation text containing this app's store link; the chooser lets
				// the user pick the sending app.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				String shareContent = "\n" + "Let me recommend you this application\n\n";
				shareContent += String.format("https://play.google.com/store/apps/details?id=%s \n\n", getPackageName());
			    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
			    try{
			    	startActivity(Intent.createChooser(sharingIntent, "Share using"));
			    }catch(Exception ex){
			    	Toast.makeText(getApplicationContext(), getString(R.string.msg_share_fail), Toast.LENGTH_LONG).show();
			    }
			}
			
		});
		
		// When the hide_link_buttons resource is "1", all three buttons are hidden, and INVISIBLE
		// keeps their layout space.
		if ("1".equals(getString(R.string.hide_link_buttons))){
			buttonMore.setVisibility(View.INVISIBLE);
			buttonRate.setVisibility(View.INVISIBLE);
			buttonShare.setVisibility(View.INVISIBLE);
		}
	}
	
	//---------------------------------------------------------------------------
	//-------------------------ADAPTER-------------------------------------------
	//---------------------------------------------------------------------------
	
	class PhotoFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		
		/**
		 * Maps each page index to a PhotoGridFragment for that page. The page count follows
		 * getTotalPage, so it tracks both the photo count and the items per page.
		 */
		public PhotoFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getIconResId(int index) {
			// No page has an icon; the index is ignored.
			return 0;
		}
		
		@Override
		public Fragment getItem(int position) {
			return PhotoGridFragment.createInstance(position);
		}
		@Override
		public int getCount() {
			return getTotalPage();
		}
	}
	
	//---------------------------------------------------------------------------
	//-------------------------CUSTOM IMPL---------------------------------------
	//---------------------------------------------------------------------------
	
	public abstract String getAssetFilePath();
	protected abstract long getAppId();
	
}
