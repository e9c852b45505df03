package com.talvetra.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

//Number picker that reads min/max from its attributes and can optionally pad values less than 10 with a leading zero.
@TargetApi(11)
public class ExtendedNumberPicker extends NumberPicker{

	/**
	 * PaddedNumberFormatter reads this on every format call, so a change after construction still
	 * takes effect.
	 */
	boolean padWithZeros = false;
	
	public ExtendedNumberPicker(Context context) {		
		super(context);
		setFormatter(new PaddedNumberFormatter(this));
	}
	public ExtendedNumberPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);
		setFormatter(new PaddedNumberFormatter(this));
	}
	
	/**
	 * Attributes are read without a namespace; a missing min or max defaults to 0.
	 */
	private void readAttributes(AttributeSet attrs) {
		int min,max;
		
		min = attrs.getAttributeIntValue(null,"min",0);
		max = attrs.getAttributeIntValue(null,"max",0);
		setMinValue(min);
		setMaxValue(max);
		padWithZeros = attrs.getAttributeBooleanValue(null, "pad",false);		
	}
}
