/*
 * Dialog button listener with an empty onClick; a click only leads to the AlertDialog's default
 * dismissal.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class ClearDatabaseNoListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

     ClearDatabaseNoListener(DataViewActivity activity){
       this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) { }
}
