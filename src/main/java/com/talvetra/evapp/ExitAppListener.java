package com.talvetra.evapp;

import android.content.DialogInterface;

/**
 * Yes on the exit prompt: finishes the data view.
 */
class ExitAppListener implements DialogInterface.OnClickListener {
	final DataViewActivity activity;

	ExitAppListener(DataViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
