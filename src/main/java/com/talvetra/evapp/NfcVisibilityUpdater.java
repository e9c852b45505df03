/*
 * Runs on the UI thread and shows or hides the add-new activity's NFC views from its adapter's
 * state. With no adapter, only the not-supported notice shows and the results area, add-test and
 * enable buttons are hidden. An enabled adapter hides both notices. A disabled one shows the
 * enable button, and shows the results area only once a read has recorded data.
 */
package com.talvetra.evapp;

import android.view.View;

class NfcVisibilityUpdater implements Runnable {
    final NfcPollTask task;

    NfcVisibilityUpdater(NfcPollTask nfcPollTask) {
        this.task = nfcPollTask;
    }

    @Override
    public void run() {
        if (this.task.activity.nfcAdapter != null) {
            if (this.task.activity.nfcAdapter.isEnabled()) {
                this.task.activity.findViewById(R.id.nfc_not_supported).setVisibility(View.GONE);
                this.task.activity.findViewById(R.id.button_enable_nfc).setVisibility(View.GONE);
                // Returning here leaves RootLevel and the add-test button as they were.
                return;
            }
            this.task.activity.findViewById(R.id.nfc_not_supported).setVisibility(View.GONE);
            this.task.activity.findViewById(R.id.button_enable_nfc).setVisibility(View.VISIBLE);
            if (this.task.activity.dataRecorded) {
                this.task.activity.findViewById(R.id.RootLevel).setVisibility(View.VISIBLE);
            } else {
                this.task.activity.findViewById(R.id.RootLevel).setVisibility(View.GONE);
            }
        } else {
            this.task.activity.findViewById(R.id.nfc_not_supported).setVisibility(View.VISIBLE);
            this.task.activity.findViewById(R.id.RootLevel).setVisibility(View.GONE);
            this.task.activity.findViewById(R.id.button_add_test).setVisibility(View.GONE);
            this.task.activity.findViewById(R.id.button_enable_nfc).setVisibility(View.GONE);
        }
    }
}
