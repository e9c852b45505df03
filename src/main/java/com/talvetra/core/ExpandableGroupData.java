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
		// A null child is stored too, so children stay in step with titles and types.
		if (this.children == null)
		{
			this.children = new ArrayList();
		}
		this.children.add(data);
		if (this.types == null)
		{
			this.types = new ArrayList();
		}
		this.types.add(type);
	}
	
	public void addEntry(String title, int type, ExpandableGroupData childData)
	{
		// addChild appends the entry's one type. One call on empty data gives types [type].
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
		// A null title adds nothing to titles; the entry's type is appended by addChild.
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
	}
	
	public void addEmptyEntry()
	{
		this.addEntryWithSubtitle("", null, null);
	}
	
	
}
