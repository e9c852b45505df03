/*
 * Dialog button handler that calls launchCameraIntent on the add-new activity it was given,
 * starting that step again from the dialog.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class AddNewRetryListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    AddNewRetryListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.launchCameraIntent();
    }
}
