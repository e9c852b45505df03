package com.talvetra.evapp.export;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talvetra.core.ImportProgressListener;
import com.talvetra.evapp.R;
import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.model.Result;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.b.t;
import org.b.z;

/**
 * Imports test results from an XML export, either directly or from a zip archive that holds it.
 * The context set by importResults is reused by parseResults for string resources and toasts, so
 * importResults must run first on each instance.
 */
public class ResultsImporter {
	private Context context = null;
	
	// Returns "N/A" for empty values
	public static final String orNa(String value){
		// Empty strings become the literal "N/A". A null value throws NullPointerException here,
		// so callers must pass a present attribute or check for null first.
		return value.length() > 0 ? value : "N/A";
	} 

	/**
	 * Builds one Result per "result" element whose identifier is exactly "EV100" and whose version
	 * is exactly "0.02". Results already present in the store, matched by uuid plus evseId, are
	 * reported as skipped and left out of the returned list.
	 */
	private List parseResults(String filename, ResultStore resultStore, ImportProgressListener progress){
		FileInputStream file = null;
		try {
			file = new FileInputStream(filename);
		} catch (FileNotFoundException e1) {
			// If the open fails, file stays null and is still handed to the builder below, and the
			// close step at the end skips it.
			e1.printStackTrace();
		}
	    org.b.b.b builder = new org.b.b.b();
	    List<Result> results = new ArrayList<Result>();
	    try {
	        
	        List resultElements = builder.a(file).c().d("result");
	        
	        // onStart fires only after the document has been read and the result elements
	        // collected. If reading fails, the listener never hears a start.
	        progress.onStart();

			for (Iterator it = resultElements.iterator(); it.hasNext();) {
				t resultElement = (t) it.next();

				// Elements that fail the identifier or version check produce a toast each. They
				// are neither counted as imported nor as skipped, so progress totals can be lower
				// than the element count.
				if(resultElement.b("identifier").equals("EV100")){

					if(resultElement.b("version").contentEquals("0.02")){

						Result result = new Result();

						result.dateTime.set(orNa(resultElement.b("datetime")));
						result.uuid.set(orNa(resultElement.b("uuid")));
						result.evseId.set(orNa(resultElement.b("evseId")));
						result.client.set(orNa(resultElement.b("client")));
						result.site.set(orNa(resultElement.b("site")));
						result.location.set(orNa(resultElement.b("location")));
						// This is the only text field not passed through orNa, so an empty photo
						// filename stays empty rather than becoming "N/A".
						result.photoFilename.set(resultElement.b("photoFilename"));
						result.locationType.set(orNa(resultElement.b("locType")));
						// Double.parseDouble and Integer.parseInt throw NumberFormatException on
						// text that is not a number, and on null. That exception is not among
						// those caught below, so it leaves this method.
						result.latitude.set(Double.parseDouble(resultElement.b("locLAT")));
						result.longitude.set(Double.parseDouble(resultElement.b("locLNG")));
						result.testResult.set(Integer.parseInt(resultElement.b("testResult")));
						// The null check keeps an absent attribute away from orNa, which needs a
						// non-null value. Absent and empty attributes both end up as "N/A".
						if(resultElement.b("EVSESerialNumber") == null)
							result.evseSerialNumber.set("N/A");
						else
							result.evseSerialNumber.set(orNa(resultElement.b("EVSESerialNumber")));
						if(resultElement.b("EVSEMake") == null)
							result.evseMake.set("N/A");
						else
							result.evseMake.set(orNa(resultElement.b("EVSEMake")));
						if(resultElement.b("EVSEModel") == null)
							result.evseModel.set("N/A");
						else
							result.evseModel.set(orNa(resultElement.b("EVSEModel")));
						if(resultElement.b("EVSEIMEI") == null)
							result.evseImei.set("N/A");
						else
							result.evseImei.set(orNa(resultElement.b("EVSEIMEI")));
						if(resultElement.b("EVSESimNumber") == null)
							result.evseSimNumber.set("N/A");
						else
							result.evseSimNumber.set(orNa(resultElement.b("EVSESimNumber")));
						if(resultElement.b("EVSEProjectNumber") == null)
							result.evseProjectNumber.set("N/A");
						else
							result.evseProjectNumber.set(orNa(resultElement.b("EVSEProjectNumber")));
						if(resultElement.b("EVSEIPAddress") == null)
							result.evseIpAddress.set("N/A");
						else
							result.evseIpAddress.set(orNa(resultElement.b("EVSEIPAddress")));
						if(resultElement.b("EVSEComments") == null)
							result.evseComments.set("N/A");
						else
							result.evseComments.set(orNa(resultElement.b("EVSEComments")));
												
						// When TestType is absent, testType is left at whatever Result starts with
						// instead of being set to "N/A".
						if(resultElement.b("TestType") != null)
							result.testType.set(orNa(resultElement.b("TestType")));
						
						t autoTestElement = resultElement.e("AutoTest");
						if(autoTestElement != null){
							result.autoTestSerialNum.set(orNa(autoTestElement.b("SerialNum")));
							result.autoTestFirmwareVersion.set(orNa(autoTestElement.b("FirmwareVersion")));
							result.autoTestFirmwareDate.set(orNa(autoTestElement.b("FirmwareDate")));
							result.autoTestLastCalibrationDate.set(orNa(autoTestElement.b("LastCalibrationDate")));
							result.autoTestHardwareVersion.set(orNa(autoTestElement.b("HardwareVersion")));
							result.autoTestAdapter.set(orNa(autoTestElement.b("AutoTestAdapter")));
							result.autoTestConnectionType.set(orNa(autoTestElement.b("AutoTestConnectionType")));
						}
						else{
							// A missing section falls back to the localized string_na resource. A
							// present section with an empty attribute instead gets the literal
							// "N/A" from orNa, so the two cases can display differently in other
							// languages.
							result.autoTestSerialNum.set(context.getString(R.string.string_na));
							result.autoTestFirmwareVersion.set(context.getString(R.string.string_na));
							result.autoTestFirmwareDate.set(context.getString(R.string.string_na));
							result.autoTestLastCalibrationDate.set(context.getString(R.string.string_na));
							result.autoTestHardwareVersion.set(context.getString(R.string.string_na));
							result.autoTestAdapter.set(context.getString(R.string.string_na));
							result.autoTestConnectionType.set(context.getString(R.string.string_na));
						}

						t autostateABElement = resultElement.e("AutoStateAB");
						if(autostateABElement != null){
							result.autoABStartupDelay.set(orNa(autostateABElement.b("AutoABStartupDelay")));
							result.autoABAmplitude.set(orNa(autostateABElement.b("AutoABAmplitude")));
							result.autoABNveAmplitude.set(orNa(autostateABElement.b("AutoABNveAmplitude")));
							result.autoABFreq.set(orNa(autostateABElement.b("AutoABFreq")));
							result.autoABDutyCycle.set(orNa(autostateABElement.b("AutoABDutyCycle")));
							result.autoABImax.set(orNa(autostateABElement.b("AutoABImax")));
							result.autoABStatus.set(orNa(autostateABElement.b("AutoABStatus")));
						}
						else{
							result.autoABStartupDelay.set(context.getString(R.string.string_na));
							result.autoABAmplitude.set(context.getString(R.string.string_na));
							result.autoABNveAmplitude.set(context.getString(R.string.string_na));
							result.autoABFreq.set(context.getString(R.string.string_na));
							result.autoABDutyCycle.set(context.getString(R.string.string_na));
							result.autoABImax.set(context.getString(R.string.string_na));
							result.autoABStatus.set(context.getString(R.string.string_na));
						}

						t autostateBCElement = resultElement.e("AutoStateBC");
						if(autostateBCElement != null){
							result.autoBCStartupDelay.set(orNa(autostateBCElement.b("AutoBCStartupDelay")));
							result.autoBCAmplitude.set(orNa(autostateBCElement.b("AutoBCAmplitude")));
							result.autoBCNveAmplitude.set(orNa(autostateBCElement.b("AutoBCNveAmplitude")));
							result.autoBCFreq.set(orNa(autostateBCElement.b("AutoBCFreq")));
							result.autoBCDutyCycle.set(orNa(autostateBCElement.b("AutoBCDutyCycle")));
							result.autoBCImax.set(orNa(autostateBCElement.b("AutoBCImax")));
							result.autoBCMainsOnDelay.set(orNa(autostateBCElement.b("AutoBCMainsOnDelay")));
							result.autoBCMainsFreq.set(orNa(autostateBCElement.b("AutoBCMainsFreq")));
							result.autoBCPhase1Earth.set(orNa(autostateBCElement.b("AutoBCPhase1-Earth")));
							result.autoBCPhase2Earth.set(orNa(autostateBCElement.b("AutoBCPhase2-Earth")));
							result.autoBCPhase3Earth.set(orNa(autostateBCElement.b("AutoBCPhase3-Earth")));
							result.autoBCNeutralEarth.set(orNa(autostateBCElement.b("AutoBCNeutral-Earth")));
							result.autoBCPhase1Neutral.set(orNa(autostateBCElement.b("AutoBCPhase1-Neutral")));
							result.autoBCLineImpedance.set(orNa(autostateBCElement.b("AutoBCLineImpedance")));
							result.autoBCZs.set(orNa(autostateBCElement.b("AutoBCZs")));
							result.autoBCStatus.set(orNa(autostateBCElement.b("AutoBCStatus")));
						}
						else{
							result.autoBCStartupDelay.set(context.getString(R.string.string_na));
							result.autoBCAmplitude.set(context.getString(R.string.string_na));
							result.autoBCNveAmplitude.set(context.getString(R.string.string_na));
							result.autoBCFreq.set(context.getString(R.string.string_na));
							result.autoBCDutyCycle.set(context.getString(R.string.string_na));
							result.autoBCImax.set(context.getString(R.string.string_na));
							result.autoBCMainsOnDelay.set(context.getString(R.string.string_na));
							result.autoBCMainsFreq.set(context.getString(R.string.string_na));
							result.autoBCPhase1Earth.set(context.getString(R.string.string_na));
							result.autoBCPhase2Earth.set(context.getString(R.string.string_na));
							result.autoBCPhase3Earth.set(context.getString(R.string.string_na));
							result.autoBCNeutralEarth.set(context.getString(R.string.string_na));
							result.autoBCPhase1Neutral.set(context.getString(R.string.string_na));
							result.autoBCLineImpedance.set(context.getString(R.string.string_na));
							result.autoBCZs.set(context.getString(R.string.string_na));
							result.autoBCStatus.set(context.getString(R.string.string_na));
						}

						t autostateCBElement = resultElement.e("AutoStateCB");
						if(autostateCBElement != null){
							result.autoCBStartupDelay.set(orNa(autostateCBElement.b("AutoCBStartupDelay")));
							result.autoCBAmplitude.set(orNa(autostateCBElement.b("AutoCBAmplitude")));
							result.autoCBNveAmplitude.set(orNa(autostateCBElement.b("AutoCBNveAmplitude")));
							result.autoCBFreq.set(orNa(autostateCBElement.b("AutoCBFreq")));
							result.autoCBDutyCycle.set(orNa(autostateCBElement.b("AutoCBDutyCycle")));
							result.autoCBImax.set(orNa(autostateCBElement.b("AutoCBImax")));
							result.autoCBMainsOffDelay.set(orNa(autostateCBElement.b("AutoCBMainsOffDelay")));
							result.autoCBPhase1Earth.set(orNa(autostateCBElement.b("AutoCBPhase1-Earth")));
							result.autoCBPhase2Earth.set(orNa(autostateCBElement.b("AutoCBPhase2-Earth")));
							result.autoCBPhase3Earth.set(orNa(autostateCBElement.b("AutoCBPhase3-Earth")));
							result.autoCBNeutralEarth.set(orNa(autostateCBElement.b("AutoCBNeutral-Earth")));
							result.autoCBPhase1Neutral.set(orNa(autostateCBElement.b("AutoCBPhase1-Neutral")));
							result.autoCBStatus.set(orNa(autostateCBElement.b("AutoCBStatus")));
						}
						else{
							result.autoCBStartupDelay.set(context.getString(R.string.string_na));
							result.autoCBAmplitude.set(context.getString(R.string.string_na));
							result.autoCBNveAmplitude.set(context.getString(R.string.string_na));
							result.autoCBFreq.set(context.getString(R.string.string_na));
							result.autoCBDutyCycle.set(context.getString(R.string.string_na));
							result.autoCBImax.set(context.getString(R.string.string_na));
							result.autoCBMainsOffDelay.set(context.getString(R.string.string_na));
							result.autoCBPhase1Earth.set(context.getString(R.string.string_na));
							result.autoCBPhase2Earth.set(context.getString(R.string.string_na));
							result.autoCBPhase3Earth.set(context.getString(R.string.string_na));
							result.autoCBNeutralEarth.set(context.getString(R.string.string_na));
							result.autoCBPhase1Neutral.set(context.getString(R.string.string_na));
							result.autoCBStatus.set(context.getString(R.string.string_na));
						}

						t diodeShortCircuitElement = resultElement.e("DiodeShortCircuit");
						if(diodeShortCircuitElement != null){
							result.diodeShortCircuitMainsOffDelay.set(orNa(diodeShortCircuitElement.b("DiodeMainsOffDelay")));
							result.diodeShortCircuitStatus.set(orNa(diodeShortCircuitElement.b("DiodeStatus")));
						}
						else{
							result.diodeShortCircuitMainsOffDelay.set(context.getString(R.string.string_na));
							result.diodeShortCircuitStatus.set(context.getString(R.string.string_na));
						}

						t diodeShortCircuitGroundElement = resultElement.e("DiodeShortCircuitGround");
						if(diodeShortCircuitGroundElement != null){
							result.diodeShortCircuitGroundMainsOffDelay.set(orNa(diodeShortCircuitGroundElement.b("DiodeMainsOffDelay")));
							result.diodeShortCircuitGroundStatus.set(orNa(diodeShortCircuitGroundElement.b("DiodeStatus")));
						}
						else{
							result.diodeShortCircuitGroundMainsOffDelay.set(context.getString(R.string.string_na));
							result.diodeShortCircuitGroundStatus.set(context.getString(R.string.string_na));
						}

						t diodeOpenCircuitElement = resultElement.e("DiodeOpenCircuit");
						if(diodeOpenCircuitElement != null){
							result.diodeOpenCircuitMainsOffDelay.set(orNa(diodeOpenCircuitElement.b("DiodeMainsOffDelay")));
							result.diodeOpenCircuitStatus.set(orNa(diodeOpenCircuitElement.b("DiodeStatus")));
						}
						else{
							result.diodeOpenCircuitMainsOffDelay.set(context.getString(R.string.string_na));
							result.diodeOpenCircuitStatus.set(context.getString(R.string.string_na));
						}

						t atErrorElement = resultElement.e("ATError");
						if(atErrorElement != null){
							// Integer.valueOf throws NumberFormatException if ErrorCode is missing
							// or is not an integer.
							result.autoTestErrorCode.set(Integer.valueOf(atErrorElement.b("ErrorCode")));
						}
						else{
							// 0 is stored when the section is absent, so an export without ATError
							// reads the same as one reporting code 0.
							result.autoTestErrorCode.set(0);
						}
						t rcdElement = resultElement.e("RCD");
						if(rcdElement != null){
							result.rcdSerialNum.set(orNa(rcdElement.b("SerialNum")));
							result.rcdFirmwareVersion.set(orNa(rcdElement.b("FirmwareVersion")));
							result.rcdFirmwareDate.set(orNa(rcdElement.b("FirmwareDate")));
							result.rcdLastCalibrationDate.set(orNa(rcdElement.b("LastCalibrationDate")));
							result.rcdHardwareVersion.set(orNa(rcdElement.b("HardwareVersion")));
						}
						else{
							result.rcdSerialNum.set(context.getString(R.string.string_na));
							result.rcdFirmwareVersion.set(context.getString(R.string.string_na));
							result.rcdFirmwareDate.set(context.getString(R.string.string_na));
							result.rcdLastCalibrationDate.set(context.getString(R.string.string_na));
							result.rcdHardwareVersion.set(context.getString(R.string.string_na));
						}

						t halfrcd0Element =  resultElement.e("HALFRCD0");
						if(halfrcd0Element != null){
							result.halfRcd0Status.set(orNa(halfrcd0Element.b("HALFRCD0Status")));
							result.halfRcd0TripTime.set(orNa(halfrcd0Element.b("HALFRCD0TripTime")));
							result.halfRcd0Limit.set(orNa(halfrcd0Element.b("HALFRCD0Limit")));
							result.halfRcd0Current.set(orNa(halfrcd0Element.b("HALFRCD0Current")));
						}
						else{
							result.halfRcd0Status.set(context.getString(R.string.string_na));
							result.halfRcd0TripTime.set(context.getString(R.string.string_na));
							result.halfRcd0Limit.set(context.getString(R.string.string_na));
							result.halfRcd0Current.set(context.getString(R.string.string_na));
						}

						t halfrcd180Element = resultElement.e("HALFRCD180");
						if(halfrcd180Element != null){
							result.halfRcd180Status.set(orNa(halfrcd180Element.b("HALFRCD180Status")));
							result.halfRcd180TripTime.set(orNa(halfrcd180Element.b("HALFRCD180TripTime")));
							result.halfRcd180Limit.set(orNa(halfrcd180Element.b("HALFRCD180Limit")));
							result.halfRcd180Current.set(orNa(halfrcd180Element.b("HALFRCD180Current")));
						}
						else{
							result.halfRcd180Status.set(context.getString(R.string.string_na));
							result.halfRcd180TripTime.set(context.getString(R.string.string_na));
							result.halfRcd180Limit.set(context.getString(R.string.string_na));
							result.halfRcd180Current.set(context.getString(R.string.string_na));
						}

						t rcd0Element = resultElement.e("RCD0");
						if(rcd0Element != null){
							result.rcd0Status.set(orNa(rcd0Element.b("RCD0Status")));
							result.rcd0TripTime.set(orNa(rcd0Element.b("RCD0TripTime")));
							result.rcd0Limit.set(orNa(rcd0Element.b("RCD0Limit")));			
							result.rcd0Current.set(orNa(rcd0Element.b("RCD0Current")));
						}
						else{
							result.rcd0Status.set(context.getString(R.string.string_na));
							result.rcd0TripTime.set(context.getString(R.string.string_na));
							result.rcd0Limit.set(context.getString(R.string.string_na));			
							result.rcd0Current.set(context.getString(R.string.string_na));
						}

						t rcd180Element = resultElement.e("RCD180");
						if(rcd180Element != null){
							result.rcd180Status.set(orNa(rcd180Element.b("RCD180Status")));			
							result.rcd180TripTime.set(orNa(rcd180Element.b("RCD180TripTime")));
							result.rcd180Limit.set(orNa(rcd180Element.b("RCD180Limit")));
							result.rcd180Current.set(orNa(rcd180Element.b("RCD180Current")));
						}
						else{
							result.rcd180Status.set(context.getString(R.string.string_na));			
							result.rcd180TripTime.set(context.getString(R.string.string_na));
							result.rcd180Limit.set(context.getString(R.string.string_na));
							result.rcd180Current.set(context.getString(R.string.string_na));
						}

						t fivercd0Element = resultElement.e("FIVERCD0");
						if(fivercd0Element != null){
							result.fiveRcd0Status.set(orNa(fivercd0Element.b("FIVERCD0Status")));			
							result.fiveRcd0TripTime.set(orNa(fivercd0Element.b("FIVERCD0TripTime")));
							result.fiveRcd0Limit.set(orNa(fivercd0Element.b("FIVERCD0Limit")));
							result.fiveRcd0Current.set(orNa(fivercd0Element.b("FIVERCD0Current")));
						}
						else{
							result.fiveRcd0Status.set(context.getString(R.string.string_na));			
							result.fiveRcd0TripTime.set(context.getString(R.string.string_na));
							result.fiveRcd0Limit.set(context.getString(R.string.string_na));
							result.fiveRcd0Current.set(context.getString(R.string.string_na));
						}

						t fivercd180Element = resultElement.e("FIVERCD180");
						if(fivercd180Element != null){
							result.fiveRcd180Status.set(orNa(fivercd180Element.b("FIVERCD180Status")));			
							result.fiveRcd180TripTime.set(orNa(fivercd180Element.b("FIVERCD180TripTime")));
							result.fiveRcd180Limit.set(orNa(fivercd180Element.b("FIVERCD180Limit")));
							result.fiveRcd180Current.set(orNa(fivercd180Element.b("FIVERCD180Current")));
						}
						else{
							result.fiveRcd180Status.set(context.getString(R.string.string_na));			
							result.fiveRcd180TripTime.set(context.getString(R.string.string_na));
							result.fiveRcd180Limit.set(context.getString(R.string.string_na));
							result.fiveRcd180Current.set(context.getString(R.string.string_na));
						}

						t insulationElement = resultElement.e("Insulation");
						if(insulationElement != null){
							result.insulationSerialNum.set(orNa(insulationElement.b("SerialNum")));
							result.insulationFirmwareVersion.set(orNa(insulationElement.b("FirmwareVersion")));
							result.insulationFirmwareDate.set(orNa(insulationElement.b("FirmwareDate")));
							result.insulationLastCalibrationDate.set(orNa(insulationElement.b("LastCalibrationDate")));
							result.insulationHardwareVersion.set(orNa(insulationElement.b("HardwareVersion")));
							result.insulationStatus.set(orNa(insulationElement.b("InsulationStatus")));
							result.insulationResult.set(orNa(insulationElement.b("InsulationResult")));
							result.insulationLimit.set(orNa(insulationElement.b("InsulationLimit")));
							result.insulationVoltage.set(orNa(insulationElement.b("InsulationVoltage")));
						}
						else{
							result.insulationSerialNum.set(context.getString(R.string.string_na));
							result.insulationFirmwareVersion.set(context.getString(R.string.string_na));
							result.insulationFirmwareDate.set(context.getString(R.string.string_na));
							result.insulationLastCalibrationDate.set(context.getString(R.string.string_na));
							result.insulationHardwareVersion.set(context.getString(R.string.string_na));
							result.insulationStatus.set(context.getString(R.string.string_na));
							result.insulationResult.set(context.getString(R.string.string_na));
							result.insulationLimit.set(context.getString(R.string.string_na));
							result.insulationVoltage.set(context.getString(R.string.string_na));
						}

						t fanElement = resultElement.e("Fan");
						if(fanElement != null){
							result.fanSerialNum.set(orNa(fanElement.b("SerialNum")));
							result.fanFirmwareVersion.set(orNa(fanElement.b("FirmwareVersion")));
							result.fanFirmwareDate.set(orNa(fanElement.b("FirmwareDate")));
							result.fanLastCalibrationDate.set(orNa(fanElement.b("LastCalibrationDate")));
							result.fanHardwareVersion.set(orNa(fanElement.b("HardwareVersion")));
						}
						else{
							result.fanSerialNum.set(context.getString(R.string.string_na));
							result.fanFirmwareVersion.set(context.getString(R.string.string_na));
							result.fanFirmwareDate.set(context.getString(R.string.string_na));
							result.fanLastCalibrationDate.set(context.getString(R.string.string_na));
							result.fanHardwareVersion.set(context.getString(R.string.string_na));
						}

						t fanInfoElement = resultElement.e("FanInfo");
						if(fanInfoElement != null){
							result.fanAdapter.set(orNa(fanInfoElement.b("FanAdapter")));
							result.fanConnectionType.set(orNa(fanInfoElement.b("FanConnectionType")));
						}
						else{
							result.fanAdapter.set(context.getString(R.string.string_na));
							result.fanConnectionType.set(context.getString(R.string.string_na));
						}
				
						t fanstateABElement = resultElement.e("FANStateAB");
						if(fanstateABElement != null){
							result.fanABStartupDelay.set(orNa(fanstateABElement.b("FANStartupDelay")));
							result.fanABAmplitude.set(orNa(fanstateABElement.b("FANAmplitude")));
							result.fanABNveAmplitude.set(orNa(fanstateABElement.b("FANNveAmplitude")));
							result.fanABFreq.set(orNa(fanstateABElement.b("FANFreq")));
							result.fanABDutyCycle.set(orNa(fanstateABElement.b("FANDutyCycle")));
							result.fanABImax.set(orNa(fanstateABElement.b("FANImax")));
							result.fanABStatus.set(orNa(fanstateABElement.b("FANStatus")));
						}
						else{
							result.fanABStartupDelay.set(context.getString(R.string.string_na));
							result.fanABAmplitude.set(context.getString(R.string.string_na));
							result.fanABNveAmplitude.set(context.getString(R.string.string_na));
							result.fanABFreq.set(context.getString(R.string.string_na));
							result.fanABDutyCycle.set(context.getString(R.string.string_na));
							result.fanABImax.set(context.getString(R.string.string_na));
							result.fanABStatus.set(context.getString(R.string.string_na));
						}

						t fanstateBDElement = resultElement.e("FANStateBD");
						if(fanstateBDElement != null){
							result.fanBDAmplitude.set(orNa(fanstateBDElement.b("FANAmplitude")));
							result.fanBDNveAmplitude.set(orNa(fanstateBDElement.b("FANNveAmplitude")));
							result.fanBDFreq.set(orNa(fanstateBDElement.b("FANFreq")));
							result.fanBDDutyCycle.set(orNa(fanstateBDElement.b("FANDutyCycle")));
							result.fanBDImax.set(orNa(fanstateBDElement.b("FANImax")));
							result.fanBDMainsOnDelay.set(orNa(fanstateBDElement.b("FANMainsOnDelay")));
							result.fanBDMainsFreq.set(orNa(fanstateBDElement.b("FANMainsFreq")));
							result.fanBDPhase1Earth.set(orNa(fanstateBDElement.b("FANPhase1-Earth")));
							result.fanBDNeutralEarth.set(orNa(fanstateBDElement.b("FANNeutral-Earth")));
							result.fanBDPhase1Neutral.set(orNa(fanstateBDElement.b("FANPhase1-Neutral")));
							result.fanBDStatus.set(orNa(fanstateBDElement.b("FANStatus")));
						}	
						else{
							result.fanBDStartupDelay.set(context.getString(R.string.string_na));
							result.fanBDAmplitude.set(context.getString(R.string.string_na));
							result.fanBDNveAmplitude.set(context.getString(R.string.string_na));
							result.fanBDFreq.set(context.getString(R.string.string_na));
							result.fanBDDutyCycle.set(context.getString(R.string.string_na));
							result.fanBDImax.set(context.getString(R.string.string_na));
							result.fanBDMainsOnDelay.set(context.getString(R.string.string_na));
							result.fanBDMainsFreq.set(context.getString(R.string.string_na));
							result.fanBDPhase1Earth.set(context.getString(R.string.string_na));
							result.fanBDNeutralEarth.set(context.getString(R.string.string_na));
							result.fanBDPhase1Neutral.set(context.getString(R.string.string_na));
							result.fanBDStatus.set(context.getString(R.string.string_na));
						}

						t fanErrorElement = resultElement.e("FANError");
						if(fanErrorElement != null){
							result.fanErrorCode.set(Integer.valueOf(fanErrorElement.b("ErrorCode")));
						}
						else{
							// As with ATError, a missing FANError section is stored as error code
							// 0.
							result.fanErrorCode.set(0);
						}

						t visualInspectionElement = resultElement.e("VisualInspection");
						if(visualInspectionElement != null){
							result.visualInspectionComments.set(orNa(visualInspectionElement.b("VisualInspectionComments")));
							result.visualInspectionStatus.set(orNa(visualInspectionElement.b("VisualInspectionStatus")));
						}
						else{
							result.visualInspectionComments.set(context.getString(R.string.string_na));	
							result.visualInspectionStatus.set(context.getString(R.string.string_na));
						}

						// Duplicates are judged by the uuid and evseId pair. Both values have
						// already passed through orNa, so two results that each lack a uuid
						// compare as "N/A".
						if(!(resultStore.existsResult(result.uuid.get(), result.evseId.get()))){
							results.add(result);
							progress.onResultImported();
						}
						else
							progress.onResultSkipped();

					}
					else{
						// The version must match "0.02" exactly; for example "0.2" or "0.020" land
						// here.
						Toast.makeText(context, context.getString(R.string.string_format_invalid), Toast.LENGTH_SHORT).show();			
					}
				}
				else{
					Toast.makeText(context, context.getString(R.string.string_invalid_identifier), Toast.LENGTH_SHORT).show();
				}

			}

	    } catch (IOException e) {
	    	// I/O and parse failures are only logged. Results gathered before the failure are
	    	// still returned.
	    	Log.i("EVAPP", e.getMessage());
	    } 
	    catch (z e) {
	    	Log.i("EVAPP", e.getMessage());
	    }
	    
	    // The input file is closed whether parsing finished or stopped on one of the caught
	    // exceptions.
	    try {
			if (file != null)
				file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * Unpacks every entry into the app files directory. It returns false on the first IOException,
	 * and files already written by then stay in place.
	 */
	@SuppressWarnings({ "resource" })
	private boolean extractZip(String filename, Context context) {
		
		// This is the copy chunk size in bytes. An entry of 2500 bytes takes three reads: 1024,
		// 1024 and 452.
		final int BUFFER = 1024;
		
		File location = context.getFilesDir();
		
		try {
			// The trailing separator makes the prefix check below reject sibling paths. For
			// example, with "/data/files/", the path "/data/filesX/a" does not match, while
			// "/data/files/a" does.
			String locationPath = location.getCanonicalPath() + File.separator;
			FileInputStream fin = new FileInputStream(filename);
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin));
			byte[] buffer = new byte[BUFFER];
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				String fileName = ze.getName();
				
				Log.i("EVAPP", "Filename: " + fileName);
				
				if (ze.isDirectory()) {
					// The canonical path resolves ".." segments, so an entry name like "../x" is
					// judged by where it would really be written.
					File unzipFile = new File(location + "/" + fileName);

					// Skip entries that would land outside the files directory
					if (!unzipFile.getCanonicalPath().startsWith(locationPath)) {
						continue;
					}

					if (!unzipFile.isDirectory()) {
						unzipFile.mkdirs();
					}
				}

				else {
					String path = location.toString() + "/" + fileName;
					File unzipFile = new File(path);

					// Skip entries that would land outside the files directory
					if (!unzipFile.getCanonicalPath().startsWith(locationPath)) {
						continue;
					}

					// An existing file with the same name, such as an earlier Export.xml, is
					// overwritten.
					FileOutputStream fout = new FileOutputStream(unzipFile);
					int read = 0;
					// zin.read returns -1 at the end of the current entry, not the end of the
					// archive, so each file receives only its own bytes.
					while ((read = zin.read(buffer)) != -1) {
						fout.write(buffer, 0, read);
					}
					
					fout.close();
					zin.closeEntry();
				}
			}
			
			
			zin.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Entry point. Accepts a path ending in "zip" or "xml". Returns null for any other extension,
	 * and otherwise a list of the results that were not already in the store; the list is empty if
	 * nothing parsed.
	 */
	public List importResults(Context context, String filepath, ResultStore resultStore, ImportProgressListener progress){
		Log.i("EVAPP", "ResultsImporter " + filepath);
		// This must be set before parseResults runs, because that method reads string resources
		// and shows toasts through this field.
		this.context = context;
		
		Log.i("EVAPP", "File name: " + new File(filepath).toString());
		// The extension is the text after the last dot, and the comparison is case-sensitive. For
		// example, "/data/run.zip" gives "zip", but "RUN.ZIP" gives "ZIP" and is rejected. A path
		// with no dot yields the whole path as the extension.
		String[] filenameSplit = filepath.split("\\.");
		String extension = filenameSplit[filenameSplit.length - 1];     
		Log.i("EVAPP", "Extension = " + extension);
		
		List results = null;
		
		if(extension.equals("zip")){
			// The archive is unpacked into the app files directory. The parse below then expects
			// an entry named Export.xml at the archive root and reads it from there. The boolean
			// returned by extractZip is not consulted here.
			extractZip(filepath, context);
			String filename = context.getFilesDir().toString() + "/Export.xml";
			results = parseResults(filename, resultStore, progress);
		}
		else if(extension.equals("xml")){
			results = parseResults(filepath, resultStore, progress);
		}
		else
			 Toast.makeText(this.context, this.context.getString(R.string.string_invalid_file_type), Toast.LENGTH_LONG).show();
		
		// This is null when the file type was not accepted.
		return results;

	}
}
