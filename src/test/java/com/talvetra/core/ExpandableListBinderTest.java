/*
 * Robolectric test that builds an outer group list over nested state groups and binds it to a
 * plain ExpandableListView. It then checks, through the binder's adapter, what each level reports.
 */
package com.talvetra.core;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvetra.evapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableListBinderTest {

	@Test
	public void eachEntryKeepsItsOwnTypeAndChildData() {
		// Both states share one rows object and differ only in type, so any difference the inner
		// adapter reports comes from the type.
		ExpandableGroupData rows = new ExpandableGroupData();
		rows.addEntryWithSubtitle("Earth", null, null);
		ExpandableGroupData states = new ExpandableGroupData();
		states.addEntry("State A", 0, rows);
		states.addEntry("State B", 1, rows);
		ExpandableGroupData tests = new ExpandableGroupData();
		// Null children: the outer adapter reports no child for this group.
		tests.addEntry("Info", 3, null);
		tests.addEntry("Test", 2, states);
		ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
		ExpandableListAdapter outer = new ExpandableListBinder(list.getContext(), list, null, null, tests).adapter;

		// The type 2 group shows its fail view.
		View test = outer.getGroupView(1, false, null, list);
		assertEquals(View.VISIBLE, test.findViewById(R.id.fail).getVisibility());
		assertEquals(0, outer.getChildrenCount(0));
		// The test group has one child, the nested list, not one per state.
		assertEquals(1, outer.getChildrenCount(1));

		// A type 0 state has no rows to show; a typed one shows its rows.
		ExpandableListView nested = (ExpandableListView) outer.getChildView(1, 0, true, null, list);
		ExpandableListAdapter inner = nested.getExpandableListAdapter();
		assertEquals(0, inner.getChildrenCount(0));
		assertEquals(1, inner.getChildrenCount(1));
		View row = inner.getChildView(1, 0, true, null, nested);
		assertEquals("\t\t\t\tEarth", ((TextView) row.findViewById(R.id.lblListItem)).getText().toString());
	}
}
