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
	private String uid;
	private String technology;
	private String productName;
	private String memorySize;
	private String icReference;
	private String blockSize;
	private String dsfid;
	private String afi;
	private String value9;
	
	/** Allows for a flag to be set. */
	private boolean writable;
	
	/** Allows for a flag to be set. */
	private boolean extendedAddressing;
	
	/** Allows for a flag to be set. */
	private boolean knownProduct;
	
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
	
	public void setUid(String value)
	{
		uid = value;
	}
	
	public void setWritable(boolean value)
	{
		writable = value;
	}
	
	public String getTechnology()
	{
		return technology;
	}
	
	public void setTechnology(String value)
	{
		technology = value;
	}
	
	public void setExtendedAddressing(boolean value)
	{
		extendedAddressing = value;
	}
	
	public void setProductName(String value)
	{
		productName = value;
	}
	
	public void setKnownProduct(boolean value)
	{
		knownProduct = value;
	}
	
	public boolean isWritable()
	{
		return writable;
	}
	
	public void setMemorySize(String value)
	{
		memorySize = value;
	}
	
	public boolean isExtendedAddressing()
	{
		return extendedAddressing;
	}
	
	public void setIcReference(String value)
	{
		icReference = value;
	}
	
	public void setBlockSize(String value)
	{
		blockSize = value;
	}
	
	public void setDsfid(String value)
	{
		dsfid = value;
	}
	
	public void setAfi(String value)
	{
		afi = value;
	}
	
	public void setValue9(String value)
	{
		value9 = value;
	}
	
	public String getUid()
	{
		return uid;
	}
	
	public String getProductName()
	{
		return productName;
	}
	
	public String getMemorySize()
	{
		return memorySize;
	}
	
	public String getIcReference()
	{
		return icReference;
	}
	
	public String getBlockSize()
	{
		return blockSize;
	}
	
	public String getDsfid()
	{
		return dsfid;
	}
	
	public String getAfi()
	{
		return afi;
	}
}
