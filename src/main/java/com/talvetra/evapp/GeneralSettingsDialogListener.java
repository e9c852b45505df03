/*
 * Empty dialog button listener for GeneralSettings; a click changes no settings and only dismisses
 * the dialog.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class GeneralSettingsDialogListener implements DialogInterface.OnClickListener {
    final GeneralSettings settings;

     GeneralSettingsDialogListener(GeneralSettings settings){
       this.settings = settings;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
    }
}
