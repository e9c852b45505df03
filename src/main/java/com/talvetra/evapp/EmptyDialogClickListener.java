/*
 * Dialog button listener that does nothing, so a click only leads to the AlertDialog's default
 * dismissal.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

     EmptyDialogClickListener(DataViewActivity activity){
       this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) { }
}
