/*
 * Turns a list of EVSE test results into one XML document and packs it, together with each
 * result's photo, into a single zip archive in the app's external files directory. exportResults
 * drives the whole path: it builds the XML tree in memory, checks that external storage is
 * mounted, creates the empty target file named after evseid, writes the tree to Export.xml,
 * gathers photo paths from the internal files directory and hands them all to compressFiles. The
 * helpers share no fields and pass paths as plain strings. A false from compressFiles turns the
 * export's result into null. Export.xml and the zip named after evseid are rewritten on each call,
 * so only the latest export survives under each name.
 */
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

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Keeps no fields, so one instance can run any number of exports; each call depends only on its
 * arguments and the files on disk.
 */
public class ResultExporter {

    /**
     * Makes an empty file named evseid in the app-specific external files directory and returns
     * its full path, built by joining the directory and evseid with a slash. Opening a
     * FileOutputStream on an existing file truncates it to zero length, so a zip left by an
     * earlier export with the same evseid is emptied here before compressFiles rewrites it.
     */
    private String createFile(Context context, String evseid) {
        Log.i("EVAPP", "createFile");

        File file;
        FileOutputStream outputStream;
        String fName = null;

        try {
            // exportResults calls this only after isMediaMounted has returned true.
            String path = context.getExternalFilesDir(null).getAbsolutePath();
            file = new File(path, evseid);
            // This string, not the File, is what exportResults hands to compressFiles as the zip
            // destination.
            fName = path + "/" + evseid;
            // Opening and at once closing the stream is what creates or truncates the file;
            // nothing is written to it here.
            outputStream = new FileOutputStream(file);
            outputStream.close();

            Log.i("EVAPP", "Created new file = " + fName);

        } catch (IOException e) {
            Log.i("EVAPP", "Failed to create new file: " + e.getMessage());
        }

        return fName;
    }

    /**
     * Serializes doc to Export.xml in the app's external files directory, replacing any earlier
     * file of that name, and returns the file's full path. The name is fixed, so every export
     * writes to the same file and the zip entry is always called Export.xml.
     */
    private String saveToXmlFile(Context context, Document doc) {
        Log.i("EVAPP", "saveToXmlFile");

        File xmlFile;
        FileOutputStream outputStream;
        String fName = null;

        try {
            String path = context.getExternalFilesDir(null).getAbsolutePath();
            xmlFile = new File(path, "Export.xml");
            fName = path + "/Export.xml";
            Log.i("EVAPP", "Exported XML file = " + fName);

            outputStream = new FileOutputStream(xmlFile);

            XMLOutputter xmlOutput = new XMLOutputter();
            // The pretty format indents nested elements and puts each on its own line, so each
            // result's groups appear as indented blocks.
            Format format = Format.getPrettyFormat();
            xmlOutput.setFormat(format);
            // The whole tree is written in one call before the stream is closed; if output throws,
            // the catch below logs it and the path set above is still returned.
            xmlOutput.output(doc, outputStream);
            outputStream.close();
        } catch (IOException e) {
            Log.i("EVAPP", "Failed: " + e.getMessage());
        }

        return fName;
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state; any other state, including mounted read-only,
     * counts as not mounted, so exportResults then skips writing and returns null.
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
     * null when storage is not mounted or the zip could not be written. An empty list still
     * produces a document with just the root element and a zip holding only Export.xml.
     */
    public String exportResults(Context context, String evseid, List<Result> results) {
        // The root element results collects one result child per list entry, in list order.
        Element resultsRoot = new Element("results");
        Document resDoc = new Document(resultsRoot);
        Log.i("EVAPP", "exportResults called");
        // Every result in the list is written, with no filtering; each field is read through its
        // get() accessor, and an exception from any accessor propagates out of exportResults.
        for (Result result : results) {
            Log.i("EVAPP", "Result " + result.evseId.get() + " exported");

            Element resultElement = new Element("result");
            // identifier and version hold the same fixed strings for every result and are not read
            // from the result.
            resultElement.addContent(new Element("identifier").setText("EV100"));
            resultElement.addContent(new Element("version").setText("0.02"));
            resultElement.addContent(new Element("datetime").setText(result.datetime.get()));
            resultElement.addContent(new Element("uuid").setText(result.uuid.get()));
            resultElement.addContent(new Element("evseId").setText(result.evseId.get()));
            resultElement.addContent(new Element("client").setText(result.client.get()));
            resultElement.addContent(new Element("site").setText(result.site.get()));
            resultElement.addContent(new Element("location").setText(result.location.get()));
            resultElement.addContent(new Element("photoFilename").setText(result.photoFilename.get()));
            resultElement.addContent(new Element("locType").setText(result.locType.get()));
            // Where String.valueOf wraps the accessor, an object value that is null is written as
            // the text null rather than failing.
            resultElement.addContent(new Element("locLAT").setText(String.valueOf(result.locLAT.get())));
            resultElement.addContent(new Element("locLNG").setText(String.valueOf(result.locLNG.get())));
            resultElement.addContent(new Element("testResult").setText(String.valueOf(result.testResult.get())));
            resultElement.addContent(new Element("EVSESerialNumber").setText(String.valueOf(result.EvseSerialNumber.get())));
            resultElement.addContent(new Element("EVSEMake").setText(String.valueOf(result.EvseMake.get())));
            resultElement.addContent(new Element("EVSEModel").setText(String.valueOf(result.EvseModel.get())));
            resultElement.addContent(new Element("EVSEIMEI").setText(String.valueOf(result.EvseIMEI.get())));
            resultElement.addContent(new Element("EVSESimNumber").setText(String.valueOf(result.EvseSimNumber.get())));
            resultElement.addContent(new Element("EVSEProjectNumber").setText(String.valueOf(result.EvseProjectNumber.get())));
            resultElement.addContent(new Element("EVSEIPAddress").setText(String.valueOf(result.EvseIPAddress.get())));
            resultElement.addContent(new Element("EVSEComments").setText(String.valueOf(result.EvseComments.get())));
            // From here on, values are grouped under one child element per test stage; child names
            // such as SerialNum, FirmwareVersion or DiodeStatus repeat across groups, so readers
            // must find them through their parent element.
            resultElement.addContent(new Element("TestType").setText(String.valueOf(result.TestType.get())));

            /* AutoTest */
            Element autoTest = new Element("AutoTest");
            autoTest.addContent(new Element("SerialNum").setText(result.ATserialNum.get()));
            autoTest.addContent(new Element("FirmwareVersion").setText(result.ATfirmwareVersion.get()));
            autoTest.addContent(new Element("FirmwareDate").setText(result.ATfirmwareDate.get()));
            autoTest.addContent(new Element("LastCalibrationDate").setText(result.ATcalibrationDate.get()));
            autoTest.addContent(new Element("HardwareVersion").setText(result.AThardwareVersion.get()));
            autoTest.addContent(new Element("AutoTestAdapter").setText(result.ATAdapter.get()));
            autoTest.addContent(new Element("AutoTestConnectionType").setText(result.ATConType.get()));
            resultElement.addContent(autoTest);

            /* AutoStateAB */
            Element autoStateAB = new Element("AutoStateAB");
            // The AB, BC and CB groups follow one pattern: element names carry the stage letters
            // while values come from fields with the matching prefix, so AutoABFreq is filled from
            // ABPWMFreq.
            autoStateAB.addContent(new Element("AutoABStartupDelay").setText(result.ABPWMStartupDelay.get()));
            autoStateAB.addContent(new Element("AutoABAmplitude").setText(result.ABPWMAmplitude.get()));
            autoStateAB.addContent(new Element("AutoABNveAmplitude").setText(result.ABPWMNveAmplitude.get()));
            autoStateAB.addContent(new Element("AutoABFreq").setText(result.ABPWMFreq.get()));
            autoStateAB.addContent(new Element("AutoABDutyCycle").setText(result.ABPWMDutyCycle.get()));
            autoStateAB.addContent(new Element("AutoABImax").setText(result.ABPWMImax.get()));
            autoStateAB.addContent(new Element("AutoABStatus").setText(result.ABStatus.get()));
            resultElement.addContent(autoStateAB);

            /* AutoStateBC */
            Element autoStateBC = new Element("AutoStateBC");
            autoStateBC.addContent(new Element("AutoBCStartupDelay").setText(result.BCPWMStartupDelay.get()));
            autoStateBC.addContent(new Element("AutoBCAmplitude").setText(result.BCPWMAmplitude.get()));
            autoStateBC.addContent(new Element("AutoBCNveAmplitude").setText(result.BCPWMNveAmplitude.get()));
            autoStateBC.addContent(new Element("AutoBCFreq").setText(result.BCPWMFreq.get()));
            autoStateBC.addContent(new Element("AutoBCDutyCycle").setText(result.BCPWMDutyCycle.get()));
            autoStateBC.addContent(new Element("AutoBCImax").setText(result.BCPWMImax.get()));
            autoStateBC.addContent(new Element("AutoBCMainsOnDelay").setText(result.BCMainsOnDelay.get()));
            autoStateBC.addContent(new Element("AutoBCMainsFreq").setText(result.BCMainsFreq.get()));
            // JDOM checks every element name, and a hyphen is legal after the first character of
            // an XML name, so AutoBCPhase1-Earth is accepted; a space or a leading digit would
            // make the constructor throw IllegalNameException and abort the whole export.
            autoStateBC.addContent(new Element("AutoBCPhase1-Earth").setText(result.BCLevel1.get()));
            autoStateBC.addContent(new Element("AutoBCPhase2-Earth").setText(result.BCLevel2.get()));
            autoStateBC.addContent(new Element("AutoBCPhase3-Earth").setText(result.BCLevel3.get()));
            autoStateBC.addContent(new Element("AutoBCNeutral-Earth").setText(result.BCNeutral.get()));
            autoStateBC.addContent(new Element("AutoBCPhase1-Neutral").setText(result.BCLN.get()));
            autoStateBC.addContent(new Element("AutoBCLineImpedance").setText(result.BCLinesImpedance.get()));
            // Element and field names do not always match: AutoBCZs comes from BCGroundLoop and
            // AutoBCLineImpedance from BCLinesImpedance, so a rename on either side must keep the
            // pairing.
            autoStateBC.addContent(new Element("AutoBCZs").setText(result.BCGroundLoop.get()));
            autoStateBC.addContent(new Element("AutoBCStatus").setText(result.BCStatus.get()));
            resultElement.addContent(autoStateBC);

            /* AutoStateCB */
            Element autoStateCB = new Element("AutoStateCB");
            autoStateCB.addContent(new Element("AutoCBStartupDelay").setText(result.CBPWMStartupDelay.get()));
            autoStateCB.addContent(new Element("AutoCBAmplitude").setText(result.CBPWMAmplitude.get()));
            autoStateCB.addContent(new Element("AutoCBNveAmplitude").setText(result.CBPWMNveAmplitude.get()));
            autoStateCB.addContent(new Element("AutoCBFreq").setText(result.CBPWMFreq.get()));
            autoStateCB.addContent(new Element("AutoCBDutyCycle").setText(result.CBPWMDutyCycle.get()));
            autoStateCB.addContent(new Element("AutoCBImax").setText(result.CBPWMImax.get()));
            autoStateCB.addContent(new Element("AutoCBMainsOffDelay").setText(result.CBMainsOffDelay.get()));
            autoStateCB.addContent(new Element("AutoCBPhase1-Earth").setText(result.CBLevel1.get()));
            autoStateCB.addContent(new Element("AutoCBPhase2-Earth").setText(result.CBLevel2.get()));
            autoStateCB.addContent(new Element("AutoCBPhase3-Earth").setText(result.CBLevel3.get()));
            autoStateCB.addContent(new Element("AutoCBNeutral-Earth").setText(result.CBNeutral.get()));
            autoStateCB.addContent(new Element("AutoCBPhase1-Neutral").setText(result.CBLN.get()));
            autoStateCB.addContent(new Element("AutoCBStatus").setText(result.CBStatus.get()));
            resultElement.addContent(autoStateCB);

            /* DiodeShortCircuit */
            Element diodeShortCircuit = new Element("DiodeShortCircuit");
            // DiodeShortCircuit, DiodeShortCircuitGround and DiodeOpenCircuit use identical child
            // names; only the parent tells them apart, and their values come from the DSC, DSCG
            // and DOC fields.
            diodeShortCircuit.addContent(new Element("DiodeMainsOffDelay").setText(result.DSCMainsOffDelay.get()));
            diodeShortCircuit.addContent(new Element("DiodeStatus").setText(result.DSCStatus.get()));
            resultElement.addContent(diodeShortCircuit);

            /* DiodeShortCircuitGround */
            Element diodeShortCircuitGround = new Element("DiodeShortCircuitGround");
            diodeShortCircuitGround.addContent(new Element("DiodeMainsOffDelay").setText(result.DSCGMainsOffDelay.get()));
            diodeShortCircuitGround.addContent(new Element("DiodeStatus").setText(result.DSCGStatus.get()));
            resultElement.addContent(diodeShortCircuitGround);

            /* DiodeOpenCircuit */
            Element diodeOpenCircuit = new Element("DiodeOpenCircuit");
            diodeOpenCircuit.addContent(new Element("DiodeMainsOffDelay").setText(result.DOCMainsOffDelay.get()));
            diodeOpenCircuit.addContent(new Element("DiodeStatus").setText(result.DOCStatus.get()));
            resultElement.addContent(diodeOpenCircuit);

            /* ATError */
            Element atError = new Element("ATError");
            // ErrorCode is passed through String.valueOf, unlike most values in the groups, so a
            // non-string code is written as its text form.
            atError.addContent(new Element("ErrorCode").setText(String.valueOf(result.ATErrorCode.get())));
            resultElement.addContent(atError);

            /* RCD */
            Element rcd = new Element("RCD");
            // The RCD device block reuses the device child names of AutoTest.
            rcd.addContent(new Element("SerialNum").setText(result.RCDserialNum.get()));
            rcd.addContent(new Element("FirmwareVersion").setText(result.RCDfirmwareVersion.get()));
            rcd.addContent(new Element("FirmwareDate").setText(result.RCDfirmwareDate.get()));
            rcd.addContent(new Element("LastCalibrationDate").setText(result.RCDcalibrationDate.get()));
            rcd.addContent(new Element("HardwareVersion").setText(result.RCDhardwareVersion.get()));
            resultElement.addContent(rcd);

            /* HALFRCD0 */
            Element halfRcd0 = new Element("HALFRCD0");
            // The six trip-test groups from HALFRCD0 to FIVERCD180 share one layout of Status,
            // TripTime, Limit and Current, with the group name repeated as a prefix, so each of
            // these child names is unique within a result element.
            halfRcd0.addContent(new Element("HALFRCD0Status").setText(result.HalfRCD0Status.get()));
            halfRcd0.addContent(new Element("HALFRCD0TripTime").setText(result.HalfRCD0TripTime.get()));
            halfRcd0.addContent(new Element("HALFRCD0Limit").setText(result.HalfRCD0Limit.get()));
            halfRcd0.addContent(new Element("HALFRCD0Current").setText(result.HalfRCD0Current.get()));
            resultElement.addContent(halfRcd0);

            /* HALFRCD180 */
            Element halfRcd180 = new Element("HALFRCD180");
            halfRcd180.addContent(new Element("HALFRCD180Status").setText(result.HalfRCD180Status.get()));
            halfRcd180.addContent(new Element("HALFRCD180TripTime").setText(result.HalfRCD180TripTime.get()));
            halfRcd180.addContent(new Element("HALFRCD180Limit").setText(result.HalfRCD180Limit.get()));
            halfRcd180.addContent(new Element("HALFRCD180Current").setText(result.HalfRCD180Current.get()));
            resultElement.addContent(halfRcd180);

            /* RCD0 */
            Element rcd0 = new Element("RCD0");
            rcd0.addContent(new Element("RCD0Status").setText(result.RCD0Status.get()));
            rcd0.addContent(new Element("RCD0TripTime").setText(result.RCD0TripTime.get()));
            rcd0.addContent(new Element("RCD0Limit").setText(result.RCD0Limit.get()));
            rcd0.addContent(new Element("RCD0Current").setText(result.RCD0Current.get()));
            resultElement.addContent(rcd0);

            /* RCD180 */
            Element rcd180 = new Element("RCD180");
            rcd180.addContent(new Element("RCD180Status").setText(result.RCD180Status.get()));
            rcd180.addContent(new Element("RCD180TripTime").setText(result.RCD180TripTime.get()));
            rcd180.addContent(new Element("RCD180Limit").setText(result.RCD180Limit.get()));
            rcd180.addContent(new Element("RCD180Current").setText(result.RCD180Current.get()));
            resultElement.addContent(rcd180);

            /* FIVERCD0 */
            Element fiveRcd0 = new Element("FIVERCD0");
            fiveRcd0.addContent(new Element("FIVERCD0Status").setText(result.FiveRCD0Status.get()));
            fiveRcd0.addContent(new Element("FIVERCD0TripTime").setText(result.FiveRCD0TripTime.get()));
            fiveRcd0.addContent(new Element("FIVERCD0Limit").setText(result.FiveRCD0Limit.get()));
            fiveRcd0.addContent(new Element("FIVERCD0Current").setText(result.FiveRCD0Current.get()));
            resultElement.addContent(fiveRcd0);

            /* FIVERCD180 */
            Element fiveRcd180 = new Element("FIVERCD180");
            fiveRcd180.addContent(new Element("FIVERCD180Status").setText(result.FiveRCD180Status.get()));
            fiveRcd180.addContent(new Element("FIVERCD180TripTime").setText(result.FiveRCD180TripTime.get()));
            fiveRcd180.addContent(new Element("FIVERCD180Limit").setText(result.FiveRCD180Limit.get()));
            fiveRcd180.addContent(new Element("FIVERCD180Current").setText(result.FiveRCD180Current.get()));
            resultElement.addContent(fiveRcd180);

            /* Insulation */
            Element insulation = new Element("Insulation");
            // Insulation repeats the device block and adds its own status, result, limit and
            // voltage in the same group.
            insulation.addContent(new Element("SerialNum").setText(result.InsulationserialNum.get()));
            insulation.addContent(new Element("FirmwareVersion").setText(result.InsulationfirmwareVersion.get()));
            insulation.addContent(new Element("FirmwareDate").setText(result.InsulationfirmwareDate.get()));
            insulation.addContent(new Element("LastCalibrationDate").setText(result.InsulationcalibrationDate.get()));
            insulation.addContent(new Element("HardwareVersion").setText(result.InsulationhardwareVersion.get()));
            insulation.addContent(new Element("InsulationStatus").setText(result.InsulationStatus.get()));
            insulation.addContent(new Element("InsulationResult").setText(result.InsulationResult.get()));
            insulation.addContent(new Element("InsulationLimit").setText(result.InsulationLimit.get()));
            insulation.addContent(new Element("InsulationVoltage").setText(result.InsulationVoltage.get()));
            resultElement.addContent(insulation);

            /* Fan */
            Element fan = new Element("Fan");
            fan.addContent(new Element("SerialNum").setText(result.FANserialNum.get()));
            fan.addContent(new Element("FirmwareVersion").setText(result.FANfirmwareVersion.get()));
            fan.addContent(new Element("FirmwareDate").setText(result.FANfirmwareDate.get()));
            fan.addContent(new Element("LastCalibrationDate").setText(result.FANcalibrationDate.get()));
            fan.addContent(new Element("HardwareVersion").setText(result.FANhardwareVersion.get()));
            resultElement.addContent(fan);

            /* FanInfo */
            Element fanInfo = new Element("FanInfo");
            // FanInfo holds only the adapter and connection type, apart from the Fan device block.
            fanInfo.addContent(new Element("FanAdapter").setText(result.FANAdapter.get()));
            fanInfo.addContent(new Element("FanConnectionType").setText(result.FANConType.get()));
            resultElement.addContent(fanInfo);

            /* FanStateAB */
            Element fanStateAB = new Element("FANStateAB");
            fanStateAB.addContent(new Element("FANStartupDelay").setText(result.FANABPWMStartupDelay.get()));
            fanStateAB.addContent(new Element("FANAmplitude").setText(result.FANABPWMAmplitude.get()));
            fanStateAB.addContent(new Element("FANNveAmplitude").setText(result.FANABPWMNveAmplitude.get()));
            fanStateAB.addContent(new Element("FANFreq").setText(result.FANABPWMFreq.get()));
            fanStateAB.addContent(new Element("FANDutyCycle").setText(result.FANABPWMDutyCycle.get()));
            fanStateAB.addContent(new Element("FANImax").setText(result.FANABPWMImax.get()));
            fanStateAB.addContent(new Element("FANStatus").setText(result.FANABStatus.get()));
            resultElement.addContent(fanStateAB);

            /* FanStateBD */
            Element fanStateBD = new Element("FANStateBD");
            // FANStateBD has no FANStartupDelay child, unlike FANStateAB, while both groups share
            // the remaining child names such as FANAmplitude and FANStatus.
            fanStateBD.addContent(new Element("FANAmplitude").setText(result.FANBDPWMAmplitude.get()));
            fanStateBD.addContent(new Element("FANNveAmplitude").setText(result.FANBDPWMNveAmplitude.get()));
            fanStateBD.addContent(new Element("FANFreq").setText(result.FANBDPWMFreq.get()));
            fanStateBD.addContent(new Element("FANDutyCycle").setText(result.FANBDPWMDutyCycle.get()));
            fanStateBD.addContent(new Element("FANImax").setText(result.FANBDPWMImax.get()));
            fanStateBD.addContent(new Element("FANMainsOnDelay").setText(result.FANBDMainsOnDelay.get()));
            fanStateBD.addContent(new Element("FANMainsFreq").setText(result.FANBDMainsFreq.get()));
            fanStateBD.addContent(new Element("FANPhase1-Earth").setText(result.FANBDLevel1.get()));
            fanStateBD.addContent(new Element("FANNeutral-Earth").setText(result.FANBDNeutral.get()));
            fanStateBD.addContent(new Element("FANPhase1-Neutral").setText(result.FANBDLN.get()));
            fanStateBD.addContent(new Element("FANStatus").setText(result.FANBDStatus.get()));
            resultElement.addContent(fanStateBD);

            /* Fan Error*/
            Element fanError = new Element("FANError");
            fanError.addContent(new Element("ErrorCode").setText(String.valueOf(result.FANErrorCode.get())));
            resultElement.addContent(fanError);

            /* Visual Inspection */
            Element visualInspection = new Element("VisualInspection");
            // The comments text goes in as given; the outputter escapes characters such as < and &
            // when writing.
            visualInspection.addContent(new Element("VisualInspectionComments").setText(result.VIComments.get()));
            visualInspection.addContent(new Element("VisualInspectionStatus").setText(result.VIStatus.get()));
            resultElement.addContent(visualInspection);

            // The result element is attached only after all its groups are built.
            resDoc.getRootElement().addContent(resultElement);
        }


        // mediaPath stays null when storage is not mounted, and the caller gets that null back;
        // the XML tree built above is then dropped without being written.
        String mediaPath = null;
        if (isMediaMounted()) {
            // The zip target is created first so its path is known; it and Export.xml both live in
            // the external files directory.
            mediaPath = createFile(context, evseid);

            List<String> files = new ArrayList<>();
            // Export.xml is always the first archive entry; photos follow in result order.
            files.add(saveToXmlFile(context, resDoc));

            // Photos are read from the internal files directory given by getFilesDir, not from the
            // external directory that holds the export files.
            File fileDirectory = context.getFilesDir();
            for (Result result : results) {
                // A photo is added only when its name is non-null, non-empty and not the marker
                // N/A, and the null check comes first so isEmpty is never called on null. Example:
                // names a.jpg, an empty string, N/A and null yield one photo entry, a.jpg. Two
                // results naming the same photo add the same path twice, and the zip step then
                // fails on the duplicate entry.
                if (result.photoFilename.get() != null && (!result.photoFilename.get().isEmpty() && !"N/A".equals(result.photoFilename.get())))
                    files.add(fileDirectory + "/" + result.photoFilename.get());
            }

            // The array length is one for Export.xml plus the number of photos that passed the
            // filter.
            String[] filePaths = new String[files.size()];
            filePaths = files.toArray(filePaths);
            // A false from compressFiles, for example on a missing photo, turns the result into
            // null; any partly written zip is left on disk.
            if (!compressFiles(filePaths, mediaPath))
                mediaPath = null;
        }
        return mediaPath;
    }

    /**
     * Writes each listed file as one entry of a zip at path, replacing any file already there. Any
     * exception is caught and printed and gives false, as the archive may then be incomplete; true
     * means every file was added.
     */
    public boolean compressFiles(String[] files, String path) {
        // BUFFER sets both the BufferedInputStream size and the chunk read on each loop pass.
        int BUFFER = 2048;
        BufferedInputStream origin = null;
        // Opening the FileOutputStream creates or truncates the file at path; a null path throws
        // NullPointerException, which the catch turns into false. try-with-resources closes out
        // before dest, the reverse of their declaration order.
        try (FileOutputStream dest = new FileOutputStream(path);
                ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest))) {
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < files.length; i++) {
                Log.v("Compress", "Adding: " + files[i]);
                // A missing input file throws FileNotFoundException, which ends the loop and
                // leaves the archive without that file and all later ones.
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER);

                // The entry name is the part after the last slash, so the archive is flat:
                // dir/sub/p1.jpg becomes p1.jpg, and a path with no slash gives lastIndexOf -1, so
                // substring(0) keeps the whole string.
                ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
                // putNextEntry closes the previous entry first; a name already used in this
                // archive makes it throw ZipException.
                out.putNextEntry(entry);
                int count;

                // Copies in chunks of up to BUFFER bytes until read returns -1; a 5000-byte file
                // goes across as 2048, 2048 and 904 bytes.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                // Each input is closed before the next is opened; origin still refers to it
                // afterwards, so the finally block may close it again, which BufferedInputStream
                // accepts.
                origin.close();
            }
            // Closing the zip stream writes the archive's central directory. After an exception the
            // streams are closed as well, but the archive lacks the files not yet added.
            out.close();
            return true;
        } catch (Exception e) {
            // Catching Exception rather than only IOException also covers the NullPointerException
            // from a null path or file name, so callers get false instead of a crash.
            e.printStackTrace();
            return false;
        } finally {
            // Closes the input left open when an exception cut a copy short; an IOException here
            // is only printed and does not change the returned value.
            try {
                if (origin != null)
                    origin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
