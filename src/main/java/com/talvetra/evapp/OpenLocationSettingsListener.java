/*
 * Dialog button handler that opens the system location settings with request code 6, so the
 * add-new activity's onActivityResult receives code 6 when the user returns.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.Intent;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    OpenLocationSettingsListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivityForResult(intent, 6);
    }
}
