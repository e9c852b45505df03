/*
 * Checks that a fresh install, with no stored settings, leaves the splash screen for
 * GeneralSettings. The switch happens once SplashScreen.SPLASH_TIME milliseconds of main-looper
 * time have passed, and the splash finishes itself.
 */
package com.talvetra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvetra.evapp.GeneralSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void freshInstallLeadsToSetup() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Advances the main looper by exactly the splash delay, so that work posted for that delay
		// runs before the started activity is read.
		ShadowLooper.idleMainLooper(SplashScreen.SPLASH_TIME, TimeUnit.MILLISECONDS);

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GeneralSettings.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
