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
            Log.i("EVAPP", "Result " + result.d.a() + " exported");

            t resultElement = new t("result");
            // Every record repeats the same fixed identifier and version text, whatever the result
            // holds.
            resultElement.a(new t("identifier").c("EV100"));
            resultElement.a(new t("version").c("0.02"));
            // Child order below is the order elements appear in the file, so reordering these
            // lines changes the output layout.
            resultElement.a(new t("datetime").c(result.c.a()));
            resultElement.a(new t("uuid").c(result.b.a()));
            resultElement.a(new t("evseId").c(result.d.a()));
            resultElement.a(new t("client").c(result.e.a()));
            resultElement.a(new t("site").c(result.f.a()));
            resultElement.a(new t("location").c(result.g.a()));
            resultElement.a(new t("photoFilename").c(result.h.a()));
            resultElement.a(new t("locType").c(result.i.a()));
            resultElement.a(new t("locLAT").c(String.valueOf(result.j.a())));
            resultElement.a(new t("locLNG").c(String.valueOf(result.k.a())));
            resultElement.a(new t("testResult").c(String.valueOf(result.l.a())));
            resultElement.a(new t("EVSESerialNumber").c(String.valueOf(result.cr.a())));
            resultElement.a(new t("EVSEMake").c(String.valueOf(result.cs.a())));
            resultElement.a(new t("EVSEModel").c(String.valueOf(result.ct.a())));
            resultElement.a(new t("EVSEIMEI").c(String.valueOf(result.cu.a())));
            resultElement.a(new t("EVSESimNumber").c(String.valueOf(result.cv.a())));
            resultElement.a(new t("EVSEProjectNumber").c(String.valueOf(result.cw.a())));
            resultElement.a(new t("EVSEIPAddress").c(String.valueOf(result.cx.a())));
            resultElement.a(new t("EVSEComments").c(String.valueOf(result.cy.a())));
            resultElement.a(new t("TestType").c(String.valueOf(result.cB.a())));

            /* AutoTest */
            t autoTest = new t("AutoTest");
            autoTest.a(new t("SerialNum").c(result.m.a()));
            autoTest.a(new t("FirmwareVersion").c(result.n.a()));
            autoTest.a(new t("FirmwareDate").c(result.o.a()));
            autoTest.a(new t("LastCalibrationDate").c(result.p.a()));
            autoTest.a(new t("HardwareVersion").c(result.q.a()));
            autoTest.a(new t("AutoTestAdapter").c(result.r.a()));
            autoTest.a(new t("AutoTestConnectionType").c(result.s.a()));
            resultElement.a(autoTest);

            /* AutoStateAB */
            t autoStateAB = new t("AutoStateAB");
            autoStateAB.a(new t("AutoABStartupDelay").c(result.t.a()));
            autoStateAB.a(new t("AutoABAmplitude").c(result.u.a()));
            autoStateAB.a(new t("AutoABNveAmplitude").c(result.v.a()));
            autoStateAB.a(new t("AutoABFreq").c(result.w.a()));
            autoStateAB.a(new t("AutoABDutyCycle").c(result.x.a()));
            autoStateAB.a(new t("AutoABImax").c(result.y.a()));
            autoStateAB.a(new t("AutoABStatus").c(result.J.a()));
            resultElement.a(autoStateAB);

            /* AutoStateBC */
            t autoStateBC = new t("AutoStateBC");
            autoStateBC.a(new t("AutoBCStartupDelay").c(result.K.a()));
            autoStateBC.a(new t("AutoBCAmplitude").c(result.L.a()));
            autoStateBC.a(new t("AutoBCNveAmplitude").c(result.M.a()));
            autoStateBC.a(new t("AutoBCFreq").c(result.N.a()));
            autoStateBC.a(new t("AutoBCDutyCycle").c(result.O.a()));
            autoStateBC.a(new t("AutoBCImax").c(result.P.a()));
            autoStateBC.a(new t("AutoBCMainsOnDelay").c(result.Q.a()));
            autoStateBC.a(new t("AutoBCMainsFreq").c(result.S.a()));
            autoStateBC.a(new t("AutoBCPhase1-Earth").c(result.T.a()));
            autoStateBC.a(new t("AutoBCPhase2-Earth").c(result.U.a()));
            autoStateBC.a(new t("AutoBCPhase3-Earth").c(result.V.a()));
            autoStateBC.a(new t("AutoBCNeutral-Earth").c(result.W.a()));
            autoStateBC.a(new t("AutoBCPhase1-Neutral").c(result.X.a()));
            autoStateBC.a(new t("AutoBCLineImpedance").c(result.Y.a()));
            autoStateBC.a(new t("AutoBCZs").c(result.Z.a()));
            autoStateBC.a(new t("AutoBCStatus").c(result.aa.a()));
            resultElement.a(autoStateBC);

            /* AutoStateCB */
            t autoStateCB = new t("AutoStateCB");
            autoStateCB.a(new t("AutoCBStartupDelay").c(result.ab.a()));
            autoStateCB.a(new t("AutoCBAmplitude").c(result.ac.a()));
            autoStateCB.a(new t("AutoCBNveAmplitude").c(result.ad.a()));
            autoStateCB.a(new t("AutoCBFreq").c(result.ae.a()));
            autoStateCB.a(new t("AutoCBDutyCycle").c(result.af.a()));
            autoStateCB.a(new t("AutoCBImax").c(result.ag.a()));
            autoStateCB.a(new t("AutoCBMainsOffDelay").c(result.ah.a()));
            autoStateCB.a(new t("AutoCBPhase1-Earth").c(result.ak.a()));
            autoStateCB.a(new t("AutoCBPhase2-Earth").c(result.al.a()));
            autoStateCB.a(new t("AutoCBPhase3-Earth").c(result.am.a()));
            autoStateCB.a(new t("AutoCBNeutral-Earth").c(result.an.a()));
            autoStateCB.a(new t("AutoCBPhase1-Neutral").c(result.ao.a()));
            autoStateCB.a(new t("AutoCBStatus").c(result.ar.a()));
            resultElement.a(autoStateCB);

            /* DiodeShortCircuit */
            t diodeShortCircuit = new t("DiodeShortCircuit");
            // Several groups reuse child names such as DiodeMainsOffDelay, DiodeStatus and
            // SerialNum, so a reader must look them up by their parent element, not by name alone.
            diodeShortCircuit.a(new t("DiodeMainsOffDelay").c(result.as.a()));
            diodeShortCircuit.a(new t("DiodeStatus").c(result.ay.a()));
            resultElement.a(diodeShortCircuit);

            /* DiodeShortCircuitGround */
            t diodeShortCircuitGround = new t("DiodeShortCircuitGround");
            diodeShortCircuitGround.a(new t("DiodeMainsOffDelay").c(result.az.a()));
            diodeShortCircuitGround.a(new t("DiodeStatus").c(result.aF.a()));
            resultElement.a(diodeShortCircuitGround);

            /* DiodeOpenCircuit */
            t diodeOpenCircuit = new t("DiodeOpenCircuit");
            diodeOpenCircuit.a(new t("DiodeMainsOffDelay").c(result.aG.a()));
            diodeOpenCircuit.a(new t("DiodeStatus").c(result.aM.a()));
            resultElement.a(diodeOpenCircuit);

            /* ATError */
            t atError = new t("ATError");
            atError.a(new t("ErrorCode").c(String.valueOf(result.aN.a())));
            resultElement.a(atError);

            /* RCD */
            t rcd = new t("RCD");
            rcd.a(new t("SerialNum").c(result.aO.a()));
            rcd.a(new t("FirmwareVersion").c(result.aP.a()));
            rcd.a(new t("FirmwareDate").c(result.aQ.a()));
            rcd.a(new t("LastCalibrationDate").c(result.aR.a()));
            rcd.a(new t("HardwareVersion").c(result.aS.a()));
            resultElement.a(rcd);

            /* HALFRCD0 */
            t halfRcd0 = new t("HALFRCD0");
            halfRcd0.a(new t("HALFRCD0Status").c(result.aT.a()));
            halfRcd0.a(new t("HALFRCD0TripTime").c(result.aU.a()));
            halfRcd0.a(new t("HALFRCD0Limit").c(result.aV.a()));
            halfRcd0.a(new t("HALFRCD0Current").c(result.aW.a()));
            resultElement.a(halfRcd0);

            /* HALFRCD180 */
            t halfRcd180 = new t("HALFRCD180");
            halfRcd180.a(new t("HALFRCD180Status").c(result.aX.a()));
            halfRcd180.a(new t("HALFRCD180TripTime").c(result.aY.a()));
            halfRcd180.a(new t("HALFRCD180Limit").c(result.aZ.a()));
            halfRcd180.a(new t("HALFRCD180Current").c(result.ba.a()));
            resultElement.a(halfRcd180);

            /* RCD0 */
            t rcd0 = new t("RCD0");
            rcd0.a(new t("RCD0Status").c(result.bb.a()));
            rcd0.a(new t("RCD0TripTime").c(result.bc.a()));
            rcd0.a(new t("RCD0Limit").c(result.bd.a()));
            rcd0.a(new t("RCD0Current").c(result.be.a()));
            resultElement.a(rcd0);

            /* RCD180 */
            t rcd180 = new t("RCD180");
            rcd180.a(new t("RCD180Status").c(result.bf.a()));
            rcd180.a(new t("RCD180TripTime").c(result.bg.a()));
            rcd180.a(new t("RCD180Limit").c(result.bh.a()));
            rcd180.a(new t("RCD180Current").c(result.bi.a()));
            resultElement.a(rcd180);

            /* FIVERCD0 */
            t fiveRcd0 = new t("FIVERCD0");
            fiveRcd0.a(new t("FIVERCD0Status").c(result.bj.a()));
            fiveRcd0.a(new t("FIVERCD0TripTime").c(result.bk.a()));
            fiveRcd0.a(new t("FIVERCD0Limit").c(result.bl.a()));
            fiveRcd0.a(new t("FIVERCD0Current").c(result.bm.a()));
            resultElement.a(fiveRcd0);

            /* FIVERCD180 */
            t fiveRcd180 = new t("FIVERCD180");
            fiveRcd180.a(new t("FIVERCD180Status").c(result.bn.a()));
            fiveRcd180.a(new t("FIVERCD180TripTime").c(result.bo.a()));
            fiveRcd180.a(new t("FIVERCD180Limit").c(result.bp.a()));
            fiveRcd180.a(new t("FIVERCD180Current").c(result.bq.a()));
            resultElement.a(fiveRcd180);

            /* Insulation */
            t insulation = new t("Insulation");
            insulation.a(new t("SerialNum").c(result.br.a()));
            insulation.a(new t("FirmwareVersion").c(result.bs.a()));
            insulation.a(new t("FirmwareDate").c(result.bt.a()));
            insulation.a(new t("LastCalibrationDate").c(result.bu.a()));
            insulation.a(new t("HardwareVersion").c(result.bv.a()));
            insulation.a(new t("InsulationStatus").c(result.bw.a()));
            insulation.a(new t("InsulationResult").c(result.bx.a()));
            insulation.a(new t("InsulationLimit").c(result.by.a()));
            insulation.a(new t("InsulationVoltage").c(result.bz.a()));
            resultElement.a(insulation);

            /* Fan */
            t fan = new t("Fan");
            fan.a(new t("SerialNum").c(result.bA.a()));
            fan.a(new t("FirmwareVersion").c(result.bB.a()));
            fan.a(new t("FirmwareDate").c(result.bC.a()));
            fan.a(new t("LastCalibrationDate").c(result.bD.a()));
            fan.a(new t("HardwareVersion").c(result.bE.a()));
            resultElement.a(fan);

            /* FanInfo */
            t fanInfo = new t("FanInfo");
            fanInfo.a(new t("FanAdapter").c(result.bF.a()));
            fanInfo.a(new t("FanConnectionType").c(result.bG.a()));
            resultElement.a(fanInfo);

            /* FanStateAB */
            t fanStateAB = new t("FANStateAB");
            fanStateAB.a(new t("FANStartupDelay").c(result.bH.a()));
            fanStateAB.a(new t("FANAmplitude").c(result.bI.a()));
            fanStateAB.a(new t("FANNveAmplitude").c(result.bJ.a()));
            fanStateAB.a(new t("FANFreq").c(result.bK.a()));
            fanStateAB.a(new t("FANDutyCycle").c(result.bL.a()));
            fanStateAB.a(new t("FANImax").c(result.bM.a()));
            fanStateAB.a(new t("FANStatus").c(result.bX.a()));
            resultElement.a(fanStateAB);

            /* FanStateBD */
            t fanStateBD = new t("FANStateBD");
            fanStateBD.a(new t("FANAmplitude").c(result.bZ.a()));
            fanStateBD.a(new t("FANNveAmplitude").c(result.ca.a()));
            fanStateBD.a(new t("FANFreq").c(result.cb.a()));
            fanStateBD.a(new t("FANDutyCycle").c(result.cc.a()));
            fanStateBD.a(new t("FANImax").c(result.cd.a()));
            fanStateBD.a(new t("FANMainsOnDelay").c(result.ce.a()));
            fanStateBD.a(new t("FANMainsFreq").c(result.cg.a()));
            fanStateBD.a(new t("FANPhase1-Earth").c(result.ch.a()));
            fanStateBD.a(new t("FANNeutral-Earth").c(result.ck.a()));
            fanStateBD.a(new t("FANPhase1-Neutral").c(result.cl.a()));
            fanStateBD.a(new t("FANStatus").c(result.co.a()));
            resultElement.a(fanStateBD);

            /* Fan Error*/
            t fanError = new t("FANError");
            fanError.a(new t("ErrorCode").c(String.valueOf(result.cp.a())));
            resultElement.a(fanError);

            /* Visual Inspection */
            t visualInspection = new t("VisualInspection");
            visualInspection.a(new t("VisualInspectionComments").c(result.cz.a()));
            visualInspection.a(new t("VisualInspectionStatus").c(result.cA.a()));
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
                if (result.h.a() != null && (!result.h.a().isEmpty() && !"N/A".equals(result.h.a())))
                    files.add(fileDirectory + "/" + result.h.a());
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
