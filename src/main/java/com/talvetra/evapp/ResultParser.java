/*
 * Reads JSON test reports from EV100 and EV110 testers into one shared Result and passes each
 * parsed section to a list or table builder. Each public entry point accepts only a report whose
 * Identifier names the expected device and whose Version is "1.0". It then looks for each known
 * test section on its own and skips any section that is absent. For a section that is present,
 * applyTestInfo first copies the report's top-level device details into that section's fields,
 * then a section parser fills the measurements, and the builder is called only if that parser
 * finishes without throwing. Missing values become "N/A" or 0. Result is mutated in place, so any
 * field a later report does not supply keeps its earlier value.
 */
package com.talvetra.evapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.talvetra.evapp.model.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class ResultParser extends Activity {
	/**
	 * The single Result object that every parse method writes into and every builder call
	 * receives. A Result passed in as null would make the first field write throw
	 * NullPointerException.
	 */
	private Result result = null;

	/**
	 * Stores the caller's Result by reference, so the caller sees all values parsed later without
	 * any copy step.
	 */
	public ResultParser(Result r) {
		result = r;
	}

	/**
	 * Returns true if the text parses as either a JSON object or a JSON array. "[1,2]" fails as an
	 * object, then succeeds as an array, so it returns true, while "abc" fails both attempts and
	 * returns false. Nothing from the parse is kept.
	 */
	public static boolean isValidJson(String json) {
		try {
			new JSONObject(json);
		} catch (JSONException ex1) {
			try {
				new JSONArray(json);
			} catch (JSONException ex2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value for the key through JSONObject.getString, or "N/A" when that call throws,
	 * for example when the key is absent. The section parsers rely on this so that one missing
	 * reading does not stop the rest of a section.
	 */
	private String getStringOrDefault(JSONObject json, String parameter) {
		String rValue = "N/A";
		try {
			rValue = json.getString(parameter);
		} catch (JSONException ignored) {
		}
		return rValue;
	}

	/**
	 * Returns the int value for the key, or 0 when getInt throws. A missing ErrorCode is therefore
	 * stored the same way as an explicit code of 0.
	 */
	private int getIntOrDefault(JSONObject json, String parameter) {
		int rValue = 0;
		try {
			rValue = json.getInt(parameter);
		} catch (JSONException ignored) {
		}
		return rValue;
	}

	// Returns true if the data is not a supported EV100 report
	public boolean parseEv100(String jsonString, Context context, ResultListBuilder listBuilder) {
		JSONObject json;
		try {
			// Text that is not a JSON object, including a JSON array, is reported as unsupported.
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			return true;
		}
		// Both values start empty and are read in one try block. If Identifier is missing, Version
		// is never read, and either missing value leaves "" behind, which the check below rejects.
		String identifier = "";
		String version = "";
		try {
			identifier = json.getString("Identifier");
			version = json.getString("Version");
		} catch (JSONException ignored) {
		}
		// Passes only when Identifier is "EV100" and Version is "1.0". For example, "EV100" with
		// "1.1" returns true, and so does "EV110" with "1.0".
		if (identifier.equals("EV100") == false || (identifier.equals("EV100") && version.equals("1.0") == false))
			return true;
		// Each section has its own try block. If getJSONObject throws for a missing section, only
		// that section is skipped and the others are still parsed.
		try {
			JSONObject test = json.getJSONObject("AutoTest");
			if (test != null) {
				// Device details are written before the section parser runs, so they stay set even
				// when the parser later throws and the builder update is skipped.
				applyTestInfo(json, "AutoTest");
				// parseAutoTestEv100 throws if Adapter, ConnectorType or one of the three state
				// objects is missing. The builder is then not updated, but fields set before the
				// throw remain in result.
				if(!parseAutoTestEv100(test))
					listBuilder.updateAutoTestResults(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("RcdTest");
			if (test != null) {
				applyTestInfo(json, "RcdTest");
				if(!parseRcdTests(test))
					listBuilder.updateRcdResults(result);
			}
		} catch (JSONException ignored) {
		}
		// RcdTest and RcdFullTest fill the same RCD fields and both call updateRcdResults. If a
		// report has both, the full test overwrites only the sub-results it contains, and the
		// builder is updated twice.
		try {
			JSONObject test = json.getJSONObject("RcdFullTest");
			if (test != null) {
				applyTestInfo(json, "RcdFullTest");
				if(!parseRcdTests(test))
					listBuilder.updateRcdResults(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("InsulationTest");
			if (test != null) {
				applyTestInfo(json, "InsulationTest");
				if(!parseInsulationTest(test))
					listBuilder.updateInsulationResults(result);
			}
		} catch (JSONException ignored) {
		}
		// The builder is updated whether the fan test passed or failed. Only an exception from
		// parseFanTest skips the update.
		try {
			JSONObject test = json.getJSONObject("FanTest");
			if (test != null) {
				applyTestInfo(json, "FanTest");
				parseFanTest(test);
				listBuilder.updateFanResults(result);
			}
		} catch (JSONException ignored) {
		}
		// A supported report returns false even when it contains none of the known sections.
		return false;
	}

	// Returns true if the data is not a supported EV110 report
	public boolean parseEv110(String jsonString, Context context, ResultExpandableListBuilder listBuilder) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			return true;
		}
		String identifier = "";
		String version = "";
		try {
			identifier = json.getString("Identifier");
			version = json.getString("Version");
		} catch (JSONException ignored) {
		}
		// Passes only for Identifier "EV110" with Version "1.0". The rest of the method matches
		// parseEv100, but it calls the fill methods of the expandable list builder.
		if (identifier.equals("EV110") == false || (identifier.equals("EV110") && version.equals("1.0") == false))
			return true;
		try {
			JSONObject test = json.getJSONObject("AutoTest");
			if (test != null) {
				applyTestInfo(json, "AutoTest");
				if(!parseAutoTestEv110(test))
					listBuilder.fillAutoTest(result);
			}
		} catch (JSONException ignored) {
		}
		// EV110 reports an RCD ramp test instead of the RcdTest or RcdFullTest sections, and its
		// result goes to fillGfciTest.
		try {
			JSONObject test = json.getJSONObject("RcdRampTest");
			if (test != null) {
				applyTestInfo(json, "RcdRampTest");
				if(!parseRcdRampTest(test))
					listBuilder.fillGfciTest(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("InsulationTest");
			if (test != null) {
				applyTestInfo(json, "InsulationTest");
				if(!parseInsulationTest(test))
					listBuilder.fillInsulationTest(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("FanTest");
			if (test != null) {
				applyTestInfo(json, "FanTest");
				parseFanTest(test);
				listBuilder.fillFanTest(result);
			}
		} catch (JSONException ignored) {
		}
		return false;
	}

	// Returns true if the data is not a supported EV100/EV110 report
	public boolean parseInsulationOnly(String jsonString, Context context, ResultTableBuilder tableBuilder) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			return true;
		}
		String identifier = "";
		String version = "";
		try {
			identifier = json.getString("Identifier");
			version = json.getString("Version");
		} catch (JSONException ignored) {
		}
		// Accepts either device as long as Version is "1.0". "EV110" with "1.0" passes, while
		// "EV100" with "2.0" or any other identifier returns true.
		if ((identifier.equals("EV100") == false && identifier.equals("EV110") == false) || ((identifier.equals("EV100") || identifier.equals("EV110")) && version.equals("1.0") == false))
			return true;
		// Only the insulation section is read. Any other sections in the report are left untouched
		// in result.
		try {
			JSONObject test = json.getJSONObject("InsulationTest");
			if (test != null) {
				applyTestInfo(json, "InsulationTest");
				if(!parseInsulationTest(test))
					tableBuilder.fillInsulationResults(result);
			}
		} catch (JSONException ignored) {
		}
		return false;
	}

	/**
	 * Adapter, ConnectorType and the three state objects are required, and a missing one
	 * propagates JSONException to the caller. Inside each state, a missing reading becomes "N/A".
	 * The method returns false whenever it completes.
	 */
	public boolean parseAutoTestEv100(JSONObject json) throws JSONException {
		result.ATAdapter.set(json.getString("Adapter"));
		result.ATConType.set(json.getString("ConnectorType"));
		// Three state objects in turn write the AB, BC and CB groups of result. The C-to-B group
		// has no MainsFreq, line impedance or ground reading.
		JSONObject stateAtoB = json.getJSONObject("StateAtoB");
		result.ABPWMStartupDelay.set(getStringOrDefault(stateAtoB, "PwmStartupDelay"));
		result.ABPWMAmplitude.set(getStringOrDefault(stateAtoB, "PwmAmplitude"));
		result.ABPWMNveAmplitude.set(getStringOrDefault(stateAtoB, "PwmNveAmplitude"));
		result.ABPWMFreq.set(getStringOrDefault(stateAtoB, "PwmFreq"));
		result.ABPWMDutyCycle.set(getStringOrDefault(stateAtoB, "PwmDutyCycle"));
		result.ABPWMImax.set(getStringOrDefault(stateAtoB, "PwmImax"));
		result.ABStatus.set(getStringOrDefault(stateAtoB, "Status"));

		JSONObject stateBtoC = json.getJSONObject("StateBtoC");
		result.BCPWMStartupDelay.set(getStringOrDefault(stateBtoC, "PwmStartupDelay"));
		result.BCPWMAmplitude.set(getStringOrDefault(stateBtoC, "PwmAmplitude"));
		result.BCPWMNveAmplitude.set(getStringOrDefault(stateBtoC, "PwmNveAmplitude"));
		result.BCPWMFreq.set(getStringOrDefault(stateBtoC, "PwmFreq"));
		result.BCPWMDutyCycle.set(getStringOrDefault(stateBtoC, "PwmDutyCycle"));
		result.BCPWMImax.set(getStringOrDefault(stateBtoC, "PwmImax"));
		result.BCMainsOnDelay.set(getStringOrDefault(stateBtoC, "MainsOnDelay"));
		result.BCMainsFreq.set(getStringOrDefault(stateBtoC, "MainsFreq"));
		result.BCLevel1.set(getStringOrDefault(stateBtoC, "L1"));
		result.BCLevel2.set(getStringOrDefault(stateBtoC, "L2"));
		result.BCLevel3.set(getStringOrDefault(stateBtoC, "L3"));
		result.BCNeutral.set(getStringOrDefault(stateBtoC, "N"));
		result.BCLN.set(getStringOrDefault(stateBtoC, "LN"));
		result.BCLinesImpedance.set(getStringOrDefault(stateBtoC, "LineImpedance"));
		result.BCGroundLoop.set(getStringOrDefault(stateBtoC, "GroundLoop")); // EV100 reports the ground loop value
		result.BCStatus.set(getStringOrDefault(stateBtoC, "Status"));

		JSONObject stateCtoB = json.getJSONObject("StateCtoB");
		result.CBPWMStartupDelay.set(getStringOrDefault(stateCtoB, "PwmStartupDelay"));
		result.CBPWMAmplitude.set(getStringOrDefault(stateCtoB, "PwmAmplitude"));
		result.CBPWMNveAmplitude.set(getStringOrDefault(stateCtoB, "PwmNveAmplitude"));
		result.CBPWMFreq.set(getStringOrDefault(stateCtoB, "PwmFreq"));
		result.CBPWMDutyCycle.set(getStringOrDefault(stateCtoB, "PwmDutyCycle"));
		result.CBPWMImax.set(getStringOrDefault(stateCtoB, "PwmImax"));
		result.CBMainsOffDelay.set(getStringOrDefault(stateCtoB, "MainsOffDelay"));
		result.CBLevel1.set(getStringOrDefault(stateCtoB, "L1"));
		result.CBLevel2.set(getStringOrDefault(stateCtoB, "L2"));
		result.CBLevel3.set(getStringOrDefault(stateCtoB, "L3"));
		result.CBNeutral.set(getStringOrDefault(stateCtoB, "N"));
		result.CBLN.set(getStringOrDefault(stateCtoB, "LN"));
		result.CBStatus.set(getStringOrDefault(stateCtoB, "Status"));

		// Each diode section is optional and caught separately. If one is absent, its fields are
		// left with whatever value they already held.
		try {
			JSONObject diodeShortCircuit = json.getJSONObject("DiodeShortCircuit");
			result.DSCMainsOffDelay.set(getStringOrDefault(diodeShortCircuit, "MainsOffDelay"));
			result.DSCStatus.set(getStringOrDefault(diodeShortCircuit, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject diodeShortCircuitGround = json.getJSONObject("DiodeShortCircuitGround");
			result.DSCGMainsOffDelay.set(getStringOrDefault(diodeShortCircuitGround, "MainsOffDelay"));
			result.DSCGStatus.set(getStringOrDefault(diodeShortCircuitGround, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject diodeOpenCircuit = json.getJSONObject("DiodeOpenCircuit");
			result.DOCMainsOffDelay.set(getStringOrDefault(diodeOpenCircuit, "MainsOffDelay"));
			result.DOCStatus.set(getStringOrDefault(diodeOpenCircuit, "Status"));
		} catch (JSONException ignored) {
		}
		// The error code is read from the AutoTest object itself, not from a state object.
		result.ATErrorCode.set(getIntOrDefault(json, "ErrorCode"));
		return false;
	}

	/**
	 * Matches parseAutoTestEv100 except for the ground key in StateBtoC. Both write the same
	 * Result fields, so the same display code serves either device.
	 */
	public boolean parseAutoTestEv110(JSONObject json) throws JSONException {
		result.ATAdapter.set(json.getString("Adapter"));
		result.ATConType.set(json.getString("ConnectorType"));
		JSONObject stateAtoB = json.getJSONObject("StateAtoB");
		result.ABPWMStartupDelay.set(getStringOrDefault(stateAtoB, "PwmStartupDelay"));
		result.ABPWMAmplitude.set(getStringOrDefault(stateAtoB, "PwmAmplitude"));
		result.ABPWMNveAmplitude.set(getStringOrDefault(stateAtoB, "PwmNveAmplitude"));
		result.ABPWMFreq.set(getStringOrDefault(stateAtoB, "PwmFreq"));
		result.ABPWMDutyCycle.set(getStringOrDefault(stateAtoB, "PwmDutyCycle"));
		result.ABPWMImax.set(getStringOrDefault(stateAtoB, "PwmImax"));
		result.ABStatus.set(getStringOrDefault(stateAtoB, "Status"));

		JSONObject stateBtoC = json.getJSONObject("StateBtoC");
		result.BCPWMStartupDelay.set(getStringOrDefault(stateBtoC, "PwmStartupDelay"));
		result.BCPWMAmplitude.set(getStringOrDefault(stateBtoC, "PwmAmplitude"));
		result.BCPWMNveAmplitude.set(getStringOrDefault(stateBtoC, "PwmNveAmplitude"));
		result.BCPWMFreq.set(getStringOrDefault(stateBtoC, "PwmFreq"));
		result.BCPWMDutyCycle.set(getStringOrDefault(stateBtoC, "PwmDutyCycle"));
		result.BCPWMImax.set(getStringOrDefault(stateBtoC, "PwmImax"));
		result.BCMainsOnDelay.set(getStringOrDefault(stateBtoC, "MainsOnDelay"));
		result.BCMainsFreq.set(getStringOrDefault(stateBtoC, "MainsFreq"));
		result.BCLevel1.set(getStringOrDefault(stateBtoC, "L1"));
		result.BCLevel2.set(getStringOrDefault(stateBtoC, "L2"));
		result.BCLevel3.set(getStringOrDefault(stateBtoC, "L3"));
		result.BCNeutral.set(getStringOrDefault(stateBtoC, "N"));
		result.BCLN.set(getStringOrDefault(stateBtoC, "LN"));
		result.BCLinesImpedance.set(getStringOrDefault(stateBtoC, "LineImpedance"));
		// The key differs from EV100's "GroundLoop" but fills the same BCGroundLoop field, so
		// display code does not need to know which device produced the report.
		result.BCGroundLoop.set(getStringOrDefault(stateBtoC, "Ground"));
		result.BCStatus.set(getStringOrDefault(stateBtoC, "Status"));

		JSONObject stateCtoB = json.getJSONObject("StateCtoB");
		result.CBPWMStartupDelay.set(getStringOrDefault(stateCtoB, "PwmStartupDelay"));
		result.CBPWMAmplitude.set(getStringOrDefault(stateCtoB, "PwmAmplitude"));
		result.CBPWMNveAmplitude.set(getStringOrDefault(stateCtoB, "PwmNveAmplitude"));
		result.CBPWMFreq.set(getStringOrDefault(stateCtoB, "PwmFreq"));
		result.CBPWMDutyCycle.set(getStringOrDefault(stateCtoB, "PwmDutyCycle"));
		result.CBPWMImax.set(getStringOrDefault(stateCtoB, "PwmImax"));
		result.CBMainsOffDelay.set(getStringOrDefault(stateCtoB, "MainsOffDelay"));
		result.CBLevel1.set(getStringOrDefault(stateCtoB, "L1"));
		result.CBLevel2.set(getStringOrDefault(stateCtoB, "L2"));
		result.CBLevel3.set(getStringOrDefault(stateCtoB, "L3"));
		result.CBNeutral.set(getStringOrDefault(stateCtoB, "N"));
		result.CBLN.set(getStringOrDefault(stateCtoB, "LN"));
		result.CBStatus.set(getStringOrDefault(stateCtoB, "Status"));
		// As for EV100, a missing diode section leaves its fields unchanged instead of resetting
		// them.
		try {
			JSONObject diodeShortCircuit = json.getJSONObject("DiodeShortCircuit");
			result.DSCMainsOffDelay.set(getStringOrDefault(diodeShortCircuit, "MainsOffDelay"));
			result.DSCStatus.set(getStringOrDefault(diodeShortCircuit, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject diodeShortCircuitGround = json.getJSONObject("DiodeShortCircuitGround");
			result.DSCGMainsOffDelay.set(getStringOrDefault(diodeShortCircuitGround, "MainsOffDelay"));
			result.DSCGStatus.set(getStringOrDefault(diodeShortCircuitGround, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject diodeOpenCircuit = json.getJSONObject("DiodeOpenCircuit");
			result.DOCMainsOffDelay.set(getStringOrDefault(diodeOpenCircuit, "MainsOffDelay"));
			result.DOCStatus.set(getStringOrDefault(diodeOpenCircuit, "Status"));
		} catch (JSONException ignored) {
		}
		result.ATErrorCode.set(getIntOrDefault(json, "ErrorCode"));
		return false;
	}

	/**
	 * A ramp test reports a trip current rather than a trip time, yet the value is stored in
	 * RCD0TripTime. Display code reading this field for EV110 gets a current. RCD0Current is not
	 * set here.
	 */
	public boolean parseRcdRampTest(JSONObject json) {
		// Writes the same RCD0 fields as the Rcd0 entry in parseRcdTests. A ramp result and a trip
		// test result in result therefore replace each other.
		result.RCD0Status.set(getStringOrDefault(json, "Status"));
		result.RCD0TripTime.set(getStringOrDefault(json, "TripCurrent"));
		result.RCD0Limit.set(getStringOrDefault(json, "Limit"));
		return false;
	}

	/**
	 * Reads up to six optional sub-results: half, full and five-times tests, each at 0 and 180.
	 * Each is caught separately, so this method never throws, and sub-results that are absent keep
	 * their earlier values.
	 */
	public boolean parseRcdTests(JSONObject json) {
		try {
			JSONObject halfRcd0 = json.getJSONObject("HalfRcd0");
			result.HalfRCD0Status.set(getStringOrDefault(halfRcd0, "Status"));
			result.HalfRCD0TripTime.set(getStringOrDefault(halfRcd0, "TripTime"));
			result.HalfRCD0Limit.set(getStringOrDefault(halfRcd0, "Limit"));
			result.HalfRCD0Current.set(getStringOrDefault(halfRcd0, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject halfRcd180 = json.getJSONObject("HalfRcd180");
			result.HalfRCD180Status.set(getStringOrDefault(halfRcd180, "Status"));
			result.HalfRCD180TripTime.set(getStringOrDefault(halfRcd180, "TripTime"));
			result.HalfRCD180Limit.set(getStringOrDefault(halfRcd180, "Limit"));
			result.HalfRCD180Current.set(getStringOrDefault(halfRcd180, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject rcd0 = json.getJSONObject("Rcd0");
			result.RCD0Status.set(getStringOrDefault(rcd0, "Status"));
			result.RCD0TripTime.set(getStringOrDefault(rcd0, "TripTime"));
			result.RCD0Limit.set(getStringOrDefault(rcd0, "Limit"));
			result.RCD0Current.set(getStringOrDefault(rcd0, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject rcd180 = json.getJSONObject("Rcd180");
			result.RCD180Status.set(getStringOrDefault(rcd180, "Status"));
			result.RCD180TripTime.set(getStringOrDefault(rcd180, "TripTime"));
			result.RCD180Limit.set(getStringOrDefault(rcd180, "Limit"));
			result.RCD180Current.set(getStringOrDefault(rcd180, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			// JSON keys may begin with a digit, so the key "5Rcd0" is read as written. It maps to
			// the FiveRCD0 fields.
			JSONObject fiveRcd0 = json.getJSONObject("5Rcd0");
			result.FiveRCD0Status.set(getStringOrDefault(fiveRcd0, "Status"));
			result.FiveRCD0TripTime.set(getStringOrDefault(fiveRcd0, "TripTime"));
			result.FiveRCD0Limit.set(getStringOrDefault(fiveRcd0, "Limit"));
			result.FiveRCD0Current.set(getStringOrDefault(fiveRcd0, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject fiveRcd180 = json.getJSONObject("5Rcd180");
			result.FiveRCD180Status.set(getStringOrDefault(fiveRcd180, "Status"));
			result.FiveRCD180TripTime.set(getStringOrDefault(fiveRcd180, "TripTime"));
			result.FiveRCD180Limit.set(getStringOrDefault(fiveRcd180, "Limit"));
			result.FiveRCD180Current.set(getStringOrDefault(fiveRcd180, "Current"));
		} catch (JSONException ignored) {
		}
		return false;
	}

	/**
	 * Every reading falls back to "N/A", so this never throws and always returns false. A present
	 * but empty InsulationTest object still counts as parsed.
	 */
	public boolean parseInsulationTest(JSONObject json) {
		result.InsulationStatus.set(getStringOrDefault(json, "Status"));
		result.InsulationResult.set(getStringOrDefault(json, "Result"));
		result.InsulationLimit.set(getStringOrDefault(json, "Limit"));
		result.InsulationVoltage.set(getStringOrDefault(json, "Voltage"));
		return false;
	}

	// Returns true if the fan test did not pass
	public boolean parseFanTest(JSONObject json) throws JSONException {
		// As with the auto test, the adapter, the connector type and both state objects are
		// required, and a missing one throws to the caller.
		result.FANAdapter.set(json.getString("Adapter"));
		result.FANConType.set(json.getString("ConnectorType"));
		JSONObject stateAtoB = json.getJSONObject("StateAtoB");
		result.FANABPWMStartupDelay.set(getStringOrDefault(stateAtoB, "PwmStartupDelay"));
		result.FANABPWMAmplitude.set(getStringOrDefault(stateAtoB, "PwmAmplitude"));
		result.FANABPWMNveAmplitude.set(getStringOrDefault(stateAtoB, "PwmNveAmplitude"));
		result.FANABPWMFreq.set(getStringOrDefault(stateAtoB, "PwmFreq"));
		result.FANABPWMDutyCycle.set(getStringOrDefault(stateAtoB, "PwmDutyCycle"));
		result.FANABPWMImax.set(getStringOrDefault(stateAtoB, "PwmImax"));
		result.FANABStatus.set(getStringOrDefault(stateAtoB, "Status"));
		// The B-to-D state has no PwmStartupDelay and no L2 or L3 readings, so those fields are
		// not part of the fan result.
		JSONObject stateBtoD = json.getJSONObject("StateBtoD");
		result.FANBDPWMAmplitude.set(getStringOrDefault(stateBtoD, "PwmAmplitude"));
		result.FANBDPWMNveAmplitude.set(getStringOrDefault(stateBtoD, "PwmNveAmplitude"));
		result.FANBDPWMFreq.set(getStringOrDefault(stateBtoD, "PwmFreq"));
		result.FANBDPWMDutyCycle.set(getStringOrDefault(stateBtoD, "PwmDutyCycle"));
		result.FANBDPWMImax.set(getStringOrDefault(stateBtoD, "PwmImax"));
		result.FANBDMainsOnDelay.set(getStringOrDefault(stateBtoD, "MainsOnDelay"));
		result.FANBDMainsFreq.set(getStringOrDefault(stateBtoD, "MainsFreq"));
		result.FANBDLevel1.set(getStringOrDefault(stateBtoD, "L1"));
		result.FANBDNeutral.set(getStringOrDefault(stateBtoD, "N"));
		result.FANBDLN.set(getStringOrDefault(stateBtoD, "LN"));
		result.FANBDStatus.set(getStringOrDefault(stateBtoD, "Status"));
		result.FANErrorCode.set(getIntOrDefault(json, "ErrorCode"));
		// Only the B-to-D status decides the result, and the comparison is exact and
		// case-sensitive. A missing Status becomes "N/A" and counts as not passed, as does "pass".
		return !result.FANBDStatus.get().equals("Pass");
	}

	public void applyTestInfo(JSONObject json, String testName) {
		// All five values come from the top level of the report that was passed in, not from the
		// test section. They are read before the name is checked, so an unrecognised test name
		// reads them and stores nothing.
		String serialNo = getStringOrDefault(json, "SerialNo");
		String firmwareVersion = getStringOrDefault(json, "FirmwareVersion");
		String firmwareDate = getStringOrDefault(json, "FirmwareDate");
		String calibrationDate = getStringOrDefault(json, "LastCalibrationDate");
		String hardwareVersion = getStringOrDefault(json, "HardwareVersion");

		// Matching is exact and case-sensitive. The names must match the section keys used by the
		// parse entry points.
		if (testName.equals("AutoTest")) {
			result.ATserialNum.set(serialNo);
			result.ATfirmwareVersion.set(firmwareVersion);
			result.ATfirmwareDate.set(firmwareDate);
			result.ATcalibrationDate.set(calibrationDate);
			result.AThardwareVersion.set(hardwareVersion);
		} else if (testName.equals("RcdTest")) {
			// RcdTest, RcdFullTest and RcdRampTest all write the same RCD device fields. When a
			// report has more than one of them, the last one applied wins.
			result.RCDserialNum.set(serialNo);
			result.RCDfirmwareVersion.set(firmwareVersion);
			result.RCDfirmwareDate.set(firmwareDate);
			result.RCDcalibrationDate.set(calibrationDate);
			result.RCDhardwareVersion.set(hardwareVersion);
		} else if (testName.equals("RcdFullTest")) {
			result.RCDserialNum.set(serialNo);
			result.RCDfirmwareVersion.set(firmwareVersion);
			result.RCDfirmwareDate.set(firmwareDate);
			result.RCDcalibrationDate.set(calibrationDate);
			result.RCDhardwareVersion.set(hardwareVersion);
		} else if (testName.equals("RcdRampTest")) {
			result.RCDserialNum.set(serialNo);
			result.RCDfirmwareVersion.set(firmwareVersion);
			result.RCDfirmwareDate.set(firmwareDate);
			result.RCDcalibrationDate.set(calibrationDate);
			result.RCDhardwareVersion.set(hardwareVersion);
		} else if (testName.equals("InsulationTest")) {
			result.InsulationserialNum.set(serialNo);
			result.InsulationfirmwareVersion.set(firmwareVersion);
			result.InsulationfirmwareDate.set(firmwareDate);
			result.InsulationcalibrationDate.set(calibrationDate);
			result.InsulationhardwareVersion.set(hardwareVersion);
		} else if (testName.equals("FanTest")) {
			// Fan device details are set even if parseFanTest then throws, because the callers run
			// this method first.
			result.FANserialNum.set(serialNo);
			result.FANfirmwareVersion.set(firmwareVersion);
			result.FANfirmwareDate.set(firmwareDate);
			result.FANcalibrationDate.set(calibrationDate);
			result.FANhardwareVersion.set(hardwareVersion);
        }
    }
}
