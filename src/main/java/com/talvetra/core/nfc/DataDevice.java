package com.talvetra.core.nfc;

import android.app.Application;
import android.nfc.Tag;

/** Used to contain custom data that can be accessed throughout different activities */
public class DataDevice extends Application
{
	/**
	 * Everything is held in memory on the single Application instance, so values live only as long
	 * as the process and are lost when it ends.
	 */
	private Tag tag;
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	private String value8;
	private String value9;
	
	/** Allows for a flag to be set. */
	private boolean flagOne;
	
	/** Allows for a flag to be set. */
	private boolean flagTwo;
	
	/** Allows for a flag to be set. */
	private boolean flagThree;
	
	/**
	 * The platform creates an Application subclass through a public no-argument constructor, so
	 * this must stay.
	 */
	public DataDevice()
	{
		
	}
	
	/**
	 * Gets the stored tag.
	 * @return The stored tag.
	 */
	public Tag getTag()
	{
		return tag;
	}
	
	 /** Allows for the setting of a NFC tag to be accessed throughout different activities. */
	public void setTag(Tag tag)
	{
		this.tag = tag;
	}
	
	public void setValue1(String value)
	{
		value1 = value;
	}
	
	public void setFlagOne(boolean value)
	{
		flagOne = value;
	}
	
	public String getValue2()
	{
		return value2;
	}
	
	public void setValue2(String value)
	{
		value2 = value;
	}
	
	public void setFlagTwo(boolean value)
	{
		flagTwo = value;
	}
	
	public void setValue3(String value)
	{
		value3 = value;
	}
	
	public void setFlagThree(boolean value)
	{
		flagThree = value;
	}
	
	public boolean getFlagOne()
	{
		return flagOne;
	}
	
	public void setValue4(String value)
	{
		value4 = value;
	}
	
	public boolean getFlagTwo()
	{
		return flagTwo;
	}
	
	public void setValue5(String value)
	{
		value5 = value;
	}
	
	public void setValue6(String value)
	{
		value6 = value;
	}
	
	public void setValue7(String value)
	{
		value7 = value;
	}
	
	public void setValue8(String value)
	{
		value8 = value;
	}
	
	public void setValue9(String value)
	{
		value9 = value;
	}
}
