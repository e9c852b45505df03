package com.talvetra.evapp.export;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.a.a.ag;
import com.a.a.ah;
import com.a.a.ai;
import com.a.a.b.dc;
import com.a.a.b.df;
import com.a.a.b.ei;
import com.a.a.j;
import com.a.a.k;
import com.a.a.l;
import com.a.a.o;
import com.a.a.r;
import com.a.a.s;
import com.talvetra.evapp.R;
import com.talvetra.evapp.ResultDetailActivity;
import com.talvetra.evapp.model.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint({"Registered"})
public class PdfReportActivity extends ResultDetailActivity {
    // Static state shared by the builder methods. createPdf sets currentResult before addContent
    // runs, so two reports built at the same time would overwrite each other's data.
    static Result currentResult;
    static ai pageSize;
    // Set by buildResultsTable and read later by addContent for the summary line. addContent must
    // therefore add the results table before it builds the summary.
    public static String overallResult;
    public static String functionalResult;
    public static String safetyResult;
    public static String ventilationResult;

    public static o fontTitle = new o(1, 24.0f, 1);
    public static o fontSubtitle = new o(1, 16.0f, 1);
    public static o fontSection = new o(1, 12.0f, 1);
    public static o fontText = new o(1, 12.0f);
    public static o fontValue = new o(1, 12.0f);
    public static o fontFooter = new o(1, 8.0f);

    // Adds the page content in order: border, title, EVSE details, results table, pass/fail
    // summary, photo, issue date and tester. pageSize must already be set by createPdf. A failure
    // partway through is logged, and the document keeps whatever was added up to that point.
    public static void addContent(j document, Result result) {
        try {
            float pageTop = pageSize.Y();
            float pageRight = pageSize.e();
            ai pageBorder = new ai(pageRight - 20.0f, pageTop - 20.0f, 20.0f, 20.0f);
            pageBorder.f(15);
            pageBorder.n(2.0f);
            pageBorder.b(a.a.a.a_2.m);
            document.a((l) pageBorder);
            df titleTable = new df(1);
            titleTable.b(100.0f);
            titleTable.c(5.0f);
            titleTable.d(5.0f);
            String title = context.getString(R.string.pdf_cerificate);
            dc titleCell = new dc(new ah(title, fontTitle));
            titleCell.a(1);
            titleCell.b(4);
            titleCell.c(0.0f);
            titleCell.d(5.0f);
            titleCell.a(a.a.a.a_2.i);
            titleTable.a(titleCell);
            document.a(titleTable);
            ag spacer = new ag(new ah(" ", fontText));
            document.a(spacer);
            document.a(buildEvseDetails());
            document.a(spacer);
            ag resultsHeading = new ag(new ah(context.getString(R.string.pdf_test_results), fontSection));
            resultsHeading.a(0);
            document.a(resultsHeading);
            document.a(spacer);
            document.a(buildResultsTable());
            document.a(spacer);
            // The outcome defaults to failed. It switches to passed only when none of the four
            // section results equals pdf_fail, so N/A sections do not block a pass.
            String outcome = " " + context.getString(R.string.pdf_failed) + " ";
            String readyText = "";
            if (!context.getString(R.string.pdf_fail).equals(overallResult) && !context.getString(R.string.pdf_fail).equals(functionalResult) && !context.getString(R.string.pdf_fail).equals(safetyResult) && !context.getString(R.string.pdf_fail).equals(ventilationResult)) {
                outcome = " " + context.getString(R.string.pdf_passed) + " ";
                readyText = context.getString(R.string.pdf_ready);
            }
            ag summary = new ag(new ah(context.getString(R.string.pdf_evse_has) + outcome + context.getString(R.string.pdf_above_test), fontSubtitle));
            summary.a(1);
            document.a(summary);
            // readyText stays empty on a failed outcome, so this paragraph is blank then.
            ag readyParagraph = new ag(new ah(readyText, fontSubtitle));
            readyParagraph.a(1);
            document.a(readyParagraph);
            document.a(spacer);
            // The photo is read from the app's files directory and compressed to JPEG at quality
            // 50 before it is embedded.
            try {
                File filesDir = context.getFilesDir();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                BitmapFactory.decodeFile(filesDir + "/" + ((String) result.photoFilename.get())).compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                s photo = s.a(byteArrayOutputStream.toByteArray());
                photo.d(200.0f, 200.0f);
                photo.a(1);
                document.a((l) photo);
            } catch (NullPointerException e) {
                Log.e("PDFCreator", "sendIntent:" + e);
            }
            document.a(spacer);
            ag issuedOn = new ag(new ah(context.getString(R.string.pdf_issued_on) + ((String) result.datetime.get()), fontSection));
            issuedOn.a(0);
            document.a(issuedOn);
            // Falls back to an empty name when no username has been saved.
            ag testedBy = new ag(new ah(context.getString(R.string.pdf_tested_by) + PreferenceManager.getDefaultSharedPreferences(context).getString("SETTINGS_USERNAME", ""), fontSection));
            testedBy.a(0);
            document.a(testedBy);
        } catch (k e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        }
    }

    // Writes fileName inside directoryPath, creating the directory when needed. Errors are logged
    // rather than thrown, so callers cannot tell from this method whether the file was written.
    public static void createPdf(String directoryPath, String fileName, Result result) {
        j document = new j();
        try {
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Must be set before addContent, because the builder methods read currentResult rather
            // than their argument.
            currentResult = result;
            Log.d("PDFCreator", "PDF Path: " + directoryPath);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(directory, fileName));
            // pageSize is captured here and read by addContent for the border size.
            pageSize = ei.a(document, fileOutputStream).B();
            r footer = new r(new ah(context.getString(R.string.pdf_printed_from), fontFooter), false);
            footer.f(0);
            // Added before the call to document.a() so that it is in place when content starts.
            document.a(footer);
            document.a();
            addContent(document, result);
        } catch (k e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        } finally {
            // Runs after success and after a caught failure alike.
            document.b();
        }
    }

    // Cells are added in pairs to two columns, so the order pairs them as evse id with test type,
    // client with make, site with model, location with serial number, and GPS with tester. Missing
    // text values show as pdf_na.
    private static df buildEvseDetails() {
        df table = new df(2);
        table.b(100.0f);
        table.c(5.0f);
        table.d(5.0f);
        String evseIdText = context.getString(R.string.string_evseid) + "     " + ((String) currentResult.evseId.get());
        dc evseIdCell = new dc(new ah(evseIdText, fontValue));
        evseIdCell.a(0);
        evseIdCell.e(5.0f);
        table.a(evseIdCell);
        // The stored value EvseTest is shown with its localized label. Any other non-null type is
        // printed as stored.
        String testType = (String) currentResult.TestType.get();
        if (testType == null) {
            testType = context.getString(R.string.pdf_na);
        } else if ("EvseTest".equals(testType)) {
            testType = context.getString(R.string.pdf_evse);
        }
        String testTypeText = context.getString(R.string.field_test_type2) + "            " + testType;
        dc testTypeCell = new dc(new ah(testTypeText, fontValue));
        testTypeCell.a(0);
        testTypeCell.e(5.0f);
        table.a(testTypeCell);
        String client = (String) currentResult.client.get();
        if (client == null) {
            client = context.getString(R.string.pdf_na);
        }
        String clientText = context.getString(R.string.string_client) + "             " + client;
        dc clientCell = new dc(new ah(clientText, fontValue));
        clientCell.a(0);
        clientCell.e(5.0f);
        table.a(clientCell);
        String make = (String) currentResult.EvseMake.get();
        if (make == null) {
            make = context.getString(R.string.pdf_na);
        }
        String makeText = context.getString(R.string.string_make) + "                   " + make;
        dc makeCell = new dc(new ah(makeText, fontValue));
        makeCell.a(0);
        makeCell.e(5.0f);
        table.a(makeCell);
        String site = (String) currentResult.site.get();
        if (site == null) {
            site = context.getString(R.string.pdf_na);
        }
        String siteText = context.getString(R.string.string_site) + "                " + site;
        dc siteCell = new dc(new ah(siteText, fontValue));
        siteCell.a(0);
        siteCell.e(5.0f);
        table.a(siteCell);
        String model = (String) currentResult.EvseModel.get();
        if (model == null) {
            model = context.getString(R.string.pdf_na);
        }
        String modelText = context.getString(R.string.string_model) + "                  " + model;
        dc modelCell = new dc(new ah(modelText, fontValue));
        modelCell.a(0);
        modelCell.e(5.0f);
        table.a(modelCell);
        String location = (String) currentResult.location.get();
        if (location == null) {
            location = context.getString(R.string.pdf_na);
        }
        String locationText = context.getString(R.string.string_location) + "         " + location;
        dc locationCell = new dc(new ah(locationText, fontValue));
        locationCell.a(0);
        locationCell.e(5.0f);
        table.a(locationCell);
        String serialNumber = (String) currentResult.EvseSerialNumber.get();
        if (serialNumber == null) {
            serialNumber = context.getString(R.string.pdf_na);
        }
        String serialNumberText = context.getString(R.string.string_serial_number) + "     " + serialNumber;
        dc serialNumberCell = new dc(new ah(serialNumberText, fontValue));
        serialNumberCell.a(0);
        serialNumberCell.e(5.0f);
        table.a(serialNumberCell);
        // Latitude and longitude get no null fallback. When they are unset, string concatenation
        // prints them as the text null.
        String gpsText = context.getString(R.string.field_gps) + " " + context.getString(R.string.pdf_lat) + " " + currentResult.locLAT.get() + " " + context.getString(R.string.pdf_lng) + " " + currentResult.locLNG.get();
        dc gpsCell = new dc(new ah(gpsText, fontValue));
        gpsCell.a(0);
        gpsCell.e(5.0f);
        table.a(gpsCell);
        String testerSerialNumber = (String) currentResult.ATserialNum.get();
        if (testerSerialNumber == null) {
            testerSerialNumber = context.getString(R.string.pdf_na);
        }
        // Tester type comes from preferences with N/A as the default, not from the result.
        String testerType = PreferenceManager.getDefaultSharedPreferences(context).getString("SETTINGS_TESTERTYPE", "N/A");
        String testerText = context.getString(R.string.pdf_tester) + "                  " + testerType + context.getString(R.string.pdf_evse_serialno) + testerSerialNumber;
        dc testerCell = new dc(new ah(testerText, fontValue));
        testerCell.a(0);
        testerCell.e(5.0f);
        table.a(testerCell);
        return table;
    }

    // Builds the summary rows and, as a side effect, sets the four static section results that
    // addContent relies on.
    private static df buildResultsTable() {
        df table = new df(2);

        dc testTypeHeader = new dc(new ah(context.getString(R.string.field_test_type), fontSection));
        testTypeHeader.a(1);
        testTypeHeader.a(a.a.a.a_2.i);
        table.a(testTypeHeader);

        dc resultHeader = new dc(new ah(context.getString(R.string.field_result), fontSection));
        resultHeader.a(1);
        resultHeader.a(a.a.a.a_2.i);
        table.a(resultHeader);

        table.b(1);
        dc visualInspectionCell = new dc(new ah(context.getString(R.string.header_visual_inspection, fontValue)));
        visualInspectionCell.a(1);
        table.a(visualInspectionCell);

        // Visual inspection is matched against the pdf_FAIL and pdf_PASS strings but stored as
        // pdf_fail and pdf_pass, which is the form addContent compares against.
        if (context.getString(R.string.pdf_FAIL).equals(currentResult.VIStatus.get())) {
            overallResult = context.getString(R.string.pdf_fail);
        } else if (context.getString(R.string.pdf_PASS).equals(currentResult.VIStatus.get())) {
            overallResult = context.getString(R.string.pdf_pass);
        } else {
            overallResult = context.getString(R.string.pdf_na);
        }
        dc visualInspectionResultCell = new dc(new ah(overallResult, fontValue));
        visualInspectionResultCell.a(1);
        table.a(visualInspectionResultCell);

        dc functionalCell = new dc(new ah(context.getString(R.string.field_functional, fontValue)));
        functionalCell.a(1);
        table.a(functionalCell);
        // Any failing status wins. Failing that, any passing status gives a pass. Otherwise the
        // result is N/A. For example, abStatus pass with bcStatus fail gives fail, and abStatus
        // pass with the rest unset gives pass.
        if (context.getString(R.string.pdf_fail).equals(currentResult.ABStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.BCStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.CBStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.DOCStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.DSCGStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.DSCStatus.get())) {
            functionalResult = context.getString(R.string.pdf_fail);
        } else if (context.getString(R.string.pdf_pass).equals(currentResult.ABStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.BCStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.CBStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.DOCStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.DSCGStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.DSCStatus.get())) {
            functionalResult = context.getString(R.string.pdf_pass);
        } else {
            functionalResult = context.getString(R.string.pdf_na);
        }
        dc functionalResultCell = new dc(new ah(functionalResult, fontValue));
        functionalResultCell.a(1);
        table.a(functionalResultCell);
        dc safetyCell = new dc(new ah(context.getString(R.string.field_safety, fontValue)));
        safetyCell.a(1);
        table.a(safetyCell);
        // Same rule across the six RCD statuses: a fail anywhere gives fail, otherwise one pass is
        // enough to give pass.
        if (context.getString(R.string.pdf_fail).equals(currentResult.FiveRCD0Status.get()) || context.getString(R.string.pdf_fail).equals(currentResult.FiveRCD180Status.get()) || context.getString(R.string.pdf_fail).equals(currentResult.HalfRCD0Status.get()) || context.getString(R.string.pdf_fail).equals(currentResult.HalfRCD180Status.get()) || context.getString(R.string.pdf_fail).equals(currentResult.RCD0Status.get()) || context.getString(R.string.pdf_fail).equals(currentResult.RCD180Status.get())) {
            safetyResult = context.getString(R.string.pdf_fail);
        } else if (context.getString(R.string.pdf_pass).equals(currentResult.FiveRCD0Status.get()) || context.getString(R.string.pdf_pass).equals(currentResult.FiveRCD180Status.get()) || context.getString(R.string.pdf_pass).equals(currentResult.HalfRCD0Status.get()) || context.getString(R.string.pdf_pass).equals(currentResult.HalfRCD180Status.get()) || context.getString(R.string.pdf_pass).equals(currentResult.RCD0Status.get()) || context.getString(R.string.pdf_pass).equals(currentResult.RCD180Status.get())) {
            safetyResult = context.getString(R.string.pdf_pass);
        } else {
            safetyResult = context.getString(R.string.pdf_na);
        }
        dc safetyResultCell = new dc(new ah(safetyResult, fontValue));
        safetyResultCell.a(1);
        table.a(safetyResultCell);
        dc ventilationCell = new dc(new ah(context.getString(R.string.field_ventilation, fontValue)));
        ventilationCell.a(1);
        table.a(ventilationCell);
        // Same fail-over-pass-over-N/A rule, applied to the fan statuses.
        if (context.getString(R.string.pdf_fail).equals(currentResult.FANABStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.FANBDStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.FANBDStatus.get()) || context.getString(R.string.pdf_fail).equals(currentResult.FanWorkingStatus.get())) {
            ventilationResult = context.getString(R.string.pdf_fail);
        } else if (context.getString(R.string.pdf_pass).equals(currentResult.FANABStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.FANBDStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.FANBDStatus.get()) || context.getString(R.string.pdf_pass).equals(currentResult.FanWorkingStatus.get())) {
            ventilationResult = context.getString(R.string.pdf_pass);
        } else {
            ventilationResult = context.getString(R.string.pdf_na);
        }
        dc ventilationResultCell = new dc(new ah(ventilationResult, fontValue));
        ventilationResultCell.a(1);
        table.a(ventilationResultCell);
        return table;
    }
}
