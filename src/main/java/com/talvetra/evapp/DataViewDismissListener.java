/*
 * Dialog button handler holding the data view activity; its click does nothing, so any closing is
 * left to the dialog itself.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class DataViewDismissListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

    DataViewDismissListener(DataViewActivity dataViewActivity) {
        this.activity = dataViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
