package com.talvetra.evapp.export;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.talvetra.evapp.model.Result;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.b.d.j;
import org.b.s;
import org.b.t;

public class ResultExporter {

    /**
     * Creates or truncates an empty file named evseid in the app's external files directory and
     * returns its full path. fName is set before the stream opens, so the path is still returned
     * if opening fails with an IOException.
     */
    private String createFile(Context context, String evseid) {
        Log.i("EVAPP", "createFile");

        File file;
        FileOutputStream outputStream;
        String fName = null;

        try {
            String path = context.getExternalFilesDir(null).getAbsolutePath();
            file = new File(path, evseid);
            fName = path + "/" + evseid;
            outputStream = new FileOutputStream(file);
            outputStream.close();

            Log.i("EVAPP", "Created new file = " + fName);

        } catch (IOException e) {
            Log.i("EVAPP", "Failed to create new file: " + e.getMessage());
        }

        return fName;
    }

    /**
     * Writes doc to Export.xml in the app's external files directory, replacing any earlier export
     * of that name. The path is assigned before writing, so it is returned even when an
     * IOException cuts the write short.
     */
    private String saveToXmlFile(Context context, s doc) {
        Log.i("EVAPP", "saveToXmlFile");

        File xmlFile;
        FileOutputStream outputStream;
        String fName = null;

        try {
            String path = context.getExternalFilesDir(null).getAbsolutePath();
            xmlFile = new File(path, "Export.xml");
            fName = path + "/Export.xml";
            Log.i("EVAPP", "Exported XML file = " + fName.toString());

            outputStream = new FileOutputStream(xmlFile);

            j xmlOutput = new j();
            org.b.d.b format = org.b.d.b.b();
            xmlOutput.a(format);
            xmlOutput.a(doc, outputStream);
            outputStream.close();
        } catch (IOException e) {
            Log.i("EVAPP", "Failed: " + e.getMessage());
        }

        return fName;
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; read-only and every other state return false.
     */
    private boolean isMediaMounted() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        Log.i("EVAPP", "Media not mounted");
        return false;
    }

    /**
     * Builds one XML document holding every result, then, only when external storage is mounted,
     * zips it with each result's photo into a file named after evseid. Returns that zip path, or
     * null when storage is not mounted. An empty list still produces a document with just the root
     * element and a zip holding only Export.xml.
     */
    public String exportResults(Context context, String evseid, List<Result> results) {
        t resultsRoot = new t("results");
        s resDoc = new s(resultsRoot);
        Log.i("EVAPP", "exportResults called");
        for (Result result : results) {
            Log.i("EVAPP", "Result " + result.evseId.get() + " exported");

            t resultElement = new t("result");
            // Every record repeats the same fixed identifier and version text, whatever the result
            // holds.
            resultElement.a(new t("identifier").c("EV100"));
            resultElement.a(new t("version").c("0.02"));
            // Child order below is the order elements appear in the file, so reordering these
            // lines changes the output layout.
            resultElement.a(new t("datetime").c(result.datetime.get()));
            resultElement.a(new t("uuid").c(result.uuid.get()));
            resultElement.a(new t("evseId").c(result.evseId.get()));
            resultElement.a(new t("client").c(result.client.get()));
            resultElement.a(new t("site").c(result.site.get()));
            resultElement.a(new t("location").c(result.location.get()));
            resultElement.a(new t("photoFilename").c(result.photoFilename.get()));
            resultElement.a(new t("locType").c(result.locType.get()));
            resultElement.a(new t("locLAT").c(String.valueOf(result.locLAT.get())));
            resultElement.a(new t("locLNG").c(String.valueOf(result.locLNG.get())));
            resultElement.a(new t("testResult").c(String.valueOf(result.testResult.get())));
            resultElement.a(new t("EVSESerialNumber").c(String.valueOf(result.EvseSerialNumber.get())));
            resultElement.a(new t("EVSEMake").c(String.valueOf(result.EvseMake.get())));
            resultElement.a(new t("EVSEModel").c(String.valueOf(result.EvseModel.get())));
            resultElement.a(new t("EVSEIMEI").c(String.valueOf(result.EvseIMEI.get())));
            resultElement.a(new t("EVSESimNumber").c(String.valueOf(result.EvseSimNumber.get())));
            resultElement.a(new t("EVSEProjectNumber").c(String.valueOf(result.EvseProjectNumber.get())));
            resultElement.a(new t("EVSEIPAddress").c(String.valueOf(result.EvseIPAddress.get())));
            resultElement.a(new t("EVSEComments").c(String.valueOf(result.EvseComments.get())));
            resultElement.a(new t("TestType").c(String.valueOf(result.TestType.get())));

            /* AutoTest */
            t autoTest = new t("AutoTest");
            autoTest.a(new t("SerialNum").c(result.ATserialNum.get()));
            autoTest.a(new t("FirmwareVersion").c(result.ATfirmwareVersion.get()));
            autoTest.a(new t("FirmwareDate").c(result.ATfirmwareDate.get()));
            autoTest.a(new t("LastCalibrationDate").c(result.ATcalibrationDate.get()));
            autoTest.a(new t("HardwareVersion").c(result.AThardwareVersion.get()));
            autoTest.a(new t("AutoTestAdapter").c(result.ATAdapter.get()));
            autoTest.a(new t("AutoTestConnectionType").c(result.ATConType.get()));
            resultElement.a(autoTest);

            /* AutoStateAB */
            t autoStateAB = new t("AutoStateAB");
            autoStateAB.a(new t("AutoABStartupDelay").c(result.ABPWMStartupDelay.get()));
            autoStateAB.a(new t("AutoABAmplitude").c(result.ABPWMAmplitude.get()));
            autoStateAB.a(new t("AutoABNveAmplitude").c(result.ABPWMNveAmplitude.get()));
            autoStateAB.a(new t("AutoABFreq").c(result.ABPWMFreq.get()));
            autoStateAB.a(new t("AutoABDutyCycle").c(result.ABPWMDutyCycle.get()));
            autoStateAB.a(new t("AutoABImax").c(result.ABPWMImax.get()));
            autoStateAB.a(new t("AutoABStatus").c(result.ABStatus.get()));
            resultElement.a(autoStateAB);

            /* AutoStateBC */
            t autoStateBC = new t("AutoStateBC");
            autoStateBC.a(new t("AutoBCStartupDelay").c(result.BCPWMStartupDelay.get()));
            autoStateBC.a(new t("AutoBCAmplitude").c(result.BCPWMAmplitude.get()));
            autoStateBC.a(new t("AutoBCNveAmplitude").c(result.BCPWMNveAmplitude.get()));
            autoStateBC.a(new t("AutoBCFreq").c(result.BCPWMFreq.get()));
            autoStateBC.a(new t("AutoBCDutyCycle").c(result.BCPWMDutyCycle.get()));
            autoStateBC.a(new t("AutoBCImax").c(result.BCPWMImax.get()));
            autoStateBC.a(new t("AutoBCMainsOnDelay").c(result.BCMainsOnDelay.get()));
            autoStateBC.a(new t("AutoBCMainsFreq").c(result.BCMainsFreq.get()));
            autoStateBC.a(new t("AutoBCPhase1-Earth").c(result.BCLevel1.get()));
            autoStateBC.a(new t("AutoBCPhase2-Earth").c(result.BCLevel2.get()));
            autoStateBC.a(new t("AutoBCPhase3-Earth").c(result.BCLevel3.get()));
            autoStateBC.a(new t("AutoBCNeutral-Earth").c(result.BCNeutral.get()));
            autoStateBC.a(new t("AutoBCPhase1-Neutral").c(result.BCLN.get()));
            autoStateBC.a(new t("AutoBCLineImpedance").c(result.BCLinesImpedance.get()));
            autoStateBC.a(new t("AutoBCZs").c(result.BCGroundLoop.get()));
            autoStateBC.a(new t("AutoBCStatus").c(result.BCStatus.get()));
            resultElement.a(autoStateBC);

            /* AutoStateCB */
            t autoStateCB = new t("AutoStateCB");
            autoStateCB.a(new t("AutoCBStartupDelay").c(result.CBPWMStartupDelay.get()));
            autoStateCB.a(new t("AutoCBAmplitude").c(result.CBPWMAmplitude.get()));
            autoStateCB.a(new t("AutoCBNveAmplitude").c(result.CBPWMNveAmplitude.get()));
            autoStateCB.a(new t("AutoCBFreq").c(result.CBPWMFreq.get()));
            autoStateCB.a(new t("AutoCBDutyCycle").c(result.CBPWMDutyCycle.get()));
            autoStateCB.a(new t("AutoCBImax").c(result.CBPWMImax.get()));
            autoStateCB.a(new t("AutoCBMainsOffDelay").c(result.CBMainsOffDelay.get()));
            autoStateCB.a(new t("AutoCBPhase1-Earth").c(result.CBLevel1.get()));
            autoStateCB.a(new t("AutoCBPhase2-Earth").c(result.CBLevel2.get()));
            autoStateCB.a(new t("AutoCBPhase3-Earth").c(result.CBLevel3.get()));
            autoStateCB.a(new t("AutoCBNeutral-Earth").c(result.CBNeutral.get()));
            autoStateCB.a(new t("AutoCBPhase1-Neutral").c(result.CBLN.get()));
            autoStateCB.a(new t("AutoCBStatus").c(result.CBStatus.get()));
            resultElement.a(autoStateCB);

            /* DiodeShortCircuit */
            t diodeShortCircuit = new t("DiodeShortCircuit");
            // Several groups reuse child names such as DiodeMainsOffDelay, DiodeStatus and
            // SerialNum, so a reader must look them up by their parent element, not by name alone.
            diodeShortCircuit.a(new t("DiodeMainsOffDelay").c(result.DSCMainsOffDelay.get()));
            diodeShortCircuit.a(new t("DiodeStatus").c(result.DSCStatus.get()));
            resultElement.a(diodeShortCircuit);

            /* DiodeShortCircuitGround */
            t diodeShortCircuitGround = new t("DiodeShortCircuitGround");
            diodeShortCircuitGround.a(new t("DiodeMainsOffDelay").c(result.DSCGMainsOffDelay.get()));
            diodeShortCircuitGround.a(new t("DiodeStatus").c(result.DSCGStatus.get()));
            resultElement.a(diodeShortCircuitGround);

            /* DiodeOpenCircuit */
            t diodeOpenCircuit = new t("DiodeOpenCircuit");
            diodeOpenCircuit.a(new t("DiodeMainsOffDelay").c(result.DOCMainsOffDelay.get()));
            diodeOpenCircuit.a(new t("DiodeStatus").c(result.DOCStatus.get()));
            resultElement.a(diodeOpenCircuit);

            /* ATError */
            t atError = new t("ATError");
            atError.a(new t("ErrorCode").c(String.valueOf(result.ATErrorCode.get())));
            resultElement.a(atError);

            /* RCD */
            t rcd = new t("RCD");
            rcd.a(new t("SerialNum").c(result.RCDserialNum.get()));
            rcd.a(new t("FirmwareVersion").c(result.RCDfirmwareVersion.get()));
            rcd.a(new t("FirmwareDate").c(result.RCDfirmwareDate.get()));
            rcd.a(new t("LastCalibrationDate").c(result.RCDcalibrationDate.get()));
            rcd.a(new t("HardwareVersion").c(result.RCDhardwareVersion.get()));
            resultElement.a(rcd);

            /* HALFRCD0 */
            t halfRcd0 = new t("HALFRCD0");
            halfRcd0.a(new t("HALFRCD0Status").c(result.HalfRCD0Status.get()));
            halfRcd0.a(new t("HALFRCD0TripTime").c(result.HalfRCD0TripTime.get()));
            halfRcd0.a(new t("HALFRCD0Limit").c(result.HalfRCD0Limit.get()));
            halfRcd0.a(new t("HALFRCD0Current").c(result.HalfRCD0Current.get()));
            resultElement.a(halfRcd0);

            /* HALFRCD180 */
            t halfRcd180 = new t("HALFRCD180");
            halfRcd180.a(new t("HALFRCD180Status").c(result.HalfRCD180Status.get()));
            halfRcd180.a(new t("HALFRCD180TripTime").c(result.HalfRCD180TripTime.get()));
            halfRcd180.a(new t("HALFRCD180Limit").c(result.HalfRCD180Limit.get()));
            halfRcd180.a(new t("HALFRCD180Current").c(result.HalfRCD180Current.get()));
            resultElement.a(halfRcd180);

            /* RCD0 */
            t rcd0 = new t("RCD0");
            rcd0.a(new t("RCD0Status").c(result.RCD0Status.get()));
            rcd0.a(new t("RCD0TripTime").c(result.RCD0TripTime.get()));
            rcd0.a(new t("RCD0Limit").c(result.RCD0Limit.get()));
            rcd0.a(new t("RCD0Current").c(result.RCD0Current.get()));
            resultElement.a(rcd0);

            /* RCD180 */
            t rcd180 = new t("RCD180");
            rcd180.a(new t("RCD180Status").c(result.RCD180Status.get()));
            rcd180.a(new t("RCD180TripTime").c(result.RCD180TripTime.get()));
            rcd180.a(new t("RCD180Limit").c(result.RCD180Limit.get()));
            rcd180.a(new t("RCD180Current").c(result.RCD180Current.get()));
            resultElement.a(rcd180);

            /* FIVERCD0 */
            t fiveRcd0 = new t("FIVERCD0");
            fiveRcd0.a(new t("FIVERCD0Status").c(result.FiveRCD0Status.get()));
            fiveRcd0.a(new t("FIVERCD0TripTime").c(result.FiveRCD0TripTime.get()));
            fiveRcd0.a(new t("FIVERCD0Limit").c(result.FiveRCD0Limit.get()));
            fiveRcd0.a(new t("FIVERCD0Current").c(result.FiveRCD0Current.get()));
            resultElement.a(fiveRcd0);

            /* FIVERCD180 */
            t fiveRcd180 = new t("FIVERCD180");
            fiveRcd180.a(new t("FIVERCD180Status").c(result.FiveRCD180Status.get()));
            fiveRcd180.a(new t("FIVERCD180TripTime").c(result.FiveRCD180TripTime.get()));
            fiveRcd180.a(new t("FIVERCD180Limit").c(result.FiveRCD180Limit.get()));
            fiveRcd180.a(new t("FIVERCD180Current").c(result.FiveRCD180Current.get()));
            resultElement.a(fiveRcd180);

            /* Insulation */
            t insulation = new t("Insulation");
            insulation.a(new t("SerialNum").c(result.InsulationserialNum.get()));
            insulation.a(new t("FirmwareVersion").c(result.InsulationfirmwareVersion.get()));
            insulation.a(new t("FirmwareDate").c(result.InsulationfirmwareDate.get()));
            insulation.a(new t("LastCalibrationDate").c(result.InsulationcalibrationDate.get()));
            insulation.a(new t("HardwareVersion").c(result.InsulationhardwareVersion.get()));
            insulation.a(new t("InsulationStatus").c(result.InsulationStatus.get()));
            insulation.a(new t("InsulationResult").c(result.InsulationResult.get()));
            insulation.a(new t("InsulationLimit").c(result.InsulationLimit.get()));
            insulation.a(new t("InsulationVoltage").c(result.InsulationVoltage.get()));
            resultElement.a(insulation);

            /* Fan */
            t fan = new t("Fan");
            fan.a(new t("SerialNum").c(result.FANserialNum.get()));
            fan.a(new t("FirmwareVersion").c(result.FANfirmwareVersion.get()));
            fan.a(new t("FirmwareDate").c(result.FANfirmwareDate.get()));
            fan.a(new t("LastCalibrationDate").c(result.FANcalibrationDate.get()));
            fan.a(new t("HardwareVersion").c(result.FANhardwareVersion.get()));
            resultElement.a(fan);

            /* FanInfo */
            t fanInfo = new t("FanInfo");
            fanInfo.a(new t("FanAdapter").c(result.FANAdapter.get()));
            fanInfo.a(new t("FanConnectionType").c(result.FANConType.get()));
            resultElement.a(fanInfo);

            /* FanStateAB */
            t fanStateAB = new t("FANStateAB");
            fanStateAB.a(new t("FANStartupDelay").c(result.FANABPWMStartupDelay.get()));
            fanStateAB.a(new t("FANAmplitude").c(result.FANABPWMAmplitude.get()));
            fanStateAB.a(new t("FANNveAmplitude").c(result.FANABPWMNveAmplitude.get()));
            fanStateAB.a(new t("FANFreq").c(result.FANABPWMFreq.get()));
            fanStateAB.a(new t("FANDutyCycle").c(result.FANABPWMDutyCycle.get()));
            fanStateAB.a(new t("FANImax").c(result.FANABPWMImax.get()));
            fanStateAB.a(new t("FANStatus").c(result.FANABStatus.get()));
            resultElement.a(fanStateAB);

            /* FanStateBD */
            t fanStateBD = new t("FANStateBD");
            fanStateBD.a(new t("FANAmplitude").c(result.FANBDPWMAmplitude.get()));
            fanStateBD.a(new t("FANNveAmplitude").c(result.FANBDPWMNveAmplitude.get()));
            fanStateBD.a(new t("FANFreq").c(result.FANBDPWMFreq.get()));
            fanStateBD.a(new t("FANDutyCycle").c(result.FANBDPWMDutyCycle.get()));
            fanStateBD.a(new t("FANImax").c(result.FANBDPWMImax.get()));
            fanStateBD.a(new t("FANMainsOnDelay").c(result.FANBDMainsOnDelay.get()));
            fanStateBD.a(new t("FANMainsFreq").c(result.FANBDMainsFreq.get()));
            fanStateBD.a(new t("FANPhase1-Earth").c(result.FANBDLevel1.get()));
            fanStateBD.a(new t("FANNeutral-Earth").c(result.FANBDNeutral.get()));
            fanStateBD.a(new t("FANPhase1-Neutral").c(result.FANBDLN.get()));
            fanStateBD.a(new t("FANStatus").c(result.FANBDStatus.get()));
            resultElement.a(fanStateBD);

            /* Fan Error*/
            t fanError = new t("FANError");
            fanError.a(new t("ErrorCode").c(String.valueOf(result.FANErrorCode.get())));
            resultElement.a(fanError);

            /* Visual Inspection */
            t visualInspection = new t("VisualInspection");
            visualInspection.a(new t("VisualInspectionComments").c(result.VIComments.get()));
            visualInspection.a(new t("VisualInspectionStatus").c(result.VIStatus.get()));
            resultElement.a(visualInspection);

            // Each record is appended under the root, so records keep the order of the input list.
            resDoc.c().a(resultElement);
        }


        String mediaPath = null;
        // When storage is not mounted nothing is written, and the method returns null.
        if (isMediaMounted()) {
            // This empty file is created first and later overwritten by the zip, so the archive
            // has no extension and takes evseid as its whole name.
            mediaPath = createFile(context, evseid);

            List<String> files = new ArrayList<>();
            // Export.xml always goes first, so it is the first entry in the archive.
            files.add(saveToXmlFile(context, resDoc));

            // Photos are read from internal storage, while the XML and the zip go to external app
            // storage.
            File fileDirectory = context.getFilesDir();
            for (Result result : results) {
                // The value written as photoFilename is also used here as a file name. Null, empty
                // and the literal "N/A" mean there is no photo to add.
                if (result.photoFilename.get() != null && (!result.photoFilename.get().isEmpty() && !"N/A".equals(result.photoFilename.get())))
                    files.add(fileDirectory + "/" + result.photoFilename.get());
            }

            String[] fare = new String[files.size()];
            fare = files.toArray(fare);
            compressFiles(fare, mediaPath);
        }
        return mediaPath;
    }

    /**
     * Writes each listed file as one entry of a zip at path, replacing any file already there. Any
     * exception is caught and printed, so the caller gets no signal of failure and the archive may
     * be incomplete.
     */
    public void compressFiles(String[] files, String path) {
        int BUFFER = 2048;
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(path);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < files.length; i++) {
                Log.v("Compress", "Adding: " + files[i]);
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name keeps only the part after the last '/', so directories are
                // dropped: ".../files/abc.jpg" becomes "abc.jpg". Two inputs with the same final
                // name make putNextEntry throw, which stops adding the remaining files.
                ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                // Copies in chunks of up to BUFFER bytes; read returns -1 at end of file, and
                // count may be less than BUFFER on the last chunk.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing the zip stream writes the archive's central directory, so an archive left
            // unclosed after an exception is not complete.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
