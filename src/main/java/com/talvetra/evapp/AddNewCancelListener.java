/*
 * Dialog button handler that cancels the dialog it was clicked in, which also runs any cancel
 * listener set on that dialog.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class AddNewCancelListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    AddNewCancelListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
