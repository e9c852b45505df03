/*
 * Runs from the splash screen to open GeneralSettings. It then finishes the splash screen, so
 * pressing back does not return to it.
 */
package com.talvetra.core;

import android.content.Intent;

import com.talvetra.evapp.GeneralSettings;

class SplashNavigator implements Runnable {
	
		final SplashScreen screen;
		
		SplashNavigator(SplashScreen screen)
		{
			this.screen = screen;
		}
		
		@Override
		public void run()
		{
			Intent i = new Intent(screen,GeneralSettings.class);
			screen.startActivity(i);
			// close this activity
			screen.finish();				
		}
}
