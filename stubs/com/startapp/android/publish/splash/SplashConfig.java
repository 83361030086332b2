/*
 * Stand-in for the StartApp ad SDK's SplashConfig (an ad service, not rebuilt here): no splash is
 * shown, so the settings are only taken.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {

	public enum Theme {
		DEEP_BLUE, SKY, ASHEN_SKY, BLAZE, GLOOMY, OCEAN
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logoResId) {
		return this;
	}
}
