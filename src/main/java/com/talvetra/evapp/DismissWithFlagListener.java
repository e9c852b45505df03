/*
 * Dialog button that sets bit value 2 in dismissedWarnings, as NfcSettingsClickListener does but
 * without opening settings, then reruns checkNfcAndGpsStatus.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class DismissWithFlagListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

     DismissWithFlagListener(DataViewActivity activity){
       this.activity = activity;
    }
        @Override
		public void onClick(DialogInterface dialog, int id)
		{
			// Closes popup
			activity.dismissedWarnings |= 2;
			activity.checkNfcAndGpsStatus();
		}
}
