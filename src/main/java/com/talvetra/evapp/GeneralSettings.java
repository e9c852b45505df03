/*
 * Handles first-time setup. It applies a stored language, then either forwards straight to
 * DataViewActivity when SETTINGS_SETUP is already true, or stays open so the user can choose a
 * tester type and username. Registration writes those choices, plus the setup, helper and language
 * values, through the single editor created in onCreate, and then opens the data view. A device
 * without NFC that has not been set up gets a view-only notice first. A stored language that is
 * not the current one restarts the screen once, in that language, before any of this.
 */
package com.talvetra.evapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.talvetra.core.CoreSettings;
import com.talvetra.core.RecordStore;

import java.util.Locale;

/**
 * Setting the Tester type for the NFC data
 * 
 */
public class GeneralSettings extends CoreSettings {

	NfcAdapter nfcAdapter = null;
	SharedPreferences prefs = null;
	/**
	 * A single editor opened in onCreate. The SETTINGS_WARNING false put there stays pending until
	 * a commit, either in the already-set-up branch or at registration.
	 */
	SharedPreferences.Editor prefsEditor = null;

	Locale locale;

	/**
	 * Unless the app is already in that language, changes the locale of this app's resources and
	 * then starts a new GeneralSettings in place of this one, so its layouts load in that language.
	 */
	public void setLocale(String lang) {
		locale = new Locale(lang);
		Resources res = getResources();
		if (lang.equals(res.getConfiguration().locale.getLanguage())) {
			return;
		}
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);

		Intent refresh = new Intent(this, GeneralSettings.class);
		startActivity(refresh); 
		finish();

	}

	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the app's shared preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());   
		prefsEditor = prefs.edit();

		RecordStore recordStore = new RecordStore(getApplicationContext());
		// Only the listed language codes are applied; any other stored value keeps the current
		// locale.
		String language = recordStore.getString("Languages");
		if (language.equals("en")){
			setLocale("en");
		} else if (language.equals("de")) {
			setLocale("de");
		} else if (language.equals("da")) {
			setLocale("da");
		} else if (language.equals("es")) {
			setLocale("es");
		} else if (language.equals("fr")) {
			setLocale("fr");
		} else if (language.equals("nl")) {
			setLocale("nl");
		} else if (language.equals("no")) {
			setLocale("no");
		}
		// Restarted in the stored language: the new GeneralSettings goes on from here.
		if (isFinishing()) {
			return;
		}

		// Resetting this lets DataViewActivity show its GPS prompt again once the change is
		// committed.
		prefsEditor.putBoolean("SETTINGS_WARNING", false);

		// Check if setup has already been done
		if (prefs != null && (prefs.getBoolean("SETTINGS_SETUP", false))) {
			// Check that the tester type has been set
			String testerType = prefs.getString("SETTINGS_TESTERTYPE", "N/A");

			// A completed setup with no stored type falls back to EV100.
			if (testerType.equals("N/A")) {
				prefsEditor.putString("SETTINGS_TESTERTYPE", "EV100");
			}

			// Commit before going to next activity
			prefsEditor.commit();

			// Go to data view
			startActivity(new Intent(this, DataViewActivity.class));
			finish();
			// Check if its a view-only device
		} else if (NfcAdapter.getDefaultAdapter(this) == null) {
			// With NFC, no dialog appears and the screen stays open for registration.
			AlertDialog.Builder nfcBuilder = new AlertDialog.Builder(this);
			nfcBuilder.setTitle(getResources().getString(R.string.string_nfc_not_supported2));
			nfcBuilder.setMessage(getResources().getString(R.string.string_viewing_only));
			nfcBuilder.setCancelable(false);
			nfcBuilder.setPositiveButton(getResources().getString(R.string.string_ok), new GeneralSettingsDialogListener(this));

			// Create and show the NFC warning dialog
			AlertDialog nfcAlert = nfcBuilder.create();
			nfcAlert.show();
		}
	}

	/**
	 * Neither case stores anything. The tester type is read from the buttons' checked state in
	 * onRegisterButtonPressed.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radioEV100:
			break;
		case R.id.radioEV110:
			break;
		} 

	}

	public void onRegisterButtonPressed(View view) {

		RadioButton ev100Radio = (RadioButton) findViewById(R.id.radioEV100);
		RadioButton ev110Radio = (RadioButton) findViewById(R.id.radioEV110);
		String testerType = null;

		// If no tester type is chosen, nothing is saved and the screen stays open.
		if (!ev100Radio.isChecked() && !ev110Radio.isChecked()){
			Toast.makeText(this, "No tester type selected.", Toast.LENGTH_SHORT).show();
		} else {
			if (ev100Radio.isChecked()) {
				testerType = "EV100";
			} else if (ev110Radio.isChecked()) {
				testerType = "EV110";
			} else {
				testerType = "N/A";
			}

			// Store the tester type in Shared Preferences
			prefsEditor.putString("SETTINGS_TESTERTYPE", testerType);

			EditText username = (EditText) findViewById(R.id.usernameEditText);
			prefsEditor.putString("SETTINGS_USERNAME", username.getText().toString());

			// With SETTINGS_SETUP true, the next onCreate skips straight to the data view.
			// SETTINGS_HELPER 0 makes DataViewActivity show its helper.
			prefsEditor.putBoolean("SETTINGS_SETUP", true);

			prefsEditor.putInt("SETTINGS_HELPER", 0);
			prefsEditor.putInt("SETTINGS_LANGUAGE", 1);
			prefsEditor.commit();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Hides the soft keyboard left open by the username field before leaving.
				imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
			}

			// Set setup to complete
			startActivity(new Intent(this, DataViewActivity.class));

			finish();

		}
	} 
}
