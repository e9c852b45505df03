/*
 * Robolectric tests of ResultParser's checks on report JSON. The parse methods return true when
 * they reject a report and false when they accept it. Bad syntax, a top-level array, an unknown
 * identifier, version 1.1 and a report without version or serial are rejected by all three
 * parsers. Each tester's parser also turns down the other tester's report, while the
 * insulation-only parser takes both. A second test checks that an accepted RCD full test fills the
 * RCD fields.
 */
package com.talvetra.evapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.talvetra.evapp.model.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {

	private static String report(String identifier, String version, String sections) {
		// The section text is appended as extra members and must start with a comma.
		return "{\"Identifier\":\"" + identifier + "\",\"Version\":\"" + version + "\",\"SerialNo\":\"S1\"" + sections + "}";
	}

	@Test
	public void parsersTakeOnlyTheirOwnTesterAtVersion1() {
		Result result = new Result();
		ResultParser parser = new ResultParser(result);
		String insulation = ",\"InsulationTest\":{\"Status\":\"Pass\"}";
		String[] rejected = {"{\"Identifier\":\"EV100\"", "[]", report("EV200", "1.0", insulation), report("EV100", "1.1", insulation),
				"{\"Identifier\":\"EV100\"" + insulation + "}"};
		for (String json : rejected) {
			assertTrue(json, parser.parseEv100(json, null, null));
			// The identifier is swapped so the EV110 parser meets the same faults under its own
			// tester name.
			assertTrue(json, parser.parseEv110(json.replace("EV100", "EV110"), null, null));
			assertTrue(json, parser.parseInsulationOnly(json, null, null));
		}
		assertTrue(parser.parseEv100(report("EV110", "1.0", insulation), null, null));
		assertTrue(parser.parseEv110(report("EV100", "1.0", insulation), null, null));
		// Rejected reports leave the result's insulation status unset.
		assertNull(result.InsulationStatus.get());
		// A cable test takes either tester's report
		assertFalse(parser.parseInsulationOnly(report("EV110", "1.0", ""), null, null));
		assertFalse(parser.parseInsulationOnly(report("EV100", "1.0", ""), null, null));
		// isValidJson checks syntax only: it accepts an array that every parser rejects.
		assertTrue(ResultParser.isValidJson("[]"));
		assertFalse(ResultParser.isValidJson("{\"Identifier\":\"EV100\""));
	}

	@Test
	public void rcdFullTestFillsTheRcdSection() {
		Result result = new Result();
		ResultListBuilder list = new ResultListBuilder(RuntimeEnvironment.getApplication(), null, null,
				new ExpandableListView(RuntimeEnvironment.getApplication()));
		String rcd = ",\"RcdFullTest\":{\"Rcd0\":{\"Status\":\"Fail\",\"TripTime\":\"31\"}}";
		// false means accepted; the serial number comes from the report's SerialNo, S1.
		assertFalse(new ResultParser(result).parseEv100(report("EV100", "1.0", rcd), null, list));
		assertEquals("31", result.RCD0TripTime.get());
		assertEquals("S1", result.RCDserialNum.get());
		// statusType maps the "Fail" status to 2.
		assertEquals(2, ResultListBuilder.statusType(result.RCD0Status.get()));
	}
}
