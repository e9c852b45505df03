/*
 * Dialog button handler that turns the typed file name into a zip name made only of letters,
 * digits, dots and hyphens. It exports the data view's current results into that zip and, on
 * success, opens a share chooser for the file; on failure it shows a toast with the name.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.talvetra.evapp.export.ResultExporter;

import java.io.File;

class ShareResultListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;
    final EditText fileNameInput;

    ShareResultListener(DataViewActivity dataViewActivity, EditText editText) {
        this.activity = dataViewActivity;
        this.fileNameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.exportFileName = this.fileNameInput.getText().toString();
        // Every other character becomes an underscore, so "Site 3/A" becomes "Site_3_A".
        this.activity.exportFileName = this.activity.exportFileName.replaceAll("[^a-zA-Z0-9\\.\\-]", "_");
        final ResultExporter exporter = new ResultExporter();
        // ".zip" is added after the cleanup, so a typed "a.zip" becomes "a.zip.zip".
        this.activity.exportFileName = this.activity.exportFileName + ".zip";
        String exportPath = exporter.exportResults(this.activity.context, this.activity.exportFileName, this.activity.results);
        // null: storage is not mounted, or a listed file could not be added to the zip.
        if (exportPath == null) {
            Toast.makeText(this.activity, this.activity.getString(R.string.string_file_error) + this.activity.exportFileName, Toast.LENGTH_LONG).show();
            return;
        }
        final File file = new File(exportPath);
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/zip");
        intent.putExtra("android.intent.extra.SUBJECT", this.activity.context.getString(R.string.string_your_results));
        // Uri.fromFile gives a file: URI for the path the exporter returned.
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
        intent.putExtra("android.intent.extra.TEXT", "");
        // Request code 1003 marks this share in the activity's onActivityResult; the chooser title
        // comes from R.string.send_to.
        this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getResources().getText(R.string.send_to)), 1003);
    }
}
