/*
 * Dialog button handler that opens the system location settings screen, then marks warning bit 1
 * as dismissed in the data view and redraws its list.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.Intent;

class DataViewLocationListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

    DataViewLocationListener(DataViewActivity dataViewActivity) {
        this.activity = dataViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // startActivity returns at once, so the flag and the redraw happen without waiting for the
        // user to come back.
        this.activity.startActivity(intent);
        this.activity.dismissedWarnings |= 1;
        this.activity.refreshList();
    }
}
