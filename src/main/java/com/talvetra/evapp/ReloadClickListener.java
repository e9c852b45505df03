/*
 * Dialog button that empties the result store, queries it again in activity.sortOrder, sets the
 * static DataViewActivity.viewMode to 2 and redraws the list.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

     ReloadClickListener(DataViewActivity activity){
       this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resultStore.deleteAll();
		activity.results = activity.resultStore.queryResultsOrdered(activity.sortOrder);
		DataViewActivity.viewMode = 2;
		activity.refreshList();
	}
}
