/*
 * Displays one stored or live test result. onCreate takes the Result and a view mode from the
 * launching intent, then showResultDetails fills the header fields, the asset photo and a map
 * marker, and hands the result to one of three panel builders chosen by test type and tester
 * setting. The static viewMode decides in onCreateOptionsMenu whether the menu offers saving to or
 * deleting from the ResultStore, whose connection is opened in onResume and closed in onPause.
 * Export asks for a file name, and the generated name stays in exportFileName so the file can be
 * deleted when request 1003 returns. Back and home both start DataViewActivity and finish this
 * screen.
 */
package com.talvetra.evapp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.model.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Activity class for the customized view details activity. This activity shows the details of a single result database entry. Customized views are used based upon various
 * information stored in this Result object.
 *
 */
public class ResultDetailActivity extends Activity
{
	/**
	 * Result storage object, selected from the list.
	 */
	Result result;

    /**
     * Context to be used for calls that do something on a per-application basis.
     */
	public static Context appContext;

	/**
     * Database used to store and remove results.
     */
	ResultStore resultDatabase;

	/**
     * Stores the exact String filename used for exporting the result to a PDF file. It is created at the exact instant of a buttonpress and stored here so
     * the same String can be used after any intent has finished and this activity class is once again in view.
     */
	String exportFileName = null;

	/**
	 * Reference to all assigned resources to the app defined in R.java.
	 */
	Resources resources = null;

	/**
	 * This object is used to save preferences to device permanent memory from this activity.
	 */
	SharedPreferences preferences = null;

	/**
	 * Object representing a Google map with a marker at specified coordinates.
	 */
	private GoogleMap map = null;

	/**
	 * Reference to object representing the test result list (ResultListBuilder) to be used on a view.
	 */
	ResultListBuilder evseTestPanel = null;
	/**
	 * showResultDetails builds only one of evseTestPanel, cableTestPanel and evse110Panel; the
	 * other two stay null, so any new call on them must repeat the same test type and tester type
	 * checks that chose the builder.
	 */
	ResultTableBuilder cableTestPanel = null;
	/**
	 * Built only when the result is not a cable test and SETTINGS_TESTERTYPE is exactly "EV110".
	 */
	ResultExpandableListBuilder evse110Panel = null;

    /**
     * The viewMode is used to determine the action bar content.
     * 1 = selected the result from the database
     * any other value = selected the result from the live list
     */
	private static int viewMode = 0;

	/**
	 * Copies the result onto the screen in three stages: text fields and photo, then the map, then
	 * the test panel. It reads preferences and appContext, so onCreate must set both before
	 * calling it. Each test section is filled only when its serial number, or the visual
	 * inspection value, is non-null and not "N/A".
	 */
	private void showResultDetails() {
		TextView resultView = (TextView) findViewById(R.id.asset_id_data);
		resultView.setText(result.evseId.get());

		resultView = (TextView) findViewById(R.id.time_date_data);
		resultView.setText(result.datetime.get());

		resultView = (TextView) findViewById(R.id.client_data);
		resultView.setText(result.client.get());

		resultView = (TextView) findViewById(R.id.site_data);
		resultView.setText(result.site.get());

		resultView = (TextView) findViewById(R.id.location_data);
		resultView.setText(result.location.get());


		ImageView img = (ImageView) findViewById(R.id.assetPhoto);
        Context context = getApplicationContext();
        File root = context.getFilesDir();
        String image = result.photoFilename.get();

        // A null or empty photo name shows the ic_noimage drawable and no file is read.
        if(image == null || image.isEmpty()) {
            img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_noimage));
            // 0x00FFFFFF has an alpha of zero, so the background is fully transparent and only the
            // bitmap shows.
            img.setBackgroundColor(0x00FFFFFF);
        } else {
            // The stored photo name is resolved against the app's internal files directory, not
            // external storage.
            File imgFile = new  File(root, image);
            if(result.photoFilename.get().length() > 0) {

                // If the file is missing, the stack trace is printed and the ImageView keeps
                // whatever image the layout gave it; the placeholder is not used in that case.
                try (InputStream is = new FileInputStream(imgFile)) {
                    img.setImageBitmap(BitmapFactory.decodeStream(is));
                    img.setBackgroundColor(0x00FFFFFF);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

		//Update the map using the results coordinates
		if ( !"UNKNOWN".equals(result.locType.get()))
        {
            // Any locType other than the exact string "UNKNOWN", including null, counts as
            // having coordinates, so latitude and longitude are read from the result.
            LatLng gpscoordinates = new LatLng(result.locLAT.get(), result.locLNG.get());

            // The map is looked up from the gpsMap fragment only once and kept in the field, so a
            // second call reuses the same GoogleMap and adds a second marker to it.
            if (map == null)
			{
				map = ((MapFragment) getFragmentManager().findFragmentById(R.id.gpsMap)).getMap();
			}
			// The same four UI settings calls get true here and false in the branch without
			// coordinates; keep both lists in step when changing either.
			map.getUiSettings().b(true);
			map.getUiSettings().c(true);
			map.getUiSettings().a(true);
			map.getUiSettings().d(true);
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Adds a marker at the result's coordinates
			map.addMarker(new MarkerOptions().position(gpscoordinates).title(result.evseId.get()).snippet(result.site.get()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
			// Move the camera to the result's coordinates with a zoom of 18.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(gpscoordinates, 18));
			// Zoom in, animating the camera.
			CameraPosition pos = new CameraPosition.Builder().target(gpscoordinates).zoom(18).tilt(0).bearing(0).build();
			// The animation is given no callback, so nothing runs when it finishes or is
			// cancelled.
			map.animateCamera(CameraUpdateFactory.newCameraPosition(pos), null);
		}
        else
        {

            // Without coordinates the map is fetched again on every call, no marker is added and
            // the camera is not moved.
            map = ((MapFragment) getFragmentManager().findFragmentById(R.id.gpsMap)).getMap();
            map.getUiSettings().b(false);
            map.getUiSettings().c(false);
            map.getUiSettings().a(false);
            map.getUiSettings().d(false);

            //There are no GPS coordinates in the result, therefore do not parse a coordinate when creating the map
		}

		// depending on test type use different builders
		final String testerType = preferences.getString("SETTINGS_TESTERTYPE", "EV100");

		// A testType of exactly "CableTest" always gets the table builder, whatever the tester
		// type; otherwise "EV110" picks the expandable builder and any other value, including the
		// "EV100" default, picks the list builder.
		if ("CableTest".equals(result.TestType.get())) {
			cableTestPanel = new ResultTableBuilder(this, new HardwareInfoClickListener(this, result),
					new TagInfoClickListener(this), (ExpandableListView) findViewById(R.id.lvView));
		}
		else
		if("EV110".equals(testerType)) {
			evse110Panel = new ResultExpandableListBuilder(this, new HardwareInfoClickListener(this, result),
					new TagInfoClickListener(this), (ExpandableListView) findViewById(R.id.lvView));
		}
		else {
			evseTestPanel = new ResultListBuilder(this, new HardwareInfoClickListener(this, result),
					new TagInfoClickListener(this), (ExpandableListView) findViewById(R.id.lvView));
		}
		// For a cable test evseTestPanel and evse110Panel are null, so the auto, RCD and fan
		// sections must exclude "CableTest" here.
		if (result.ATserialNum.get() != null && !"N/A".equals(result.ATserialNum.get()) &&
				!"CableTest".equals(result.TestType.get())) {
			if("EV110".equals(testerType)) {
				evse110Panel.fillAutoTest(result);
			} else {
				evseTestPanel.updateAutoTestResults(result);
			}
		}
		if (result.RCDserialNum.get() != null && !"N/A".equals(result.RCDserialNum.get()) &&
				!"CableTest".equals(result.TestType.get())) {
			if("EV110".equals(testerType)) {
				evse110Panel.fillGfciTest(result);
			} else {
				evseTestPanel.updateRcdResults(result);
			}
		}
		// Insulation results can go to any of the three builders, so this block needs no
		// "CableTest" exclusion.
		if (result.InsulationserialNum.get() != null && !"N/A".equals(result.InsulationserialNum.get())) {
			if ("CableTest".equals(result.TestType.get())) {
				cableTestPanel.fillInsulationResults(result);
			}
			else if("EV110".equals(testerType)) {
				evse110Panel.fillInsulationTest(result);
			} else {
				evseTestPanel.updateInsulationResults(result);
			}
		}
		if (result.FANserialNum.get() != null && !"N/A".equals(result.FANserialNum.get()) &&
				!"CableTest".equals(result.TestType.get())) {
			if("EV110".equals(testerType)) {
				evse110Panel.fillFanTest(result);
			} else {
				evseTestPanel.updateFanResults(result);
			}
		}
		// Visual inspection is gated on its own value rather than a serial number, and the static
		// appContext is passed on to the builder.
		if (result.VIStatus.get() != null && !"N/A".equals(result.VIStatus.get())) {
			if ("CableTest".equals(result.TestType.get())) {
				cableTestPanel.fillInspectionResults(result, appContext);
			}
			else if("EV110".equals(testerType)) {
				evse110Panel.updateComments(result, appContext);
			} else {
				evseTestPanel.updateVisualInspection(result, appContext);
			}
		}
	}


	/**
	 * This method starts a popup dialog that lets the user enter a filename to use to store all results and related files to.
	 */
	@SuppressLint("SimpleDateFormat")
	private void showExportDialog() {
		Calendar c = Calendar.getInstance();
		// The name begins with the current local time as yyyyMMdd_HHmmss, eight date digits, an
		// underscore and six time digits, then gets "_" plus the tester type, so it ends in _EV110
		// for that setting.
		exportFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(c.getTime());

		// Unlike showResultDetails, the default here is "N/A", so an unsaved setting gives a name
		// ending in _N/A instead of falling back to EV100.
		String testerType = preferences.getString("SETTINGS_TESTERTYPE", "N/A");
		exportFileName += "_" + testerType;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.string_name_of_export));

		// Add a function so the `dialog box will no longer close when the user
		// touches outside of it.
		builder.setCancelable(false);
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.setHint(getString(R.string.string_file_name_zip));
		// The generated name is only a prefill; the EditText itself is handed to
		// PdfShareClickListener, so the text at click time is what that listener can see.
		input.setText(exportFileName);
		builder.setView(input);

		builder.setPositiveButton(resources.getString(R.string.string_export),
				new PdfShareClickListener(this, input));
		// The dialog is not cancelable, so neither the back key nor a touch outside closes it;
		// only these two buttons do.
		builder.setNegativeButton(resources.getString(R.string.string_cancel),
				new CancelDialogListener());

		AlertDialog alert = builder.create();
		alert.show();
	}

    //Function that calls popup to show more details based on evse
	public void evseDetails(View view)
    {

        // Shows a read-only popup of the result's EVSE fields, built from view_evse_details with
        // the clicked view's context. Because it is not cancelable, only the OK button, handled by
        // CancelDialogListener, closes it.
        LayoutInflater layoutInflater = getLayoutInflater();
        View promptView = layoutInflater.inflate(R.layout.view_evse_details, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        alertDialogBuilder.setView(promptView);

        TextView serialNumberTextView = (TextView) promptView.findViewById(R.id.serialNumberText);
        TextView makeTextView = (TextView) promptView.findViewById(R.id.makeText);
        TextView modelTextView = (TextView) promptView.findViewById(R.id.modelText);
        TextView IMEITextView = (TextView) promptView.findViewById(R.id.IMEIEditText);
        TextView simTextView = (TextView) promptView.findViewById(R.id.simEditText);
        TextView projectTextView = (TextView) promptView.findViewById(R.id.projectEditText);
        TextView IPTextView = (TextView) promptView.findViewById(R.id.IPEditText);
        TextView commentsTextView = (TextView) promptView.findViewById(R.id.commentsText);

        alertDialogBuilder.setTitle(appContext.getString(R.string.string_evse_details));

        alertDialogBuilder.setCancelable(false);// Prevent dialog from being dimissed when pressing ouside of dialog.

        //Positive Button
        alertDialogBuilder.setPositiveButton(appContext.getString(R.string.string_ok), new CancelDialogListener());

        //Create the Alert Dialog Builder
        final AlertDialog alertD = alertDialogBuilder.create();

        // These text views belong to promptView, so filling them after create but before show
        // still changes what the dialog shows.
        serialNumberTextView.setText(result.EvseSerialNumber.get());
        makeTextView.setText(result.EvseMake.get());
        modelTextView.setText(result.EvseModel.get());
        IMEITextView.setText(result.EvseIMEI.get());
        simTextView.setText(result.EvseSimNumber.get());
        projectTextView.setText(result.EvseProjectNumber.get());
        IPTextView.setText(result.EvseIPAddress.get());
        commentsTextView.setText(result.EvseComments.get());

        alertD.show();



    }

	/**
	 * Only request code 1003 is handled: the file named exportFileName at the external storage
	 * root is deleted whatever resultCode says. Other codes are only logged before super is called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1003:
			String exportPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			File fileToDelete = new File(exportPath, exportFileName);
			fileToDelete.delete();
			break;

		default:
			Log.i("EVAPP", "Unhandled onActivityResult");
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Order matters: the Result and viewMode come from the extras first, then appContext,
	 * preferences and resources are set, and only then does showResultDetails run, because it
	 * reads them. The extras must exist and hold the Result under ".model.Result"; a missing
	 * "resultView" int reads as 0, the live-list mode.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_detail);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		//Capture the result from the intent passed from the DataViewActivity using a parcellable
		Bundle extras = getIntent().getExtras();
    	result = extras.getParcelable(".model.Result");
    	viewMode = extras.getInt("resultView");

		//Open a handle to the database used to save all results
    	resultDatabase = new ResultStore(this);
		appContext = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		resources = getResources();
		showResultDetails();

		//Show the helper overlay if this is flagged in the settings
		int settingsHelperFlags = preferences.getInt("SETTINGS_HELPER", 0);
		// The overlay shows when bit value 4 of SETTINGS_HELPER is clear; for example flags 5
		// (4+1) skip it, while flags 0 or 3 show it.
		if ((settingsHelperFlags & 4) == 0)
		{
			//Create a new helper overlay using a dialog
			//Inflate a layout XML and create a new dialog from that class to represent it
			LayoutInflater factory = getLayoutInflater();
			View layoutView = factory.inflate(R.layout.helper_dataview, null);
			// Theme_Translucent lets the result screen show through behind the helper dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(layoutView.getContext(), android.R.style.Theme_Translucent);

			builder.setView(layoutView);
			builder.setTitle(getString(R.string.string_helper));
			builder.setCancelable(false);//prevent popup from closing when pressing outside its area
			builder.setPositiveButton(getString(R.string.string_close), new SettingsHelperFlagListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Any viewMode other than 1, including 0 from a missing extra, takes the live-list branch.
	 * viewMode is static, so it holds whatever the latest onCreate of any instance stored.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.result_detail_menu, menu);

        // Depending on where we started this activity from (the local Result database or live results) show different options in the action bar
        if(viewMode == 1){
            // Was in database so show delete option
            menu.findItem(R.id.menu_delete).setVisible(true);       // Show the delete option in place of the add option
            menu.findItem(R.id.menu_add).setVisible(false);         // Hide the add option
            menu.findItem(R.id.menu_pdfcreate).setVisible(true);  // Show the share option
        }else{
            // Was selected from live list show save option
            menu.findItem(R.id.menu_delete).setVisible(false);       // Hide the delete option
            menu.findItem(R.id.menu_add).setVisible(true);          // Show the add option in place of the delete option
            menu.findItem(R.id.menu_pdfcreate).setVisible(true);  // Show the share option
        }
        return true;
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Back does not return to the previous activity: it starts a new DataViewActivity and finishes
	 * this one. Returning false without calling super means the default back handling never runs
	 * for this key; all other keys go to super.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		//The back button returns to the DataViewActivity
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

            Intent dataViewIntent = new Intent(getApplicationContext(), DataViewActivity.class);
            startActivity(dataViewIntent);
            finish();
			return false;
        }
    	return super.onKeyDown(keyCode, event);
    }


	/**
	 * Add and delete use the ResultStore opened in onResume. A failed add is only logged; a failed
	 * delete leaves this screen open, while a successful one sets RESULT_OK and goes to
	 * DataViewActivity. Every case still ends with the call to super.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_add:
                if(resultDatabase.addMyResult(result)){
                    Log.i("EVAPP", "Result added");
                } else {
                    Log.i("EVAPP", "Result not added");
                }
                break;
            case R.id.menu_delete:

                if(resultDatabase.removeMyResult(result)){
                    Log.i("EVAPP", "Result deleted");
                    setResult(RESULT_OK);
                    Intent dataViewIntent = new Intent(getApplicationContext(), DataViewActivity.class);
                    startActivity(dataViewIntent);
                    finish();
                }

                break;
            case R.id.menu_pdfcreate:
                    //Ask for the name of the export file
                    Log.i("EVAPP", "PDF Created");
                    // Only opens the naming dialog; the export is started from that dialog's
                    // positive button.
                    showExportDialog();
                    break;

            // The home arrow enabled in onCreate behaves like back: a new DataViewActivity, then
            // finish.
            case android.R.id.home:

                Intent dataViewIntent = new Intent(getApplicationContext(), DataViewActivity.class);
                startActivity(dataViewIntent);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


	/**
	 * The store is closed whenever the screen leaves the foreground, so store calls are only valid
	 * between onResume and onPause.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		resultDatabase.closeDatabase();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		//Reopen the result database
		resultDatabase.openDatabase();
	}
}
