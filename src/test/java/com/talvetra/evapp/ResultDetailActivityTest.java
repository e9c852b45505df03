/*
 * Robolectric tests of ResultDetailActivity built on results made as the app makes them. stored
 * parses a report from src/test/resources/reports, fills in the user fields, and can add a 30x20
 * photo and a GPS fix. It then applies the defaults, saves the result and reads back the newest
 * row. open sends that result to the screen through a parcel, and the helpers read the shown
 * sections, fields, photo, map, dialogs, bookmark count and menu. The tests cover display, info
 * dialogs and the helper counter, the bookmark menu, PDF export, unset int values and the choice
 * of panel.
 */
package com.talvetra.evapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.export.PdfReportTest;
import com.talvetra.evapp.model.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		// Each test starts as an EV100 setup with the helper counter at 4; the helper test lowers
		// it to 1 to see the helper.
		prefs.edit().putInt("SETTINGS_HELPER", 4).putString("SETTINGS_TESTERTYPE", "EV100").commit();
	}

	/**
	 * A result as the app makes one: a tester report parsed into it, the details the user enters,
	 * the defaults, then saved and read back from the store. With a photo it also has a GPS fix.
	 */
	private Result stored(String report, String testType, String photo) throws Exception {
		Result r = new Result();
		// Relative path, so the tests must run with the module directory as the working directory.
		String json = new String(Files.readAllBytes(Paths.get("src/test/resources/reports", report)), "UTF-8");
		ExpandableListView list = new ExpandableListView(app);
		ResultParser parser = new ResultParser(r);
		// The test type is checked first: "CableTest" always gets the insulation-only parser.
		// Otherwise the file name picks the parser, so stored("cable.json", "EVSE Test", ...) goes
		// through parseEv100.
		if ("CableTest".equals(testType)) {
			parser.parseInsulationOnly(json, app, new ResultTableBuilder(app, null, null, list));
		} else if (report.startsWith("ev110")) {
			parser.parseEv110(json, app, new ResultExpandableListBuilder(app, null, null, list));
		} else {
			parser.parseEv100(json, app, new ResultListBuilder(app, null, null, list));
		}
		// A fresh uuid per call keeps repeated stored calls as distinct rows.
		r.uuid.set(UUID.randomUUID().toString());
		r.TestType.set(testType);
		r.evseId.set("EVSE-7");
		r.client.set("Acme");
		r.site.set("Depot");
		r.location.set("Bay 3");
		r.datetime.set("2025-03-04 10:11:12");
		r.VIStatus.set("PASS");
		r.VIComments.set("Tidy");
		r.EvseSerialNumber.set("SN-1");
		r.EvseMake.set("Volt");
		r.EvseModel.set("W2");
		r.EvseIMEI.set("3569");
		r.EvseSimNumber.set("8931");
		r.EvseProjectNumber.set("P-12");
		r.EvseIPAddress.set("10.0.0.9");
		r.EvseComments.set("Wall box");
		// Without a photo the location stays UNKNOWN, so the map gets no marker, as the cable case
		// checks.
		r.locType.set("UNKNOWN");
		if (photo != null) {
			r.photoFilename.set(photo);
			try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), photo))) {
				// A 30x20 bitmap, which photoWidth reads back as 30 and the PDF shows as "[image
				// 30x20]".
				Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			r.locType.set("GPS");
			r.locLAT.set(52.5);
			r.locLNG.set(4.25);
		}
		Result.applyDefaults(r);
		ResultStore store = new ResultStore(app);
		store.openDatabase();
		store.saveResult(r);
		// Sorting by resultId descending puts the row just saved first, provided ids grow with
		// each save.
		Result back = (Result) store.queryResultsOrdered("resultId DESC").get(0);
		store.closeDatabase();
		return back;
	}

	/** Opens the detail screen as DataViewActivity.onListItemClick does, the intent sent through a parcel. */
	private ResultDetailActivity open(Result result, int viewMode) {
		Intent intent = new Intent(app, ResultDetailActivity.class).putExtra(".model.Result", result).putExtra("resultView", viewMode);
		Parcel parcel = Parcel.obtain();
		// Writing and re-reading the intent makes the activity see only what the Result's
		// Parcelable code carries; setDataPosition(0) rewinds the parcel so reading starts where
		// writing began.
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return Robolectric.buildActivity(ResultDetailActivity.class, intent).setup().get();
	}

	private static ExpandableListView panel(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.lvView);
	}

	private static View groupView(Activity a, int group) {
		// Builds a new group view with no view to reuse, so it shows the adapter's current state.
		return panel(a).getExpandableListAdapter().getGroupView(group, false, null, panel(a));
	}

	/** Each section of the panel as shown: "title:P" passed, "F" failed, "I" info only, "-" empty. */
	private static String sections(Activity a) {
		ExpandableListAdapter adapter = panel(a).getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			View v = groupView(a, g);
			// Fail is checked before pass, so a section showing both counts as F. The child count
			// follows the letter, e.g. "Auto Test:F1" for a failed section with one row.
			s.append(adapter.getGroup(g)).append(':').append(
					v.findViewById(R.id.fail).getVisibility() == View.VISIBLE ? "F"
					: v.findViewById(R.id.pass).getVisibility() == View.VISIBLE ? "P"
					: v.findViewById(R.id.moreInfo).getVisibility() == View.VISIBLE ? "I" : "-")
					.append(adapter.getChildrenCount(g)).append(' ');
		}
		// Drops the trailing space left after the last section.
		return s.toString().trim();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 30 for the stored photo, 48 for the ic_noimage placeholder. */
	private static int photoWidth(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.assetPhoto)).getDrawable()).getBitmap().getWidth();
	}

	private static GoogleMap map(Activity a) {
		return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.gpsMap)).getMap();
	}

	private static AlertDialog clickAndGetDialog(View button) {
		button.performClick();
		// If the click shows no dialog, this still returns whichever dialog was shown last.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void close(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted dismissal so the assertion sees the closed dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private int bookmarks() {
		ResultStore store = new ResultStore(app);
		store.openDatabase();
		// Each call opens and closes its own store and counts the rows of
		// queryJoinedResults("evseId").
		int n = store.queryJoinedResults("evseId").size();
		store.closeDatabase();
		return n;
	}

	private static Menu menu(Activity a) {
		Menu menu = new RoboMenu(a);
		// Calls onCreateOptionsMenu directly on a RoboMenu so item visibility can be read without
		// an action bar.
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	private static void assertBackInDataView(Activity a) {
		// Consumes the next started intent, so it can be checked once per start.
		assertEquals(DataViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void showsTheStoredResultItsPhotoMapAndEv100Panel() throws Exception {
		// View mode 2 opens the screen as from the live list; mode 1, used later, opens it as from
		// the bookmarks.
		ResultDetailActivity a = open(stored("ev100.json", "EVSE Test", "photo.jpg"), 2);
		View root = a.getWindow().getDecorView();

		assertEquals("EVSE-7 2025-03-04 10:11:12 Acme Depot Bay 3", text(root, R.id.asset_id_data) + " " + text(root, R.id.time_date_data)
				+ " " + text(root, R.id.client_data) + " " + text(root, R.id.site_data) + " " + text(root, R.id.location_data));
		assertEquals(30, photoWidth(a));
		MarkerOptions marker = map(a).markers.get(0);
		// The marker sits at the stored GPS fix, with the EVSE id as title and the site as
		// snippet.
		assertEquals("52.5 4.25 EVSE-7 Depot", marker.position.latitude + " " + marker.position.longitude + " " + marker.title + " " + marker.snippet);
		assertEquals(52.5, map(a).camera.target.latitude, 0);
		// The camera is centred on the fix at zoom 18.
		assertEquals(18, map(a).camera.zoom, 0);
		assertEquals("Auto Test:F1 RCD Test:P1 Insulation Test:P1 Fan Test:P1 Visual Inspection:P1", sections(a));

		// The fan test's State B to D rows, values after the "label : " of each.
		ExpandableListAdapter fan = ((ExpandableListView) panel(a).getExpandableListAdapter().getChildView(3, 0, true, null, panel(a)))
				.getExpandableListAdapter();
		String values = "";
		for (int c = 0; c < fan.getChildrenCount(1); c++) {
			// A row without ":\t" would throw an ArrayIndexOutOfBoundsException here rather than
			// fail the assertion.
			values += " " + fan.getChild(1, c).toString().split(":\t")[1];
		}
		assertEquals(" 11.9 -11.8 1000 26.6 16 1.1 50.0 230 0.3 230", values);
	}

	@Test
	public void infoButtonsShowTesterAndEvseDetailsAndTheHelperShowsUntilClosed() throws Exception {
		// A counter of 1 makes the helper show on open.
		prefs.edit().putInt("SETTINGS_HELPER", 1).commit();
		Result result = stored("ev100.json", "EVSE Test", null);
		ResultDetailActivity a = open(result, 2);
		AlertDialog helper = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(helper.isShowing());
		close(helper);
		// Closing the helper sets the counter to 5.
		assertEquals(5, prefs.getInt("SETTINGS_HELPER", 0));
		open(result, 2);
		// Reopening shows no new dialog, so the latest one is still the closed helper.
		assertSame(helper, ShadowAlertDialog.getLatestAlertDialog());

		// The info button of the second section shows the tester's details from the report as
		// tab-aligned label and value lines.
		AlertDialog info = clickAndGetDialog(groupView(a, 1).findViewById(R.id.moreInfo));
		assertEquals("Serial number\t\t\t:\tEV1-00042\nFirmware version\t\t:\t2.3\nFirmware date\t\t\t:\t2024-05-01\n"
				+ "Last calibration date\t:\t2025-01-15\nHardware version\t\t:\tB", shadowOf(info).getMessage().toString());
		close(info);

		ArrayList<View> found = new ArrayList<>();
		// The EVSE details button is found by its label text.
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.string_evse_details), View.FIND_VIEWS_WITH_TEXT);
		AlertDialog details = clickAndGetDialog(found.get(0));
		View v = shadowOf(details).getView();
		assertEquals("SN-1 Volt W2 3569 8931 P-12 10.0.0.9 Wall box", text(v, R.id.serialNumberText) + " " + text(v, R.id.makeText)
				+ " " + text(v, R.id.modelText) + " " + text(v, R.id.IMEIEditText) + " " + text(v, R.id.simEditText)
				+ " " + text(v, R.id.projectEditText) + " " + text(v, R.id.IPEditText) + " " + text(v, R.id.commentsText));
		close(details);
	}

	@Test
	public void menuBookmarksFromTheLiveListDeletesFromTheBookmarksAndReturns() throws Exception {
		Result result = stored("ev100.json", "EVSE Test", null);
		ResultDetailActivity live = open(result, 2);
		Menu menu = menu(live);
		// Opened from the live list, only add is visible.
		assertTrue(menu.findItem(R.id.menu_add).isVisible() && !menu.findItem(R.id.menu_delete).isVisible());
		shadowOf(live).clickMenuItem(R.id.menu_add);
		// Adding stores one bookmark row.
		assertEquals(1, bookmarks());
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertBackInDataView(live);

		ResultDetailActivity saved = open(result, 1);
		menu = menu(saved);
		// Opened as a bookmark, only delete is visible.
		assertTrue(menu.findItem(R.id.menu_delete).isVisible() && !menu.findItem(R.id.menu_add).isVisible());
		shadowOf(saved).clickMenuItem(R.id.menu_delete);
		assertEquals(0, bookmarks());
		// Deleting removes the row and reports RESULT_OK before returning to the data view.
		assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
		assertBackInDataView(saved);

		ResultDetailActivity other = open(result, 1);
		// The home button also returns to the data view.
		shadowOf(other).clickMenuItem(android.R.id.home);
		assertBackInDataView(other);
	}

	@Test
	public void exportsThePdfCertificateAndDeletesItOnReturn() throws Exception {
		// The tester type and user name both show up in the suggested file name and the
		// certificate.
		prefs.edit().putString("SETTINGS_TESTERTYPE", "EV110").putString("SETTINGS_USERNAME", "Ann").commit();
		ResultDetailActivity a = open(stored("ev110.json", "EVSE Test", "photo.jpg"), 1);
		shadowOf(a).clickMenuItem(R.id.menu_pdfcreate);
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		String name = ((EditText) shadowOf(nameDialog).getView()).getText().toString();
		// The suggested name is eight digits starting with 20, six digits, then the tester type,
		// each part joined by an underscore.
		assertTrue(name, name.matches("20\\d{6}_\\d{6}_EV110"));
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work of the confirm click, which writes the PDF to the external storage
		// root under the suggested name.
		shadowOf(Looper.getMainLooper()).idle();

		File pdf = new File(Environment.getExternalStorageDirectory(), name + ".pdf");
		String text = PdfReportTest.pdfText(pdf);
		for (String line : new String[] {"EVSE Test Certificate", "EVSE ID     EVSE-7 Test type            EVSE Test",
				"Client             Acme Make                   Volt", "Site                Depot Model                  W2",
				"Location         Bay 3 Serial number     SN-1", "GPS Lat: 52.5 Lng: 4.25 Tester                  EV110 serial number EV2-\n00007",
				"Visual Inspection Pass", "Functional Fail", "Safety Fail", "Ventilation Pass",
				"This EVSE has failed the above tests.", "[image 30x20]", "Issued on: 2025-03-04 10:11:12", "Tested by: Ann"}) {
			// Each expected line must be followed by a newline, so it has to end where the
			// expected text ends.
			assertTrue(line + " in\n" + text, text.contains(line + "\n"));
		}

		ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		// The PDF is shared through a chooser started with request code 1003. The chooser wraps an
		// ACTION_SEND of application/pdf whose stream is the file's Uri.
		assertEquals(1003, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " application/pdf", send.getAction() + " " + send.getType());
		assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Delivering the chooser's result deletes the exported file.
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		assertFalse(pdf.exists());
	}

	/** Unset int values parcel as 0, so every later value still reaches the screen. */
	@Test
	public void resultWithUnsetIntValuesArrivesWhole() throws Exception {
		Result result = stored("ev100.json", "EVSE Test", null);
		// These values are cleared after loading, so only the parcel in open decides what arrives.
		result.testResult.set(null);
		result.ATErrorCode.set(null);
		result.FANErrorCode.set(null);
		ResultDetailActivity a = open(result, 2);
		assertEquals("Auto Test:F1 RCD Test:P1 Insulation Test:P1 Fan Test:P1 Visual Inspection:P1", sections(a));
		// The cleared ints come back as 0, and the string fields after them still hold their
		// stored values.
		assertEquals("0 0 0 Volt W2 EVSE Test", a.result.testResult.get() + " " + a.result.ATErrorCode.get() + " "
				+ a.result.FANErrorCode.get() + " " + a.result.EvseMake.get() + " " + a.result.EvseModel.get() + " " + a.result.TestType.get());
	}

	/** A cable test gets the table panel whatever the tester type; otherwise EV110 gets its own panel. */
	@Test
	public void panelFollowsTestTypeThenTesterType() throws Exception {
		prefs.edit().putString("SETTINGS_TESTERTYPE", "EV110").commit();
		// A cable test with EV110 set still gets only the table panel.
		ResultDetailActivity cable = open(stored("cable.json", "CableTest", null), 2);
		assertNotNull(cable.cableTestPanel);
		assertNull(cable.evse110Panel);
		assertNull(cable.evseTestPanel);
		assertEquals("Insulation Test:F1 Visual Inspection:P1", sections(cable));
		assertTrue(map(cable).markers.isEmpty());
		// No photo was stored, so the placeholder is shown.
		assertEquals(48, photoWidth(cable));

		ResultDetailActivity ev110 = open(stored("ev110.json", "EVSE Test", null), 2);
		assertNotNull(ev110.evse110Panel);
		assertNull(ev110.cableTestPanel);
		assertEquals("Auto Test:F1 RCD Test:F1 Insulation Test:P1 Fan Test:P1 Visual Inspection:P1", sections(ev110));

		// Sections the report lacks keep the "N/A" serial of Result.applyDefaults and stay empty.
		prefs.edit().putString("SETTINGS_TESTERTYPE", "EV100").commit();
		// cable.json has no "ev110" prefix, so it is parsed as EV100, and its EVSE test type gets
		// the EVSE panel with only insulation and visual filled.
		ResultDetailActivity ev100 = open(stored("cable.json", "EVSE Test", null), 2);
		assertNotNull(ev100.evseTestPanel);
		assertEquals("Auto Test:-0 RCD Test:-0 Insulation Test:F1 Fan Test:-0 Visual Inspection:P1", sections(ev100));

		// An imported result without a test type, as ResultsImporter leaves one, gets the EVSE panel.
		Result untyped = stored("ev100.json", "EVSE Test", null);
		// Cleared on the object passed to open only; the stored row keeps its type.
		untyped.TestType.set(null);
		assertEquals("Auto Test:F1 RCD Test:P1 Insulation Test:P1 Fan Test:P1 Visual Inspection:P1", sections(open(untyped, 2)));
	}
}
