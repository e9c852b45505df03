package com.talvetra.evapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.talvetra.evapp.model.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every parse method writes into the Result passed to the constructor, so a parser instance fills
 * one Result. Calling several parse methods on the same instance overwrites the fields they share.
 */
@SuppressLint("Registered")
public class ResultParser extends Activity {
	private Result result = null;

	private ResultListBuilder ev100Listener = null;
	private ResultExpandableListBuilder ev110Listener = null;

	/**
	 * r must be non-null, because every parse and applyTestInfo call dereferences result.
	 */
	public ResultParser(Result r) {
		result = r;
	}

	/**
	 * Accepts text that parses as either a JSON object or a JSON array. The parse methods below
	 * accept only an object, so true here does not mean a report will be accepted.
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
	 * Missing keys give "N/A". On Android's org.json, getString also turns numbers and booleans
	 * into their text form, so numeric readings still arrive as strings.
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
	 * Missing or non-numeric keys give 0, so a reported error code of 0 cannot be told apart from
	 * an absent one. On Android's org.json, a numeric string such as "5" is coerced to 5.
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
	public boolean parseEv100(String jsonString, Context builder, ResultListBuilder l) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			return true;
		}
		// Defaults of "" make a report with no Identifier or Version fail the check below. If
		// Identifier is read but Version is missing, version stays "", so the report is still
		// rejected.
		String identifier = "";
		String version = "";
		try {
			identifier = json.getString("Identifier");
			version = json.getString("Version");
		} catch (JSONException ignored) {
		}
		// Only identifier "EV100" with version "1.0" continues; anything else returns true before
		// any Result field is touched.
		if (identifier.equals("EV100") == false || (identifier.equals("EV100") && version.equals("1.0") == false))
			return true;
		// Each section sits in its own try, so a missing section is skipped and the sections after
		// it are still parsed. getJSONObject throws when the key is absent or is not an object.
		try {
			JSONObject test = json.getJSONObject("AutoTest");
			if (test != null) {
				// Device info is written before the section body is parsed. If parseAutoTestEv100
				// then throws on a required key, the serial and firmware fields and any fields
				// already set stay in result, but the listener is not notified.
				applyTestInfo(json, "AutoTest");
				if(!parseAutoTestEv100(test))
					l.updateAutoTestResults(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			// RcdTest and RcdFullTest fill the same rcd fields. If both are present, RcdFullTest
			// is parsed second, overwrites the shared values and triggers updateRcdResults a
			// second time.
			JSONObject test = json.getJSONObject("RcdTest");
			if (test != null) {
				applyTestInfo(json, "RcdTest");
				if(!parseRcdTests(test))
					l.updateRcdResults(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("RcdFullTest");
			if (test != null) {
				applyTestInfo(json, "RcdFullTest");
				if(!parseRcdTests(test))
					l.updateRcdResults(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("InsulationTest");
			if (test != null) {
				applyTestInfo(json, "InsulationTest");
				if(!parseInsulationTest(test))
					l.updateInsulationResults(result);
			}
		} catch (JSONException ignored) {
		}
		// The fan result from parseFanTest is discarded here, so the listener is updated whether
		// or not the fan test passed. It is skipped only when a required fan key throws.
		try {
			JSONObject test = json.getJSONObject("FanTest");
			if (test != null) {
				ev100Listener = l;
				applyTestInfo(json, "FanTest");
				parseFanTest(test);
				ev100Listener.updateFanResults(result);
			}
		} catch (JSONException ignored) {
		}
		// false means the report was recognised, even if none of the test sections were present.
		return false;
	}

	// Returns true if the data is not a supported EV110 report
	public boolean parseEv110(String jsonString, Context builder, ResultExpandableListBuilder l) {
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
		// Only identifier "EV110" with version "1.0" continues.
		if (identifier.equals("EV110") == false || (identifier.equals("EV110") && version.equals("1.0") == false))
			return true;
		try {
			JSONObject test = json.getJSONObject("AutoTest");
			if (test != null) {
				applyTestInfo(json, "AutoTest");
				if(!parseAutoTestEv110(test))
					l.fillAutoTest(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			// EV110 reports an RCD ramp test in place of the EV100 RcdTest and RcdFullTest
			// sections. It is shown through fillGfciTest.
			JSONObject test = json.getJSONObject("RcdRampTest");
			if (test != null) {
				applyTestInfo(json, "RcdRampTest");
				if(!parseRcdRampTest(test))
					l.fillGfciTest(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("InsulationTest");
			if (test != null) {
				applyTestInfo(json, "InsulationTest");
				if(!parseInsulationTest(test))
					l.fillInsulationTest(result);
			}
		} catch (JSONException ignored) {
		}
		try {
			JSONObject test = json.getJSONObject("FanTest");
			if (test != null) {
				ev110Listener = l;
				applyTestInfo(json, "FanTest");
				// As in parseEv100, the pass/fail value returned for the fan test is ignored.
				parseFanTest(test);
				ev110Listener.fillFanTest(result);
			}
		} catch (JSONException ignored) {
		}
		return false;
	}

	// Returns true if the data is not a supported EV100/EV110 report
	public boolean parseInsulationOnly(String jsonString, Context builder, ResultTableBuilder l) {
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
		// Accepts either EV100 or EV110 at version "1.0". Only the insulation section is read, and
		// the other sections are left untouched in result.
		if ((identifier.equals("EV100") == false && identifier.equals("EV110") == false) || ((identifier.equals("EV100") || identifier.equals("EV110")) && version.equals("1.0") == false))
			return true;
		try {
			JSONObject test = json.getJSONObject("InsulationTest");
			if (test != null) {
				applyTestInfo(json, "InsulationTest");
				if(!parseInsulationTest(test))
					l.fillInsulationResults(result);
			}
		} catch (JSONException ignored) {
		}
		return false;
	}

	/**
	 * Adapter, ConnectorType and the three State objects are required; a missing one throws to the
	 * caller and the remaining fields keep their earlier values. Individual readings and the diode
	 * sections are optional. This always returns false when it returns normally.
	 */
	public boolean parseAutoTestEv100(JSONObject json) throws JSONException {
		result.autoTestAdapter.set(json.getString("Adapter"));
		result.autoTestConnectorType.set(json.getString("ConnectorType"));
		JSONObject s1 = json.getJSONObject("StateAtoB");
		result.stateAtoBPwmStartupDelay.set(getStringOrDefault(s1, "PwmStartupDelay"));
		result.stateAtoBPwmAmplitude.set(getStringOrDefault(s1, "PwmAmplitude"));
		result.stateAtoBPwmNveAmplitude.set(getStringOrDefault(s1, "PwmNveAmplitude"));
		result.stateAtoBPwmFreq.set(getStringOrDefault(s1, "PwmFreq"));
		result.stateAtoBPwmDutyCycle.set(getStringOrDefault(s1, "PwmDutyCycle"));
		result.stateAtoBPwmImax.set(getStringOrDefault(s1, "PwmImax"));
		result.stateAtoBStatus.set(getStringOrDefault(s1, "Status"));

		JSONObject s2 = json.getJSONObject("StateBtoC");
		result.stateBtoCPwmStartupDelay.set(getStringOrDefault(s2, "PwmStartupDelay"));
		result.stateBtoCPwmAmplitude.set(getStringOrDefault(s2, "PwmAmplitude"));
		result.stateBtoCPwmNveAmplitude.set(getStringOrDefault(s2, "PwmNveAmplitude"));
		result.stateBtoCPwmFreq.set(getStringOrDefault(s2, "PwmFreq"));
		result.stateBtoCPwmDutyCycle.set(getStringOrDefault(s2, "PwmDutyCycle"));
		result.stateBtoCPwmImax.set(getStringOrDefault(s2, "PwmImax"));
		result.stateBtoCMainsOnDelay.set(getStringOrDefault(s2, "MainsOnDelay"));
		result.stateBtoCMainsFreq.set(getStringOrDefault(s2, "MainsFreq"));
		result.stateBtoCL1.set(getStringOrDefault(s2, "L1"));
		result.stateBtoCL2.set(getStringOrDefault(s2, "L2"));
		result.stateBtoCL3.set(getStringOrDefault(s2, "L3"));
		result.stateBtoCN.set(getStringOrDefault(s2, "N"));
		result.stateBtoCLN.set(getStringOrDefault(s2, "LN"));
		result.stateBtoCLineImpedance.set(getStringOrDefault(s2, "LineImpedance"));
		result.stateBtoCGround.set(getStringOrDefault(s2, "GroundLoop")); // EV100 reports the ground loop value
		result.stateBtoCStatus.set(getStringOrDefault(s2, "Status"));

		JSONObject s3 = json.getJSONObject("StateCtoB");
		result.stateCtoBPwmStartupDelay.set(getStringOrDefault(s3, "PwmStartupDelay"));
		result.stateCtoBPwmAmplitude.set(getStringOrDefault(s3, "PwmAmplitude"));
		result.stateCtoBPwmNveAmplitude.set(getStringOrDefault(s3, "PwmNveAmplitude"));
		result.stateCtoBPwmFreq.set(getStringOrDefault(s3, "PwmFreq"));
		result.stateCtoBPwmDutyCycle.set(getStringOrDefault(s3, "PwmDutyCycle"));
		result.stateCtoBPwmImax.set(getStringOrDefault(s3, "PwmImax"));
		result.stateCtoBMainsOffDelay.set(getStringOrDefault(s3, "MainsOffDelay"));
		result.stateCtoBL1.set(getStringOrDefault(s3, "L1"));
		result.stateCtoBL2.set(getStringOrDefault(s3, "L2"));
		result.stateCtoBL3.set(getStringOrDefault(s3, "L3"));
		result.stateCtoBN.set(getStringOrDefault(s3, "N"));
		result.stateCtoBLN.set(getStringOrDefault(s3, "LN"));
		result.stateCtoBStatus.set(getStringOrDefault(s3, "Status"));

		// The diode checks may be absent from a report. Each one is tried separately, and a
		// missing one leaves its earlier fields in result unchanged rather than setting them to
		// "N/A".
		try {
			JSONObject s4 = json.getJSONObject("DiodeShortCircuit");
			result.diodeShortCircuitMainsOffDelay.set(getStringOrDefault(s4, "MainsOffDelay"));
			result.diodeShortCircuitStatus.set(getStringOrDefault(s4, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s5 = json.getJSONObject("DiodeShortCircuitGround");
			result.diodeShortCircuitGroundMainsOffDelay.set(getStringOrDefault(s5, "MainsOffDelay"));
			result.diodeShortCircuitGroundStatus.set(getStringOrDefault(s5, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s6 = json.getJSONObject("DiodeOpenCircuit");
			result.diodeOpenCircuitMainsOffDelay.set(getStringOrDefault(s6, "MainsOffDelay"));
			result.diodeOpenCircuitStatus.set(getStringOrDefault(s6, "Status"));
		} catch (JSONException ignored) {
		}
		result.autoTestErrorCode.set(getIntOrDefault(json, "ErrorCode"));
		return false;
	}

	/**
	 * Same layout as parseAutoTestEv100. The one difference is that EV110 names the ground reading
	 * "Ground" instead of "GroundLoop".
	 */
	public boolean parseAutoTestEv110(JSONObject json) throws JSONException {
		result.autoTestAdapter.set(json.getString("Adapter"));
		result.autoTestConnectorType.set(json.getString("ConnectorType"));
		JSONObject s1 = json.getJSONObject("StateAtoB");
		result.stateAtoBPwmStartupDelay.set(getStringOrDefault(s1, "PwmStartupDelay"));
		result.stateAtoBPwmAmplitude.set(getStringOrDefault(s1, "PwmAmplitude"));
		result.stateAtoBPwmNveAmplitude.set(getStringOrDefault(s1, "PwmNveAmplitude"));
		result.stateAtoBPwmFreq.set(getStringOrDefault(s1, "PwmFreq"));
		result.stateAtoBPwmDutyCycle.set(getStringOrDefault(s1, "PwmDutyCycle"));
		result.stateAtoBPwmImax.set(getStringOrDefault(s1, "PwmImax"));
		result.stateAtoBStatus.set(getStringOrDefault(s1, "Status"));

		JSONObject s2 = json.getJSONObject("StateBtoC");
		result.stateBtoCPwmStartupDelay.set(getStringOrDefault(s2, "PwmStartupDelay"));
		result.stateBtoCPwmAmplitude.set(getStringOrDefault(s2, "PwmAmplitude"));
		result.stateBtoCPwmNveAmplitude.set(getStringOrDefault(s2, "PwmNveAmplitude"));
		result.stateBtoCPwmFreq.set(getStringOrDefault(s2, "PwmFreq"));
		result.stateBtoCPwmDutyCycle.set(getStringOrDefault(s2, "PwmDutyCycle"));
		result.stateBtoCPwmImax.set(getStringOrDefault(s2, "PwmImax"));
		result.stateBtoCMainsOnDelay.set(getStringOrDefault(s2, "MainsOnDelay"));
		result.stateBtoCMainsFreq.set(getStringOrDefault(s2, "MainsFreq"));
		result.stateBtoCL1.set(getStringOrDefault(s2, "L1"));
		result.stateBtoCL2.set(getStringOrDefault(s2, "L2"));
		result.stateBtoCL3.set(getStringOrDefault(s2, "L3"));
		result.stateBtoCN.set(getStringOrDefault(s2, "N"));
		result.stateBtoCLN.set(getStringOrDefault(s2, "LN"));
		result.stateBtoCLineImpedance.set(getStringOrDefault(s2, "LineImpedance"));
		// The key differs from EV100's "GroundLoop" but fills the same stateBtoCGround field, so
		// display code does not need to know which device produced the report.
		result.stateBtoCGround.set(getStringOrDefault(s2, "Ground"));
		result.stateBtoCStatus.set(getStringOrDefault(s2, "Status"));

		JSONObject s3 = json.getJSONObject("StateCtoB");
		result.stateCtoBPwmStartupDelay.set(getStringOrDefault(s3, "PwmStartupDelay"));
		result.stateCtoBPwmAmplitude.set(getStringOrDefault(s3, "PwmAmplitude"));
		result.stateCtoBPwmNveAmplitude.set(getStringOrDefault(s3, "PwmNveAmplitude"));
		result.stateCtoBPwmFreq.set(getStringOrDefault(s3, "PwmFreq"));
		result.stateCtoBPwmDutyCycle.set(getStringOrDefault(s3, "PwmDutyCycle"));
		result.stateCtoBPwmImax.set(getStringOrDefault(s3, "PwmImax"));
		result.stateCtoBMainsOffDelay.set(getStringOrDefault(s3, "MainsOffDelay"));
		result.stateCtoBL1.set(getStringOrDefault(s3, "L1"));
		result.stateCtoBL2.set(getStringOrDefault(s3, "L2"));
		result.stateCtoBL3.set(getStringOrDefault(s3, "L3"));
		result.stateCtoBN.set(getStringOrDefault(s3, "N"));
		result.stateCtoBLN.set(getStringOrDefault(s3, "LN"));
		result.stateCtoBStatus.set(getStringOrDefault(s3, "Status"));
		try {
			JSONObject s4 = json.getJSONObject("DiodeShortCircuit");
			result.diodeShortCircuitMainsOffDelay.set(getStringOrDefault(s4, "MainsOffDelay"));
			result.diodeShortCircuitStatus.set(getStringOrDefault(s4, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s5 = json.getJSONObject("DiodeShortCircuitGround");
			result.diodeShortCircuitGroundMainsOffDelay.set(getStringOrDefault(s5, "MainsOffDelay"));
			result.diodeShortCircuitGroundStatus.set(getStringOrDefault(s5, "Status"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s6 = json.getJSONObject("DiodeOpenCircuit");
			result.diodeOpenCircuitMainsOffDelay.set(getStringOrDefault(s6, "MainsOffDelay"));
			result.diodeOpenCircuitStatus.set(getStringOrDefault(s6, "Status"));
		} catch (JSONException ignored) {
		}
		result.autoTestErrorCode.set(getIntOrDefault(json, "ErrorCode"));
		return false;
	}

	/**
	 * A ramp test reports a trip current rather than a trip time, yet the value is stored in
	 * rcd0TripTime. Display code reading this field for EV110 gets a current. rcd0Current is not
	 * set here.
	 */
	public boolean parseRcdRampTest(JSONObject json) {
		result.rcd0Status.set(getStringOrDefault(json, "Status"));
		result.rcd0TripTime.set(getStringOrDefault(json, "TripCurrent"));
		result.rcd0Limit.set(getStringOrDefault(json, "Limit"));
		return false;
	}

	/**
	 * Each of the six RCD measurements is optional and parsed independently. A missing one keeps
	 * the value result already held.
	 */
	public boolean parseRcdTests(JSONObject json) {
		try {
			JSONObject s1 = json.getJSONObject("HalfRcd0");
			result.halfRcd0Status.set(getStringOrDefault(s1, "Status"));
			result.halfRcd0TripTime.set(getStringOrDefault(s1, "TripTime"));
			result.halfRcd0Limit.set(getStringOrDefault(s1, "Limit"));
			result.halfRcd0Current.set(getStringOrDefault(s1, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s2 = json.getJSONObject("HalfRcd180");
			result.halfRcd180Status.set(getStringOrDefault(s2, "Status"));
			result.halfRcd180TripTime.set(getStringOrDefault(s2, "TripTime"));
			result.halfRcd180Limit.set(getStringOrDefault(s2, "Limit"));
			result.halfRcd180Current.set(getStringOrDefault(s2, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s3 = json.getJSONObject("Rcd0");
			result.rcd0Status.set(getStringOrDefault(s3, "Status"));
			result.rcd0TripTime.set(getStringOrDefault(s3, "TripTime"));
			result.rcd0Limit.set(getStringOrDefault(s3, "Limit"));
			result.rcd0Current.set(getStringOrDefault(s3, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s4 = json.getJSONObject("Rcd180");
			result.rcd180Status.set(getStringOrDefault(s4, "Status"));
			result.rcd180TripTime.set(getStringOrDefault(s4, "TripTime"));
			result.rcd180Limit.set(getStringOrDefault(s4, "Limit"));
			result.rcd180Current.set(getStringOrDefault(s4, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			// JSON keys may begin with a digit, so the key "5Rcd0" is read as written. It maps to
			// the fiveRcd0 fields.
			JSONObject s5 = json.getJSONObject("5Rcd0");
			result.fiveRcd0Status.set(getStringOrDefault(s5, "Status"));
			result.fiveRcd0TripTime.set(getStringOrDefault(s5, "TripTime"));
			result.fiveRcd0Limit.set(getStringOrDefault(s5, "Limit"));
			result.fiveRcd0Current.set(getStringOrDefault(s5, "Current"));
		} catch (JSONException ignored) {
		}
		try {
			JSONObject s6 = json.getJSONObject("5Rcd180");
			result.fiveRcd180Status.set(getStringOrDefault(s6, "Status"));
			result.fiveRcd180TripTime.set(getStringOrDefault(s6, "TripTime"));
			result.fiveRcd180Limit.set(getStringOrDefault(s6, "Limit"));
			result.fiveRcd180Current.set(getStringOrDefault(s6, "Current"));
		} catch (JSONException ignored) {
		}
		return false;
	}

	/**
	 * All four values fall back to "N/A", so this never throws and always returns false.
	 */
	public boolean parseInsulationTest(JSONObject json) {
		result.insulationStatus.set(getStringOrDefault(json, "Status"));
		result.insulationResult.set(getStringOrDefault(json, "Result"));
		result.insulationLimit.set(getStringOrDefault(json, "Limit"));
		result.insulationVoltage.set(getStringOrDefault(json, "Voltage"));
		return false;
	}

	// Returns true if the fan test did not pass
	public boolean parseFanTest(JSONObject json) throws JSONException {
		result.fanAdapter.set(json.getString("Adapter"));
		result.fanConnectorType.set(json.getString("ConnectorType"));
		JSONObject s1 = json.getJSONObject("StateAtoB");
		result.fanStateAtoBPwmStartupDelay.set(getStringOrDefault(s1, "PwmStartupDelay"));
		result.fanStateAtoBPwmAmplitude.set(getStringOrDefault(s1, "PwmAmplitude"));
		result.fanStateAtoBPwmNveAmplitude.set(getStringOrDefault(s1, "PwmNveAmplitude"));
		result.fanStateAtoBPwmFreq.set(getStringOrDefault(s1, "PwmFreq"));
		result.fanStateAtoBPwmDutyCycle.set(getStringOrDefault(s1, "PwmDutyCycle"));
		result.fanStateAtoBPwmImax.set(getStringOrDefault(s1, "PwmImax"));
		result.fanStateAtoBStatus.set(getStringOrDefault(s1, "Status"));
		// The fan sequence goes from state B to D rather than B to C. It reports no
		// PwmStartupDelay and only L1 and N.
		JSONObject s2 = json.getJSONObject("StateBtoD");
		result.fanStateBtoDPwmAmplitude.set(getStringOrDefault(s2, "PwmAmplitude"));
		result.fanStateBtoDPwmNveAmplitude.set(getStringOrDefault(s2, "PwmNveAmplitude"));
		result.fanStateBtoDPwmFreq.set(getStringOrDefault(s2, "PwmFreq"));
		result.fanStateBtoDPwmDutyCycle.set(getStringOrDefault(s2, "PwmDutyCycle"));
		result.fanStateBtoDPwmImax.set(getStringOrDefault(s2, "PwmImax"));
		result.fanStateBtoDMainsOnDelay.set(getStringOrDefault(s2, "MainsOnDelay"));
		result.fanStateBtoDMainsFreq.set(getStringOrDefault(s2, "MainsFreq"));
		result.fanStateBtoDL1.set(getStringOrDefault(s2, "L1"));
		result.fanStateBtoDN.set(getStringOrDefault(s2, "N"));
		result.fanStateBtoDLN.set(getStringOrDefault(s2, "LN"));
		result.fanStateBtoDStatus.set(getStringOrDefault(s2, "Status"));
		result.fanErrorCode.set(getIntOrDefault(json, "ErrorCode"));
		return !result.fanStateBtoDStatus.get().equals("Pass");
	}

	/**
	 * Device details are read from the top-level report object, not from the test's own section,
	 * so every test in one report gets the same serial and firmware values. An unrecognised
	 * testName reads the values but stores nothing.
	 */
	public void applyTestInfo(JSONObject json, String testName) {
		String serialNo = getStringOrDefault(json, "SerialNo");
		String firmwareVersion = getStringOrDefault(json, "FirmwareVersion");
		String firmwareDate = getStringOrDefault(json, "FirmwareDate");
		String calibrationDate = getStringOrDefault(json, "LastCalibrationDate");
		String hardwareVersion = getStringOrDefault(json, "HardwareVersion");

		if (testName.equals("AutoTest")) {
			result.autoTestSerialNo.set(serialNo);
			result.autoTestFirmwareVersion.set(firmwareVersion);
			result.autoTestFirmwareDate.set(firmwareDate);
			result.autoTestCalibrationDate.set(calibrationDate);
			result.autoTestHardwareVersion.set(hardwareVersion);
		} else if (testName.equals("RcdTest")) {
			result.rcdSerialNo.set(serialNo);
			result.rcdFirmwareVersion.set(firmwareVersion);
			result.rcdFirmwareDate.set(firmwareDate);
			result.rcdCalibrationDate.set(calibrationDate);
			result.rcdHardwareVersion.set(hardwareVersion);
		} else if (testName.equals("RcdFullTest")) {
			result.rcdSerialNo.set(serialNo);
			result.rcdFirmwareVersion.set(firmwareVersion);
			result.rcdFirmwareDate.set(firmwareDate);
			result.rcdCalibrationDate.set(calibrationDate);
			result.rcdHardwareVersion.set(hardwareVersion);
		} else if (testName.equals("RcdRampTest")) {
			result.rcdSerialNo.set(serialNo);
			result.rcdFirmwareVersion.set(firmwareVersion);
			result.rcdFirmwareDate.set(firmwareDate);
			result.rcdCalibrationDate.set(calibrationDate);
			result.rcdHardwareVersion.set(hardwareVersion);
		} else if (testName.equals("InsulationTest")) {
			result.insulationSerialNo.set(serialNo);
			result.insulationFirmwareVersion.set(firmwareVersion);
			result.insulationFirmwareDate.set(firmwareDate);
			result.insulationCalibrationDate.set(calibrationDate);
			result.insulationHardwareVersion.set(hardwareVersion);
		} else if (testName.equals("FanTest")) {
			result.fanSerialNo.set(serialNo);
			result.fanFirmwareVersion.set(firmwareVersion);
			result.fanFirmwareDate.set(firmwareDate);
			result.fanCalibrationDate.set(calibrationDate);
			result.fanHardwareVersion.set(hardwareVersion);
        }
    }
}
