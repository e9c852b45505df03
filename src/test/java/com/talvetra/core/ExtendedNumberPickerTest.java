/*
 * Checks that ExtendedNumberPicker takes its min, max and pad attributes from a hand-built
 * compiled XML tag, and that pad shows a single digit with a leading zero.
 */
package com.talvetra.core;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.content.res.XmlBlock;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.res.android.DataType;
import org.robolectric.res.android.ResourceTypes.ResStringPool_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_attrExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_endElementExt;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_header;
import org.robolectric.res.android.ResourceTypes.ResXMLTree_node;
import org.robolectric.res.android.ResourceTypes.Res_value;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExtendedNumberPickerTest {

	/**
	 * The compiled form of a layout tag whose attributes carry no namespace, as readAttributes
	 * reads them (Robolectric.buildAttributeSet() only makes android: or res-auto attributes).
	 * Each pair is a name and a value, given as aapt types it: an integer or a boolean.
	 */
	private static AttributeSet attrs(String... pairs) throws Exception {
		// Compiled XML is little-endian; 2048 bytes leaves room for a few attributes and their
		// strings.
		ByteBuffer buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);
		ResStringPool_header.Writer pool = new ResStringPool_header.Writer();
		ResXMLTree_attrExt.Writer start = new ResXMLTree_attrExt.Writer(buf, pool, null, "picker");
		ResXMLTree_endElementExt.Writer end = new ResXMLTree_endElementExt.Writer(buf, pool, null, "picker");
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			// Only "true" is typed as a boolean, written as -1. Any other value must parse as a
			// decimal int, so "false" throws NumberFormatException.
			boolean bool = pairs[i + 1].equals("true");
			Res_value value = bool ? new Res_value(DataType.INT_BOOLEAN.code(), -1)
					: new Res_value(DataType.INT_DEC.code(), Integer.parseInt(pairs[i + 1]));
			start.attr(-1, pool.string(pairs[i]), pool.string(pairs[i + 1]), value, pairs[i]);
		}
		ResXMLTree_header.write(buf, pool, () -> {
			// 0x0102 and 0x0103 are the chunk types of a start and an end element in compiled XML.
			ResXMLTree_node.write(buf, 0x0102, start::write);
			ResXMLTree_node.write(buf, 0x0103, end::write);
		});
		// Only the written bytes are copied, which drops the unused rest of the buffer.
		XmlResourceParser parser = new XmlBlock(Arrays.copyOf(buf.array(), buf.position())).newParser();
		// Two next() calls move the parser onto the picker start tag, where it serves that tag's
		// attributes as the AttributeSet.
		parser.next();
		parser.next();
		return parser;
	}

	private static String shown(ExtendedNumberPicker picker, int value) {
		picker.setValue(value);
		// The platform's internal id of NumberPicker's text field, looked up by name because it is
		// not public API.
		int input = Resources.getSystem().getIdentifier("numberpicker_input", "id", "android");
		return ((TextView) picker.findViewById(input)).getText().toString();
	}

	@Test
	public void attributesSetRangeAndPadding() throws Exception {
		ExtendedNumberPicker padded = new ExtendedNumberPicker(RuntimeEnvironment.getApplication(), attrs("min", "1", "max", "12", "pad", "true"));
		assertEquals(1, padded.getMinValue());
		assertEquals(12, padded.getMaxValue());
		// With pad, 7 is shown as "07"; without it, as "7".
		assertEquals("07", shown(padded, 7));

		ExtendedNumberPicker plain = new ExtendedNumberPicker(RuntimeEnvironment.getApplication(), attrs("min", "0", "max", "59"));
		assertEquals(59, plain.getMaxValue());
		assertEquals("7", shown(plain, 7));
	}
}
