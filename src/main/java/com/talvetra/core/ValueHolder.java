/*
 * Mutable box for one value, which is null until set is called.
 */
package com.talvetra.core;

public class ValueHolder<T> {	
	
	private T value;
	
	public T get()
	{
		return this.value;
	}
	public void set(T value)
	{
		this.value = value;
	}
	
}
