/*
 * Draws the second level of the nested lists. Each entry of one child ExpandableGroupData becomes
 * a bold group row with pass or fail icons. The titles of that entry's own child data become its
 * indented child rows. Titles, types and children are read by the same index, so the three lists
 * must stay in step. A "*F" in a title is removed from the shown text and turns that text red.
 */
package com.talvetra.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.evapp.R;

public class InnerListAdapter extends BaseExpandableListAdapter
{

	final ExpandableListBinder owner;
	private ExpandableGroupData data = null;
	private Context context;

	public InnerListAdapter(ExpandableListBinder owner, Context context, ExpandableGroupData data)
	{
		super();
		this.owner = owner;
		this.context = context;
		this.data = data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// getChildrenCount limits childPosition to the size of this nested data's titles list.
		return ((ExpandableGroupData) data.children.get(groupPosition)).titles.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions, which hasStableIds reports as stable.
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// getChildrenCount returns 0 for both of these cases, and here the recycled view is
		// returned as given.
		if (data.children.get(groupPosition) == null)
			return convertView;
		if ((Integer) data.types.get(groupPosition) == 0)
			return convertView;
		boolean negative = false;

		// Retrieve the text and remove the "*F" if present. Such items are
		// shown in red text instead.
		String childText = (String) getChild(groupPosition, childPosition);
		if (childText.contains("*F"))
		{
			childText = childText.replace("*F", "");
			negative = true;
		}
		// Child rows are indented with four tabs and group rows with two. For example, "Brakes*F"
		// is shown as four tabs followed by "Brakes" in red.
		String headerTitle = "\t\t\t\t" + childText;

		// A recycled row is reused as it is. Its colour is set on every call because the row may
		// still be red from the title it showed before.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);

		txtListChild.setText(headerTitle);
		if (!negative)
		{
			txtListChild.setTextColor(Color.BLACK);
		}
		else
		{
			txtListChild.setTextColor(Color.RED);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Each check guards a level that the data may leave unset. As in OuterListAdapter, a type 0
		// group never expands, since getChildView draws no child for it.
		if (data.children != null && groupPosition < data.children.size() && data.children.get(groupPosition) != null && ((ExpandableGroupData) data.children.get(groupPosition)).titles != null && (Integer) data.types.get(groupPosition) != 0)
			return ((ExpandableGroupData) data.children.get(groupPosition)).titles.size();
		// A missing level, an index past the end of children, or type 0 gives 0 children, so the
		// group cannot expand.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return data.titles.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return data.titles.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		boolean negative = false;
		// The "*F" test runs after the two tabs are added, and the tabs contain no "*F".
		String headerTitle = "\t\t" + (String) getGroup(groupPosition);
		if (headerTitle.contains("*F"))
		{
			headerTitle = headerTitle.replace("*F", "");
			negative = true;
		}
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		
		if (!negative)
		{
			lblListHeader.setTextColor(Color.BLACK);
		}
		else
		{
			lblListHeader.setTextColor(Color.RED);
		}

		// Icons by type: 2 shows only fail, 1 shows only pass, and 3 or any other value shows
		// neither. The info icon is always INVISIBLE here, so it keeps its space in the row.
		ImageView passButton = (ImageView) convertView.findViewById(R.id.pass);
		ImageView failButton = (ImageView) convertView.findViewById(R.id.fail);
		ImageView moreInfoButton = (ImageView) convertView.findViewById(R.id.moreInfo);

		// Set the relevant button visible/invisible as required (pass/fail/info
		// icons).
		if ((Integer) data.types.get(groupPosition) == 2)
		{
			passButton.setVisibility(View.GONE);
			failButton.setVisibility(View.VISIBLE);
			moreInfoButton.setVisibility(View.INVISIBLE);
		}
		else if ((Integer) data.types.get(groupPosition) == 1)
		{
			passButton.setVisibility(View.VISIBLE);
			failButton.setVisibility(View.GONE);
			moreInfoButton.setVisibility(View.INVISIBLE);
		}
		else if ((Integer) data.types.get(groupPosition) == 3)
		{
			passButton.setVisibility(View.GONE);
			failButton.setVisibility(View.GONE);
			moreInfoButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			passButton.setVisibility(View.GONE);
			failButton.setVisibility(View.GONE);
			moreInfoButton.setVisibility(View.INVISIBLE);
		}

		// Bold is set on every call because recycled rows may come from elsewhere.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child row can be selected.
		return true;
	}

}
