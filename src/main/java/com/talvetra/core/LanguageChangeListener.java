/*
 * Handles changes to the language preference. For each of seven language codes it applies the code
 * through SettingsActivity.setLanguage and saves it in RecordStore under "Languages". Any other
 * value changes nothing, but it is still accepted because the method returns true. setLanguage
 * finishes the activity, but finishing does not stop this method, so putString still runs after
 * it.
 */
package com.talvetra.core;

import android.preference.Preference;

class LanguageChangeListener implements Preference.OnPreferenceChangeListener{
	
	final SettingsActivity activity;
	
	LanguageChangeListener(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// A new store is created on every change. It wraps the application's default
		// SharedPreferences.
		RecordStore store = new RecordStore(activity.getApplicationContext());
		if (newValue.equals("en"))
		{
			activity.setLanguage("en");
			store.putString("Languages", "en");
		}
		else if (newValue.equals("de"))
		{
			activity.setLanguage("de");
			store.putString("Languages", "de");
		}
		else if (newValue.equals("da"))
		{
			activity.setLanguage("da");
			store.putString("Languages", "da");
		}
		else if (newValue.equals("es"))
		{
			activity.setLanguage("es");
			store.putString("Languages", "es");
		}
		else if (newValue.equals("fr"))
		{
			activity.setLanguage("fr");
			store.putString("Languages", "fr");
		}
		else if (newValue.equals("nl"))
		{
			activity.setLanguage("nl");
			store.putString("Languages", "nl");
		}
		else if (newValue.equals("no"))
		{
			activity.setLanguage("no");
			store.putString("Languages", "no");
		}
		return true;
	}
}
