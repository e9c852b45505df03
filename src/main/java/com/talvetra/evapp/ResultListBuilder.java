/*
 * Turns a stored Result into the rows of a two-level test list and sets each top group's type from
 * its status strings. The constructor fills testGroups over the child objects held in fields, then
 * hands it to a new binder. Each update method clears one child object, re-adds its states or
 * rows, and ends in showTest, which sets the group's type and refreshes the binder. testGroups,
 * inspectionChildren and binder are static, so every new builder replaces them for all callers,
 * including the static updateVisualInspection.
 */
package com.talvetra.evapp;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.talvetra.core.ExpandableGroupData;
import com.talvetra.core.ExpandableListBinder;
import com.talvetra.evapp.model.Result;

/**
 * Builds the EV100 expandable list: the auto, RCD, insulation and fan tests and the visual
 * inspection at group indices 0 to 4. A test group opens a nested list with a group per state or
 * RCD measurement, whose children are "label : value" rows.
 */
public class ResultListBuilder {

    /**
     * Labels pair with values by index in addRows, which reads values[i] for each label. Every
     * call must pass at least as many values as labels, in the same order, or it throws
     * ArrayIndexOutOfBoundsException; extra values are never shown.
     */
    static final int[] STATE_A_TO_B = {R.string.field_pwm_startup_delay, R.string.field_pwm_amplitude,
            R.string.field_pwm_nve_amplitude, R.string.field_pwm_freq, R.string.field_pwm_duty_cycle, R.string.field_pwm_imax};
    /**
     * Fifteen labels, matched one to one by the fifteen BC values in updateAutoTestResults.
     */
    static final int[] STATE_B_TO_C = {R.string.field_pwm_startup_delay, R.string.field_pwm_amplitude,
            R.string.field_pwm_nve_amplitude, R.string.field_pwm_freq, R.string.field_pwm_duty_cycle, R.string.field_pwm_imax,
            R.string.field_mains_on_delay, R.string.field_mains_freq, R.string.field_l1, R.string.field_l2, R.string.field_l3,
            R.string.field_n, R.string.field_ln, R.string.field_line_impedance, R.string.field_ground_loop};
    /**
     * Twelve labels. The mains off delay takes the place of the mains on delay, mains frequency,
     * line impedance and ground loop of STATE_B_TO_C.
     */
    static final int[] STATE_C_TO_B = {R.string.field_pwm_startup_delay, R.string.field_pwm_amplitude,
            R.string.field_pwm_nve_amplitude, R.string.field_pwm_freq, R.string.field_pwm_duty_cycle, R.string.field_pwm_imax,
            R.string.field_mains_off_delay, R.string.field_l1, R.string.field_l2, R.string.field_l3, R.string.field_n, R.string.field_ln};
    /**
     * Ten labels, without the startup delay and with L1 as the only line; updateFanResults passes
     * the FANBD values in this order.
     */
    static final int[] STATE_B_TO_D = {R.string.field_pwm_amplitude, R.string.field_pwm_nve_amplitude, R.string.field_pwm_freq,
            R.string.field_pwm_duty_cycle, R.string.field_pwm_imax, R.string.field_mains_on_delay, R.string.field_mains_freq,
            R.string.field_l1, R.string.field_n, R.string.field_ln};
    static final int[] DIODE = {R.string.field_mains_off_delay};
    /**
     * The order of the values each of the six RCD states passes: trip time, limit, current.
     */
    static final int[] RCD = {R.string.field_trip_time, R.string.field_limit, R.string.field_current};
    /**
     * The measured result is first, as fillRows marks only the first row when the test failed.
     */
    static final int[] INSULATION = {R.string.field_result, R.string.field_limit, R.string.field_voltage};

    /**
     * These are static, so a new instance replaces the groups used by the static
     * updateVisualInspection. Build one before calling it.
     */
    public static ExpandableGroupData testGroups = null;
    public static ExpandableGroupData inspectionChildren = null;
    /**
     * Children of groups 0 to 3. The update methods clear and refill these same objects rather
     * than assigning new ones.
     */
    ExpandableGroupData autoTestChildren = new ExpandableGroupData();
    ExpandableGroupData rcdChildren = new ExpandableGroupData();
    ExpandableGroupData insulationChildren = new ExpandableGroupData();
    ExpandableGroupData fanChildren = new ExpandableGroupData();

    /**
     * Replaced by each constructor, so static updates refresh the binder of the most recently
     * built list.
     */
    static ExpandableListBinder binder;
    Context context;

    ExpandableListView listView;


    public ResultListBuilder(Context context, View.OnClickListener moreInfoListener, View.OnClickListener tagInfoListener, ExpandableListView listView) {

        // The context must be set before buildGroups, which reads the group titles from it.
        this.context = context;
        this.listView = listView;
        buildGroups();
        // Built after buildGroups, so it receives the testGroups just made; later updates reach it
        // through this static field.
        binder = new ExpandableListBinder(context, listView, moreInfoListener, tagInfoListener, testGroups);
    }

    /**
     * The order of the groups sets the indices used by setType: 0 auto, 1 RCD, 2 insulation, 3 fan
     * and 4 visual inspection. All start as type 0, so a test opens only once it is filled.
     */
    private void buildGroups() {
        testGroups = new ExpandableGroupData();
        inspectionChildren = new ExpandableGroupData();
        testGroups.addEntry(context.getString(R.string.header_auto_test), 0, autoTestChildren);
        testGroups.addEntry(context.getString(R.string.header_rcd_test), 0, rcdChildren);
        testGroups.addEntry(context.getString(R.string.header_insulation_test), 0, insulationChildren);
        testGroups.addEntry(context.getString(R.string.header_fan_test), 0, fanChildren);
        testGroups.addEntry(context.getString(R.string.header_visual_inspection), 0, inspectionChildren);
    }

    /**
     * Item states are 0 for none, 1 for pass and 2 for fail. VIStatus must be exactly "PASS" or
     * "FAIL", in capitals.
     */
    public static void updateVisualInspection(Result result, Context context) {
        // Cleared first, so repeated calls replace the comment row instead of adding another.
        inspectionChildren.clearAll();
        addRow(inspectionChildren, context, R.string.string_comments, result.VIComments.get(), "FAIL".equals(result.VIStatus.get()));
        // Worked cases: "PASS" gives 1 and "FAIL" gives 2. Null, "" or "Pass" give 0, which leaves
        // the group closed, unlike the 3 that statusType gives test groups.
        testGroups.setType(4, "PASS".equals(result.VIStatus.get()) ? 1 : "FAIL".equals(result.VIStatus.get()) ? 2 : 0);
        binder.refresh();
    }

    public void updateAutoTestResults(Result result) {
        // Cleared first, so the six nested state groups are rebuilt rather than appended to those
        // of an earlier result.
        autoTestChildren.clearAll();
        addState(autoTestChildren, R.string.header_state_a_to_b, result.ABStatus.get(), STATE_A_TO_B,
                result.ABPWMStartupDelay.get(), result.ABPWMAmplitude.get(), result.ABPWMNveAmplitude.get(),
                result.ABPWMFreq.get(), result.ABPWMDutyCycle.get(), result.ABPWMImax.get());
        addState(autoTestChildren, R.string.header_state_b_to_c, result.BCStatus.get(), STATE_B_TO_C,
                result.BCPWMStartupDelay.get(), result.BCPWMAmplitude.get(), result.BCPWMNveAmplitude.get(),
                result.BCPWMFreq.get(), result.BCPWMDutyCycle.get(), result.BCPWMImax.get(), result.BCMainsOnDelay.get(),
                result.BCMainsFreq.get(), result.BCLevel1.get(), result.BCLevel2.get(), result.BCLevel3.get(),
                result.BCNeutral.get(), result.BCLN.get(), result.BCLinesImpedance.get(), result.BCGroundLoop.get());
        addState(autoTestChildren, R.string.header_state_c_to_b, result.CBStatus.get(), STATE_C_TO_B,
                result.CBPWMStartupDelay.get(), result.CBPWMAmplitude.get(), result.CBPWMNveAmplitude.get(),
                result.CBPWMFreq.get(), result.CBPWMDutyCycle.get(), result.CBPWMImax.get(), result.CBMainsOffDelay.get(),
                result.CBLevel1.get(), result.CBLevel2.get(), result.CBLevel3.get(), result.CBNeutral.get(), result.CBLN.get());
        addState(autoTestChildren, R.string.header_diode_short_circuit, result.DSCStatus.get(), DIODE, result.DSCMainsOffDelay.get());
        addState(autoTestChildren, R.string.header_diode_short_circuit_ground, result.DSCGStatus.get(), DIODE, result.DSCGMainsOffDelay.get());
        addState(autoTestChildren, R.string.header_diode_open_circuit, result.DOCStatus.get(), DIODE, result.DOCMainsOffDelay.get());
        // Group 0's type comes from all six statuses. ("Pass", "Fail", ...) gives 2 as soon as a
        // Fail is seen, ("Pass", null, ...) with no Fail gives 1, and six nulls give 3.
        showTest(0, result.ABStatus.get(), result.BCStatus.get(), result.CBStatus.get(), result.DSCStatus.get(),
                result.DSCGStatus.get(), result.DOCStatus.get());
    }

    public void updateRcdResults(Result result) {
        rcdChildren.clearAll();
        addState(rcdChildren, R.string.header_half_rcd_0, result.HalfRCD0Status.get(), RCD,
                result.HalfRCD0TripTime.get(), result.HalfRCD0Limit.get(), result.HalfRCD0Current.get());
        addState(rcdChildren, R.string.header_half_rcd_180, result.HalfRCD180Status.get(), RCD,
                result.HalfRCD180TripTime.get(), result.HalfRCD180Limit.get(), result.HalfRCD180Current.get());
        addState(rcdChildren, R.string.header_rcd_0, result.RCD0Status.get(), RCD,
                result.RCD0TripTime.get(), result.RCD0Limit.get(), result.RCD0Current.get());
        addState(rcdChildren, R.string.header_rcd_180, result.RCD180Status.get(), RCD,
                result.RCD180TripTime.get(), result.RCD180Limit.get(), result.RCD180Current.get());
        addState(rcdChildren, R.string.header_five_rcd_0, result.FiveRCD0Status.get(), RCD,
                result.FiveRCD0TripTime.get(), result.FiveRCD0Limit.get(), result.FiveRCD0Current.get());
        addState(rcdChildren, R.string.header_five_rcd_180, result.FiveRCD180Status.get(), RCD,
                result.FiveRCD180TripTime.get(), result.FiveRCD180Limit.get(), result.FiveRCD180Current.get());
        showTest(1, result.HalfRCD0Status.get(), result.HalfRCD180Status.get(), result.RCD0Status.get(),
                result.RCD180Status.get(), result.FiveRCD0Status.get(), result.FiveRCD180Status.get());
    }

    public void updateInsulationResults(Result result) {
        // No states here: fillRows clears insulationChildren itself, adds three rows and types
        // group 2 from the one status.
        fillRows(insulationChildren, 2, result.InsulationStatus.get(), INSULATION,
                result.InsulationResult.get(), result.InsulationLimit.get(), result.InsulationVoltage.get());
    }

    public void updateFanResults(Result result) {
        fanChildren.clearAll();
        addState(fanChildren, R.string.header_state_a_to_b, result.FANABStatus.get(), STATE_A_TO_B,
                result.FANABPWMStartupDelay.get(), result.FANABPWMAmplitude.get(), result.FANABPWMNveAmplitude.get(),
                result.FANABPWMFreq.get(), result.FANABPWMDutyCycle.get(), result.FANABPWMImax.get());
        addState(fanChildren, R.string.header_state_b_to_d, result.FANBDStatus.get(), STATE_B_TO_D,
                result.FANBDPWMAmplitude.get(), result.FANBDPWMNveAmplitude.get(), result.FANBDPWMFreq.get(),
                result.FANBDPWMDutyCycle.get(), result.FANBDPWMImax.get(), result.FANBDMainsOnDelay.get(),
                result.FANBDMainsFreq.get(), result.FANBDLevel1.get(), result.FANBDNeutral.get(), result.FANBDLN.get());
        // Group 3 gets 2 if either fan state failed, else 1 if either passed, else 3.
        showTest(3, result.FANABStatus.get(), result.FANBDStatus.get());
    }

    /**
     * For a test without states, as in ResultTableBuilder: the rows sit straight in the nested list,
     * and the first one, the measured value, gets "*F" when the test failed.
     */
    void fillRows(ExpandableGroupData rows, int position, String status, int[] labels, String... values) {
        rows.clearAll();
        // Only an exact "Fail" marks the first row; "FAIL" or "fail" leave it plain.
        addRows(rows, "Fail".equals(status), labels, values);
        // One status decides the type: "Fail" gives 2, "Pass" gives 1, anything else 3.
        showTest(position, status);
    }

    /**
     * A nested group titled with "*F" when its status is "Fail", and typed by its status.
     */
    private void addState(ExpandableGroupData states, int title, String status, int[] labels, String... values) {
        // Rows inside a state are built with failed false, so a failed state shows "*F" on its
        // title only. Example: status "Fail" gives the title plus "*F" and type 2; status null
        // gives the plain title and type 3.
        states.addEntry(context.getString(title) + ("Fail".equals(status) ? "*F" : ""), statusType(status), addRows(new ExpandableGroupData(), false, labels, values));
    }

    private ExpandableGroupData addRows(ExpandableGroupData rows, boolean failed, int[] labels, String[] values) {
        for (int i = 0; i < labels.length; i++) {
            addRow(rows, context, labels[i], values[i], failed && i == 0);
        }
        return rows;
    }

    /**
     * "*F" at the end makes InnerListAdapter show the row in red.
     */
    static void addRow(ExpandableGroupData rows, Context context, int label, String value, boolean failed) {
        // The row text is the label, three tabs, a colon, a tab, then the value. A null value
        // appears as the text "null", and a failed value of "12" ends in "12*F".
        rows.addEntryWithSubtitle(context.getString(label) + "\t\t\t:\t" + value + (failed ? "*F" : ""), null, null);
    }

    private static void showTest(int position, String... statuses) {
        testGroups.setType(position, statusType(statuses));
        binder.refresh();
    }

    /**
     * 2 when any status is "Fail", else 1 when any is "Pass", else 3 for results without an
     * outcome, which still opens. The match is case sensitive, as the report writes them.
     */
    static int statusType(String... statuses) {
        // Starts at 3, the type when no status is "Pass" or "Fail", including an empty argument
        // list.
        int type = 3;
        for (String status : statuses) {
            if ("Fail".equals(status)) {
                // Returns at once, so a Fail anywhere wins over earlier or later passes.
                return 2;
            }
            if ("Pass".equals(status)) {
                // Keeps looping after a Pass, since a later Fail must still give 2: ("Pass", null,
                // "Fail") gives 2, and ("Pass", null) gives 1.
                type = 1;
            }
        }
        return type;
    }

}
