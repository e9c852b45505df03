/*
 * Dialog button handler that copies eight device detail fields from the dialog into the static
 * AddNewActivity.result. It then adds each of the seven single-line values to the activity's
 * matching suggestion list unless it is already there, and writes all seven lists to the record
 * store under fixed keys. The comment is stored on the result only and never joins a suggestion
 * list.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.talvetra.core.RecordStore;

class SaveDeviceDetailsListener implements DialogInterface.OnClickListener {
    final AddNewActivity activity;
    final AutoCompleteTextView serialNumberField;
    final AutoCompleteTextView makeField;
    final AutoCompleteTextView modelField;
    final AutoCompleteTextView imeiField;
    final AutoCompleteTextView simField;
    final AutoCompleteTextView projectField;
    final AutoCompleteTextView ipField;
    final EditText commentField;
    /**
     * The record store is supplied by the caller and receives the seven lists at the end of every
     * click.
     */
    final RecordStore store;

    SaveDeviceDetailsListener(AddNewActivity addNewActivity, AutoCompleteTextView serialNumberField, AutoCompleteTextView makeField, AutoCompleteTextView modelField, AutoCompleteTextView imeiField, AutoCompleteTextView simField, AutoCompleteTextView projectField, AutoCompleteTextView ipField, EditText commentField, RecordStore store) {
        this.activity = addNewActivity;
        this.serialNumberField = serialNumberField;
        this.makeField = makeField;
        this.modelField = modelField;
        this.imeiField = imeiField;
        this.simField = simField;
        this.projectField = projectField;
        this.ipField = ipField;
        this.commentField = commentField;
        this.store = store;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The values go to the static result shared with the other listeners, so they land on the
        // record currently being built.
        AddNewActivity.result.EvseSerialNumber.set(this.serialNumberField.getText().toString());
        AddNewActivity.result.EvseMake.set(this.makeField.getText().toString());
        AddNewActivity.result.EvseModel.set(this.modelField.getText().toString());
        AddNewActivity.result.EvseIMEI.set(this.imeiField.getText().toString());
        AddNewActivity.result.EvseSimNumber.set(this.simField.getText().toString());
        AddNewActivity.result.EvseProjectNumber.set(this.projectField.getText().toString());
        AddNewActivity.result.EvseIPAddress.set(this.ipField.getText().toString());
        AddNewActivity.result.EvseComments.set(this.commentField.getText().toString());
        // The checks are case-sensitive and exact, so a repeat is skipped but a value differing
        // only in case or spacing is added as a new suggestion.
        if (!this.activity.serialNumbers.contains(this.serialNumberField.getText().toString())) {
            this.activity.serialNumbers.add(this.serialNumberField.getText().toString());
        }
        if (!this.activity.makes.contains(this.makeField.getText().toString())) {
            this.activity.makes.add(this.makeField.getText().toString());
        }
        if (!this.activity.models.contains(this.modelField.getText().toString())) {
            this.activity.models.add(this.modelField.getText().toString());
        }
        if (!this.activity.imeis.contains(this.imeiField.getText().toString())) {
            this.activity.imeis.add(this.imeiField.getText().toString());
        }
        if (!this.activity.simNumbers.contains(this.simField.getText().toString())) {
            this.activity.simNumbers.add(this.simField.getText().toString());
        }
        if (!this.activity.projectNumbers.contains(this.projectField.getText().toString())) {
            this.activity.projectNumbers.add(this.projectField.getText().toString());
        }
        if (!this.activity.ipAddresses.contains(this.ipField.getText().toString())) {
            this.activity.ipAddresses.add(this.ipField.getText().toString());
        }
        // All seven lists are saved on every click, including any that gained nothing, under the
        // keys serialNumber, make, model, IMEI, simNumber, projectNumber and IPAddress.
        this.store.putStringList("serialNumber", this.activity.serialNumbers);
        this.store.putStringList("make", this.activity.makes);
        this.store.putStringList("model", this.activity.models);
        this.store.putStringList("IMEI", this.activity.imeis);
        this.store.putStringList("simNumber", this.activity.simNumbers);
        this.store.putStringList("projectNumber", this.activity.projectNumbers);
        this.store.putStringList("IPAddress", this.activity.ipAddresses);
    }
}
