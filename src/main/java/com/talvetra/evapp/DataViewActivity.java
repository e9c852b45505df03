/*
 * Lists stored test results from a ResultStore and lets the user filter, sort, import, export,
 * bookmark and delete them. The static viewMode and sortMode fields choose which query refreshList
 * runs and which menu items carry a tick. Because they are static, both survive the
 * finish-and-restart navigation used for the detail, add-new and settings screens. onCreate opens
 * the store and fills the list before it loads preferences, then shows either the helper dialog or
 * the GPS/NFC prompts. Other screens report back through onActivityResult by request code, and the
 * store is opened in onResume and closed in onPause.
 */
package com.talvetra.evapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.talvetra.core.ImportSummaryDialog;
import com.talvetra.core.SettingsActivity;
import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.export.ResultsImporter;
import com.talvetra.evapp.model.Result;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DataViewActivity extends ListActivity {

	private ListView listView;
	/**
	 * Set by onCreateContextMenu from the long-pressed row's adapter id. onContextItemSelected
	 * then uses it as an index into results, so the id must match the row's position in that list.
	 */
	int contextPosition;
	ResultStore resultStore;
	/**
	 * The list from the last query, which is the same list handed to the adapter. List clicks, the
	 * context menu and the export size check all read it, so it has to match what is on screen.
	 */
	List results;

	/**
	 * Valid values are 1 for bookmarked, 2 for all file data, 3 for failed and 4 for passed, as
	 * mapped in refreshList. Any other value leaves results unchanged.
	 */
	static int viewMode = 2;

	// Filter to view only failures/passes when required
	String failFilter = "testResult == 1";
	/**
	 * Passed to queryResultsWhere as a selection clause. Per refreshList, testResult 1 feeds the
	 * failed view and testResult 2 feeds the passed view.
	 */
	String passFilter = "testResult == 2";
	/**
	 * This instance field resets on every new activity, while the static sortMode does not. For
	 * that reason onCreate and onCreateOptionsMenu rebuild it from sortMode.
	 */
	String sortOrder = "evseId ASC";

	// Variable for initial menu icon
	private static int sortMode = 1;

	/**
	 * Null until onCreate assigns it after the first refreshList. showExportDialog and
	 * checkNfcAndGpsStatus read it, so they must only run after that point.
	 */
	SharedPreferences prefs = null;
	Resources resources = null;
	String exportFileName = null;
	/**
	 * In checkNfcAndGpsStatus, bit 1 suppresses the GPS prompt and bit 2 suppresses the NFC
	 * prompt. It starts at 0 for every new instance of the activity.
	 */
	int dismissedWarnings = 0;
	Context context = null;

	private Menu optionsMenu;

	/**
	 * The importer parses the file and records counts in importSummary, and each returned Result
	 * is then saved. The view is forced to show all results so the new rows are visible, even if a
	 * bookmark or pass/fail filter was active. The summary dialog is shown last.
	 */
	private void importFile(String filePath) {
		ImportSummaryDialog importSummary = new ImportSummaryDialog(listView.getContext());
		ResultsImporter resultsImporter = new ResultsImporter();

		List<Result> importedResults = resultsImporter.importResults(this, filePath, resultStore, importSummary);
		for (Result result : importedResults) {
			resultStore.saveResult(result);
		}

		resultStore.queryResultsOrdered(sortOrder);

		// Update the list and set to mode all file view
		viewMode = 2;
		// Re-runs the mode 2 query with the current sortOrder and replaces the adapter.
		refreshList();

		// Show the summary of the file import
		importSummary.show(this);
	}

	/**
	 * The chosen file comes back to onActivityResult under request code 6384. If no app can handle
	 * the chooser, the import menu item has no visible effect.
	 */
	private void openFileChooser() {
		// Use the GET_CONTENT intent from the utility class
		Intent target = FileUtils.createGetContentIntent();
		// Create the chooser Intent
		Intent intent = Intent.createChooser(target, getString(R.string.chooser_title));
		try {
			// 6384 is the request code for the file selection
			startActivityForResult(intent, 6384);
		} catch (ActivityNotFoundException e) {
			// Dont do anything
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void showExportDialog() {

		// Create a time and date stamp and store
		Calendar c = Calendar.getInstance();
		// The default export name is the local time to the second, followed by an underscore and
		// the tester type. For example, with tester type EV110 it reads <yyyyMMdd_HHmmss>_EV110,
		// or ends in _N/A if no type was ever stored.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// Kept in a field because onActivityResult request 1003 uses it later to find and delete
		// the exported file.
		exportFileName = df.format(c.getTime());

		// Check the tester type for export name
		String testerType = prefs.getString("SETTINGS_TESTERTYPE", "N/A");
		exportFileName += "_" + testerType;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.context.getString(R.string.string_export_name));
		// Not cancelable, so only the Export or Cancel button closes the dialog.
		builder.setCancelable(false);
		// ShareResultListener is given this EditText, so it can read whatever name the user has
		// typed when Export is tapped.
		EditText fileNameInput = new EditText(this);
		fileNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		fileNameInput.setHint(context.getString(R.string.string_file_name));
		fileNameInput.setText(exportFileName);
		builder.setView(fileNameInput);
		builder.setPositiveButton(resources.getString(R.string.string_export), new ShareResultListener(this, fileNameInput));
		builder.setNegativeButton(resources.getString(R.string.string_cancel), new DataViewNoOpListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows at most one prompt per call. The GPS prompt is checked first, and NFC is checked only
	 * when the GPS branch is not taken. For example, if GPS is off but SETTINGS_WARNING is already
	 * true, the else branch runs and the NFC state is still checked.
	 */
	public void checkNfcAndGpsStatus() {
		// Check GPS is enabled
		String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// Null on devices without NFC, which skips the NFC prompt entirely.
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// The GPS prompt needs three things: no gps in the allowed providers, bit 1 of
		// dismissedWarnings clear, and SETTINGS_WARNING false. The flag is stored as true straight
		// after the dialog is shown, so the prompt appears once until GeneralSettings puts the
		// flag back to false.
		if (!provider.contains("gps") && (dismissedWarnings & 1) == 0 && !prefs.getBoolean("SETTINGS_WARNING", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getApplicationContext().getString(R.string.nfc_gps_locator_off));
			builder.setMessage(getApplicationContext().getString(R.string.nfc_turn_on));
			builder.setCancelable(false);
			builder.setPositiveButton(getApplicationContext().getString(R.string.string_yes), new DataViewLocationListener(this));
			builder.setNegativeButton(getApplicationContext().getString(R.string.string_no), new DataViewLocationDismissListener(this));
			AlertDialog alert = builder.create();
			alert.show();

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("SETTINGS_WARNING", true);
			editor.apply();

		} else if (nfcAdapter != null) {
			// Null unsupported NFC for view-only mode
			if (!nfcAdapter.isEnabled()) {
				// Check this has not already been dismissed
				if ((dismissedWarnings & 2) == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getApplicationContext().getString(R.string.nfc_nfc_is_off));
					builder.setMessage(getApplicationContext().getString(R.string.nfc_turn_on));
					builder.setCancelable(false);
					builder.setPositiveButton(getApplicationContext().getString(R.string.string_yes), new NfcSettingsClickListener(this));
					builder.setNegativeButton(getApplicationContext().getString(R.string.string_no), new DismissWithFlagListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	}

	/**
	 * Picks the query for viewMode and applies the current sortOrder, then always builds a new
	 * ResultListAdapter over results.
	 */
	public void refreshList ()
	{
		switch (viewMode)
		{
		// Show only bookmarked results
		case 1:
			// The joined query supplies the bookmarked list, which the context menu treats as the
			// on-device results.
			results = resultStore.queryJoinedResults(sortOrder);
			viewMode = 1;
			break;
		// File data view
		case 2:
			results = resultStore.queryResultsOrdered(sortOrder);
			viewMode = 2;
			break;
		// Failed view
		case 3:
			results = resultStore.queryResultsWhere(failFilter, sortOrder);
			viewMode = 3;
			break;
		// Passed view
		case 4:
			results = resultStore.queryResultsWhere(passFilter, sortOrder);
			viewMode = 4;
			break;
		}
		setListAdapter(new ResultListAdapter(this, results));
	}

	/**
	 * Default initial activity. The list is loaded with information from the on device database. The user can toggle between file view, bookmarks view pass and failure results.
	 * On first use the helper dialog is shown, otherwise the location and NFC status are checked.
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_view);
		this.context = this;

		resultStore = new ResultStore(this);
		// The store must be open before refreshList queries it below.
		resultStore.openDatabase();

		listView = (ListView) this.findViewById(android.R.id.list);
		// Long presses on rows are routed to onCreateContextMenu.
		registerForContextMenu(listView);

		resources = this.getResources();

		// sortMode is static, so a recreated activity gets back the last sort choice here before
		// the first query runs.
		switch (sortMode) {
		case 1:
			sortOrder = "evseId ASC";
			break;
		case 2:
			sortOrder = "site ASC";
			break;
		case 3:
			sortOrder = "client ASC";
			break;
		}

		// This runs before prefs is assigned, so nothing reached from refreshList may read prefs.
		refreshList();

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Show the helper dialog until it has been dismissed
		int helper = prefs.getInt("SETTINGS_HELPER", 0);
		// When bit 1 of SETTINGS_HELPER is clear, the helper is shown and the GPS/NFC check is
		// skipped for this creation. GeneralSettings stores 0 in this setting at registration.
		if ((helper & 1) == 0 ) 
		{
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.helper_listview, null);
			
			// The translucent theme lets the helper layout appear as an overlay on top of the
			// list.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), android.R.style.Theme_Translucent);
			builder.setView(view);

			// No NFC so hide buttons
			if (NfcAdapter.getDefaultAdapter(this) == null) {
				// Without NFC the helper's add-new button is hidden, matching the hidden menu_new
				// item in onCreateOptionsMenu.
				RelativeLayout newButton = (RelativeLayout) view.findViewById(R.id.newbutton_Layout);

				if (newButton != null) {
					newButton.setVisibility(View.GONE);
				}
			} 

			// Setup the button click listeners
			builder.setTitle(context.getString(R.string.string_helper));
			builder.setCancelable(false);
			builder.setPositiveButton(context.getString(R.string.string_close), new DataViewHelperListener(this));

			// Create and show the help dialog
			AlertDialog helperAlert = builder.create();
			helperAlert.show();

			// Open the product registration page
			Uri registerUri = Uri.parse("http://www.vendor.example/register-product");
			// Opens a registration web page on top of the helper whenever this branch runs.
			startActivity(new Intent(Intent.ACTION_VIEW, registerUri));
		} else {
			checkNfcAndGpsStatus();
		}
	}

	/**
	 * The back key never reaches super.onKeyDown. Instead it shows an exit confirmation that
	 * ExitAppListener acts on, and all other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			Resources resources = this.getResources();
			builder.setTitle(resources.getString(R.string.exit_app));
			builder.setMessage(resources.getString(R.string.are_you_sure));
			builder.setCancelable(false);
			builder.setPositiveButton(resources.getString(R.string.yes), new ExitAppListener(this));
			builder.setNegativeButton(resources.getString(R.string.no), new EmptyDialogClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// Bookmarked view (mode 1) offers item 1004, which removes the bookmark. Every other view
		// offers 1003, which adds the result to the on-device store. All views also get 1002 for
		// delete. These ids are menu ids and are separate from the request codes of the same
		// value.
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Position that the context menu was created for
		contextPosition = (int) adapterContextMenuInfo.id;

		// ON-DEVICE results
		if (viewMode == 1){
			// Menu option to delete bookmarked result
			menu.add(Menu.NONE, 1004, Menu.NONE, R.string.menu_delete);
		} else{
			// Menu option to add new file view result to on-device store
			menu.add(Menu.NONE, 1003, Menu.NONE, R.string.menu_add);
		}
		// Menu option to delete list item
		menu.add(Menu.NONE, 1002, Menu.NONE, R.string.delete);
	}

	/**
	 * Create options in the action bar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.data_view_menu, menu);

		// Kept so that onOptionsItemSelected can move the tick icons between items later.
		optionsMenu = menu;

		// The menu is rebuilt when the activity is recreated, so the ticks are restored from the
		// static modes. The filter icon shows as on for every mode except 2.
		switch (viewMode) {
		// Bookmarked view
		case 1:
			optionsMenu.findItem(R.id.menufilter_bookmarks).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter_on));
			break;
			// File view
		case 2:
			optionsMenu.findItem(R.id.menufilter_all).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter));
			break;
			// Fail view
		case 3:
			optionsMenu.findItem(R.id.menufilter_fail).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter_on));
			break;
			// Pass view
		case 4:
			optionsMenu.findItem(R.id.menufilter_pass).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter_on));
			break;
		}

		// Sorting options
		switch (sortMode) {
		// Order by evseId
		case 1:
			// Also rewrites sortOrder from sortMode, repeating the mapping used in onCreate.
			sortOrder = "evseId ASC";
			optionsMenu.findItem(R.id.menuorder_assetid).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			break;
			// Order by site
		case 2:
			sortOrder = "site ASC";
			optionsMenu.findItem(R.id.menuorder_sitename).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			break;
			// Order by client
		case 3:
			sortOrder = "client ASC";
			optionsMenu.findItem(R.id.menuorder_client).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			break;
		}

		// Hide the new button when there is no NFC
		if (NfcAdapter.getDefaultAdapter(this) == null) {
			// New results need NFC, so the New item is hidden when there is no adapter.
			MenuItem newButton = optionsMenu.findItem(R.id.menu_new);

			if (newButton != null) {
				newButton.setVisible(false);
			}
		}
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the tapped Result and the current viewMode to the detail screen under request code
	 * 1001, then finishes this activity.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// position indexes results, which is the same list the adapter was built from in
		// refreshList.
		Result result = (Result) results.get(position);

		// Pass out result to expanded view
		Intent intent = new Intent(this, ResultDetailActivity.class);
		intent.putExtra(".model.Result", result);
		intent.putExtra("resultView", viewMode);
		startActivityForResult(intent, 1001);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The first two switches clear the ticks only within the group being changed. After the
		// third switch sets the new tick, exactly one filter item and one sort item are ticked.
		// Items outside these groups leave all ticks alone.
		switch(item.getItemId()){
		case R.id.menufilter_all:
		case R.id.menufilter_pass:
		case R.id.menufilter_fail:
		case R.id.menufilter_bookmarks:
			optionsMenu.findItem(R.id.menufilter_bookmarks).setIcon(null);
			optionsMenu.findItem(R.id.menufilter_all).setIcon(null);
			optionsMenu.findItem(R.id.menufilter_fail).setIcon(null);
			optionsMenu.findItem(R.id.menufilter_pass).setIcon(null);
			// Change the icon back to default
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter));
		}

		switch(item.getItemId()){
		case R.id.menuorder_assetid:
		case R.id.menuorder_sitename:
		case R.id.menuorder_client:
			optionsMenu.findItem(R.id.menuorder_assetid).setIcon(null);
			optionsMenu.findItem(R.id.menuorder_sitename).setIcon(null);
			optionsMenu.findItem(R.id.menuorder_client).setIcon(null);
		}

		switch (item.getItemId()) {
		// Main options
		case R.id.menu_new:
			// The add-new screen is opened with StartedUsingPhone set, under request code 1002,
			// and this activity finishes.
			Intent intent = new Intent(this, AddNewActivity.class);
			intent.putExtra("StartedUsingPhone", true);
			startActivityForResult(intent, 1002);
			finish();
			break;
			// Filter options
		case R.id.menufilter_all:
			results = resultStore.queryResultsOrdered(sortOrder);
			viewMode = 2;
			refreshList();
			optionsMenu.findItem(R.id.menufilter_all).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			break;
		case R.id.menufilter_pass:
			// Passed view: refreshList runs queryResultsWhere with passFilter.
			viewMode = 4;
			refreshList();
			optionsMenu.findItem(R.id.menufilter_pass).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			// Change the filter icon to selected
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter_on));
			break;
		case R.id.menufilter_fail:
			viewMode = 3;
			refreshList();
			optionsMenu.findItem(R.id.menufilter_fail).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			// Change the filter icon to selected
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter_on));
			break;
		case R.id.menufilter_bookmarks:
			viewMode = 1;
			refreshList();
			optionsMenu.findItem(R.id.menufilter_bookmarks).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			// Change the filter icon to selected
			optionsMenu.findItem(R.id.menu_filter).setIcon(getResources().getDrawable(R.drawable.ic_filter_on));
			break;
		case R.id.menuorder_assetid:
			// Refresh view in order of asset ids
			sortOrder = "evseId ASC";
			// sortMode is stored so recreated activities keep this order. viewMode is untouched,
			// so the current filter is re-queried in the new order.
			sortMode = 1;
			refreshList();
			optionsMenu.findItem(R.id.menuorder_assetid).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			break;
		case R.id.menuorder_sitename:
			// Refresh view in order of site name
			sortOrder = "site ASC";
			sortMode = 2;
			refreshList();
			optionsMenu.findItem(R.id.menuorder_sitename).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			break;
		case R.id.menuorder_client:
			// Refresh view in order of client name
			sortOrder = "client ASC";
			sortMode = 3;
			refreshList();
			optionsMenu.findItem(R.id.menuorder_client).setIcon(getResources().getDrawable(R.drawable.ic_tick));
			break;   
			// File options
		case R.id.menudbase_import:
			openFileChooser();
			break;
		case R.id.menudbase_export:
			// Export needs at least one result in the current view. For example, if the failed
			// filter shows no rows, the toast appears even when passed results are stored.
			if (results.size() != 0)
			{	
				Log.i("EVAPP", "Results size = " + results.size()); 
				showExportDialog();
			} else {
				Log.i("EVAPP", "Results size = 0"); 
				Toast.makeText(this, R.string.nothing_to_export , Toast.LENGTH_LONG).show();
			}
			// The list is re-queried whether or not the export dialog was shown.
			refreshList();
			break;
		case R.id.menudbase_clear:
			// Call up a dialog asking the user if they are sure
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(context.getString(R.string.menu_clear_dbase));
			builder.setMessage(context.getString(R.string.string_you_sure));
			builder.setCancelable(false);
			// The store is cleared only if the user confirms through ReloadClickListener.
			// Answering No does nothing.
			builder.setPositiveButton(context.getString(R.string.string_yes), new ReloadClickListener(this));
			builder.setNegativeButton(context.getString(R.string.string_no), new ClearDatabaseNoListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.menu_settings:
			// This activity finishes after opening settings, so returning means it is created
			// again.
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The database stays open only while this screen is in the foreground.
	 */
	protected void onResume() {
		super.onResume();
		resultStore.openDatabase();
	}

	protected void onPause() {
		super.onPause();
		resultStore.closeDatabase();
	}

	@Override
	/**
	 * When an activity returns results this method will be called
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// onActivityResult runs before onResume, while the store is still closed from onPause.
		// That is why each branch that queries the store opens it first.
		switch (requestCode) {
		case 6384: // Select file
			resultStore.openDatabase();
			// A cancelled chooser or an empty result imports nothing.
			if (resultCode == Activity.RESULT_OK && intent != null) {

				// The URI of the selected file
				final Uri uri = intent.getData();
				Log.i("EVAPP", "Uri = " + uri.toString());
				try {
					// Get the file path from the URI
					final String path = FileUtils.getPath(this, uri);
					importFile(path);
				} catch (Exception e) {
					Log.e("FileTestActivity", "File select error" + e);
				}
			}
			// Closed again after the import; onResume reopens it straight afterwards.
			resultStore.closeDatabase();
			break;
		case 1002: // when returning from the add new page
			resultStore.openDatabase(); 
			refreshList();
			break;
		case 1003:
			// Deletes the exported file from the app's external files directory, where
			// ResultExporter wrote it, once sharing returns. exportFileName holds the name that
			// ShareResultListener gave it.
			String exportDirPath = getExternalFilesDir(null).getAbsolutePath(); // the directory the export was written to
			File resultFile = new File(exportDirPath, exportFileName); 
			resultFile.delete(); // delete the exported file
			break; 
		case 1001: // when returning from detail page
			// Only a RESULT_OK return from the detail screen reloads the bookmarked results.
			if (resultCode == Activity.RESULT_OK) {
				resultStore.openDatabase();
				results = resultStore.queryJoinedResults(sortOrder);
				refreshList();
				viewMode = 1;
			}
			break;
		default:
			Log.i("EVAPP", "Unhandled onActivityResult");
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// contextPosition holds the row captured at the time of the long press.
		Result result = (Result) results.get(contextPosition);

		switch (item.getItemId()) {
		case 1004: // Remove result from on-store list
			// Removes the bookmark and reloads the joined list when the removal succeeds.
			if(resultStore.removeMyResult(result)){
				Log.i("EVAPP", "Result deleted");
				resultStore.openDatabase();
				results = resultStore.queryJoinedResults(sortOrder);
				refreshList();
				viewMode = 1;
			} else{
				Log.i("EVAPP", "Result not deleted");
			}
			break;
		case 1003:
			// Only offered outside the bookmarked view, so the visible list is not refreshed after
			// adding.
			if(resultStore.addMyResult(result))
			{	
				Log.i("EVAPP", "Result added");

			}else{
				Log.i("EVAPP", "Result not added");
			}
			break;
		case 1002: // Remove list from view
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(resources.getString(R.string.delete));
			builder.setMessage(resources.getString(R.string.are_you_sure));
			builder.setCancelable(false);
			// DeleteResultListener receives only the activity, so any row it acts on comes from
			// this activity's state, such as contextPosition.
			builder.setPositiveButton(resources.getString(R.string.yes), new DeleteResultListener(this));
			builder.setNegativeButton(resources.getString(R.string.no), new DataViewDismissListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			break;
		}
		return super.onContextItemSelected(item);
	}
}
