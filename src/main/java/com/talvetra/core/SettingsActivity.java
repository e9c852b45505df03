package com.talvetra.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.talvetra.evapp.DataViewActivity;
import com.talvetra.evapp.R;

import java.util.Locale;

public class SettingsActivity extends PreferenceActivity
{
	Locale	locale;

	/**
	 * Changes the locale of the app resources, then starts a fresh SettingsActivity in place of this
	 * one so its texts load in the new language.
	 */
	public void setLanguage(String language)
	{
		locale = new Locale(language);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		res.updateConfiguration(conf, dm);
		Intent refresh = new Intent(this, SettingsActivity.class);
		startActivity(refresh);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The settings XML must define a "Language" preference, or findPreference returns null on
		// the next line.
		addPreferencesFromResource(R.xml.settings);	
		//Apply the new language when the language setting is changed.
		findPreference("Language").setOnPreferenceChangeListener(new LanguageChangeListener(this));		
	}
	
	//The back key returns to the data view.
	@Override
	public boolean onKeyDown(int key, KeyEvent event)
	{
		if (key == KeyEvent.KEYCODE_BACK)
		{
			startActivity(new Intent(getApplicationContext(),DataViewActivity.class));
			finish();
		}
		// super still runs for every key, including back after finish().
		return super.onKeyDown(key, event);		
	}

}
