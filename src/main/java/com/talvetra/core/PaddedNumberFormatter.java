/*
 * Formats each value of an ExtendedNumberPicker. The formatter reads the picker's padWithZeros
 * flag on every call, so a change to the flag applies the next time a value is formatted.
 */
package com.talvetra.core;

import android.widget.NumberPicker;

//Formatter for ExtendedNumberPicker values, optionally zero-padded to two digits.
public class PaddedNumberFormatter implements NumberPicker.Formatter{
	
	final ExtendedNumberPicker picker;
	
	public PaddedNumberFormatter(ExtendedNumberPicker picker)
	{
		this.picker = picker;
	}
	@Override
	public String format(int value) {
		String tmp = "";
		if (!picker.padWithZeros)
		{
			tmp = String.format("%d", value);			
		}
		else
		{
			// Pads to at least two digits: 7 gives "07", while 12 stays "12".
			tmp = String.format("%02d",value);
		}
		return tmp;
	}
}
