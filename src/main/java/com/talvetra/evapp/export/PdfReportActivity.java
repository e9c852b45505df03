/*
 * Renders a PDF certificate for one stored Result with the com.lowagie iText API, using only
 * static methods and static state. createPdf opens the output file, stores the Result in
 * currentResult and the writer's page size in pageSize, sets the footer and then calls addContent.
 * addContent lays out the border, the title, the EVSE details table, the results table, the
 * pass/fail summary, the photo and the issued/tested lines, in that order. buildResultsTable
 * leaves the four category outcomes in static fields that addContent reads right after it returns,
 * so both helpers depend on currentResult being set first and on this call order.
 */
package com.talvetra.evapp.export;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.talvetra.evapp.R;
import com.talvetra.evapp.ResultDetailActivity;
import com.talvetra.evapp.model.Result;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SuppressLint turns off lint's manifest-registration check for this Activity subclass. The report
 * code runs through static methods and uses the static appContext it inherits.
 */
@SuppressLint({"Registered"})
public class PdfReportActivity extends ResultDetailActivity {
    // Holds the Result being rendered. createPdf sets it, and buildEvseDetails and
    // buildResultsTable read it instead of taking a parameter. Because it is static and shared by
    // all calls, only one report can be in progress at a time.
    static Result currentResult;
    // Taken from the PdfWriter in createPdf. addContent reads it for the border and catches no
    // runtime exception, so addContent must not run before createPdf has set it.
    static Rectangle pageSize;
    // Each of these four holds pdf_pass, pdf_fail or pdf_na after buildResultsTable runs.
    // addContent compares them with pdf_fail to choose the summary wording. They keep the previous
    // report's values until the next results table is built.
    public static String visualInspectionResult;
    public static String functionalResult;
    public static String safetyResult;
    public static String ventilationResult;

    // These fonts are public static and mutable, so any change to one carries over to every later
    // report. fontText and fontValue have identical settings but are used separately, fontText for
    // spacers and fontValue for table cells.
    public static Font fontTitle = new Font(Font.HELVETICA, 24.0f, Font.BOLD);
    public static Font fontSubtitle = new Font(Font.HELVETICA, 16.0f, Font.BOLD);
    public static Font fontSection = new Font(Font.HELVETICA, 12.0f, Font.BOLD);
    public static Font fontText = new Font(Font.HELVETICA, 12.0f);
    public static Font fontValue = new Font(Font.HELVETICA, 12.0f);
    public static Font fontFooter = new Font(Font.HELVETICA, 8.0f);

    // Writes the body into a document that is already open. It reads pageSize and currentResult as
    // set by createPdf, and uses result only for the photo file name and the issue date. A
    // DocumentException or IOException stops layout at that point and is only logged, so whatever
    // was added before the failure stays in the document.
    public static void addContent(Document document, Result result) {
        try {
            float pageTop = pageSize.getTop();
            float pageRight = pageSize.getRight();
            // Places the border 20 points inside each page edge. On iText's default A4 page of 595
            // by 842 points, its corners fall at (20,20) and (575,822).
            Rectangle pageBorder = new Rectangle(pageRight - 20.0f, pageTop - 20.0f, 20.0f, 20.0f);
            pageBorder.setBorder(Rectangle.BOX);
            pageBorder.setBorderWidth(2.0f);
            pageBorder.setBorderColor(Color.BLACK);
            document.add(pageBorder);
            // A one-column, full-width table is used so the title can sit in a single cell with a
            // grey background.
            PdfPTable titleTable = new PdfPTable(1);
            titleTable.setWidthPercentage(100.0f);
            titleTable.setSpacingBefore(5.0f);
            titleTable.setSpacingAfter(5.0f);
            String title = appContext.getString(R.string.pdf_cerificate);
            PdfPCell titleCell = new PdfPCell(new Phrase(title, fontTitle));
            titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            titleCell.setVerticalAlignment(Element.ALIGN_TOP);
            titleCell.setPaddingTop(0.0f);
            titleCell.setPaddingBottom(5.0f);
            titleCell.setBackgroundColor(Color.LIGHT_GRAY);
            titleTable.addCell(titleCell);
            document.add(titleTable);
            // This single-space paragraph is added several times as a vertical gap between blocks.
            Paragraph spacer = new Paragraph(new Phrase(" ", fontText));
            document.add(spacer);
            document.add(buildEvseDetails());
            document.add(spacer);
            Paragraph resultsHeading = new Paragraph(new Phrase(appContext.getString(R.string.pdf_test_results), fontSection));
            resultsHeading.setAlignment(Element.ALIGN_LEFT);
            document.add(resultsHeading);
            document.add(spacer);
            // buildResultsTable must run before the summary check below, because it fills the four
            // outcome fields that the check reads.
            document.add(buildResultsTable());
            document.add(spacer);
            // The outcome starts as failed and turns to passed only when none of the four
            // categories equals pdf_fail, so N/A categories count toward a pass. For example,
            // pass, N/A, N/A, pass gives the passed wording plus pdf_ready. A single fail keeps
            // the failed wording and leaves the ready paragraph empty.
            String outcome = " " + appContext.getString(R.string.pdf_failed) + " ";
            String readyText = "";
            if (!appContext.getString(R.string.pdf_fail).equals(visualInspectionResult) && !appContext.getString(R.string.pdf_fail).equals(functionalResult) && !appContext.getString(R.string.pdf_fail).equals(safetyResult) && !appContext.getString(R.string.pdf_fail).equals(ventilationResult)) {
                outcome = " " + appContext.getString(R.string.pdf_passed) + " ";
                readyText = appContext.getString(R.string.pdf_ready);
            }
            Paragraph summary = new Paragraph(new Phrase(appContext.getString(R.string.pdf_evse_has) + outcome + appContext.getString(R.string.pdf_above_test), fontSubtitle));
            summary.setAlignment(Element.ALIGN_CENTER);
            document.add(summary);
            Paragraph readyParagraph = new Paragraph(new Phrase(readyText, fontSubtitle));
            readyParagraph.setAlignment(Element.ALIGN_CENTER);
            document.add(readyParagraph);
            document.add(spacer);
            try {
                // The photo is decoded from the app's files directory, re-encoded as JPEG at
                // quality 50 and scaled to fit inside 200 by 200 points with its aspect ratio
                // kept. BitmapFactory.decodeFile returns null when the file is missing or cannot
                // be decoded. The NullPointerException that compress then throws is caught here,
                // so the certificate is still produced, just without a photo.
                File filesDir = appContext.getFilesDir();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                BitmapFactory.decodeFile(filesDir + "/" + result.photoFilename.get()).compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                Image photo = Image.getInstance(byteArrayOutputStream.toByteArray());
                photo.scaleToFit(200.0f, 200.0f);
                photo.setAlignment(Image.MIDDLE);
                document.add(photo);
            } catch (NullPointerException e) {
                Log.e("PDFCreator", "sendIntent:" + e);
            }
            document.add(spacer);
            // The stored datetime is appended as is, with no reformatting.
            Paragraph issuedOn = new Paragraph(new Phrase(appContext.getString(R.string.pdf_issued_on) + result.datetime.get(), fontSection));
            issuedOn.setAlignment(Element.ALIGN_LEFT);
            document.add(issuedOn);
            // The tester name comes from the SETTINGS_USERNAME preference. When that preference is
            // unset, the label is printed with nothing after it.
            Paragraph testedBy = new Paragraph(new Phrase(appContext.getString(R.string.pdf_tested_by) + PreferenceManager.getDefaultSharedPreferences(appContext).getString("SETTINGS_USERNAME", ""), fontSection));
            testedBy.setAlignment(Element.ALIGN_LEFT);
            document.add(testedBy);
        } catch (DocumentException e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        }
    }

    // Creates directoryPath if needed, writes fileName inside it and lays out the whole
    // certificate. Errors are only logged, so the caller gets no failure signal. The finally block
    // closes the document whether or not any content was added.
    public static void createPdf(String directoryPath, String fileName, Result result) {
        Document document = new Document();
        try {
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                // If mkdirs cannot create the directory, the FileOutputStream below throws
                // FileNotFoundException. That is an IOException, so it is caught and logged.
                directory.mkdirs();
            }
            // Must be set before any layout, because the table helpers read this static field and
            // not the parameter.
            currentResult = result;
            Log.d("PDFCreator", "PDF Path: " + directoryPath);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(directory, fileName));
            // getInstance attaches the writer to both the document and the stream. The page size
            // it reports is the Document default, and it is kept here for the border in
            // addContent.
            pageSize = PdfWriter.getInstance(document, fileOutputStream).getPageSize();
            HeaderFooter footer = new HeaderFooter(new Phrase(appContext.getString(R.string.pdf_printed_from), fontFooter), false);
            footer.setBorder(Rectangle.NO_BORDER);
            // Added before the call to document.add() so that it is in place when content starts.
            document.setFooter(footer);
            document.open();
            addContent(document, result);
        } catch (DocumentException e) {
            Log.e("PDFCreator", "DocumentException:" + e);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        } finally {
            document.close();
        }
    }

    // Builds the two-column details grid. iText fills cells left to right, so the ten cells form
    // five rows: EVSE id and test type, client and make, site and model, location and serial
    // number, GPS and tester. Null text fields print as pdf_na, except evseId and the coordinates,
    // which are concatenated directly. The runs of spaces after each label are part of the printed
    // text.
    private static PdfPTable buildEvseDetails() {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100.0f);
        table.setSpacingBefore(5.0f);
        table.setSpacingAfter(5.0f);
        String evseIdText = appContext.getString(R.string.string_evseid) + "     " + currentResult.evseId.get();
        PdfPCell evseIdCell = new PdfPCell(new Phrase(evseIdText, fontValue));
        evseIdCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        evseIdCell.setPadding(5.0f);
        table.addCell(evseIdCell);
        // The stored value "EVSE Test" is shown with its localized label. Any other non-null type is
        // printed as stored.
        String testType = currentResult.TestType.get();
        if (testType == null) {
            testType = appContext.getString(R.string.pdf_na);
        } else if ("EVSE Test".equals(testType)) {
            testType = appContext.getString(R.string.pdf_evse);
        }
        String testTypeText = appContext.getString(R.string.field_test_type2) + "            " + testType;
        PdfPCell testTypeCell = new PdfPCell(new Phrase(testTypeText, fontValue));
        testTypeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        testTypeCell.setPadding(5.0f);
        table.addCell(testTypeCell);
        String client = currentResult.client.get();
        if (client == null) {
            client = appContext.getString(R.string.pdf_na);
        }
        String clientText = appContext.getString(R.string.string_client) + "             " + client;
        PdfPCell clientCell = new PdfPCell(new Phrase(clientText, fontValue));
        clientCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        clientCell.setPadding(5.0f);
        table.addCell(clientCell);
        String make = currentResult.EvseMake.get();
        if (make == null) {
            make = appContext.getString(R.string.pdf_na);
        }
        String makeText = appContext.getString(R.string.string_make) + "                   " + make;
        PdfPCell makeCell = new PdfPCell(new Phrase(makeText, fontValue));
        makeCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        makeCell.setPadding(5.0f);
        table.addCell(makeCell);
        String site = currentResult.site.get();
        if (site == null) {
            site = appContext.getString(R.string.pdf_na);
        }
        String siteText = appContext.getString(R.string.string_site) + "                " + site;
        PdfPCell siteCell = new PdfPCell(new Phrase(siteText, fontValue));
        siteCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        siteCell.setPadding(5.0f);
        table.addCell(siteCell);
        String model = currentResult.EvseModel.get();
        if (model == null) {
            model = appContext.getString(R.string.pdf_na);
        }
        String modelText = appContext.getString(R.string.string_model) + "                  " + model;
        PdfPCell modelCell = new PdfPCell(new Phrase(modelText, fontValue));
        modelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        modelCell.setPadding(5.0f);
        table.addCell(modelCell);
        String location = currentResult.location.get();
        if (location == null) {
            location = appContext.getString(R.string.pdf_na);
        }
        String locationText = appContext.getString(R.string.string_location) + "         " + location;
        PdfPCell locationCell = new PdfPCell(new Phrase(locationText, fontValue));
        locationCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        locationCell.setPadding(5.0f);
        table.addCell(locationCell);
        String serialNumber = currentResult.EvseSerialNumber.get();
        if (serialNumber == null) {
            serialNumber = appContext.getString(R.string.pdf_na);
        }
        String serialNumberText = appContext.getString(R.string.string_serial_number) + "     " + serialNumber;
        PdfPCell serialNumberCell = new PdfPCell(new Phrase(serialNumberText, fontValue));
        serialNumberCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        serialNumberCell.setPadding(5.0f);
        table.addCell(serialNumberCell);
        // Latitude and longitude are appended exactly as returned, with no pdf_na fallback.
        String gpsText = appContext.getString(R.string.field_gps) + " " + appContext.getString(R.string.pdf_lat) + " " + currentResult.locLAT.get() + " " + appContext.getString(R.string.pdf_lng) + " " + currentResult.locLNG.get();
        PdfPCell gpsCell = new PdfPCell(new Phrase(gpsText, fontValue));
        gpsCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        gpsCell.setPadding(5.0f);
        table.addCell(gpsCell);
        String testerSerialNumber = currentResult.ATserialNum.get();
        if (testerSerialNumber == null) {
            testerSerialNumber = appContext.getString(R.string.pdf_na);
        }
        // Tester type is a device setting, not part of the Result, and falls back to the literal
        // N/A. The code appends pdf_evse_serialno directly after it with no space of its own.
        String testerType = PreferenceManager.getDefaultSharedPreferences(appContext).getString("SETTINGS_TESTERTYPE", "N/A");
        String testerText = appContext.getString(R.string.pdf_tester) + "                  " + testerType + appContext.getString(R.string.pdf_evse_serialno) + testerSerialNumber;
        PdfPCell testerCell = new PdfPCell(new Phrase(testerText, fontValue));
        testerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        testerCell.setPadding(5.0f);
        table.addCell(testerCell);
        return table;
    }

    // Builds the four-row outcome table and, as a side effect, sets the four static outcome
    // fields. Each category is fail if any of its status fields equals the localized fail string,
    // otherwise pass if any equals the pass string, otherwise N/A. Stored status text must
    // therefore match the resource strings exactly to count.
    private static PdfPTable buildResultsTable() {
        PdfPTable table = new PdfPTable(2);

        PdfPCell testTypeHeader = new PdfPCell(new Phrase(appContext.getString(R.string.field_test_type), fontSection));
        testTypeHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
        testTypeHeader.setBackgroundColor(Color.LIGHT_GRAY);
        table.addCell(testTypeHeader);

        PdfPCell resultHeader = new PdfPCell(new Phrase(appContext.getString(R.string.field_result), fontSection));
        resultHeader.setHorizontalAlignment(Element.ALIGN_CENTER);
        resultHeader.setBackgroundColor(Color.LIGHT_GRAY);
        table.addCell(resultHeader);

        // Marks the grey title row as a header row, which iText repeats when the table breaks
        // across pages.
        table.setHeaderRows(1);
        PdfPCell visualInspectionCell = new PdfPCell(new Phrase(appContext.getString(R.string.header_visual_inspection), fontValue));
        visualInspectionCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(visualInspectionCell);

        // Visual inspection is matched against pdf_FAIL and pdf_PASS, which are separate resources
        // from the pdf_fail and pdf_pass used for the other categories. Its output is still mapped
        // to pdf_fail, pdf_pass or pdf_na, so addContent's comparison with pdf_fail works the same
        // for all four categories.
        if (appContext.getString(R.string.pdf_FAIL).equals(currentResult.VIStatus.get())) {
            visualInspectionResult = appContext.getString(R.string.pdf_fail);
        } else if (appContext.getString(R.string.pdf_PASS).equals(currentResult.VIStatus.get())) {
            visualInspectionResult = appContext.getString(R.string.pdf_pass);
        } else {
            visualInspectionResult = appContext.getString(R.string.pdf_na);
        }
        PdfPCell visualInspectionResultCell = new PdfPCell(new Phrase(visualInspectionResult, fontValue));
        visualInspectionResultCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(visualInspectionResultCell);

        PdfPCell functionalCell = new PdfPCell(new Phrase(appContext.getString(R.string.field_functional), fontValue));
        functionalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(functionalCell);
        // Applies the rule across six functional status fields, and fail wins over pass. For
        // example, ABStatus pass with DOCStatus fail gives fail. ABStatus pass with the other five
        // null gives pass, because equals with a null argument is just false.
        if (appContext.getString(R.string.pdf_fail).equals(currentResult.ABStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.BCStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.CBStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.DOCStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.DSCGStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.DSCStatus.get())) {
            functionalResult = appContext.getString(R.string.pdf_fail);
        } else if (appContext.getString(R.string.pdf_pass).equals(currentResult.ABStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.BCStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.CBStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.DOCStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.DSCGStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.DSCStatus.get())) {
            functionalResult = appContext.getString(R.string.pdf_pass);
        } else {
            functionalResult = appContext.getString(R.string.pdf_na);
        }
        PdfPCell functionalResultCell = new PdfPCell(new Phrase(functionalResult, fontValue));
        functionalResultCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(functionalResultCell);
        PdfPCell safetyCell = new PdfPCell(new Phrase(appContext.getString(R.string.field_safety), fontValue));
        safetyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(safetyCell);
        // The same fail-over-pass rule, applied to the six RCD status fields.
        if (appContext.getString(R.string.pdf_fail).equals(currentResult.FiveRCD0Status.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.FiveRCD180Status.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.HalfRCD0Status.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.HalfRCD180Status.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.RCD0Status.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.RCD180Status.get())) {
            safetyResult = appContext.getString(R.string.pdf_fail);
        } else if (appContext.getString(R.string.pdf_pass).equals(currentResult.FiveRCD0Status.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.FiveRCD180Status.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.HalfRCD0Status.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.HalfRCD180Status.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.RCD0Status.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.RCD180Status.get())) {
            safetyResult = appContext.getString(R.string.pdf_pass);
        } else {
            safetyResult = appContext.getString(R.string.pdf_na);
        }
        PdfPCell safetyResultCell = new PdfPCell(new Phrase(safetyResult, fontValue));
        safetyResultCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(safetyResultCell);
        PdfPCell ventilationCell = new PdfPCell(new Phrase(appContext.getString(R.string.field_ventilation), fontValue));
        ventilationCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(ventilationCell);
        // Ventilation applies the same fail-over-pass rule to FANABStatus, FANBDStatus and
        // FanWorkingStatus.
        if (appContext.getString(R.string.pdf_fail).equals(currentResult.FANABStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.FANBDStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.FANBDStatus.get()) || appContext.getString(R.string.pdf_fail).equals(currentResult.FanWorkingStatus.get())) {
            ventilationResult = appContext.getString(R.string.pdf_fail);
        } else if (appContext.getString(R.string.pdf_pass).equals(currentResult.FANABStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.FANBDStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.FANBDStatus.get()) || appContext.getString(R.string.pdf_pass).equals(currentResult.FanWorkingStatus.get())) {
            ventilationResult = appContext.getString(R.string.pdf_pass);
        } else {
            ventilationResult = appContext.getString(R.string.pdf_na);
        }
        PdfPCell ventilationResultCell = new PdfPCell(new Phrase(ventilationResult, fontValue));
        ventilationResultCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(ventilationResultCell);
        return table;
    }
}
