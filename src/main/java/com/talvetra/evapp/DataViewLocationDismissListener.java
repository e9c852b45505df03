/*
 * Dialog button handler that sets bit value 1 in the data view's dismissedWarnings mask, keeping
 * its other bits, then redraws the list through refreshList.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class DataViewLocationDismissListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

    DataViewLocationDismissListener(DataViewActivity dataViewActivity) {
        this.activity = dataViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.dismissedWarnings |= 1;
        this.activity.refreshList();
    }
}
