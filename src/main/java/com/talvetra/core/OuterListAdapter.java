/*
 * Draws the top level of the nested lists. Each title becomes one bold row with pass, fail and
 * info icons chosen by its type. A row with child data and a non-zero type has exactly one child.
 * That child is a nested list that draws the row's child data through an InnerListAdapter. Nested
 * lists are built once and then taken from the owner's expandedViews cache. The owner also
 * supplies the listener attached to the info button.
 */
package com.talvetra.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.evapp.AddNewActivity;
import com.talvetra.evapp.R;

public class OuterListAdapter extends BaseExpandableListAdapter
{

	final ExpandableListBinder owner;
	private ExpandableGroupData data = null;
	private Context context;

	public OuterListAdapter(ExpandableListBinder owner, Context context, ExpandableGroupData data)
	{
		super();
		this.owner = owner;
		this.context = context;
		this.data = data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// The child object is only its position. getChildView builds the real content.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// If a row fails these checks, the recycled view is returned unchanged. getChildrenCount
		// returns 0 for such rows.
		if (data.children != null && groupPosition < data.children.size() && data.children.get(groupPosition) != null)
		{
			if ((Integer) data.types.get(groupPosition) != 0)
			{
				// Nested lists are cached by group * 1000 + child.
				if (owner.expandedViews.containsKey(groupPosition * 1000 + childPosition))
				{
					convertView = (View) owner.expandedViews.get(groupPosition * 1000 + childPosition);
				}
				else
				{
					// A nested list is built only on a cache miss. Later calls return the same
					// view object, so that nested list keeps its own expand state.
					NestedExpandableListView nestedExpList = new NestedExpandableListView(owner, context);
					nestedExpList.setAdapter(new InnerListAdapter(owner, context, (ExpandableGroupData) data.children.get(groupPosition)));
					// childPosition is always 0 here because each group has one child. The check
					// therefore reads the type of the nested data's first entry. If that type is
					// 0, the nested list shows no group indicator.
					if ((Integer) ((ExpandableGroupData) data.children.get(groupPosition)).types.get(childPosition) == 0)
					{
						nestedExpList.setGroupIndicator(null);
					}
					convertView = nestedExpList;
					// For example, group 2 with child 0 is stored under key 2000.
					owner.expandedViews.put(groupPosition * 1000 + childPosition, convertView);
				}
			}

		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// An expandable row reports exactly one child, because the whole nested list fills a
		// single child row.
		if (data.children != null && data.children.size() > 0)
		{
			if (groupPosition < data.children.size() && data.children.get(groupPosition) != null)
			{
				if ((Integer) data.types.get(groupPosition) != 0)
				{
					return 1;
				}
			}
		}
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
		// titles stays null until a title is added, so empty data shows no rows.
		if (data.titles != null)
			return data.titles.size();
		return 0;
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
		String headerTitle = (String) getGroup(groupPosition);
		// If no existing view, inflate a new view from XML.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

		ImageView moreInfoButton = (ImageView) convertView.findViewById(R.id.moreInfo);
		ImageView passButton = (ImageView) convertView.findViewById(R.id.pass);
		ImageView failButton = (ImageView) convertView.findViewById(R.id.fail);
		// Attach the owner's "more info" click listener, tagged with the group title.
		if (moreInfoButton != null && moreInfoButton.getId() == R.id.moreInfo && owner.moreInfoListener != null)
		{
			// The title is set as the tag so the shared listener can tell which row's button was
			// clicked.
			moreInfoButton.setOnClickListener(owner.moreInfoListener);
			moreInfoButton.setTag(headerTitle);

		}
		// Group type: 2 = failed, 1 = passed, 3 = info only, other = plain text.
		if ((Integer) data.types.get(groupPosition) == 2)
		{
			moreInfoButton.setVisibility(View.VISIBLE);
			passButton.setVisibility(View.GONE);
			failButton.setVisibility(View.VISIBLE);
			// The visual inspection row hides its info button even when it has passed or failed.
			// The title is compared with the localized string, so the match follows the current
			// language.
			if (context.getString(R.string.header_visual_inspection).equals(headerTitle))
			{
				moreInfoButton.setVisibility(View.GONE);
			}
		}
		else if ((Integer) data.types.get(groupPosition) == 1)
		{
			moreInfoButton.setVisibility(View.VISIBLE);
			passButton.setVisibility(View.VISIBLE);
			failButton.setVisibility(View.GONE);
			if (context.getString(R.string.header_visual_inspection).equals(headerTitle))
			{
				moreInfoButton.setVisibility(View.GONE);
			}
		}
		else if ((Integer) data.types.get(groupPosition) == 3)
		{
			passButton.setVisibility(View.GONE);
			failButton.setVisibility(View.GONE);
			moreInfoButton.setVisibility(View.VISIBLE);
		}
		else
		{
			passButton.setVisibility(View.GONE);
			failButton.setVisibility(View.GONE);
			// INVISIBLE keeps the button's space in the layout, while GONE removes it.
			moreInfoButton.setVisibility(View.INVISIBLE);
		}

		// Expanding the visual inspection group opens its dialog and collapses the group again.
		if (isExpanded)
		{
			if (context.getString(R.string.header_visual_inspection).equals(headerTitle))
			{
				// Outside an AddNewActivity this group expands like any other. Collapsing it makes
				// the row redraw with isExpanded false, so the dialog is not opened again on that
				// redraw.
				if (context instanceof AddNewActivity)
				{
					AddNewActivity.showVisualInspectionDialog(convertView);
					((ExpandableListView) parent).collapseGroup(groupPosition);
				}

			}

		}

		// The typeface and text are set on every call because row views are recycled.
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
		return true;
	}

}
