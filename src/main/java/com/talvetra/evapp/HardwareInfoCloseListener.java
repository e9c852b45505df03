/*
 * Close button listener for the hardware information dialog; its empty onClick leaves only the
 * dialog's default dismissal.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class HardwareInfoCloseListener implements DialogInterface.OnClickListener {
    final HardwareInfoClickListener owner;

     HardwareInfoCloseListener(HardwareInfoClickListener owner){
       this.owner = owner;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
    }
}
