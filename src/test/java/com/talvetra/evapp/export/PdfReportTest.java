/*
 * Robolectric tests that build certificate PDFs with PdfReportActivity.createPdf and read them
 * back with PdfReader and PdfTextExtractor. The expected lines are then looked for in the
 * extracted text. They check how each section's statuses give Pass, Fail or N/A, and the overall
 * verdict line.
 */
package com.talvetra.evapp.export;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.talvetra.evapp.ResultDetailActivity;
import com.talvetra.evapp.model.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfReportTest {

	/** The text of every page, then a line "[image WxH]" for each image on it. */
	public static String pdfText(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder text = new StringBuilder();
		// Page numbers in PdfReader start at 1.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
			PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
			// A page without an XObject dictionary adds no image lines.
			for (Object name : images == null ? new java.util.HashSet() : images.getKeys()) {
				PdfDictionary image = images.getAsStream((PdfName) name);
				text.append("[image ").append(image.get(PdfName.WIDTH)).append('x').append(image.get(PdfName.HEIGHT)).append("]\n");
			}
		}
		reader.close();
		return text.toString();
	}

	@Before
	public void setUp() {
		// The static appContext is set before each test builds a PDF.
		ResultDetailActivity.appContext = RuntimeEnvironment.getApplication();
	}

	private String certificate(Result result) throws Exception {
		// Every call writes reports/c.pdf under external storage, replacing the previous file.
		File dir = new File(Environment.getExternalStorageDirectory(), "reports");
		PdfReportActivity.createPdf(dir.getPath(), "c.pdf", result);
		return pdfText(new File(dir, "c.pdf"));
	}

	private static void assertRows(String text, String... rows) {
		for (String row : rows) {
			// Each expected row must be a whole line of its own, so "Safety Pass" does not match
			// inside a longer line.
			assertTrue(row + " in\n" + text, text.contains("\n" + row + "\n"));
		}
	}

	@Test
	public void sectionsWithoutResultsAreNotApplicableAndDoNotBlockAPass() throws Exception {
		// An empty Result has no section results, so every section is N/A and the EVSE still
		// passes.
		String text = certificate(new Result());
		assertRows(text, "Visual Inspection N/A", "Functional N/A", "Safety N/A", "Ventilation N/A",
				"This EVSE has passed the above tests.", "It is ready for use.");
	}

	/** One pass in a section gives Pass; a fail in any of its fields beats the pass and fails the EVSE. */
	@Test
	public void aFailBeatsAPassInEachSection() throws Exception {
		String[] rows = {"Visual Inspection", "Functional", "Safety", "Ventilation"};
		// failing = -1 makes nothing fail; 0 to 3 fails one section. For example, failing = 2 sets
		// RCD180Status to Fail next to a passing FiveRCD0Status, which should give "Safety Fail",
		// Pass for the other sections and the "failed" verdict. Visual inspection uses the
		// upper-case PASS/FAIL, while the other fields use Pass/Fail.
		for (int failing = -1; failing < rows.length; failing++) {
			Result r = new Result();
			r.VIStatus.set(failing == 0 ? "FAIL" : "PASS");
			r.ABStatus.set("Pass");
			r.DOCStatus.set(failing == 1 ? "Fail" : null);
			r.FiveRCD0Status.set("Pass");
			r.RCD180Status.set(failing == 2 ? "Fail" : null);
			r.FANABStatus.set("Pass");
			r.FanWorkingStatus.set(failing == 3 ? "Fail" : null);
			String text = certificate(r);
			for (int i = 0; i < rows.length; i++) {
				assertRows(text, rows[i] + (i == failing ? " Fail" : " Pass"));
			}
			assertRows(text, "This EVSE has " + (failing < 0 ? "passed" : "failed") + " the above tests.");
			// "It is ready for use." must appear exactly when no section fails.
			assertTrue(text, text.contains("It is ready for use.") == failing < 0);
		}
	}
}
