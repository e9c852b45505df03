package com.talvetra.evapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.talvetra.evapp.export.PdfReportActivity;

import java.io.File;

/**
 * Writes the shown result to a PDF report under a sanitised name and offers it through the share
 * chooser.
 */
class PdfShareClickListener implements DialogInterface.OnClickListener {
    final ResultDetailActivity activity;
    final EditText fileNameInput;

    PdfShareClickListener(ResultDetailActivity resultDetailActivity, EditText editText) {
        this.activity = resultDetailActivity;
        this.fileNameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.exportFileName = this.fileNameInput.getText().toString();
        // Sanitised as ShareResultListener does; the ".pdf" is added after this step.
        this.activity.exportFileName = this.activity.exportFileName.replaceAll("[^a-zA-Z0-9\\.\\-]", "_");
        this.activity.exportFileName = this.activity.exportFileName + ".pdf";
        // The external storage root is where onActivityResult deletes the file when request 1003
        // returns.
        String exportPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        PdfReportActivity.createPdf(exportPath, this.activity.exportFileName, this.activity.result);
        final File file = new File(exportPath, this.activity.exportFileName);
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("application/pdf");
        intent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.string_your_results));
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
        intent.putExtra("android.intent.extra.TEXT", "");
        this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getResources().getText(R.string.send_to)), 1003);
    }
}
