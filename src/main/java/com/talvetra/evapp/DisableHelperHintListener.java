/*
 * Dialog button handler for the add-new screen that ORs bit value 2 into the SETTINGS_HELPER int
 * in its preferences and saves it with apply, keeping bit 1; a stored 1 becomes 3.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DisableHelperHintListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    DisableHelperHintListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor edit = this.activity.preferences.edit();
        edit.putInt("SETTINGS_HELPER", this.activity.preferences.getInt("SETTINGS_HELPER", 0) | 2);
        edit.apply();
    }
}
