/*
 * Dialog button handler that calls saveAndFinish on the add-new activity it was built with. It
 * does not act on the dialog itself.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class AddNewRefreshListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    AddNewRefreshListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.saveAndFinish();
    }
}
