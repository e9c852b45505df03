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

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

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
	    SAXBuilder builder = new SAXBuilder();
	    List<Result> results = new ArrayList<Result>();
	    try {
	        
	        List resultElements = builder.build(file).getRootElement().getChildren("result");
	        
	        // onStart fires only after the document has been read and the result elements
	        // collected. If reading fails, the listener never hears a start.
	        progress.onStart();

			for (Iterator it = resultElements.iterator(); it.hasNext();) {
				Element resultElement = (Element) it.next();

				// Elements that fail the identifier or version check produce a toast each. They
				// are neither counted as imported nor as skipped, so progress totals can be lower
				// than the element count.
				if(resultElement.getChildText("identifier").equals("EV100")){

					if(resultElement.getChildText("version").contentEquals("0.02")){

						Result result = new Result();

						result.datetime.set(orNa(resultElement.getChildText("datetime")));
						result.uuid.set(orNa(resultElement.getChildText("uuid")));
						result.evseId.set(orNa(resultElement.getChildText("evseId")));
						result.client.set(orNa(resultElement.getChildText("client")));
						result.site.set(orNa(resultElement.getChildText("site")));
						result.location.set(orNa(resultElement.getChildText("location")));
						// This is the only text field not passed through orNa, so an empty photo
						// filename stays empty rather than becoming "N/A".
						result.photoFilename.set(resultElement.getChildText("photoFilename"));
						result.locType.set(orNa(resultElement.getChildText("locType")));
						// Double.parseDouble and Integer.parseInt throw NumberFormatException on
						// text that is not a number, and on null. That exception is not among
						// those caught below, so it leaves this method after the file is closed.
						result.locLAT.set(Double.parseDouble(resultElement.getChildText("locLAT")));
						result.locLNG.set(Double.parseDouble(resultElement.getChildText("locLNG")));
						result.testResult.set(Integer.parseInt(resultElement.getChildText("testResult")));
						// The null check keeps an absent attribute away from orNa, which needs a
						// non-null value. Absent and empty attributes both end up as "N/A".
						if(resultElement.getChildText("EVSESerialNumber") == null)
							result.EvseSerialNumber.set("N/A");
						else
							result.EvseSerialNumber.set(orNa(resultElement.getChildText("EVSESerialNumber")));
						if(resultElement.getChildText("EVSEMake") == null)
							result.EvseMake.set("N/A");
						else
							result.EvseMake.set(orNa(resultElement.getChildText("EVSEMake")));
						if(resultElement.getChildText("EVSEModel") == null)
							result.EvseModel.set("N/A");
						else
							result.EvseModel.set(orNa(resultElement.getChildText("EVSEModel")));
						if(resultElement.getChildText("EVSEIMEI") == null)
							result.EvseIMEI.set("N/A");
						else
							result.EvseIMEI.set(orNa(resultElement.getChildText("EVSEIMEI")));
						if(resultElement.getChildText("EVSESimNumber") == null)
							result.EvseSimNumber.set("N/A");
						else
							result.EvseSimNumber.set(orNa(resultElement.getChildText("EVSESimNumber")));
						if(resultElement.getChildText("EVSEProjectNumber") == null)
							result.EvseProjectNumber.set("N/A");
						else
							result.EvseProjectNumber.set(orNa(resultElement.getChildText("EVSEProjectNumber")));
						if(resultElement.getChildText("EVSEIPAddress") == null)
							result.EvseIPAddress.set("N/A");
						else
							result.EvseIPAddress.set(orNa(resultElement.getChildText("EVSEIPAddress")));
						if(resultElement.getChildText("EVSEComments") == null)
							result.EvseComments.set("N/A");
						else
							result.EvseComments.set(orNa(resultElement.getChildText("EVSEComments")));
												
						// When TestType is absent, testType is left at whatever Result starts with
						// instead of being set to "N/A".
						if(resultElement.getChildText("TestType") != null)
							result.TestType.set(orNa(resultElement.getChildText("TestType")));
						
						Element autoTestElement = resultElement.getChild("AutoTest");
						if(autoTestElement != null){
							result.ATserialNum.set(orNa(autoTestElement.getChildText("SerialNum")));
							result.ATfirmwareVersion.set(orNa(autoTestElement.getChildText("FirmwareVersion")));
							result.ATfirmwareDate.set(orNa(autoTestElement.getChildText("FirmwareDate")));
							result.ATcalibrationDate.set(orNa(autoTestElement.getChildText("LastCalibrationDate")));
							result.AThardwareVersion.set(orNa(autoTestElement.getChildText("HardwareVersion")));
							result.ATAdapter.set(orNa(autoTestElement.getChildText("AutoTestAdapter")));
							result.ATConType.set(orNa(autoTestElement.getChildText("AutoTestConnectionType")));
						}
						else{
							// A missing section falls back to the localized string_na resource. A
							// present section with an empty attribute instead gets the literal
							// "N/A" from orNa, so the two cases can display differently in other
							// languages.
							result.ATserialNum.set(context.getString(R.string.string_na));
							result.ATfirmwareVersion.set(context.getString(R.string.string_na));
							result.ATfirmwareDate.set(context.getString(R.string.string_na));
							result.ATcalibrationDate.set(context.getString(R.string.string_na));
							result.AThardwareVersion.set(context.getString(R.string.string_na));
							result.ATAdapter.set(context.getString(R.string.string_na));
							result.ATConType.set(context.getString(R.string.string_na));
						}

						Element autostateABElement = resultElement.getChild("AutoStateAB");
						if(autostateABElement != null){
							result.ABPWMStartupDelay.set(orNa(autostateABElement.getChildText("AutoABStartupDelay")));
							result.ABPWMAmplitude.set(orNa(autostateABElement.getChildText("AutoABAmplitude")));
							result.ABPWMNveAmplitude.set(orNa(autostateABElement.getChildText("AutoABNveAmplitude")));
							result.ABPWMFreq.set(orNa(autostateABElement.getChildText("AutoABFreq")));
							result.ABPWMDutyCycle.set(orNa(autostateABElement.getChildText("AutoABDutyCycle")));
							result.ABPWMImax.set(orNa(autostateABElement.getChildText("AutoABImax")));
							result.ABStatus.set(orNa(autostateABElement.getChildText("AutoABStatus")));
						}
						else{
							result.ABPWMStartupDelay.set(context.getString(R.string.string_na));
							result.ABPWMAmplitude.set(context.getString(R.string.string_na));
							result.ABPWMNveAmplitude.set(context.getString(R.string.string_na));
							result.ABPWMFreq.set(context.getString(R.string.string_na));
							result.ABPWMDutyCycle.set(context.getString(R.string.string_na));
							result.ABPWMImax.set(context.getString(R.string.string_na));
							result.ABStatus.set(context.getString(R.string.string_na));
						}

						Element autostateBCElement = resultElement.getChild("AutoStateBC");
						if(autostateBCElement != null){
							result.BCPWMStartupDelay.set(orNa(autostateBCElement.getChildText("AutoBCStartupDelay")));
							result.BCPWMAmplitude.set(orNa(autostateBCElement.getChildText("AutoBCAmplitude")));
							result.BCPWMNveAmplitude.set(orNa(autostateBCElement.getChildText("AutoBCNveAmplitude")));
							result.BCPWMFreq.set(orNa(autostateBCElement.getChildText("AutoBCFreq")));
							result.BCPWMDutyCycle.set(orNa(autostateBCElement.getChildText("AutoBCDutyCycle")));
							result.BCPWMImax.set(orNa(autostateBCElement.getChildText("AutoBCImax")));
							result.BCMainsOnDelay.set(orNa(autostateBCElement.getChildText("AutoBCMainsOnDelay")));
							result.BCMainsFreq.set(orNa(autostateBCElement.getChildText("AutoBCMainsFreq")));
							result.BCLevel1.set(orNa(autostateBCElement.getChildText("AutoBCPhase1-Earth")));
							result.BCLevel2.set(orNa(autostateBCElement.getChildText("AutoBCPhase2-Earth")));
							result.BCLevel3.set(orNa(autostateBCElement.getChildText("AutoBCPhase3-Earth")));
							result.BCNeutral.set(orNa(autostateBCElement.getChildText("AutoBCNeutral-Earth")));
							result.BCLN.set(orNa(autostateBCElement.getChildText("AutoBCPhase1-Neutral")));
							result.BCLinesImpedance.set(orNa(autostateBCElement.getChildText("AutoBCLineImpedance")));
							result.BCGroundLoop.set(orNa(autostateBCElement.getChildText("AutoBCZs")));
							result.BCStatus.set(orNa(autostateBCElement.getChildText("AutoBCStatus")));
						}
						else{
							result.BCPWMStartupDelay.set(context.getString(R.string.string_na));
							result.BCPWMAmplitude.set(context.getString(R.string.string_na));
							result.BCPWMNveAmplitude.set(context.getString(R.string.string_na));
							result.BCPWMFreq.set(context.getString(R.string.string_na));
							result.BCPWMDutyCycle.set(context.getString(R.string.string_na));
							result.BCPWMImax.set(context.getString(R.string.string_na));
							result.BCMainsOnDelay.set(context.getString(R.string.string_na));
							result.BCMainsFreq.set(context.getString(R.string.string_na));
							result.BCLevel1.set(context.getString(R.string.string_na));
							result.BCLevel2.set(context.getString(R.string.string_na));
							result.BCLevel3.set(context.getString(R.string.string_na));
							result.BCNeutral.set(context.getString(R.string.string_na));
							result.BCLN.set(context.getString(R.string.string_na));
							result.BCLinesImpedance.set(context.getString(R.string.string_na));
							result.BCGroundLoop.set(context.getString(R.string.string_na));
							result.BCStatus.set(context.getString(R.string.string_na));
						}

						Element autostateCBElement = resultElement.getChild("AutoStateCB");
						if(autostateCBElement != null){
							result.CBPWMStartupDelay.set(orNa(autostateCBElement.getChildText("AutoCBStartupDelay")));
							result.CBPWMAmplitude.set(orNa(autostateCBElement.getChildText("AutoCBAmplitude")));
							result.CBPWMNveAmplitude.set(orNa(autostateCBElement.getChildText("AutoCBNveAmplitude")));
							result.CBPWMFreq.set(orNa(autostateCBElement.getChildText("AutoCBFreq")));
							result.CBPWMDutyCycle.set(orNa(autostateCBElement.getChildText("AutoCBDutyCycle")));
							result.CBPWMImax.set(orNa(autostateCBElement.getChildText("AutoCBImax")));
							result.CBMainsOffDelay.set(orNa(autostateCBElement.getChildText("AutoCBMainsOffDelay")));
							result.CBLevel1.set(orNa(autostateCBElement.getChildText("AutoCBPhase1-Earth")));
							result.CBLevel2.set(orNa(autostateCBElement.getChildText("AutoCBPhase2-Earth")));
							result.CBLevel3.set(orNa(autostateCBElement.getChildText("AutoCBPhase3-Earth")));
							result.CBNeutral.set(orNa(autostateCBElement.getChildText("AutoCBNeutral-Earth")));
							result.CBLN.set(orNa(autostateCBElement.getChildText("AutoCBPhase1-Neutral")));
							result.CBStatus.set(orNa(autostateCBElement.getChildText("AutoCBStatus")));
						}
						else{
							result.CBPWMStartupDelay.set(context.getString(R.string.string_na));
							result.CBPWMAmplitude.set(context.getString(R.string.string_na));
							result.CBPWMNveAmplitude.set(context.getString(R.string.string_na));
							result.CBPWMFreq.set(context.getString(R.string.string_na));
							result.CBPWMDutyCycle.set(context.getString(R.string.string_na));
							result.CBPWMImax.set(context.getString(R.string.string_na));
							result.CBMainsOffDelay.set(context.getString(R.string.string_na));
							result.CBLevel1.set(context.getString(R.string.string_na));
							result.CBLevel2.set(context.getString(R.string.string_na));
							result.CBLevel3.set(context.getString(R.string.string_na));
							result.CBNeutral.set(context.getString(R.string.string_na));
							result.CBLN.set(context.getString(R.string.string_na));
							result.CBStatus.set(context.getString(R.string.string_na));
						}

						Element diodeShortCircuitElement = resultElement.getChild("DiodeShortCircuit");
						if(diodeShortCircuitElement != null){
							result.DSCMainsOffDelay.set(orNa(diodeShortCircuitElement.getChildText("DiodeMainsOffDelay")));
							result.DSCStatus.set(orNa(diodeShortCircuitElement.getChildText("DiodeStatus")));
						}
						else{
							result.DSCMainsOffDelay.set(context.getString(R.string.string_na));
							result.DSCStatus.set(context.getString(R.string.string_na));
						}

						Element diodeShortCircuitGroundElement = resultElement.getChild("DiodeShortCircuitGround");
						if(diodeShortCircuitGroundElement != null){
							result.DSCGMainsOffDelay.set(orNa(diodeShortCircuitGroundElement.getChildText("DiodeMainsOffDelay")));
							result.DSCGStatus.set(orNa(diodeShortCircuitGroundElement.getChildText("DiodeStatus")));
						}
						else{
							result.DSCGMainsOffDelay.set(context.getString(R.string.string_na));
							result.DSCGStatus.set(context.getString(R.string.string_na));
						}

						Element diodeOpenCircuitElement = resultElement.getChild("DiodeOpenCircuit");
						if(diodeOpenCircuitElement != null){
							result.DOCMainsOffDelay.set(orNa(diodeOpenCircuitElement.getChildText("DiodeMainsOffDelay")));
							result.DOCStatus.set(orNa(diodeOpenCircuitElement.getChildText("DiodeStatus")));
						}
						else{
							result.DOCMainsOffDelay.set(context.getString(R.string.string_na));
							result.DOCStatus.set(context.getString(R.string.string_na));
						}

						Element atErrorElement = resultElement.getChild("ATError");
						if(atErrorElement != null){
							// Integer.valueOf throws NumberFormatException if ErrorCode is missing
							// or is not an integer.
							result.ATErrorCode.set(Integer.valueOf(atErrorElement.getChildText("ErrorCode")));
						}
						else{
							// 0 is stored when the section is absent, so an export without ATError
							// reads the same as one reporting code 0.
							result.ATErrorCode.set(0);
						}
						Element rcdElement = resultElement.getChild("RCD");
						if(rcdElement != null){
							result.RCDserialNum.set(orNa(rcdElement.getChildText("SerialNum")));
							result.RCDfirmwareVersion.set(orNa(rcdElement.getChildText("FirmwareVersion")));
							result.RCDfirmwareDate.set(orNa(rcdElement.getChildText("FirmwareDate")));
							result.RCDcalibrationDate.set(orNa(rcdElement.getChildText("LastCalibrationDate")));
							result.RCDhardwareVersion.set(orNa(rcdElement.getChildText("HardwareVersion")));
						}
						else{
							result.RCDserialNum.set(context.getString(R.string.string_na));
							result.RCDfirmwareVersion.set(context.getString(R.string.string_na));
							result.RCDfirmwareDate.set(context.getString(R.string.string_na));
							result.RCDcalibrationDate.set(context.getString(R.string.string_na));
							result.RCDhardwareVersion.set(context.getString(R.string.string_na));
						}

						Element halfrcd0Element =  resultElement.getChild("HALFRCD0");
						if(halfrcd0Element != null){
							result.HalfRCD0Status.set(orNa(halfrcd0Element.getChildText("HALFRCD0Status")));
							result.HalfRCD0TripTime.set(orNa(halfrcd0Element.getChildText("HALFRCD0TripTime")));
							result.HalfRCD0Limit.set(orNa(halfrcd0Element.getChildText("HALFRCD0Limit")));
							result.HalfRCD0Current.set(orNa(halfrcd0Element.getChildText("HALFRCD0Current")));
						}
						else{
							result.HalfRCD0Status.set(context.getString(R.string.string_na));
							result.HalfRCD0TripTime.set(context.getString(R.string.string_na));
							result.HalfRCD0Limit.set(context.getString(R.string.string_na));
							result.HalfRCD0Current.set(context.getString(R.string.string_na));
						}

						Element halfrcd180Element = resultElement.getChild("HALFRCD180");
						if(halfrcd180Element != null){
							result.HalfRCD180Status.set(orNa(halfrcd180Element.getChildText("HALFRCD180Status")));
							result.HalfRCD180TripTime.set(orNa(halfrcd180Element.getChildText("HALFRCD180TripTime")));
							result.HalfRCD180Limit.set(orNa(halfrcd180Element.getChildText("HALFRCD180Limit")));
							result.HalfRCD180Current.set(orNa(halfrcd180Element.getChildText("HALFRCD180Current")));
						}
						else{
							result.HalfRCD180Status.set(context.getString(R.string.string_na));
							result.HalfRCD180TripTime.set(context.getString(R.string.string_na));
							result.HalfRCD180Limit.set(context.getString(R.string.string_na));
							result.HalfRCD180Current.set(context.getString(R.string.string_na));
						}

						Element rcd0Element = resultElement.getChild("RCD0");
						if(rcd0Element != null){
							result.RCD0Status.set(orNa(rcd0Element.getChildText("RCD0Status")));
							result.RCD0TripTime.set(orNa(rcd0Element.getChildText("RCD0TripTime")));
							result.RCD0Limit.set(orNa(rcd0Element.getChildText("RCD0Limit")));			
							result.RCD0Current.set(orNa(rcd0Element.getChildText("RCD0Current")));
						}
						else{
							result.RCD0Status.set(context.getString(R.string.string_na));
							result.RCD0TripTime.set(context.getString(R.string.string_na));
							result.RCD0Limit.set(context.getString(R.string.string_na));			
							result.RCD0Current.set(context.getString(R.string.string_na));
						}

						Element rcd180Element = resultElement.getChild("RCD180");
						if(rcd180Element != null){
							result.RCD180Status.set(orNa(rcd180Element.getChildText("RCD180Status")));			
							result.RCD180TripTime.set(orNa(rcd180Element.getChildText("RCD180TripTime")));
							result.RCD180Limit.set(orNa(rcd180Element.getChildText("RCD180Limit")));
							result.RCD180Current.set(orNa(rcd180Element.getChildText("RCD180Current")));
						}
						else{
							result.RCD180Status.set(context.getString(R.string.string_na));			
							result.RCD180TripTime.set(context.getString(R.string.string_na));
							result.RCD180Limit.set(context.getString(R.string.string_na));
							result.RCD180Current.set(context.getString(R.string.string_na));
						}

						Element fivercd0Element = resultElement.getChild("FIVERCD0");
						if(fivercd0Element != null){
							result.FiveRCD0Status.set(orNa(fivercd0Element.getChildText("FIVERCD0Status")));			
							result.FiveRCD0TripTime.set(orNa(fivercd0Element.getChildText("FIVERCD0TripTime")));
							result.FiveRCD0Limit.set(orNa(fivercd0Element.getChildText("FIVERCD0Limit")));
							result.FiveRCD0Current.set(orNa(fivercd0Element.getChildText("FIVERCD0Current")));
						}
						else{
							result.FiveRCD0Status.set(context.getString(R.string.string_na));			
							result.FiveRCD0TripTime.set(context.getString(R.string.string_na));
							result.FiveRCD0Limit.set(context.getString(R.string.string_na));
							result.FiveRCD0Current.set(context.getString(R.string.string_na));
						}

						Element fivercd180Element = resultElement.getChild("FIVERCD180");
						if(fivercd180Element != null){
							result.FiveRCD180Status.set(orNa(fivercd180Element.getChildText("FIVERCD180Status")));			
							result.FiveRCD180TripTime.set(orNa(fivercd180Element.getChildText("FIVERCD180TripTime")));
							result.FiveRCD180Limit.set(orNa(fivercd180Element.getChildText("FIVERCD180Limit")));
							result.FiveRCD180Current.set(orNa(fivercd180Element.getChildText("FIVERCD180Current")));
						}
						else{
							result.FiveRCD180Status.set(context.getString(R.string.string_na));			
							result.FiveRCD180TripTime.set(context.getString(R.string.string_na));
							result.FiveRCD180Limit.set(context.getString(R.string.string_na));
							result.FiveRCD180Current.set(context.getString(R.string.string_na));
						}

						Element insulationElement = resultElement.getChild("Insulation");
						if(insulationElement != null){
							result.InsulationserialNum.set(orNa(insulationElement.getChildText("SerialNum")));
							result.InsulationfirmwareVersion.set(orNa(insulationElement.getChildText("FirmwareVersion")));
							result.InsulationfirmwareDate.set(orNa(insulationElement.getChildText("FirmwareDate")));
							result.InsulationcalibrationDate.set(orNa(insulationElement.getChildText("LastCalibrationDate")));
							result.InsulationhardwareVersion.set(orNa(insulationElement.getChildText("HardwareVersion")));
							result.InsulationStatus.set(orNa(insulationElement.getChildText("InsulationStatus")));
							result.InsulationResult.set(orNa(insulationElement.getChildText("InsulationResult")));
							result.InsulationLimit.set(orNa(insulationElement.getChildText("InsulationLimit")));
							result.InsulationVoltage.set(orNa(insulationElement.getChildText("InsulationVoltage")));
						}
						else{
							result.InsulationserialNum.set(context.getString(R.string.string_na));
							result.InsulationfirmwareVersion.set(context.getString(R.string.string_na));
							result.InsulationfirmwareDate.set(context.getString(R.string.string_na));
							result.InsulationcalibrationDate.set(context.getString(R.string.string_na));
							result.InsulationhardwareVersion.set(context.getString(R.string.string_na));
							result.InsulationStatus.set(context.getString(R.string.string_na));
							result.InsulationResult.set(context.getString(R.string.string_na));
							result.InsulationLimit.set(context.getString(R.string.string_na));
							result.InsulationVoltage.set(context.getString(R.string.string_na));
						}

						Element fanElement = resultElement.getChild("Fan");
						if(fanElement != null){
							result.FANserialNum.set(orNa(fanElement.getChildText("SerialNum")));
							result.FANfirmwareVersion.set(orNa(fanElement.getChildText("FirmwareVersion")));
							result.FANfirmwareDate.set(orNa(fanElement.getChildText("FirmwareDate")));
							result.FANcalibrationDate.set(orNa(fanElement.getChildText("LastCalibrationDate")));
							result.FANhardwareVersion.set(orNa(fanElement.getChildText("HardwareVersion")));
						}
						else{
							result.FANserialNum.set(context.getString(R.string.string_na));
							result.FANfirmwareVersion.set(context.getString(R.string.string_na));
							result.FANfirmwareDate.set(context.getString(R.string.string_na));
							result.FANcalibrationDate.set(context.getString(R.string.string_na));
							result.FANhardwareVersion.set(context.getString(R.string.string_na));
						}

						Element fanInfoElement = resultElement.getChild("FanInfo");
						if(fanInfoElement != null){
							result.FANAdapter.set(orNa(fanInfoElement.getChildText("FanAdapter")));
							result.FANConType.set(orNa(fanInfoElement.getChildText("FanConnectionType")));
						}
						else{
							result.FANAdapter.set(context.getString(R.string.string_na));
							result.FANConType.set(context.getString(R.string.string_na));
						}
				
						Element fanstateABElement = resultElement.getChild("FANStateAB");
						if(fanstateABElement != null){
							result.FANABPWMStartupDelay.set(orNa(fanstateABElement.getChildText("FANStartupDelay")));
							result.FANABPWMAmplitude.set(orNa(fanstateABElement.getChildText("FANAmplitude")));
							result.FANABPWMNveAmplitude.set(orNa(fanstateABElement.getChildText("FANNveAmplitude")));
							result.FANABPWMFreq.set(orNa(fanstateABElement.getChildText("FANFreq")));
							result.FANABPWMDutyCycle.set(orNa(fanstateABElement.getChildText("FANDutyCycle")));
							result.FANABPWMImax.set(orNa(fanstateABElement.getChildText("FANImax")));
							result.FANABStatus.set(orNa(fanstateABElement.getChildText("FANStatus")));
						}
						else{
							result.FANABPWMStartupDelay.set(context.getString(R.string.string_na));
							result.FANABPWMAmplitude.set(context.getString(R.string.string_na));
							result.FANABPWMNveAmplitude.set(context.getString(R.string.string_na));
							result.FANABPWMFreq.set(context.getString(R.string.string_na));
							result.FANABPWMDutyCycle.set(context.getString(R.string.string_na));
							result.FANABPWMImax.set(context.getString(R.string.string_na));
							result.FANABStatus.set(context.getString(R.string.string_na));
						}

						Element fanstateBDElement = resultElement.getChild("FANStateBD");
						if(fanstateBDElement != null){
							result.FANBDPWMAmplitude.set(orNa(fanstateBDElement.getChildText("FANAmplitude")));
							result.FANBDPWMNveAmplitude.set(orNa(fanstateBDElement.getChildText("FANNveAmplitude")));
							result.FANBDPWMFreq.set(orNa(fanstateBDElement.getChildText("FANFreq")));
							result.FANBDPWMDutyCycle.set(orNa(fanstateBDElement.getChildText("FANDutyCycle")));
							result.FANBDPWMImax.set(orNa(fanstateBDElement.getChildText("FANImax")));
							result.FANBDMainsOnDelay.set(orNa(fanstateBDElement.getChildText("FANMainsOnDelay")));
							result.FANBDMainsFreq.set(orNa(fanstateBDElement.getChildText("FANMainsFreq")));
							result.FANBDLevel1.set(orNa(fanstateBDElement.getChildText("FANPhase1-Earth")));
							result.FANBDNeutral.set(orNa(fanstateBDElement.getChildText("FANNeutral-Earth")));
							result.FANBDLN.set(orNa(fanstateBDElement.getChildText("FANPhase1-Neutral")));
							result.FANBDStatus.set(orNa(fanstateBDElement.getChildText("FANStatus")));
						}	
						else{
							result.FANBDPWMStartupDelay.set(context.getString(R.string.string_na));
							result.FANBDPWMAmplitude.set(context.getString(R.string.string_na));
							result.FANBDPWMNveAmplitude.set(context.getString(R.string.string_na));
							result.FANBDPWMFreq.set(context.getString(R.string.string_na));
							result.FANBDPWMDutyCycle.set(context.getString(R.string.string_na));
							result.FANBDPWMImax.set(context.getString(R.string.string_na));
							result.FANBDMainsOnDelay.set(context.getString(R.string.string_na));
							result.FANBDMainsFreq.set(context.getString(R.string.string_na));
							result.FANBDLevel1.set(context.getString(R.string.string_na));
							result.FANBDNeutral.set(context.getString(R.string.string_na));
							result.FANBDLN.set(context.getString(R.string.string_na));
							result.FANBDStatus.set(context.getString(R.string.string_na));
						}

						Element fanErrorElement = resultElement.getChild("FANError");
						if(fanErrorElement != null){
							result.FANErrorCode.set(Integer.valueOf(fanErrorElement.getChildText("ErrorCode")));
						}
						else{
							// As with ATError, a missing FANError section is stored as error code
							// 0.
							result.FANErrorCode.set(0);
						}

						Element visualInspectionElement = resultElement.getChild("VisualInspection");
						if(visualInspectionElement != null){
							result.VIComments.set(orNa(visualInspectionElement.getChildText("VisualInspectionComments")));
							result.VIStatus.set(orNa(visualInspectionElement.getChildText("VisualInspectionStatus")));
						}
						else{
							result.VIComments.set(context.getString(R.string.string_na));	
							result.VIStatus.set(context.getString(R.string.string_na));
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
	    catch (JDOMException e) {
	    	Log.i("EVAPP", e.getMessage());
	    }
	    finally {
	    	// The input file is closed whether parsing finished or stopped on any exception,
	    	// including a NumberFormatException that leaves this method.
	    	try {
	    		if (file != null)
	    			file.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
		return results;
	}
	
	/**
	 * Unpacks every entry into the app files directory. It returns false on the first IOException,
	 * and files already written by then stay in place.
	 */
	private boolean extractZip(String filename, Context context) {
		
		// This is the copy chunk size in bytes. An entry of 2500 bytes takes three reads: 1024,
		// 1024 and 452.
		final int BUFFER = 1024;
		
		File location = context.getFilesDir();
		
		try (FileInputStream fin = new FileInputStream(filename);
				ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin))) {
			// The trailing separator makes the prefix check below reject sibling paths. For
			// example, with "/data/files/", the path "/data/filesX/a" does not match, while
			// "/data/files/a" does.
			String locationPath = location.getCanonicalPath() + File.separator;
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
					String path = location + "/" + fileName;
					File unzipFile = new File(path);

					// Skip entries that would land outside the files directory
					if (!unzipFile.getCanonicalPath().startsWith(locationPath)) {
						continue;
					}

					// An existing file with the same name, such as an earlier Export.xml, is
					// overwritten.
					try (FileOutputStream fout = new FileOutputStream(unzipFile)) {
						int read = 0;
						// zin.read returns -1 at the end of the current entry, not the end of the
						// archive, so each file receives only its own bytes.
						while ((read = zin.read(buffer)) != -1) {
							fout.write(buffer, 0, read);
						}
					}
					zin.closeEntry();
				}
			}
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
		
		Log.i("EVAPP", "File name: " + new File(filepath));
		// The extension is the text after the last dot, and the comparison is case-sensitive. For
		// example, "/data/run.zip" gives "zip", but "RUN.ZIP" gives "ZIP" and is rejected. A path
		// with no dot yields the whole path as the extension.
		String[] filenameSplit = filepath.split("\\.");
		String extension = filenameSplit[filenameSplit.length - 1];     
		Log.i("EVAPP", "Extension = " + extension);
		
		List results = null;
		
		if(extension.equals("zip")){
			// The archive is unpacked into the app files directory. The parse below then expects
			// an entry named Export.xml at the archive root and reads it from there. If unpacking
			// fails, nothing is parsed, so an Export.xml left by an earlier import is not read again.
			String filename = context.getFilesDir() + "/Export.xml";
			results = extractZip(filepath, context) ? parseResults(filename, resultStore, progress) : new ArrayList();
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
