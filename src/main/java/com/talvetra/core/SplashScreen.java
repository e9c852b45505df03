package com.talvetra.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher activity: shows briefly, then SplashNavigator opens GeneralSettings.
 */
public class SplashScreen extends Activity {

	/** How long the splash shows, in milliseconds. */
	static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new Handler().postDelayed(new SplashNavigator(this), SPLASH_TIME);
	}
}
