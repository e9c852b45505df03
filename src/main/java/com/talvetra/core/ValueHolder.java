package com.talvetra.core;

/**
 * Mutable box for one object of any type; it starts as null.
 */
public class ValueHolder {	
	
	private Object value;
	
	public Object getValue()
	{
		return this.value;
	}
	public void setValue(Object value)
	{
		this.value = value;
	}
	
}
