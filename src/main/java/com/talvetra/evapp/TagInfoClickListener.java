/*
 * Click handler that pops up the details of the last NFC tag read, as AddNewActivity.parseTagData
 * stored them in the DataDevice application object, in a non-cancelable dialog with a close
 * button.
 */
package com.talvetra.evapp;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.talvetra.core.nfc.DataDevice;

class TagInfoClickListener implements View.OnClickListener {

    /**
     * Used both for the label strings and to reach the application object.
     */
    Context context = null;

    public TagInfoClickListener(Context ctx)
    {
        context = ctx;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the application class to be DataDevice, or it throws ClassCastException;
        // the values are whatever that object holds at the click.
        DataDevice dataDevice = (DataDevice) context.getApplicationContext();
        String dialogText = "";
        // Each line is the label, tabs, a colon, a tab and the value, ending in a newline except
        // the AFI line. A getter returning null shows as "null".
        dialogText += context.getString(R.string.field_uid) + "\t\t\t:\t" + dataDevice.getUid() + "\n";
        dialogText += context.getString(R.string.field_technology) + "\t\t:\t" + dataDevice.getTechnology() + "\n";
        dialogText += context.getString(R.string.field_product) + "\t\t\t:\t" + dataDevice.getProductName() + "\n";
        dialogText += context.getString(R.string.field_memory_size) + "\t\t:\t" + dataDevice.getMemorySize() + "\n";
        dialogText += context.getString(R.string.field_ic_reference) + "\t\t:\t" + dataDevice.getIcReference() + "\n";
        dialogText += context.getString(R.string.field_block_size) + "\t\t:\t" + dataDevice.getBlockSize() + "\n";
        dialogText += context.getString(R.string.field_dsfid) + "\t\t\t:\t" + dataDevice.getDsfid() + "\n";
        dialogText += context.getString(R.string.field_afi) + "\t\t\t:\t" + dataDevice.getAfi();

        // Built on the clicked view's context, while the stored context only supplies strings.
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(context.getString(R.string.header_tag_information));
        builder.setMessage(dialogText);
        // Not cancelable, so back or a touch outside leave it open, and only the Close button
        // closes it.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.string_close), new CancelDialogListener());
        builder.create().show();
    }
}
