/*
 * Dialog button handler holding the add-new activity; its click does nothing, so any closing is
 * left to the dialog itself.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class AddNewNoOpListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    AddNewNoOpListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
