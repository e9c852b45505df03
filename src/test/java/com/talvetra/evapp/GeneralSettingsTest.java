/*
 * Robolectric tests that drive the GeneralSettings screen through its first-run flow. They cover
 * registering with a tester type and user name, registering without a type, a later start with a
 * stored language, and a start on a device without NFC. Each test creates the activity through
 * start, which sets the NFC system feature before setup runs. It then checks the outcome in the
 * default shared preferences, the next started intent, the latest toast or the latest alert
 * dialog.
 */
package com.talvetra.evapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvetra.core.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

	/**
	 * The same default preferences the activity reads and writes, so tests can seed values before
	 * start and inspect them after.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private GeneralSettings start(boolean nfc) {
		// Must run before the activity is built, because setup runs the lifecycle in which the
		// no-NFC notice is shown.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, nfc);
		return Robolectric.buildActivity(GeneralSettings.class).setup().get();
	}

	// The register button is the last view under the username field's parent.
	private void register(GeneralSettings settings) {
		ViewGroup form = (ViewGroup) settings.findViewById(R.id.usernameEditText).getParent();
		// Relies on the button staying the last child; a view added after it would take this click
		// instead.
		form.getChildAt(form.getChildCount() - 1).performClick();
	}

	private static String next(GeneralSettings settings) {
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so a second call yields the next
		// one, or null once none are left.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void registerStoresTheSetupAndOpensTheDataView() {
		GeneralSettings settings = start(true);
		// With NFC present, a fresh start shows no notice.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		settings.findViewById(R.id.radioEV110).performClick();
		((EditText) settings.findViewById(R.id.usernameEditText)).setText("Ann");
		register(settings);

		assertEquals("EV110", prefs.getString("SETTINGS_TESTERTYPE", null));
		assertEquals("Ann", prefs.getString("SETTINGS_USERNAME", null));
		assertTrue(prefs.getBoolean("SETTINGS_SETUP", false));
		// Registering resets the helper counter to 0.
		assertEquals(0, prefs.getInt("SETTINGS_HELPER", -1));
		assertEquals(DataViewActivity.class.getName(), next(settings));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void registerWithoutTesterTypeStays() {
		GeneralSettings settings = start(true);
		register(settings);

		assertEquals("No tester type selected.", ShadowToast.getTextOfLatestToast());
		// A rejected register writes nothing, not even the setup flag.
		assertFalse(prefs.contains("SETTINGS_SETUP"));
		assertNull(next(settings));
		assertFalse(settings.isFinishing());
	}

	@Test
	public void laterStartGoesStraightToDataView() {
		// commit writes synchronously, so the flag is stored before the activity reads it.
		prefs.edit().putBoolean("SETTINGS_SETUP", true).commit();
		new RecordStore(RuntimeEnvironment.getApplication()).putString("Languages", "fr");
		// Without NFC too: a set-up device gets no notice.
		GeneralSettings settings = start(false);

		// The stored language restarts the screen once in it; that one opens the data view.
		assertEquals(GeneralSettings.class.getName(), next(settings));
		// The first instance starts only its own restart and finishes.
		assertTrue(settings.isFinishing());
		assertNull(next(settings));
		// Robolectric does not launch started intents, so the restarted instance is built by hand;
		// NFC is still off from start(false).
		settings = Robolectric.buildActivity(GeneralSettings.class).setup().get();
		// With no type stored, the set-up path falls back to EV100.
		assertEquals("EV100", prefs.getString("SETTINGS_TESTERTYPE", null));
		assertEquals(DataViewActivity.class.getName(), next(settings));
		assertNull(next(settings));
		assertTrue(settings.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		DataViewActivity list = Robolectric.buildActivity(DataViewActivity.class).setup().get();
		assertEquals("fr", list.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void deviceWithoutNfcGetsViewingOnlyNotice() {
		GeneralSettings settings = start(false);

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(settings.getString(R.string.string_nfc_not_supported2), shadowOf(notice).getTitle().toString());
		assertEquals(settings.getString(R.string.string_viewing_only), shadowOf(notice).getMessage().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the dismissal that the click posts to the main looper before the dialog state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		assertNull(next(settings));
		assertFalse(settings.isFinishing());
	}
}
