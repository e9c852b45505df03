/*
 * Stateless dialog button handler that cancels whichever dialog it is clicked in.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
