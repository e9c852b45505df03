/*
 * Dialog button handler that sets bit value 1 in the SETTINGS_HELPER int in the data view's
 * preferences, then redraws the list through refreshList.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DataViewHelperListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

    DataViewHelperListener(DataViewActivity dataViewActivity) {
        this.activity = dataViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        final SharedPreferences.Editor edit = this.activity.prefs.edit();
        // ORing keeps any bits already set, such as the 2 that DisableHelperHintListener adds; a
        // stored 2 becomes 3.
        edit.putInt("SETTINGS_HELPER", this.activity.prefs.getInt("SETTINGS_HELPER", 0) | 1);
        edit.apply();
        this.activity.refreshList();
    }
}
