/*
 * Click handler for the import summary's close button. Its body is empty, and AlertDialog
 * dismisses itself after the click.
 */
package com.talvetra.core;

import android.content.DialogInterface;

class SummaryDialogClickListener implements DialogInterface.OnClickListener
{
		final ImportSummaryDialog summary;
		
		SummaryDialogClickListener(ImportSummaryDialog summary)
		{
			this.summary = summary;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			
		}
}
