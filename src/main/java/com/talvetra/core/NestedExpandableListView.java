package com.talvetra.core;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * A nested list that measures its full height, so it can sit inside a row of the outer list.
 */
public class NestedExpandableListView extends ExpandableListView
{

	final ExpandableListBinder owner;

	public NestedExpandableListView(ExpandableListBinder owner, Context context)
	{
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// A row of the outer list leaves the height open; the largest AT_MOST size makes the list
		// measure all of its rows instead of one.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
