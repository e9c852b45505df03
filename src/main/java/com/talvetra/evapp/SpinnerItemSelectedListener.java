/*
 * Reacts to the test type spinner on AddNewActivity by setting the testType of the shared static
 * AddNewActivity.result and showing exactly one of three ExpandableListViews: CableRootLevel for a
 * cable test, RootLevelUS when the tester type is "EV110", or RootLevel otherwise. Each list's
 * builder is created on the first selection only and kept in the activity's cableTestPanel,
 * evse110Panel or evseTestPanel field, so switching back and forth reuses it. It reads the
 * activity's spinner, preferences and context fields directly.
 */
package com.talvetra.evapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AddNewActivity activity;

     SpinnerItemSelectedListener(AddNewActivity activity){
       this.activity = activity;
    }

    @Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		// The spinner text is compared with the localized string_cable_test, so the check follows
		// the app's language, not a fixed label.
		String testType = activity.testTypeSpinner.getSelectedItem().toString();

		final String testerType = activity.preferences.getString("SETTINGS_TESTERTYPE", "EV100");
		if (activity.context.getString(R.string.string_cable_test).equals(testType))
		{
			// ResultDetailActivity compares against these stored values; only the exact
			// "CableTest" sends a result to the cable table there, while "EVSE Test" follows the
			// tester type setting.
			AddNewActivity.result.TestType.set("CableTest");
			ExpandableListView evseTest = (ExpandableListView) activity.findViewById(R.id.RootLevel);
			evseTest.setVisibility(View.GONE);
			ExpandableListView evse110Test = (ExpandableListView) activity.findViewById(R.id.RootLevelUS);
			evse110Test.setVisibility(View.GONE);
			if(activity.cableTestPanel == null) {
				activity.cableTestPanel = new ResultTableBuilder(activity.context,
						new HardwareInfoClickListener(activity.context, AddNewActivity.result),
						new TagInfoClickListener(activity.context),
						(ExpandableListView) activity.findViewById(R.id.CableRootLevel));
			}
			// The variable is reused here for the cable list, which is the one made visible.
			evse110Test = (ExpandableListView) activity.findViewById(R.id.CableRootLevel);
			evse110Test.setVisibility(View.VISIBLE);
		}
		else if(testerType.equals("EV110")){

			AddNewActivity.result.TestType.set("EVSE Test");
			ExpandableListView evseTest = (ExpandableListView) activity.findViewById(R.id.CableRootLevel);
			evseTest.setVisibility(View.GONE);
			ExpandableListView evse110Test = (ExpandableListView) activity.findViewById(R.id.RootLevelUS);
			evse110Test.setVisibility(View.VISIBLE);

			evseTest = (ExpandableListView) activity.findViewById(R.id.RootLevel);
			evseTest.setVisibility(View.GONE);
			if(activity.evse110Panel == null) {
				activity.evse110Panel = new ResultExpandableListBuilder(activity.context,
						new HardwareInfoClickListener(activity.context, AddNewActivity.result),
						new TagInfoClickListener(activity.context),
						(ExpandableListView) activity.findViewById(R.id.RootLevelUS));
			}
		}
		else
		{
			AddNewActivity.result.TestType.set("EVSE Test");
			ExpandableListView cableTest = (ExpandableListView) activity.findViewById(R.id.CableRootLevel);
			cableTest.setVisibility(View.GONE);
			ExpandableListView us110Test = (ExpandableListView) activity.findViewById(R.id.RootLevelUS);
			us110Test.setVisibility(View.GONE);

			ExpandableListView evseTest = (ExpandableListView) activity.findViewById(R.id.RootLevel);
			evseTest.setVisibility(View.VISIBLE);
			if(activity.evseTestPanel == null) {
				activity.evseTestPanel = new ResultListBuilder(activity.context,
						new HardwareInfoClickListener(activity.context, AddNewActivity.result),
						new TagInfoClickListener(activity.context),
						(ExpandableListView) activity.findViewById(R.id.RootLevel));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
