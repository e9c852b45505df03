/*
 * Exercises the data view list under Robolectric against a real ResultStore database. It covers
 * three stored results, the filter and sort menus, long-press bookmarking and deletion, clearing,
 * a schema upgrade, the first-view helper, the GPS and NFC prompts, back, and the New and Export
 * items. View mode and sort mode are static fields, so setUp resets them before each test. The
 * helpers idle the main looper before reading list rows, menu icons or dialog titles, and they
 * reach private fields by reflection.
 */
package com.talvetra.evapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.database.ResultsDatabaseHelper;
import com.talvetra.evapp.model.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataViewActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() throws Exception {
		// The modes are static and outlive each test; set them as a fresh install has them.
		DataViewActivity.viewMode = 2;
		// sortMode is private, so it is set by reflection; with 1, the default view lists A, B, C.
		Field sortMode = DataViewActivity.class.getDeclaredField("sortMode");
		sortMode.setAccessible(true);
		sortMode.setInt(null, 1);
		// Past the first view: no helper dialog.
		prefs.edit().putInt("SETTINGS_HELPER", 1).commit();
	}

	/** Stores A (pass), B (fail) and C (pass, bookmarked); each sort puts them in another order. */
	private void storeResults() {
		ResultStore store = new ResultStore(app);
		store.openDatabase();
		// By EVSE id the order is A, B, C; by site it is B, C, A; by client it is C, A, B. Passes
		// are stored as 2 and the fail as 1.
		save(store, "A", "Site3", "Client2", 2);
		save(store, "B", "Site1", "Client3", 1);
		// The Result returned for C is also added to the myresults table, which makes C the
		// bookmarked one.
		store.addMyResult(save(store, "C", "Site2", "Client1", 2));
		store.closeDatabase();
	}

	private Result save(ResultStore store, String evseId, String site, String client, int testResult) {
		Result result = new Result();
		result.uuid.set("uuid-" + evseId);
		result.evseId.set(evseId);
		result.site.set(site);
		result.client.set(client);
		result.datetime.set("2024-05-01 10:00");
		result.testResult.set(testResult);
		// applyDefaults fills the fields left unset before saving; the Result saveResult returns
		// is what addMyResult receives.
		return store.saveResult(Result.applyDefaults(result));
	}

	private ActivityController<DataViewActivity> start() {
		ActivityController<DataViewActivity> controller = Robolectric.buildActivity(DataViewActivity.class).setup();
		// Idles so that the list's first query has reached the screen before the caller reads
		// rows.
		idle();
		return controller;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The EVSE ids of the rows on screen, top to bottom. */
	private static List<String> rows(DataViewActivity activity) {
		// Idles first so that a requery from a menu click reaches the list; only rows laid out as
		// children are read.
		idle();
		ListView list = activity.getListView();
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ids.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
		}
		return ids;
	}

	private static Menu menu(DataViewActivity activity) throws Exception {
		// optionsMenu is private; reflection reads the menu the activity built.
		Field field = DataViewActivity.class.getDeclaredField("optionsMenu");
		field.setAccessible(true);
		return (Menu) field.get(activity);
	}

	/** The drawable resource of each item's icon, 0 for none. */
	private static List<Integer> icons(DataViewActivity activity, int... ids) throws Exception {
		List<Integer> icons = new ArrayList<>();
		for (int id : ids) {
			MenuItem item = menu(activity).findItem(id);
			// getCreatedFromResId gives the drawable resource an icon was made from, so a tick
			// reads as R.drawable.ic_tick.
			icons.add(item.getIcon() == null ? 0 : shadowOf(item.getIcon()).getCreatedFromResId());
		}
		return icons;
	}

	/** Long-presses a row and returns the ids the context menu offers. */
	private static List<Integer> longPress(DataViewActivity activity, int position) {
		idle();
		ListView list = activity.getListView();
		// Robolectric shows the context menu as an alert dialog whose list adapter holds the
		// MenuItems.
		assertTrue(list.showContextMenuForChild(list.getChildAt(position)));
		ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			ids.add(((MenuItem) items.getItem(i)).getItemId());
		}
		return ids;
	}

	private static void choose(int index) {
		// Clicks item index of the latest dialog and idles, so its action and any requery run.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static String latestTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no dialog was recorded or the latest one has been dismissed, so a
		// closed prompt reads as null.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
	}

	private long count(String table) {
		// Counts rows through a new helper on the same database file.
		return DatabaseUtils.queryNumEntries(new ResultsDatabaseHelper(app).getReadableDatabase(), table);
	}

	private static void enableNfc(boolean enabled) {
		Application app = RuntimeEnvironment.getApplication();
		// The NFC feature is always reported; only the adapter's enabled flag changes.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(enabled);
	}

	@Test
	public void listShowsOneRowPerResultAndTapOpensDetail() {
		storeResults();
		DataViewActivity activity = start().get();
		assertEquals(Arrays.asList("A", "B", "C"), rows(activity));
		ListView list = activity.getListView();
		// Row B is the failed result, and its text2 ends with FAIL.
		assertEquals("Site1  Client3  2024-05-01 10:00  FAIL", ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
		assertTrue(((TextView) list.getChildAt(2).findViewById(android.R.id.text2)).getText().toString().endsWith("PASS"));

		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ResultDetailActivity.class.getName(), started.intent.getComponent().getClassName());
		// Tapping a row opens the detail screen with request 1001, passing that row's Result and
		// resultView 2, and the list screen finishes.
		assertEquals(1001, started.requestCode);
		assertEquals("B", ((Result) started.intent.getParcelableExtra(".model.Result")).evseId.get());
		assertEquals(2, started.intent.getIntExtra("resultView", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void filterAndSortChoicesAreTickedAndSurviveRecreation() throws Exception {
		storeResults();
		ActivityController<DataViewActivity> controller = start();
		DataViewActivity activity = controller.get();
		shadowOf(activity).clickMenuItem(R.id.menufilter_pass);
		shadowOf(activity).clickMenuItem(R.id.menuorder_sitename);
		// Passes only (A and C), ordered by site: C on Site2 comes before A on Site3.
		assertEquals(Arrays.asList("C", "A"), rows(activity));

		for (int i = 0; i < 2; i++) {
			int tick = R.drawable.ic_tick;
			// The tick marks the chosen filter and order. The filter icon is ic_filter_on here,
			// but ic_filter once "all" is chosen.
			assertEquals(Arrays.asList(0, tick, 0, 0, R.drawable.ic_filter_on), icons(activity, R.id.menufilter_all,
					R.id.menufilter_pass, R.id.menufilter_fail, R.id.menufilter_bookmarks, R.id.menu_filter));
			assertEquals(Arrays.asList(0, tick, 0), icons(activity, R.id.menuorder_assetid, R.id.menuorder_sitename, R.id.menuorder_client));
			// Rotating the screen builds a new activity, which must come back in the same view.
			activity = controller.recreate().get();
			idle();
			assertEquals(Arrays.asList("C", "A"), rows(activity));
		}
	}

	@Test
	public void eachViewRunsItsOwnQueryInTheChosenOrder() throws Exception {
		storeResults();
		DataViewActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.menufilter_fail);
		assertEquals(Arrays.asList("B"), rows(activity));
		shadowOf(activity).clickMenuItem(R.id.menufilter_bookmarks);
		assertEquals(Arrays.asList("C"), rows(activity));
		shadowOf(activity).clickMenuItem(R.id.menufilter_all);
		assertEquals(Arrays.asList(R.drawable.ic_tick, 0, R.drawable.ic_filter), icons(activity, R.id.menufilter_all, R.id.menufilter_bookmarks, R.id.menu_filter));
		shadowOf(activity).clickMenuItem(R.id.menuorder_client);
		// Ordered by client: C (Client1), then A (Client2), then B (Client3).
		assertEquals(Arrays.asList("C", "A", "B"), rows(activity));
		shadowOf(activity).clickMenuItem(R.id.menuorder_assetid);
		assertEquals(Arrays.asList("A", "B", "C"), rows(activity));
	}

	@Test
	public void longPressBookmarksRemovesBookmarksAndDeletes() {
		storeResults();
		DataViewActivity activity = start().get();
		// Row 0 is A, not yet bookmarked. The menu offers 1003 and then 1002, and item 0 bookmarks
		// A.
		assertEquals(Arrays.asList(1003, 1002), longPress(activity, 0));
		choose(0);
		shadowOf(activity).clickMenuItem(R.id.menufilter_bookmarks);
		assertEquals(Arrays.asList("A", "C"), rows(activity));

		// A is now bookmarked, so the first item becomes 1004, which removes the bookmark.
		assertEquals(Arrays.asList(1004, 1002), longPress(activity, 0));
		choose(0);
		assertEquals(Arrays.asList("C"), rows(activity));

		longPress(activity, 0);
		// Item 1 (1002) asks before deleting; yes removes C, leaving two rows in results.
		choose(1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(), rows(activity));
		assertEquals(2, count("results"));
	}

	@Test
	public void deleteRunsOnlyAfterYesAndRequeriesTheCurrentView() {
		storeResults();
		DataViewActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.menufilter_fail);
		longPress(activity, 0);
		choose(1);
		// No leaves B in place and the table unchanged.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("B"), rows(activity));
		assertEquals(3, count("results"));

		longPress(activity, 0);
		choose(1);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Still the failed view: the passes stay hidden.
		assertEquals(Arrays.asList(), rows(activity));
		assertEquals(2, count("results"));
	}

	@Test
	public void clearDatabaseEmptiesBothTablesOnlyAfterYes() {
		storeResults();
		DataViewActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.menudbase_clear);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("A", "B", "C"), rows(activity));
		// C's bookmark is the only row in myresults.
		assertEquals(Arrays.asList(3L, 1L), Arrays.asList(count("results"), count("myresults")));

		shadowOf(activity).clickMenuItem(R.id.menudbase_clear);
		// Yes empties both tables and the list.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(), rows(activity));
		assertEquals(Arrays.asList(0L, 0L), Arrays.asList(count("results"), count("myresults")));
	}

	/** An install from version 26 gains RCDserialNum on upgrade as text, like a new install. */
	@Test
	public void upgradedDatabaseKeepsLeadingZerosOfTheRcdSerial() {
		ResultsDatabaseHelper helper = new ResultsDatabaseHelper(app);
		// Builds the current schema, then drops the column and sets version 26 so the database
		// looks like the older install.
		SQLiteDatabase old = helper.getWritableDatabase();
		old.execSQL("ALTER TABLE results DROP COLUMN RCDserialNum");
		old.setVersion(26);
		// Closing the helper means the store's next open finds version 26 and goes through the
		// helper's upgrade.
		helper.close();
		ResultStore store = new ResultStore(app);
		store.openDatabase();
		Result result = new Result();
		result.RCDserialNum.set("00420");
		store.saveResult(Result.applyDefaults(result));
		// The value reads back as "00420", leading zeros kept.
		assertEquals("00420", ((Result) store.queryResultsOrdered(null).get(0)).RCDserialNum.get());
		store.closeDatabase();
	}

	@Test
	public void firstViewShowsHelperAndClosingItSetsBit1() {
		// Helper value 4 makes this the first view; an empty provider list turns location off.
		prefs.edit().putInt("SETTINGS_HELPER", 4).commit();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		DataViewActivity activity = start().get();
		assertEquals(app.getString(R.string.string_helper), latestTitle());
		// No NFC: the helper does not point at the New button.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.newbutton_Layout).getVisibility());
		// Showing the helper also starts an ACTION_VIEW for the registration web page.
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, register.getAction());
		assertEquals(Uri.parse("http://www.vendor.example/register-product"), register.getData());

		answer(AlertDialog.BUTTON_POSITIVE);
		// Closing the helper adds the bit worth 1: 4 | 1 = 5.
		assertEquals(5, prefs.getInt("SETTINGS_HELPER", 0));
		// The GPS check waits for the next view.
		assertFalse(prefs.getBoolean("SETTINGS_WARNING", false));
	}

	@Test
	public void gpsPromptShowsOnceUntilSetupResetsTheWarning() {
		// Only the network provider is on, so GPS counts as off and the prompt shows.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network");
		DataViewActivity activity = start().get();
		assertEquals(app.getString(R.string.nfc_gps_locator_off), latestTitle());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// Yes opens the location settings and closes the prompt.
		assertNull(latestTitle());

		// A second view does not prompt again.
		start();
		assertNull(latestTitle());

		// Setup (GeneralSettings, already set up) puts SETTINGS_WARNING back to false, then opens
		// the data view.
		prefs.edit().putBoolean("SETTINGS_SETUP", true).commit();
		Intent next = shadowOf(Robolectric.buildActivity(GeneralSettings.class).setup().get()).getNextStartedActivity();
		activity = Robolectric.buildActivity(DataViewActivity.class, next).setup().get();
		idle();
		// After setup the prompt returns; no closes it without starting anything.
		assertEquals(app.getString(R.string.nfc_gps_locator_off), latestTitle());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertNull(latestTitle());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void nfcPromptShowsWhileNfcIsOff() {
		// The NFC feature is present but switched off.
		enableNfc(false);
		DataViewActivity activity = start().get();
		assertEquals(app.getString(R.string.nfc_nfc_is_off), latestTitle());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(latestTitle());

		activity = start().get();
		// The prompt shows again at each start while NFC stays off.
		assertEquals(app.getString(R.string.nfc_nfc_is_off), latestTitle());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertNull(latestTitle());
		assertNull(shadowOf(activity).getNextStartedActivity());

		enableNfc(true);
		// With NFC on, no prompt is shown.
		start();
		assertNull(latestTitle());
	}

	@Test
	public void backAsksBeforeExiting() {
		DataViewActivity activity = start().get();
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			// Down then up, so the key is handled as a full press.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(app.getString(R.string.exit_app), latestTitle());
			assertFalse(activity.isFinishing());
			// No leaves the activity running; yes finishes it.
			answer(button);
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newNeedsNfcAndExportOfAnEmptyViewSaysSo() throws Exception {
		enableNfc(true);
		ShadowNfcAdapter.setNfcHardwareExists(false);
		DataViewActivity activity = start().get();
		// Without NFC hardware, the New item is hidden.
		assertFalse(menu(activity).findItem(R.id.menu_new).isVisible());
		shadowOf(activity).clickMenuItem(R.id.menudbase_export);
		// Exporting an empty database shows a toast instead.
		assertEquals(app.getString(R.string.nothing_to_export), ShadowToast.getTextOfLatestToast());

		ShadowNfcAdapter.setNfcHardwareExists(true);
		activity = start().get();
		assertTrue(menu(activity).findItem(R.id.menu_new).isVisible());
		shadowOf(activity).clickMenuItem(R.id.menu_new);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddNewActivity.class.getName(), started.intent.getComponent().getClassName());
		// New starts the form with request 1002 and StartedUsingPhone set to true, and the list
		// screen finishes.
		assertEquals(1002, started.requestCode);
		assertTrue(started.intent.getBooleanExtra("StartedUsingPhone", false));
		assertTrue(activity.isFinishing());
	}
}
