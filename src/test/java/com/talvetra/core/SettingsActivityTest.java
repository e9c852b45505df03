/*
 * Drives the language setting end to end under Robolectric. From the data view's settings menu it
 * opens SettingsActivity and picks the second entry in the Language list. It then checks that the
 * locale and the stored value change at once, and that the settings screen replaces itself.
 * Finally it checks that back returns to the data view, and that GeneralSettings applies the
 * stored language again after the device qualifiers go back to English.
 */
package com.talvetra.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.talvetra.evapp.DataViewActivity;
import com.talvetra.evapp.GeneralSettings;
import com.talvetra.evapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Asserts that the activity's next started intent targets the expected class, and returns that
	 * intent. Each call consumes the intent it reads. If nothing was started, the result is a
	 * NullPointerException rather than an assertion message.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void languageChosenInSettingsIsStoredAndAppliedAtNextStart() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Marks setup as done, with helper value 1 so the data view opens without its first-view
		// helper dialog. commit() makes the values readable before the activity is built.
		prefs.edit().putBoolean("SETTINGS_SETUP", true).putString("SETTINGS_TESTERTYPE", "EV100")
				.putInt("SETTINGS_HELPER", 1).putBoolean("SETTINGS_WARNING", true).commit();

		DataViewActivity dataView = Robolectric.buildActivity(DataViewActivity.class).setup().get();
		// Drops whatever the data view started during setup, so that next() sees only the intent
		// from the menu click.
		shadowOf(dataView).clearNextStartedActivities();
		shadowOf(dataView).clickMenuItem(R.id.menu_settings);
		Intent open = next(dataView, SettingsActivity.class);

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		ListPreference language = (ListPreference) settings.findPreference("Language");
		// Index 1 of these values is "de", which is why item 1 of the dialog is clicked below.
		assertArrayEquals(new String[] {"en", "de", "da", "es", "fr", "nl", "no"}, language.getEntryValues());

		// Tap the Language row, then "Deutsch" in its list (the dialog closes through a posted
		// runnable, hence the idles).
		settings.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();

		// Checks both the configuration of the live screen and the value RecordStore holds under
		// "Languages".
		assertEquals("de", settings.getResources().getConfiguration().locale.getLanguage());
		assertEquals("de", new RecordStore(settings).getString("Languages"));
		// A fresh settings screen, in the new language, takes the old one's place.
		next(settings, SettingsActivity.class);
		assertTrue(settings.isFinishing());
		// Built without an intent, standing for the fresh screen just started.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(settings, DataViewActivity.class);
		assertTrue(settings.isFinishing());

		// Back to English, so that only GeneralSettings can bring "de" back.
		RuntimeEnvironment.setQualifiers("en");
		// Qualifiers are now "en", so a "de" locale here can only come from the stored choice.
		GeneralSettings restarted = Robolectric.buildActivity(GeneralSettings.class).setup().get();
		assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
	}
}
