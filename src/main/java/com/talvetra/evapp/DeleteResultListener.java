package com.talvetra.evapp;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Deletes the selected result, then queries the list again in the current view mode.
 */
class DeleteResultListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

    DeleteResultListener(DataViewActivity dataViewActivity) {
        this.activity = dataViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if (this.activity.resultStore.deleteResult(this.activity.results.get(this.activity.selectedPosition))) {
            Log.i("EVAPP", "Result deleted");
            // The database is reopened before querying, since it is queried again right after the
            // delete.
            this.activity.resultStore.openDatabase();
            // View modes 1 to 4 each repeat their own query. Any other mode keeps the old list,
            // which still holds the deleted entry.
            switch (DataViewActivity.viewMode) {
                case 1:
                    this.activity.results = this.activity.resultStore.queryJoinedResults(this.activity.filterValue);
                    break;
                case 2:
                    this.activity.results = this.activity.resultStore.queryResultsOrdered(this.activity.filterValue);
                    break;
                case 3:
                    this.activity.results = this.activity.resultStore.queryResultsWhere(this.activity.firstFilter, this.activity.filterValue);
                    break;
                case 4:
                    this.activity.results = this.activity.resultStore.queryResultsWhere(this.activity.secondFilter, this.activity.filterValue);
                    break;
            }
            this.activity.populateList();
        } else {
            Log.i("EVAPP", "Result not deleted");
        }
    }
}
