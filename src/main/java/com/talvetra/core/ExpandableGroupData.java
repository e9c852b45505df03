package com.talvetra.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallel lists for one level of an expandable list; each list is created on first add.
 */
public class ExpandableGroupData
{
	List titles = null;
	List subtitles;
	List children = null;
	List types = null;

	public void clearAll()
	{
		
		if (this.titles != null)
		{
			this.titles.clear();
		}
		if (this.children != null)
		{
			this.children.clear();
		}
		if (this.types != null)
		{
			this.types.clear();
		}
	}

	public void setType(int position, int type)
	{
		// position must be below types.size(), or List.set throws.
		this.types.set(position, type);
	}

	public void addChild(ExpandableGroupData data, int type)
	{
		// A null child is not stored, but a type is still appended.
		if (data != null)
		{
			if (this.children == null)
			{
				this.children = new ArrayList();
			}
			this.children.add(data);
		}
		if (this.types == null)
		{
			this.types = new ArrayList();
		}
		this.types.add(type);
	}
	
	public void addEntry(String title, int type, ExpandableGroupData childData)
	{
		// This appends two types: 0 from addTitle, then type from addChild. One call on empty data
		// gives types [0, type].
		this.addTitle(title, null);
		this.addChild(childData, type);
	}
	
	public void addEntryWithSubtitle(String title, ExpandableGroupData childData, String subtitle)
	{
		this.addTitle(title, subtitle);
		this.addChild(childData, 0);
	}

	public void addTitle(String title, String subtitle)
	{
		// A null title adds nothing to titles but still appends type 0.
		if (title != null)
		{
			if (this.titles == null)
			{
				this.titles = new ArrayList();
			}
			this.titles.add(title);
			if (subtitle != null)
			{
				if (this.subtitles == null)
				{
					this.subtitles = new ArrayList();
				}
				this.subtitles.add(subtitle);
			}
		}
		if (this.types == null)
		{
			this.types = new ArrayList();
		}

		this.types.add(0);
	}
	
	public void addEmptyEntry()
	{
		this.addEntryWithSubtitle("", null, null);
	}
	
	
}
