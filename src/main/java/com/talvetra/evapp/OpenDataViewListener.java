/*
 * Dialog button handler that calls stopNfcPolling, starts DataViewActivity, then finishes the
 * add-new activity so it leaves the back stack.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.Intent;

class OpenDataViewListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;

    OpenDataViewListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.stopNfcPolling();
        final Intent intent = new Intent(this.activity.getApplicationContext(), DataViewActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
