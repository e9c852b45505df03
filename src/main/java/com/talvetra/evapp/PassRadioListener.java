/*
 * Checked-change listener that clears otherRadio whenever checkedRadio is checked. It reads
 * checkedRadio's own state rather than the arguments passed in, so two radio buttons stay mutually
 * exclusive.
 */
package com.talvetra.evapp;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class PassRadioListener implements CompoundButton.OnCheckedChangeListener {
    final RadioButton checkedRadio;
    final RadioButton otherRadio;

    PassRadioListener(RadioButton checkedRadio, RadioButton otherRadio) {
        this.checkedRadio = checkedRadio;
        this.otherRadio = otherRadio;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.checkedRadio.isChecked()) {
            this.otherRadio.setChecked(false);
        }
    }
}
