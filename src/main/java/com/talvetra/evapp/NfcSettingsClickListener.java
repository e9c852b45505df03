/*
 * Dialog button that opens the system NFC settings screen, then marks the warning dismissed by
 * setting bit value 2 in dismissedWarnings and reruns checkNfcAndGpsStatus on DataViewActivity.
 */
package com.talvetra.evapp;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

class NfcSettingsClickListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

     NfcSettingsClickListener(DataViewActivity activity){
       this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS); // Nfc Settings Intent Added in API Level 16
		activity.startActivity(intent);
		activity.dismissedWarnings |= 2;
		activity.checkNfcAndGpsStatus();
	}
}
