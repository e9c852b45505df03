package com.talvetra.evapp;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

/**
 * Dialog button handler that stores the comment and the pass/fail choice in the shared result,
 * then refreshes the view that shows it: the cable table for a cable test, else the list that
 * matches the configured tester type.
 */
final class SaveTestResultListener implements DialogInterface.OnClickListener {
    final EditText textField;
    final View container;
    final RadioButton radioButton;

    SaveTestResultListener(EditText editText, View view, RadioButton radioButton) {
        this.textField = editText;
        this.container = view;
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The comment is stored first so the list refresh below already shows it.
        AddNewActivity.result.VIComments.set(this.textField.getText().toString());
        // An unset tester type counts as "EV100", so only an explicit "EV110" uses the expandable
        // list; a cable test uses the cable table whatever the tester type.
        final String testerType = PreferenceManager.getDefaultSharedPreferences(this.container.getContext()).getString("SETTINGS_TESTERTYPE", "EV100");
        // A checked radio button means PASS; any other state, including neither checked, is saved
        // as FAIL.
        if (this.radioButton.isChecked()) {

            AddNewActivity.result.VIStatus.set("PASS");
        } else {

            AddNewActivity.result.VIStatus.set("FAIL");
        }
        if ("CableTest".equals(AddNewActivity.result.TestType.get()))
            ResultTableBuilder.fillInspectionResults(AddNewActivity.result, this.container.getContext());
        else if ("EV110".equals(testerType))
            ResultExpandableListBuilder.updateComments(AddNewActivity.result, this.container.getContext());
        else
            ResultListBuilder.updateVisualInspection(AddNewActivity.result, this.container.getContext());

        // Dismisses only after the result and the view are updated.
        dialogInterface.dismiss();
    }
}
