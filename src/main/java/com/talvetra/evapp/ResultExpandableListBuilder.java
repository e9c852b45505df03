package com.talvetra.evapp;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.talvetra.evapp.model.Result;

/**
 * Builds the EV110 expandable list. It has the groups of the EV100 list, but the RCD group shows
 * the single RCD ramp test in place of the six EV100 RCD measurements.
 */
public class ResultExpandableListBuilder extends ResultListBuilder {

    static final int[] RCD_RAMP = {R.string.field_trip_current, R.string.field_limit};

    public ResultExpandableListBuilder(Context context, View.OnClickListener moreInfoListener, View.OnClickListener tagInfoListener, ExpandableListView listView) {
        super(context, moreInfoListener, tagInfoListener, listView);
    }

    public static void updateComments(Result result, Context context) {
        updateVisualInspection(result, context);
    }

    public void fillAutoTest(Result result) {
        updateAutoTestResults(result);
    }

    /**
     * The ramp test's trip current is stored in RCD0TripTime.
     */
    public void fillGfciTest(Result result) {
        fillRows(rcdChildren, 1, result.RCD0Status.get(), RCD_RAMP, result.RCD0TripTime.get(), result.RCD0Limit.get());
    }

    public void fillInsulationTest(Result result) {
        updateInsulationResults(result);
    }

    public void fillFanTest(Result result) {
        updateFanResults(result);
    }

}
