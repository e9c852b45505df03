/*
 * Timer task that posts an NfcVisibilityUpdater onto the add-new activity's UI thread on every
 * tick.
 */
package com.talvetra.evapp;

import java.util.TimerTask;

class NfcPollTask extends TimerTask {
    final AddNewActivity activity;

    NfcPollTask(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new NfcVisibilityUpdater(this));
    }
}
