/*
 * Exercises the form for a new test record under Robolectric, with a shadowed NFC-V tag. start()
 * opens the form as the data view does, with NFC on, and touch() delivers a tag whose memory is
 * built from a JSON report file. The helpers read the expandable lists back as icon strings and
 * row text. AsyncTasks run inline and idle() runs 50 ms of looper time, so each step finishes
 * before its assertions. The form's state is read straight from the static AddNewActivity.result.
 */
package com.talvetra.evapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.talvetra.core.ValueHolder;
import com.talvetra.core.nfc.ShadowNfcV;
import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.model.Result;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNfcV.class)
public class AddNewActivityTest {
	/**
	 * Holds the files report() writes; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<AddNewActivity> controller;
	private AddNewActivity activity;

	@Before
	public void runTasksAtOnce() {
		// Makes AsyncTasks run on the calling thread as soon as they are executed, so a tag read
		// and its parsing complete inside touch().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the form as the data view's menu_new does, on a phone with NFC switched on. */
	private void start(String testerType) {
		// Set before the activity is built, so that its creation already sees the NFC feature, the
		// helper value 2 and the tester type.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SETTINGS_HELPER", 2)
				.putString("SETTINGS_TESTERTYPE", testerType).commit();
		// "StartedUsingPhone" is the extra the data view's menu_new sends, as DataViewActivityTest
		// checks.
		controller = Robolectric.buildActivity(AddNewActivity.class,
				new Intent(app, AddNewActivity.class).putExtra("StartedUsingPhone", true)).setup();
		// The adapter is enabled after setup; idle() then lets work posted during creation run.
		shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
		activity = controller.get();
		idle();
	}

	private void idle() {
		// Runs main-looper tasks due within the next 50 ms; anything scheduled later stays
		// pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The tester's tag comes into the field. */
	private void touch(File report) throws Exception {
		// Delivers the tag the way the system does for a tag in the field, through onNewIntent
		// with ACTION_TAG_DISCOVERED, carrying the tag ShadowNfcV builds from the report file.
		controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcV.load(report)));
		idle();
	}

	private File report(String text) throws Exception {
		// Writes the given text as a report file, so that an empty or malformed report can be
		// served from a tag.
		return Files.write(temp.newFile().toPath(), text.getBytes()).toFile();
	}

	private void select(int testType) {
		// idle() lets the selection reach the activity before the caller checks the shown list or
		// the test type.
		activity.testTypeSpinner.setSelection(testType);
		idle();
	}

	private static AlertDialog dialog() {
		// The latest AlertDialog Robolectric recorded, whether or not it is still showing.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** The form's buttons have no ids: finds one by its text. */
	private void clickButton(int text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first match; with no match, get(0) throws IndexOutOfBoundsException.
		found.get(0).performClick();
	}

	/** The pass (P) or fail (F) icon of the first groups of a list, - for neither. */
	private static String icons(ExpandableListView list, int groups) {
		String icons = "";
		for (int g = 0; g < groups; g++) {
			// Builds a fresh view for group g (collapsed, no recycled view) and reads its pass and
			// fail icons from it.
			View row = list.getExpandableListAdapter().getGroupView(g, false, null, list);
			// Pass wins if both icons are visible. For a list whose first group failed and whose
			// next three passed, the result is "FPPP".
			icons += row.findViewById(R.id.pass).getVisibility() == View.VISIBLE ? "P"
					: row.findViewById(R.id.fail).getVisibility() == View.VISIBLE ? "F" : "-";
		}
		return icons;
	}

	/** The rows of the nested list a group opens. */
	private static String rows(ExpandableListView list, int group) {
		// The single child of a group is itself an ExpandableListView, and its adapter holds that
		// section's rows.
		ExpandableListAdapter inner = ((ExpandableListView) list.getExpandableListAdapter().getChildView(group, 0, true, null, list))
				.getExpandableListAdapter();
		String rows = "";
		// Each inner group is appended, then its children, each followed by a newline, so a value
		// can be matched whole as ":\t" + value + "\n".
		for (int g = 0; g < inner.getGroupCount(); g++) {
			rows += inner.getGroup(g) + "\n";
			for (int c = 0; c < inner.getChildrenCount(g); c++) {
				rows += inner.getChild(g, c) + "\n";
			}
		}
		// Removes every "*F" from the text so the value checks match the plain rows.
		return rows.replace("*F", "");
	}

	/** Scrolls a group into view and taps it. */
	private void tap(ExpandableListView list, int group) {
		// Selecting the group first brings it into view, and expanding it stands for the tap. For
		// the inspection group this opens a dialog, which is read through dialog().
		list.setSelectedGroup(group);
		idle();
		list.expandGroup(group);
		idle();
	}

	private void assertOpensDataView() {
		// Reads the application's queue of started activities (the call consumes the intent) and
		// expects the form to have finished itself.
		assertEquals(DataViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tagReportFillsTheListOfItsTestType() throws Exception {
		// report, tester type, test type, list, section icons, tester serial, a value of each section
		Object[][] cases = {
				{"ev100.json", "EV100", 0, R.id.RootLevel, "FPPP", "EV1-00042", new String[] {"0.52", "24", "550", "1.1"}},
				{"ev110.json", "EV110", 0, R.id.RootLevelUS, "FFPP", "EV2-00007", new String[] {"0.52", "7.1", "550", "1.1"}},
				{"cable.json", "EV100", 1, R.id.CableRootLevel, "F", "EV1-00099", new String[] {"0.4"}}};
		// Each case opens a new form with its own tester type and test type before the tag is
		// read.
		for (Object[] c : cases) {
			start((String) c[1]);
			select((Integer) c[2]);
			touch(new File("src/test/resources/reports/" + c[0]));
			// dataRecorded turns true once the tag's report has been accepted.
			assertTrue(activity.dataRecorded);
			ExpandableListView list = activity.findViewById((Integer) c[3]);
			// The length of the expected icon string sets how many groups are checked: four for
			// the EVSE lists, one for the cable table.
			assertEquals(c[4], icons(list, ((String) c[4]).length()));
			String[] values = (String[]) c[6];
			for (int g = 0; g < values.length; g++) {
				// values[g] must appear as a whole row value in group g's nested list; on failure,
				// the message names the report and the group.
				assertTrue(c[0] + " " + g, rows(list, g).contains(":\t" + values[g] + "\n"));
			}
			// Group 0's moreInfo button opens a dialog whose message lists the tester's details,
			// matched in the same ":\t" value "\n" form.
			list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.moreInfo).performClick();
			String info = shadowOf(dialog()).getMessage().toString();
			assertTrue(info, info.contains(":\t" + c[5] + "\n") && info.contains(":\t2.3\n") && info.contains(":\t2025-01-15\n"));
		}
		// The cable table's Visual Inspection group shows the inspection.
		ExpandableListView table = activity.findViewById(R.id.CableRootLevel);
		// Group 1 opens the inspection dialog. Failing it there turns that group's icon to F, next
		// to the report's F, which gives "FF".
		tap(table, 1);
		((EditText) dialog().findViewById(R.id.commentsVIEditText)).setText("Sheath cut near plug");
		dialog().findViewById(R.id.radio_fail).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("FF", icons(table, 2));
		assertTrue(rows(table, 1).contains(":\tSheath cut near plug\n"));
	}

	@Test
	public void unreadableTagIsReadFourTimesThenGivenUp() throws Exception {
		start("EV100");
		// Each input is refused with the toast beside it: an empty file, a cut-off JSON object,
		// and two complete objects the EV100 form rejects as invalid.
		String[][] cases = {{"", "Unable to read data, remove phone and then try again."},
				{"{\"Identifier\":\"EV100\"", "Phone lost NFC signal during test, remove phone and then try again."},
				{"{\"Identifier\":\"EV100\",\"Version\":\"2.0\",\"InsulationTest\":{\"Status\":\"Pass\"}}", "Invalid data"},
				{"{\"Identifier\":\"EV110\",\"Version\":\"1.0\",\"InsulationTest\":{\"Status\":\"Pass\"}}", "Invalid data"}};
		for (String[] c : cases) {
			// The count of dialogs shown so far; subtracting it after the touch leaves the dialogs
			// this one tag caused.
			long reads = progressDialogs();
			touch(report(c[0]));
			// Four progress dialogs mean four read attempts for one touch. retryCount is back at 0
			// afterwards, so the next touch starts over.
			assertEquals(4L, progressDialogs() - reads);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertEquals(0, activity.retryCount);
		}
		assertFalse(activity.dataRecorded);
		// Nothing was accepted, so none of the four groups shows an icon.
		assertEquals("----", icons(activity.findViewById(R.id.RootLevel), 4));
	}

	@Test
	public void reportThatMakesTheParserThrowIsReadFourTimesThenGivenUp() throws Exception {
		// tester type, test type: the EV100, EV110 and cable parsers
		Object[][] cases = {{"EV100", 0}, {"EV110", 0}, {"EV100", 1}};
		for (Object[] c : cases) {
			start((String) c[0]);
			select((Integer) c[1]);
			// Replaces the parser after start(), so the tag's report is read but each of the three
			// parse methods throws, whichever tester and test type select it.
			activity.resultParser = new ResultParser(AddNewActivity.result) {
				@Override public boolean parseEv100(String s, Context b, ResultListBuilder l) { throw new IllegalStateException(); }
				@Override public boolean parseEv110(String s, Context b, ResultExpandableListBuilder l) { throw new IllegalStateException(); }
				@Override public boolean parseInsulationOnly(String s, Context b, ResultTableBuilder l) { throw new IllegalStateException(); }
			};
			long reads = progressDialogs();
			// The same report that parses in tagReportFillsTheListOfItsTestType, so only the
			// thrown exception can cause the retries and the "Invalid data" toast.
			touch(new File("src/test/resources/reports/ev100.json"));
			assertEquals(4L, progressDialogs() - reads);
			assertEquals("Invalid data", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.dataRecorded);
		}
	}

	private static long progressDialogs() {
		// Counts every ProgressDialog shown since the test began, whether or not it is still
		// showing.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
	}

	@Test
	public void tagInfoReplyTooShortForItsFieldsIsRejected() {
		start("EV100");
		// An M24LR64E's extended system info (flags, info flags, UID, DSFID, AFI, number of blocks - 1,
		// block size - 1, IC reference) cut short, as the plain form without the memory size is
		byte[] reply = {0, 0x0F, 0x21, 0x43, 0x65, (byte) 0x87, 0x10, 0x5E, 0x02, (byte) 0xE0, 0, 0, (byte) 0xFF, 0x07, 0x03, 0x5E};
		// Both shortened copies are rejected, while the same reply at its full 16 bytes is
		// accepted, so only the length makes the difference.
		for (int length : new int[] {13, 15}) {
			assertFalse(activity.parseTagData(Arrays.copyOf(reply, length)));
		}
		assertTrue(activity.parseTagData(reply));
	}

	@Test
	public void rotatingOrLeavingTheFormStopsItsGpsUpdatesAndPolling() {
		start("EV100");
		ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
		// Pass 0 rotates, which builds a new activity; pass 1 ends the activity for good. The
		// listener and timer are taken from the current activity before the change.
		for (int leave = 0; leave < 2; leave++) {
			LocationListener gps = controller.get().locationListener;
			Timer polling = controller.get().pollTimer;
			if (leave == 0) {
				controller.recreate();
			} else {
				controller.pause().stop().destroy();
			}
			// The old listener must no longer be registered with the location manager.
			assertFalse(locations.getLocationUpdateListeners().contains(gps));
			// A cancelled timer takes no more tasks
			assertThrows(IllegalStateException.class, () -> polling.schedule(new TimerTask() {
				@Override public void run() {}
			}, 0));
		}
	}

	@Test
	public void testTypeSpinnerSwitchesBetweenTheEvseListAndTheCableTable() {
		for (String testerType : new String[] {"EV100", "EV110"}) {
			start(testerType);
			// EV110 uses the US list; the other tester type here uses the standard one.
			int evseList = "EV110".equals(testerType) ? R.id.RootLevelUS : R.id.RootLevel;
			assertEquals(evseList, shownList());
			select(1);
			assertEquals(R.id.CableRootLevel, shownList());
			// Switching lists also switches the stored test type, and switching back restores it.
			assertEquals("CableTest", AddNewActivity.result.TestType.get());
			select(0);
			assertEquals(evseList, shownList());
			assertEquals("EVSE Test", AddNewActivity.result.TestType.get());
		}
	}

	/** The one list shown. */
	private int shownList() {
		int[] lists = {R.id.RootLevel, R.id.RootLevelUS, R.id.CableRootLevel};
		// Sums the ids of the visible lists. With exactly one shown, the sum is its id; with none
		// it is 0; with two it matches no expected id. Either of the last two fails the assertion.
		return Arrays.stream(lists).filter(id -> activity.findViewById(id).getVisibility() == View.VISIBLE).sum();
	}

	@Test
	public void visualInspectionAndEvseDetailsAreStoredAndOfferedAgain() {
		start("EV100");
		ExpandableListView list = activity.findViewById(R.id.RootLevel);
		// Group 4 is the visual inspection group; tapping it opens its dialog.
		tap(list, 4);
		AlertDialog inspection = dialog();
		((EditText) inspection.findViewById(R.id.commentsVIEditText)).setText("Cover cracked");
		inspection.findViewById(R.id.radio_fail).performClick();
		click(inspection, DialogInterface.BUTTON_POSITIVE);
		// Confirming stores the comment and status in the static result, with the status in upper
		// case ("FAIL").
		assertEquals("Cover cracked", AddNewActivity.result.VIComments.get());
		assertEquals("FAIL", AddNewActivity.result.VIStatus.get());
		// Only the fifth group's icon is checked.
		assertEquals("F", icons(list, 5).substring(4));
		assertTrue(rows(list, 4).contains(":\tCover cracked"));
		tap(list, 4);
		inspection = dialog();
		// Reopening the dialog shows the stored comment and the fail choice.
		assertEquals("Cover cracked", ((EditText) inspection.findViewById(R.id.commentsVIEditText)).getText().toString());
		assertTrue(((RadioButton) inspection.findViewById(R.id.radio_fail)).isChecked());
		inspection.findViewById(R.id.radio_pass).performClick();
		// The radio buttons exclude each other: checking pass unchecks fail.
		assertFalse(((RadioButton) inspection.findViewById(R.id.radio_fail)).isChecked());
		click(inspection, DialogInterface.BUTTON_POSITIVE);
		assertEquals("PASS", AddNewActivity.result.VIStatus.get());
		assertEquals("P", icons(list, 5).substring(4));

		// Eight detail fields; each gets "v" plus its index.
		int[] fields = {R.id.serialNumberEditText, R.id.makeEditText, R.id.modelEditText, R.id.IMEIEditText, R.id.simEditText,
				R.id.projectEditText, R.id.IPEditText, R.id.commentsEditText};
		clickButton(R.string.string_evse_details);
		AlertDialog details = dialog();
		for (int i = 0; i < fields.length; i++) {
			((EditText) details.findViewById(fields[i])).setText("v" + i);
		}
		click(details, DialogInterface.BUTTON_POSITIVE);
		// Shown again, and each value typed offered by its field
		clickButton(R.string.string_evse_details);
		details = dialog();
		for (int i = 0; i < fields.length; i++) {
			EditText field = details.findViewById(fields[i]);
			assertEquals("v" + i, field.getText().toString());
			// Fields with suggestions must also offer the typed value as their first suggestion.
			if (field instanceof AutoCompleteTextView) {
				assertEquals("v" + i, ((AutoCompleteTextView) field).getAdapter().getItem(0));
			}
		}
	}

	@Test
	public void newerFixIsShownOnTheMapAndPhotoIsScaledIntoTheAppFiles() throws Exception {
		LocationManager locations = app.getSystemService(LocationManager.class);
		// The GPS fix has time 1000 and the network fix time 2000.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1, 2, 1000));
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 3, 4, 2000));
		start("EV100");
		// The network fix is newer (2000 > 1000), so the form takes it, with type "NET".
		assertLocation("NET", 3, 4);
		// A GPS fix at 3000 is newer still, and it replaces the network fix with type "GPS".
		shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 5, 6, 3000));
		idle();
		assertLocation("GPS", 5, 6);

		// A camera app that writes a 1280 x 960 photo where it is asked to, and the media store that
		// scans the file first
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ComponentName camera = new ComponentName("camera", "camera.Capture");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
		// A camera that leaves its file empty: the file cannot be decoded (as on a phone) and is kept
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		clickButton(R.string.string_photo);
		// The capture intent carries, as EXTRA_OUTPUT, the file URI the camera must write to.
		Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
		File taken = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The empty file cannot be decoded, and the form leaves it in place.
		shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
		assertTrue(taken.exists());

		clickButton(R.string.string_photo);
		shot = shadowOf(activity).getNextStartedActivityForResult().intent;
		taken = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(taken)) {
			// Writes a 1280 x 960 JPEG into the requested file, as the camera would.
			Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
		assertEquals(taken.getName(), AddNewActivity.result.photoFilename.get());
		Bitmap stored = BitmapFactory.decodeFile(new File(app.getFilesDir(), taken.getName()).getPath());
		// The copy in the app's files is halved on each side here (1280 x 960 becomes 640 x 480),
		// and the camera's file is removed.
		assertEquals(640, stored.getWidth());
		assertEquals(480, stored.getHeight());
		assertFalse(taken.exists());
		// The form's image view shows the scaled bitmap.
		assertEquals(640, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.assetPhoto)).getDrawable()).getBitmap().getWidth());
	}

	/** The media store, which scans the file given to the camera before it starts. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Builds a fix for one provider; its time is what decides which fix is newest.
	 */
	private static Location fix(String provider, double latitude, double longitude, long time) {
		Location fix = new Location(provider);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(time);
		return fix;
	}

	/**
	 * Checks the result's location fields, then checks that the map's last marker sits at the same
	 * point and that the camera target has the same latitude.
	 */
	private void assertLocation(String type, double latitude, double longitude) {
		assertEquals(type, AddNewActivity.result.locType.get());
		assertEquals(latitude, AddNewActivity.result.locLAT.get(), 0);
		assertEquals(longitude, AddNewActivity.result.locLNG.get(), 0);
		GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.gpsMap)).getMap();
		LatLng marker = map.markers.get(map.markers.size() - 1).position;
		assertEquals(latitude, marker.latitude, 0);
		assertEquals(longitude, marker.longitude, 0);
		assertEquals(latitude, map.camera.target.latitude, 0);
	}

	@Test
	public void savingNeedsAnIdAndDataThenStoresTheResultAndAsksOnAMatch() throws Exception {
		start("EV100");
		// With no EVSE id, the save is refused first.
		clickButton(R.string.string_save);
		assertEquals(activity.getString(R.string.string_enter_evse), ShadowToast.getTextOfLatestToast());
		fillForm();
		// With the id and the other fields filled but no tag read, the save is refused for missing
		// data.
		clickButton(R.string.string_save);
		assertEquals(activity.getString(R.string.string_no_data_recorded), ShadowToast.getTextOfLatestToast());
		touch(new File("src/test/resources/reports/ev100.json"));
		clickButton(R.string.string_save);
		assertOpensDataView();
		// The ev100 report has a failing section, and a failed result is stored as 1, as
		// anyFailedStatusFailsTheResult shows.
		assertEquals(Integer.valueOf(1), savedResults().get(0).testResult.get());

		// The same EVSE at the same client, site and location
		start("EV100");
		fillForm();
		touch(new File("src/test/resources/reports/ev100.json"));
		clickButton(R.string.string_save);
		// Saving a match asks first; yes stores a second row for the same EVSE.
		assertEquals(activity.getString(R.string.string_asset_exist), shadowOf(dialog()).getTitle());
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertOpensDataView();
		assertEquals(2, savedResults().size());

		start("EV100");
		// Back asks whether to cancel. No keeps the form open; yes closes it and opens the data
		// view.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			assertFalse(activity.isFinishing());
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(activity.getString(R.string.string_cancel_adding), shadowOf(dialog()).getTitle());
			click(dialog(), button);
		}
		assertOpensDataView();
	}

	private void fillForm() {
		activity.evseIdEditText.setText("EVSE-1");
		activity.clientEditText.setText("Client");
		activity.siteEditText.setText("Site");
		activity.locationEditText.setText("Bay 3");
	}

	private List<Result> savedResults() {
		ResultStore store = new ResultStore(app);
		store.openDatabase();
		// Reads every stored result for EVSE-1 through a store opened and closed here.
		List<Result> saved = store.queryResultsWhere("evseId = 'EVSE-1'", null);
		store.closeDatabase();
		return saved;
	}

	@Test
	public void anyFailedStatusFailsTheResult() {
		start("EV100");
		// Forces the recorded flag and sets an id, so that saving goes ahead without a tag read.
		activity.dataRecorded = true;
		activity.evseIdEditText.setText("EVSE-2");
		Result r = AddNewActivity.result;
		// Seventeen statuses. The inspection status uses upper case words, the others mixed case.
		List<ValueHolder<String>> statuses = List.of(r.ABStatus, r.BCStatus, r.CBStatus, r.DSCStatus, r.DSCGStatus, r.DOCStatus,
				r.HalfRCD0Status, r.HalfRCD180Status, r.RCD0Status, r.RCD180Status, r.FiveRCD0Status, r.FiveRCD180Status,
				r.InsulationStatus, r.FANABStatus, r.FANBDStatus, r.FanWorkingStatus, r.VIStatus);
		// Round -1 leaves everything passing; round k fails only status k, so each of the 17
		// statuses is tried alone.
		for (int failed = -1; failed < statuses.size(); failed++) {
			for (ValueHolder<String> status : statuses) {
				// Resets every status to pass each round, so the previous round's failure does not
				// carry over.
				status.set(status == r.VIStatus ? "PASS" : "Pass");
			}
			if (failed >= 0) {
				statuses.get(failed).set(statuses.get(failed) == r.VIStatus ? "FAIL" : "Fail");
			}
			clickButton(R.string.string_save);
			// Expects 2 when every status passes and 1 when any single one fails.
			assertEquals(Integer.valueOf(failed < 0 ? 2 : 1), r.testResult.get());
		}
	}
}
