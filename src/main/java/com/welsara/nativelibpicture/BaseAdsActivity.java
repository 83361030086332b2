/*
 * Ties one StartApp ad object to the activity lifecycle. onCreate initialises the SDK with the id
 * from resources and shows a splash screen in a theme picked at random. Each lifecycle callback
 * then forwards to the same StartAppAd instance, so it pauses, resumes and saves state along with
 * the activity. onCreatedView is an empty hook that BaseActivity calls at the end of its own
 * onCreate.
 */
package com.welsara.nativelibpicture;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.splash.SplashConfig;
import com.startapp.android.publish.splash.SplashConfig.Theme;

import java.util.Random;

/**
 * 
 * Base activity that initializes StartApp ads and shows the splash and offer wall.
 *
 */
public class BaseAdsActivity extends FragmentActivity {

	/**
	 * Created when the field is initialised, with this activity as context. The offer-wall methods
	 * and every lifecycle forward share it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before any subclass calls setContentView, which is when window features must
		// be set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        //-------------------------------------------------------------------	
        //-------------------------ADS-----------------------------------
        //-------------------------------------------------------------------
		
		StartAppAd.init(this, "DEVELOPER_ID_PLACEHOLDER", getString(R.string.startapp_id));
		
		// Picks a splash theme at random; nextInt(6) returns 0 through 5.
		int num = new Random().nextInt(6);
        // DEEP_BLUE is only the starting value; every result from 0 to 5 has its own case, case 0
        // included.
        Theme theme = Theme.DEEP_BLUE;
		switch (num) {
		case 0:
			theme = Theme.DEEP_BLUE;
			break;
		case 1:
			theme = Theme.SKY;
			break;
		case 2:
			theme = Theme.ASHEN_SKY;
			break;
		case 3:
			theme = Theme.BLAZE;
			break;
		case 4:
			theme = Theme.GLOOMY;
			break;
		case 5:
			theme = Theme.OCEAN;
			break;
			
		default:
			break;
		}
		
		StartAppAd.showSplash(this, savedInstanceState,
		                new SplashConfig()
		                        .setTheme(theme)
		                        .setLogo(R.drawable.icon_startapp_splash) // resource ID
		                );
	}
	
	protected void onCreatedView(){
		
	}
	
	/**
	 * Shows an ad to the user, then starts loading the next one for a later call.
	 */
	public void showOfferWall(AdDisplayListener listener){
		startAppAd.showAd(listener);
		startAppAd.loadAd();
	}
	
	public void showOfferWall(){
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	
    @Override
    protected void onPause() {
    	// The SDK is paused before the activity's own pause and resumed after super.onResume.
    	startAppAd.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The ad state is saved into the same bundle after the activity's own state.
        startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// The ad state is restored before the activity's views restore theirs.
    	startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
     	// The SDK handles the back press first; the default back behaviour then still runs.
     	startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
