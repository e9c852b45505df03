/*
 * Builds the two-group data behind an expandable results list, insulation test then visual
 * inspection, and fills each group's rows from a Result. Each fill sets the group's state and
 * refreshes the binder. The constructor must run before either fill method, since it creates the
 * groups and the binder they use. testGroups, inspectionChildren and binder are static, so
 * fillInspectionResults needs no instance, and each new construction replaces them for all
 * callers.
 */
package com.talvetra.evapp;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.talvetra.core.ExpandableGroupData;
import com.talvetra.core.ExpandableListBinder;
import com.talvetra.evapp.model.Result;

public class ResultTableBuilder {

    public static ExpandableGroupData testGroups = null;
    public static ExpandableGroupData inspectionChildren = null;
    /**
     * This is held per instance, unlike the other groups, yet it is added to the static
     * testGroups, so only the latest builder's insulation rows are the ones on screen.
     */
    public ExpandableGroupData insulationChildren = null;

    static ExpandableListBinder binder;
    Context context;

    ExpandableListView listView;


    public ResultTableBuilder(Context context, View.OnClickListener moreInfoListener, View.OnClickListener tagInfoListener, ExpandableListView listView) {

        this.context = context;
        this.listView = listView;
        buildGroups();
        // The binder gets testGroups only after buildGroups has filled it; created earlier, it
        // would receive null.
        binder = new ExpandableListBinder(context, listView, moreInfoListener, tagInfoListener, testGroups);
    }

    /**
     * Item states are 0 for none, 1 for pass and 2 for fail. VIStatus must be exactly "PASS" or
     * "FAIL", in capitals.
     */
    public static void fillInspectionResults(Result result, Context context) {
        // clearAll also removes the placeholder row added in buildInspectionChildren.
        inspectionChildren.clearAll();
        inspectionChildren.addEntryWithSubtitle(context.getString(R.string.string_comments) + "\t\t\t:\t" + result.VIComments.get(), null, null);

        // The state is reset to 0 first, so a status other than exactly PASS or FAIL, such as null
        // or "Pass", shows no state rather than an old one.
        testGroups.setType(1, 0);
        if ((result.VIStatus.get() != null) && result.VIStatus.get().equals("PASS")) {
            testGroups.setType(1, 1);
        } else if ((result.VIStatus.get() != null) && result.VIStatus.get().equals("FAIL")) {
            testGroups.setType(1, 2);
        }
        binder.refresh();
    }


    private void buildInsulationChildren() {
        insulationChildren = new ExpandableGroupData();
        // The three placeholder rows match the three rows fillInsulationResults writes.
        insulationChildren.addEmptyEntry();
        insulationChildren.addEmptyEntry();
        insulationChildren.addEmptyEntry();
    }

    private void buildInspectionChildren() {
        inspectionChildren = new ExpandableGroupData();
        inspectionChildren.addEmptyEntry();
    }

    /**
     * The order of the sub groups sets the indices used by setType: 0 is insulation and 1 is
     * inspection.
     */
    public void buildGroups() {

        testGroups = new ExpandableGroupData();

        buildInsulationChildren();
        testGroups.addEntry(context.getString(R.string.header_insulation_test), 0, insulationChildren);
        buildInspectionChildren();
        testGroups.addEntry(context.getString(R.string.header_visual_inspection), 0, inspectionChildren);


    }

    public void fillInsulationResults(Result result) {
        insulationChildren.clearAll();
        // Each row is a label, tabs, a colon and the value; a null value prints as "null".
        insulationChildren.addEntryWithSubtitle(context.getString(R.string.field_result) + "\t\t\t:\t" + result.InsulationResult.get(), null, null);
        insulationChildren.addEntryWithSubtitle(context.getString(R.string.field_limit) + "\t\t\t:\t" + result.InsulationLimit.get(), null, null);
        insulationChildren.addEntryWithSubtitle(context.getString(R.string.field_voltage) + "\t\t\t:\t" + result.InsulationVoltage.get(), null, null);

        // Here the status must be exactly "Pass" or "Fail", in mixed case. With neither, state 3
        // is set when both result and voltage are present: for example, a null status with a
        // result and a voltage gives 3, and a missing voltage leaves 0.
        testGroups.setType(0, 0);
        if ((result.InsulationStatus.get() != null) && result.InsulationStatus.get().equals("Pass")) {
            testGroups.setType(0, 1);
        } else if ((result.InsulationStatus.get() != null) && result.InsulationStatus.get().equals("Fail")) {
            testGroups.setType(0, 2);
        } else if ((result.InsulationResult.get() != null) && (result.InsulationVoltage.get() != null)) {
            testGroups.setType(0, 3);
        }
        binder.refresh();
    }


}
