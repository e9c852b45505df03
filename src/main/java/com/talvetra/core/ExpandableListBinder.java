/*
 * Connects an ExpandableListView to an OuterListAdapter over one ExpandableGroupData tree. It also
 * holds the click listeners and the view cache that the adapters read through their owner
 * reference. The adapter keeps the same data object, so callers change that data in place and then
 * call refresh().
 */
package com.talvetra.core;

import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.Map;
import java.util.TreeMap;

public class ExpandableListBinder  
{

	public Context context;
	public View.OnClickListener moreInfoListener = null;
	public View.OnClickListener tagInfoListener = null;
	public ExpandableGroupData data = null;
	public ExpandableListView listView;
	public BaseExpandableListAdapter adapter;
	/**
	 * Cache of nested list views built by OuterListAdapter, keyed by group * 1000 + child.
	 */
	public Map expandedViews = new TreeMap();

	public ExpandableListBinder(Context context, ExpandableListView listView, View.OnClickListener moreInfoListener, View.OnClickListener tagInfoListener, ExpandableGroupData data)
	{
		this.context = context;
		this.moreInfoListener = moreInfoListener;
		this.tagInfoListener = tagInfoListener;
		this.data = data;
		this.listView = listView;
		
		adapter = new OuterListAdapter(this, context, data);
		listView.setAdapter(adapter);		
	}
	
	public void refresh()
	{
		// Makes the list rebuild its rows from the current contents of data.
		adapter.notifyDataSetChanged();
	}	

}
