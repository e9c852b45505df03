/*
 * Counts results as an import reports them through the listener callbacks, then shows both counts
 * in a dialog. onStart sets both counts to zero, so it must run before each new import. show()
 * copies the counts into the layout once, so later increments do not change a dialog that is
 * already open.
 */
package com.talvetra.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvetra.evapp.R;

public class ImportSummaryDialog implements ImportProgressListener
{

	int importCount;
	int skippedCount;
	Context context;
	
	public ImportSummaryDialog(Context context)
	{
		this.context = context;
	}
	
	public void onStart()
	{
		this.importCount = 0;
		this.skippedCount = 0;
	}
	
	public void show(Activity activity)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,android.R.style.Theme_Translucent);
		View infoLayout = activity.getLayoutInflater().inflate(R.layout.summary_report,null);
		dialogBuilder.setView(infoLayout);
		dialogBuilder.setTitle(context.getString(R.string.string_import_summary));
		// Back and outside touches cannot close the dialog, so the close button is the only way
		// out.
		dialogBuilder.setCancelable(false);
		
		TextView importCountText = ((TextView) infoLayout.findViewById(R.id.import_count));
		importCountText.setText(String.valueOf(this.importCount));
		
		TextView skippedCountText = ((TextView) infoLayout.findViewById(R.id.skipped_count));
		skippedCountText.setText(String.valueOf(this.skippedCount));
		
		// The listener's onClick does nothing. AlertDialog dismisses itself after a button click,
		// so this button still closes the dialog.
		dialogBuilder.setPositiveButton(context.getString(R.string.string_close), new SummaryDialogClickListener(this));
		
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}
	
	public void onResultImported()
	{
		this.importCount++;
	}
	
	public void onResultSkipped()
	{
		this.skippedCount++;
	}

	
}
