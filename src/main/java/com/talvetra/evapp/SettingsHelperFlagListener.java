package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Closes the detail helper for good by setting bit 4 of the helper flags and keeps the other bits.
 */
class SettingsHelperFlagListener implements DialogInterface.OnClickListener {
	final ResultDetailActivity activity;

	SettingsHelperFlagListener(ResultDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor edit = activity.preferences.edit();
		edit.putInt("SETTINGS_HELPER", activity.preferences.getInt("SETTINGS_HELPER", 0) | 4);
		edit.apply();
	}
}
