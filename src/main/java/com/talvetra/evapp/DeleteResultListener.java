/*
 * Dialog button handler that deletes the result at the data view's contextPosition from its store.
 * When the store reports success, it reloads the result list with the query for the current view
 * mode and redraws it; otherwise it only logs.
 */
package com.talvetra.evapp;

import android.content.DialogInterface;
import android.util.Log;

import com.talvetra.evapp.model.Result;

class DeleteResultListener implements DialogInterface.OnClickListener {
    final DataViewActivity activity;

    DeleteResultListener(DataViewActivity dataViewActivity) {
        this.activity = dataViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // contextPosition must be a valid index into results, since get throws for an index out of
        // range.
        if (this.activity.resultStore.deleteResult((Result) this.activity.results.get(this.activity.contextPosition))) {
            Log.i("EVAPP", "Result deleted");
            // The database is opened again before the list is queried anew below.
            this.activity.resultStore.openDatabase();
            // Modes 1 to 4 pick the joined query, the ordered query, the fail filter or the pass
            // filter, each in sortOrder. Any other mode leaves results as it was before
            // refreshList.
            switch (DataViewActivity.viewMode) {
                case 1:
                    this.activity.results = this.activity.resultStore.queryJoinedResults(this.activity.sortOrder);
                    break;
                case 2:
                    this.activity.results = this.activity.resultStore.queryResultsOrdered(this.activity.sortOrder);
                    break;
                case 3:
                    this.activity.results = this.activity.resultStore.queryResultsWhere(this.activity.failFilter, this.activity.sortOrder);
                    break;
                case 4:
                    this.activity.results = this.activity.resultStore.queryResultsWhere(this.activity.passFilter, this.activity.sortOrder);
                    break;
            }
            this.activity.refreshList();
        } else {
            Log.i("EVAPP", "Result not deleted");
        }
    }
}
