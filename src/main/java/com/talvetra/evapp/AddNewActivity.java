package com.talvetra.evapp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvetra.core.RecordStore;
import com.talvetra.core.nfc.DataDevice;
import com.talvetra.core.nfc.HexFormatter;
import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.database.ResultsDatabaseHelper;
import com.talvetra.evapp.model.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * This is the Activity that allows the user to add a new Test or Inspection
 * result. Test data are read from the tester over NFC.
 *
 * User interface elements are ResultLists built on ExpandableListViews and
 * AlertDialogs.
 *
 */
public class AddNewActivity extends FragmentActivity {
	// global variables
	NfcAdapter nfcAdapter = null;
	boolean dataRecorded = false;
	SharedPreferences preferences = null;
	ResultParser resultParser = null;
	ResultListBuilder evseTestPanel = null;
	ResultExpandableListBuilder evse110Panel = null;
	ResultTableBuilder cableTestPanel = null;
	static Result result;
	Context context = null;
	public ArrayList locations;
	public ArrayList sites;
	public ArrayList clients;
	public ArrayList serialNumbers;
	public ArrayList makes;
	public ArrayList models;
	public ArrayList imeis;
	public ArrayList simNumbers;
	public ArrayList projectNumbers;
	public ArrayList ipAddresses;
	public RecordStore recordStore;
	AutoCompleteTextView siteEditText;
	AutoCompleteTextView clientEditText;
	AutoCompleteTextView locationEditText;
	EditText evseIdEditText;
	ImageView assetPhoto;
	Spinner testTypeSpinner;
	private GoogleMap map;
	private PendingIntent nfcPendingIntent;
	IntentFilter[] techFilters;
	String[][] techLists;
	Timer pollTimer = null;
	TimerTask pollTask = null;
	LocationListener locationListener = null;
	double latitude = 0.0;
	double longitude = 0.0;
	// holds the name used to store the image
	String cameraImageName;
	int retryCount = 0;
	private DataDevice dataDevice = ((DataDevice) getApplication());
	private String statusText = "nothing";
	byte[] lastTagData = null;
	long readAttempts = 0;
	String tagText = null;

	/**
	 * Callback method that processes the results of the NFC settings screen
	 * and of the camera
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 5 comes from onEnableNFC, and code 1 from the camera intent in
		// launchCameraIntent. Code 6 starts the camera again.
		case 5:
			// Update our adapters to reflect new state of activity
			nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			// The result list is shown only once NFC is actually present and enabled after
			// returning from settings.
			if (nfcAdapter != null && nfcAdapter.isEnabled()) {
				findViewById(R.id.RootLevel).setVisibility(View.VISIBLE);
				findViewById(R.id.button_enable_nfc).setVisibility(View.INVISIBLE);
			}

			break;

		case 6:
			launchCameraIntent();
			break;

		case 1:
			if (resultCode == RESULT_OK) {
				Log.d("EVAPP", "REQUEST_TAKE_PHOTO event");
				resizeSavedPhoto();
				showPhoto();
			} else {
				Log.d("EVAPP", "REQUEST_TAKE_PHOTO error");
				Toast.makeText(this, context.getString(R.string.string_photo_canceled), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			Log.d("EVAPP", "Unhandled onActivity Result");
			break;
		}
	}

	/**
	 * Handler for the add test button. It currently does nothing.
	 */
	public void onAddTest(View v) {
	}

	/**
	 * Visual Inspection implemented as a Dialog invoked from the ExpandableList
	 * Adapter. This is a static function that returns a Result object.
	 */
	public static Result showVisualInspectionDialog(View view) {

		View viEntryView = View.inflate(view.getContext(), R.layout.add_visual_inspection, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setView(viEntryView);
		final EditText vICommentsEditText = (EditText) viEntryView.findViewById(R.id.commentsVIEditText);

		RadioButton passRadioButton = (RadioButton) viEntryView.findViewById(R.id.radio_pass);
		RadioButton failRadioButton = (RadioButton) viEntryView.findViewById(R.id.radio_fail);
		passRadioButton.setOnCheckedChangeListener(new PassRadioListener(passRadioButton, failRadioButton));
		failRadioButton.setOnCheckedChangeListener(new FailRadioListener(failRadioButton, passRadioButton));

		builder.setTitle(view.getContext().getString(R.string.header_visual_inspection));
		builder.setCancelable(false);
		builder.setPositiveButton(view.getContext().getString(R.string.string_ok),
				new SaveTestResultListener(vICommentsEditText, view, passRadioButton));
		builder.setNegativeButton(view.getContext().getString(R.string.string_cancel), new CancelDialogListener());

		final AlertDialog alert = builder.create();

		// If the user had entered a comment previously, we should preload it
		// into the edit text widget
		if (!"N/A".equals(result.VIComments.get())) {
			vICommentsEditText.setText(result.VIComments.get());
		}

		// If user had set the result to PASS or FAIL previously, we should
		// remember it
		String visualInspectionResult = result.VIStatus.get();
		// A null result leaves both radios unchanged. Any value other than the FAIL string checks
		// PASS.
		if (visualInspectionResult != null) {
			if (visualInspectionResult.equals(view.getContext().getString(R.string.string_FAIL))) {
				passRadioButton.setChecked(false);
				failRadioButton.setChecked(true);
			} else {
				passRadioButton.setChecked(true);
				failRadioButton.setChecked(false);
			}
		}

		alert.show();

		// The dialog is not modal to the caller. This returns the shared result at once, and the
		// user's choice is stored later by SaveTestResultListener.
		return result;
	}

	/*
	 * This is a helper function that retries the NFC data read if necessary
	 */
	void retryOrFail(int retriesSoFar, String msg) {
		// Another read is started while retriesSoFar is below 3. Otherwise the status becomes
		// invalid data, the message is shown and the retry counter resets to 0.
		if (retriesSoFar < 3) {
			this.retryCount++;
			new NfcReadTask(AddNewActivity.this).execute();
		} else {
			statusText = context.getString(R.string.string_invalid_data);
			Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			retryCount = 0;
		}

	}

	/**
	 * This re-creates the result list adapter for the current test type and
	 * tester type and refills the form and the lists from the result object.
	 * It is used after the activity state has been restored.
	 */
	private void refreshForm() {

		// "N/A" marks an unset field. Such fields leave the view as it is.
		if (!result.evseId.get().equals("N/A")) {
			((EditText) super.findViewById(R.id.evseIdEditText)).setText(result.evseId.get());
		}
		if (!result.client.get().equals("N/A")) {
			((EditText) super.findViewById(R.id.clientEditText)).setText(result.client.get());
		}
		if (!"N/A".equals(result.site.get())) {
			((EditText) super.findViewById(R.id.siteEditText)).setText(result.site.get());
		}
		if (!result.location.get().equals("N/A")) {
			((EditText) super.findViewById(R.id.locationEditText)).setText(result.location.get());
		}
		if (!result.client.get().equals("N/A")) {
			((EditText) super.findViewById(R.id.clientEditText)).setText(result.client.get());
		}

		String testerType = this.preferences.getString("SETTINGS_TESTERTYPE", "EV100");
		Log.d("EVAPP", testerType);

		// Only one builder is created, chosen by test type first and tester type second. The fill
		// calls below must use the same order, because the other builders stay null or keep older
		// instances.
		if ("CableTest".equals(result.TestType.get())) {// CableTest
			cableTestPanel = new ResultTableBuilder(this, new HardwareInfoClickListener(this, result), new TagInfoClickListener(this),
					(ExpandableListView) findViewById(R.id.CableRootLevel));

		} else if ("EV110".equals(testerType)) {
			evse110Panel = new ResultExpandableListBuilder(this, new HardwareInfoClickListener(this, result),
					new TagInfoClickListener(this), (ExpandableListView) findViewById(R.id.RootLevelUS));
		} else {
			evseTestPanel = new ResultListBuilder(this, new HardwareInfoClickListener(this, result),
					new TagInfoClickListener(this), (ExpandableListView) findViewById(R.id.RootLevel));
		}

		/**
		 * Refresh the auto test results
		 */
		if (result.ATserialNum.get() != null && !"N/A".equals(result.ATserialNum.get())
				&& !"CableTest".equals(result.TestType.get())) {// Not
			// CableTest
			if ("EV110".equals(testerType)) {
				evse110Panel.fillAutoTest(result);
				Log.d("EVAPP", "EV110 at");

			} else {
				evseTestPanel.updateAutoTestResults(result);
				Log.d("EVAPP", "EV100 at");

			}
		}

		/**
		 * Refresh the RCD test results
		 */
		if (result.RCDserialNum.get() != null && !"N/A".equals(result.RCDserialNum.get())
				&& !"CableTest".equals(result.TestType.get())) {// Not
			// CableTest
			if ("EV110".equals(testerType)) {
				evse110Panel.fillGfciTest(result);
			} else {
				evseTestPanel.updateRcdResults(result);
			}

		}

		/**
		 * Refresh the insulation test results
		 */
		if (result.InsulationserialNum.get() != null && !"N/A".equals(result.InsulationserialNum.get())) {
			/**
			 * Fill Cable Insulation test
			 */
			if ("CableTest".equals(result.TestType.get())) {// CableTest
				cableTestPanel.fillInsulationResults(result);
			} else if ("EV110".equals(testerType)) {
				evse110Panel.fillInsulationTest(result);
			} else {
				evseTestPanel.updateInsulationResults(result);
			}
		}

		/**
		 * Refresh the fan test results
		 */
		if (result.FANserialNum.get() != null && !"N/A".equals(result.FANserialNum.get())
				&& !result.TestType.get().equals("CableTest")) {// Not
			// CableTest
			if ("EV110".equals(testerType)) {
				evse110Panel.fillFanTest(result);
			} else {
				evseTestPanel.updateFanResults(result);
			}
		}

		/**
		 * Refresh the visual inspection results
		 */
		if (result.VIComments.get() != null && !"N/A".equals(result.VIComments.get())) {
			if ("CableTest".equals(result.TestType.get())) {// CableTest
				cableTestPanel.fillInspectionResults(result, context);
			} else if ("EV110".equals(testerType)) {
				evse110Panel.updateComments(result, context);
			} else {
				evseTestPanel.updateVisualInspection(result, context);
			}
		}
	}

	/**
	 * Starts up a timer that periodically polls to see if an NFC device has
	 * entered the field of this device.
	 */
	private void startNfcPolling() {
		if (nfcAdapter != null) {
			if (pollTimer == null) {
				pollTimer = new Timer();

				pollTask = new NfcPollTask(this);

				// The first poll runs at once, then every 1000 ms at a fixed rate. The null check
				// above keeps a second timer from being started.
				pollTimer.scheduleAtFixedRate(pollTask, 0, 1000);
			}
		} else {
			// Without an NFC adapter there is nothing to poll, so both references stay cleared.
			pollTimer = null;
			pollTask = null;
		}
	}

	/**
	 * Stops the NFC polling timer
	 */
	final void stopNfcPolling() {
		if (pollTimer != null) {
			// A cancelled Timer cannot be rescheduled, so the references are dropped and
			// startNfcPolling will create a new one.
			pollTimer.cancel();
			pollTimer = null;
			pollTask = null;
		}
	}

	/**
	 * Helper function that is launched in onResume of the activity to set up
	 * NFC actions By default we send a pending intent to this activity
	 */
	private void enableNfcDispatch() {
		if (nfcAdapter != null) {
			// FLAG_ACTIVITY_SINGLE_TOP delivers a discovered tag to onNewIntent of this instance
			// rather than opening a new copy of the activity.
			PendingIntent nfcIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			IntentFilter[] nfcFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
			String[][] techList = new String[][] { new String[] { NfcV.class.getName() } };
			// Foreground dispatch is limited to tag-discovered intents for NfcV tags.
			nfcAdapter.enableForegroundDispatch(this, nfcIntent, nfcFilters, techList);
		}
	}

	/**
	 * Helper function to remove NFC dispatch intents Called as part of
	 * onPause().
	 */
	private void disableNfcDispatch() {
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * This is a utility function that is used to launch the camera Intent that
	 * takes a picture of an asset
	 */
	final void launchCameraIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If no app can handle image capture, nothing is launched and only the log line runs.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
				cameraImageName = photoFile.getName();
			} catch (IOException ex) {
				Toast.makeText(this, context.getString(R.string.string_file_error) + ex, Toast.LENGTH_SHORT).show();
			}
			// A failed file creation leaves photoFile null, so the camera is not started.
			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, 1);
			}
		}
		Log.i("EVAPP", "Photo button");
	}

	/**
	 * Scales the photo taken by the camera to a width of 640 pixels, stores it
	 * as a JPEG in the app's files directory and deletes the original.
	 */
	private void resizeSavedPhoto() {
		// The file name is stored in the result only once the scaled photo has been written.
		String pathName = cameraImageName;
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File myPath = new File(dir, pathName);
		Bitmap orig = null;
		try (FileInputStream in = new FileInputStream(myPath)) {
			// If decoding fails, the original file is left in place and nothing is written to the
			// files directory.
			orig = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("Photo", "Failed to load");
			return;
		}
		// decodeStream returns null for a file it cannot decode, such as an empty or partly
		// written one.
		if (orig == null) {
			Log.e("Photo", "Failed to load");
			return;
		}
		// The output width is always 640 and the height keeps the aspect ratio. For example,
		// 1280x960 gives factor 1/1280, scale 0.5 and newHeight 0.5 * 960 = 480.
		float factor = 1.0f / orig.getWidth();
		float scale = 640 * factor;
		float newHeight = scale * orig.getHeight();

		Bitmap resized = Bitmap.createScaledBitmap(orig, 640, (int) newHeight, true);

		FileOutputStream out = null;

		try {
			File dirWrite = getApplicationContext().getFilesDir();
			File myPathWrite = new File(dirWrite, pathName);
			out = new FileOutputStream(myPathWrite);
			resized.compress(Bitmap.CompressFormat.JPEG, 75, out);
			out.flush();
			out.close();
			// The camera file is deleted, and the photo named in the result, only after the scaled
			// JPEG has been compressed, flushed and closed without an exception.
			myPath.delete();
			result.photoFilename.set(pathName);

		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException closeError) {
				}
			}
		}
	}

	/**
	 * This is a utility function that draws the saved photo on the UI for the
	 * current represented Asset.
	 */
	private void showPhoto() {
		File dir = getApplicationContext().getFilesDir();
		File myPath = new File(dir, cameraImageName);
		try (FileInputStream in = new FileInputStream(myPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			assetPhoto.setImageBitmap(bitmap);
			assetPhoto.setBackgroundColor(16777215);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is a utility function that creates a file to store the image.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// createTempFile adds its own characters between the timestamp and ".jpg". That is why the
		// real file name is kept in cameraImageName rather than rebuilt from the time.
		return File.createTempFile(timeStamp, ".jpg", storageDir);
	}

	/**
	 * This is a utility function that we use to draw a marker on a map to show
	 * the user where he/she is currently located.
	 */
	public void showLocationOnMap(String snippet, double Latitude, double Longitude, boolean zoomTo, boolean setMarker) {

		LatLng latLng = new LatLng(Latitude, Longitude);
		if (map == null) {
			map = ((MapFragment) getFragmentManager().findFragmentById(R.id.gpsMap)).getMap();
			if (map == null) {
				Toast.makeText(this, context.getString(R.string.string_location_not), Toast.LENGTH_LONG).show();
				return;
			}
		}

		map.getUiSettings().b(true);
		map.getUiSettings().c(true);
		map.getUiSettings().a(true);
		map.getUiSettings().d(true);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		// create marker
		MarkerOptions marker = new MarkerOptions().position(latLng).title(snippet).snippet("current asset");

		// A green hue is used when setMarker is true, otherwise red.
		marker.icon(BitmapDescriptorFactory.defaultMarker(setMarker ? BitmapDescriptorFactory.HUE_GREEN : BitmapDescriptorFactory.HUE_RED));
		map.addMarker(marker);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0F));

		CameraPosition addressCameraPosition = new CameraPosition.Builder()
				.target(latLng).zoom(18.0F).tilt(0.0F).bearing(0.0F).build();

		map.animateCamera(CameraUpdateFactory.newCameraPosition(addressCameraPosition), null);

	}

	/**
	 * This is a utility function that helps decode the data read a device in
	 * the filed of the NFC unit.
	 */
	public boolean parseTagData(byte[] TagData) {
		boolean TagIsValid = false;
		DataDevice dataDevice = ((DataDevice) getApplication());

		// A tag response is parsed only when its first byte is 0x00 and it holds at least 12
		// bytes, and is rejected below if it is too short for its fields. Any other response falls
		// through to the ISO 15693 default branch or is rejected.
		if ((TagData[0] == 0x00) && (TagData.length >= 12)) {

			int counter = 0;
			byte[] UID = new byte[8];
			String StringUID = "";
			for (counter = 1; counter <= 8; counter++) {

				// The 8 UID bytes are read in reverse from indices 9 down to 2. UID[0] is
				// TagData[9] and UID[7] is TagData[2], so StringUID lists the most significant
				// byte first.
				UID[counter - 1] = TagData[10 - counter];
				StringUID += HexFormatter.byteToHex(UID[counter - 1]);
			}
			dataDevice.setUid(StringUID);

			// The first UID byte alone sets the technology string that the fallback branch below
			// checks on a later read.
			if (UID[0] == (byte) 0xE0) {
				dataDevice.setTechnology("ISO 15693");
			} else if (UID[0] == (byte) 0xD0) {
				dataDevice.setTechnology("ISO 14443");
			} else {
				dataDevice.setTechnology("Unknown techno");
			}

			// The third UID byte picks the product. Java bytes are signed, so the (byte) 0xF8 to
			// 0xFB range means the values -8 to -5. Without the casts that branch could never
			// match.
			if ((UID[2] >= 0x2C) && (UID[2] <= 0x2F)) {
				dataDevice.setProductName("M24LR64");
				dataDevice.setWritable(true);
				dataDevice.setExtendedAddressing(true);
			} else if ((UID[2] >= 0x5C) && (UID[2] <= 0x5F)) {
				dataDevice.setProductName("M24LR64E");
				dataDevice.setWritable(true);
				dataDevice.setExtendedAddressing(true);
				if (!dataDevice.isExtendedAddressing()) {
					return false;
				}
			} else if ((UID[2] >= (byte) 0xF8) && (UID[2] <= (byte) 0xFB)) {
				dataDevice.setProductName("detected product");
				dataDevice.setKnownProduct(true);
				dataDevice.setWritable(true);
				dataDevice.setExtendedAddressing(true);
			} else {
				dataDevice.setProductName("Unknown product");
				dataDevice.setKnownProduct(false);
				dataDevice.setWritable(false);
				dataDevice.setExtendedAddressing(false);
			}

			// The fields below end at index 14, or at 15 with extended addressing. A shorter reply
			// cannot be parsed, and the read fails.
			if (TagData.length <= (dataDevice.isExtendedAddressing() ? 15 : 14)) {
				return false;
			}

			// With extended addressing, memory size takes two bytes, TagData[13] then TagData[12],
			// so it reads high byte first. Every later field then moves up one index: IC reference
			// comes from 14 instead of 13, and block size from 15 instead of 14.
			if (dataDevice.isExtendedAddressing()) {
				String memSize = new String();
				memSize += HexFormatter.byteToHex(TagData[13]);
				memSize += HexFormatter.byteToHex(TagData[12]);
				dataDevice.setMemorySize(memSize);
			} else {
				dataDevice.setMemorySize(HexFormatter.byteToHex(TagData[12]));
			}

			if (dataDevice.isExtendedAddressing()) {
				dataDevice.setIcReference(HexFormatter.byteToHex(TagData[14]));
			} else {
				dataDevice.setIcReference(HexFormatter.byteToHex(TagData[13]));
			}

			if (dataDevice.isExtendedAddressing()) {
				dataDevice.setBlockSize(HexFormatter.byteToHex(TagData[15]));
			} else {
				dataDevice.setBlockSize(HexFormatter.byteToHex(TagData[14]));
			}

			TagIsValid = true;
		}

		else if ("ISO 15693".equals(dataDevice.getTechnology())) {
			// We still need to parse data even if we couldn't read it

			dataDevice.setProductName("Unknown product");
			dataDevice.setKnownProduct(false);
			dataDevice.setWritable(false);
			dataDevice.setExtendedAddressing(false);

			dataDevice.setDsfid("00 ");
			dataDevice.setAfi("00 ");
			dataDevice.setMemorySize("3F ");
			dataDevice.setIcReference("03 ");
			dataDevice.setBlockSize("00 ");

			TagIsValid = true;
		}

		else {
			TagIsValid = false;
		}
		return TagIsValid;
	}

	/**
	 * Device Entry and Serial number functions
	 */
	public void evseDetails(View view) {
		final View evseDetailsView = getLayoutInflater().inflate(R.layout.add_evse_details, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setView(evseDetailsView);
		final AutoCompleteTextView serialNumberEditText = (AutoCompleteTextView) evseDetailsView.findViewById(R.id.serialNumberEditText);
		final AutoCompleteTextView makeEditText = (AutoCompleteTextView) evseDetailsView.findViewById(R.id.makeEditText);
		final AutoCompleteTextView modelEditText = (AutoCompleteTextView) evseDetailsView.findViewById(R.id.modelEditText);
		final EditText deviceCommentsEditText = (EditText) evseDetailsView.findViewById(R.id.commentsEditText);
		final AutoCompleteTextView IMEIEditText = (AutoCompleteTextView) evseDetailsView.findViewById(R.id.IMEIEditText);
		final AutoCompleteTextView simEditText = (AutoCompleteTextView) evseDetailsView.findViewById(R.id.simEditText);
		final AutoCompleteTextView projectEditText = (AutoCompleteTextView) evseDetailsView.findViewById(R.id.projectEditText);
		final AutoCompleteTextView IPEditText = (AutoCompleteTextView) evseDetailsView.findViewById(R.id.IPEditText);

		RecordStore deviceRecordStore = new RecordStore(this.context);
		serialNumbers = deviceRecordStore.getStringList("serialNumber");
		makes = deviceRecordStore.getStringList("make");
		models = deviceRecordStore.getStringList("model");
		imeis = deviceRecordStore.getStringList("IMEI");
		simNumbers = deviceRecordStore.getStringList("simNumber");
		projectNumbers = deviceRecordStore.getStringList("projectNumber");
		ipAddresses = deviceRecordStore.getStringList("IPAddress");

		ArrayAdapter serialNumbersAdapter = new ArrayAdapter(context, R.layout.drop_down, serialNumbers);
		serialNumberEditText.setAdapter(serialNumbersAdapter);
		serialNumberEditText.setThreshold(1);

		ArrayAdapter makeAdapter = new ArrayAdapter(context, R.layout.drop_down, makes);
		makeEditText.setAdapter(makeAdapter);
		makeEditText.setThreshold(1);

		ArrayAdapter modelsAdapter = new ArrayAdapter(context, R.layout.drop_down, models);
		modelEditText.setAdapter(modelsAdapter);
		modelEditText.setThreshold(1);

		ArrayAdapter imeisAdapter = new ArrayAdapter(context, R.layout.drop_down, imeis);
		IMEIEditText.setAdapter(imeisAdapter);
		IMEIEditText.setThreshold(1);

		ArrayAdapter simNumbersAdapter = new ArrayAdapter(context, R.layout.drop_down, simNumbers);
		simEditText.setAdapter(simNumbersAdapter);
		simEditText.setThreshold(1);

		ArrayAdapter projectNumbersAdapter = new ArrayAdapter(context, R.layout.drop_down, projectNumbers);
		projectEditText.setAdapter(projectNumbersAdapter);
		projectEditText.setThreshold(1);

		ArrayAdapter ipAddressesAdapter = new ArrayAdapter(context, R.layout.drop_down, ipAddresses);
		IPEditText.setAdapter(ipAddressesAdapter);
		IPEditText.setThreshold(1);

		builder.setTitle(context.getString(R.string.string_evse_details));
		builder.setCancelable(false);

		builder.setPositiveButton(context.getString(R.string.string_ok),
				new SaveDeviceDetailsListener(AddNewActivity.this, serialNumberEditText, makeEditText, modelEditText, IMEIEditText, simEditText,
						projectEditText, IPEditText, deviceCommentsEditText, deviceRecordStore));

		builder.setNegativeButton(context.getString(R.string.string_cancel), new AddNewCancelListener(AddNewActivity.this));
		final AlertDialog alert = builder.create();

		if (!"N/A".equals(result.EvseSerialNumber.get())) {
			serialNumberEditText.setText(result.EvseSerialNumber.get());
		}

		if (!"N/A".equals(result.EvseMake.get())) {
			makeEditText.setText(result.EvseMake.get());
		}

		if (!"N/A".equals(result.EvseModel.get())) {
			modelEditText.setText(result.EvseModel.get());
		}

		if (!"N/A".equals(result.EvseIMEI.get())) {
			IMEIEditText.setText(result.EvseIMEI.get());
		}

		if (!"N/A".equals(result.EvseSimNumber.get())) {
			simEditText.setText(result.EvseSimNumber.get());
		}

		if (!"N/A".equals(result.EvseProjectNumber.get())) {
			projectEditText.setText(result.EvseProjectNumber.get());
		}

		if (!"N/A".equals(result.EvseIPAddress.get())) {
			IPEditText.setText(result.EvseIPAddress.get());
		}

		if (!"N/A".equals(result.EvseComments.get())) {
			deviceCommentsEditText.setText(result.EvseComments.get());
		}

		alert.show();
	}

	/**
	 * This reads the last known GPS and network locations. We compare the
	 * time of the GPS location against the time of the network location. The
	 * location which is newer is stored in the result and displayed on the map
	 */
	public void updateLocation() {
		LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location gpsLoc = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location netLoc = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// A missing location counts as time 0 in the comparison.
		long gpsTime = (gpsLoc != null) ? gpsLoc.getTime() : 0;
		long netTime = (netLoc != null) ? netLoc.getTime() : 0;
		String locText = null;

		// GPS wins only when it is strictly newer than the network fix, so equal times go to the
		// network location. With neither fix available, the coordinates are set to 0.0 and the
		// source to "UNKNOWN".
		if ((gpsLoc != null) && (gpsTime - netTime) > 0) {
			result.locType.set("GPS");
			result.locLAT.set(gpsLoc.getLatitude());
			result.locLNG.set(gpsLoc.getLongitude());
			locText = "GPS Location";
			showLocationOnMap(locText, gpsLoc.getLatitude(), gpsLoc.getLongitude(), true, true);
		} else if (netLoc != null) {
			result.locType.set("NET");
			result.locLAT.set(netLoc.getLatitude());
			result.locLNG.set(netLoc.getLongitude());
			locText = "NET Location";
			showLocationOnMap(locText, netLoc.getLatitude(), netLoc.getLongitude(), true, true);
		} else {
			result.locType.set("UNKNOWN");
			result.locLAT.set(0.0);
			result.locLNG.set(0.0);
		}

	}

	/**
	 * This saves the new result to the database, stops the NFC polling and
	 * opens the DataViewActivity
	 */
	public void saveAndFinish() {
		// The test date uses a sortable 24-hour text format, for example 2000-01-31 13:05:09.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		result.datetime.set(dateFormatter.format(new Date()));
		ResultStore resultStore = new ResultStore(this);
		resultStore.openDatabase();
		resultStore.saveResult(result);
		resultStore.closeDatabase();
		// Polling stops before this activity finishes and the data view opens.
		stopNfcPolling();
		startActivity(new Intent(this.getApplicationContext(), DataViewActivity.class));
		finish();
	}

	/**
	 * The support FragmentActivity would build every fragment tag as a support fragment; the map is
	 * a platform fragment, so its tag is left to the platform's fragment manager.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return null;
		}
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * This is the function that is called when this activity first starts. The
	 * onCreate() function sets up the form based on the user preferences. The
	 * activity then checks whether the device supports NFC. If it does, we
	 * enable a timer and keep checking for the presence of a new device. Once
	 * a device is discovered, we interrogate the device to see what it is and
	 * parse the data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_new);
		this.context = this ;
		this.recordStore = new RecordStore(context);

		// Enable the home button on the action bar
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		// Get the saved preferences (if any)
		preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		locations = new ArrayList();
		sites = new ArrayList();
		clients = new ArrayList();
		locationEditText = (AutoCompleteTextView) findViewById(R.id.locationEditText);
		siteEditText = (AutoCompleteTextView) findViewById(R.id.siteEditText);
		clientEditText = (AutoCompleteTextView) findViewById(R.id.clientEditText);
		locations = this.recordStore.getStringList("location");
		sites = this.recordStore.getStringList("site");
		clients = this.recordStore.getStringList("client");
		ArrayAdapter locationsAdapter = new ArrayAdapter(this, R.layout.drop_down, locations);
		locationEditText.setAdapter(locationsAdapter);
		locationEditText.setThreshold(1);
		ArrayAdapter sitesAdapter = new ArrayAdapter(this, R.layout.drop_down, sites);
		siteEditText.setAdapter(sitesAdapter);
		siteEditText.setThreshold(1);
		ArrayAdapter clientsAdapter = new ArrayAdapter(this, R.layout.drop_down, clients);
		clientEditText.setAdapter(clientsAdapter);
		clientEditText.setThreshold(1);
		evseIdEditText = (EditText) findViewById(R.id.evseIdEditText);
		assetPhoto = (ImageView) findViewById(R.id.assetPhoto);
		result = new Result();

		// A saved Result replaces the fresh one, so an earlier form survives rotation or process
		// restore.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("dataRecorded")) {
				dataRecorded = savedInstanceState.getBoolean("dataRecorded");
			}

			if (savedInstanceState.containsKey("result")) {
				result = savedInstanceState.getParcelable("result");
			}
		}

		// The parser is built after the restore so that it wraps the Result object actually in
		// use.
		resultParser = new ResultParser(result);

		// Set a UUID for the result we'll be adding.
		result.uuid.set(UUID.randomUUID().toString());
		testTypeSpinner = (Spinner) findViewById(R.id.test_type);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.test_type_array,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		testTypeSpinner.setAdapter(adapter);
		testTypeSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(AddNewActivity.this));

		short helperHint = (short) preferences.getInt("SETTINGS_HELPER", 0);

		// Bit value 2 of SETTINGS_HELPER controls this hint. The hint shows while that bit is
		// clear, for example 0 or 1, and is hidden for 2 or 3.
		boolean showBit = (helperHint & 2) == 0;
		// Show hint
		if (showBit) {

			View helperHintView = getLayoutInflater().inflate(R.layout.helper_addview, null);
			AlertDialog.Builder helperBuilder = new AlertDialog.Builder(helperHintView.getContext(),
					android.R.style.Theme_Translucent);
			helperBuilder.setView(helperHintView);
			helperBuilder.setTitle(context.getString(R.string.string_helper));
			helperBuilder.setCancelable(false);
			helperBuilder.setPositiveButton(context.getString(R.string.string_close), new DisableHelperHintListener(
					AddNewActivity.this));
			helperBuilder.create().show();

		}

		// Map routines
		if (map == null) {
			this.map = ((com.google.android.gms.maps.MapFragment)this.getFragmentManager().findFragmentById(R.id.gpsMap)).getMap();

		}
		// The map may be unavailable here, so its settings are applied only when it exists.
		if (map != null) {
			map.getUiSettings().b(false);
			map.getUiSettings().c(false);
			map.getUiSettings().a(false);
			map.getUiSettings().d(false);

		}

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		nfcPendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		techFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), };
		techLists = new String[][] { new String[] { NfcV.class.getName() } };

		if (nfcAdapter == null) {
			// Nothing to do if NFC is not supported
			findViewById(R.id.button_enable_nfc).setVisibility(View.GONE);
			findViewById(R.id.RootLevel).setVisibility(View.GONE);
			findViewById(R.id.button_add_test).setVisibility(View.GONE);
			findViewById(R.id.nfc_not_supported).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.button_enable_nfc).setVisibility(View.GONE);
			findViewById(R.id.nfc_not_supported).setVisibility(View.GONE);
			findViewById(R.id.button_add_test).setVisibility(View.GONE);
		}

		startNfcPolling();

		// This builds the default list. refreshForm may later replace it with the cable or EV110
		// builder.
		evseTestPanel = new ResultListBuilder(this, new HardwareInfoClickListener(this, result), new TagInfoClickListener(
				this), (ExpandableListView) findViewById(R.id.RootLevel));

		// Listen for GPS updates and show the last known location
		LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new GpsLocationListener(this);
		// Updates are requested with 0 ms and 0 m minimums, so every GPS fix is delivered to the
		// listener.
		locMan.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		updateLocation();

		// Launch the NfcRead task unless the activity was started using the
		// phone
		if (!getIntent().getBooleanExtra("StartedUsingPhone", false)) {
			new NfcReadTask(AddNewActivity.this).execute();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * This is the function that is called on activity destroy. The polling timer and the GPS
	 * listener that onCreate started are released, as nothing restarts them on resume.
	 */
	@Override
	protected void onDestroy() {
		Log.i("EVAPP", "Save here?");
		stopNfcPolling();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);

		super.onDestroy();
	}

	/**
	 * Opens the NFC settings screen
	 */
	@TargetApi(16)
	public void onEnableNFC(View view) {
		this.startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 5);
	}

	/**
	 * This is called when the back key is pressed by the user on this activity
	 * The user can choose to finish the activity or remain in the activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// called when the hardware Back key is pressed.

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(context.getString(R.string.string_cancel_adding));
			builder.setMessage(context.getString(R.string.string_you_sure));

			builder.setCancelable(false);
			builder.setPositiveButton(context.getString(R.string.string_yes),
					new OpenDataViewListener(AddNewActivity.this));
			builder.setNegativeButton(context.getString(R.string.string_no),
					new AddNewDismissListener(AddNewActivity.this));
			builder.create().show();

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * This is the function that is called when a new NFC tag is discovered. We
	 * pass the tag to the DataDevice and start the NfcRead task that reads
	 * the data from the device.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();

		// Both tech and tag discovered actions are accepted. The tag is handed to the application
		// object before the read task starts, so the task can find it there.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			DataDevice dataDevice = (DataDevice) getApplication();
			dataDevice.setTag(tag);

			// Launch the NfcRead task in order to scan for device
			// in field
			new NfcReadTask(AddNewActivity.this).execute();
		}
	}

	/**
	 * This is the function that is called when the user selects any item on the
	 * action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button is routed through the back key, so it shows the same cancel
			// confirmation.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		}
		if (item.getItemId() != android.R.id.home) {
			if (super.onOptionsItemSelected(item)) {
				handled = true;
			}
		}
		return handled;

	}

	/**
	 * This is the function that is called as the activity goes into the pause
	 * state.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		// Android allows foreground dispatch only while the activity is resumed. This call pairs
		// with enableNfcDispatch in onResume.
		disableNfcDispatch();

	}

	/**
	 * This is the function that is called when the activity state is
	 * restored. We retrieve the saved photo name and refresh the UI.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState.containsKey("cameraImageName")) {
			this.cameraImageName = savedInstanceState.getString("cameraImageName");
			Log.d("EVAPP", "PHOTO");
		}

		// This runs after onCreate has created preferences and restored the result, both of which
		// refreshForm relies on.
		refreshForm();

		Log.d("TestApp", "Refreshed");
	}

	/**
	 * This is the function that is called when the activity resumes from the
	 * paused state. We enable our NFC unit in this function.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		enableNfcDispatch();
	}

	/**
	 * This is the function that is called when the activity state is saved.
	 * We save the photo name, the data recorded flag and the current Result
	 * object.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (this.cameraImageName != null) {
			outState.putString("cameraImageName", this.cameraImageName);
		}
		outState.putBoolean("dataRecorded", this.dataRecorded);
		// Defaults are applied before parcelling so the restored Result has every field set.
		outState.putParcelable("result", Result.applyDefaults(result));
		super.onSaveInstanceState(outState);
	}

	/**
	 * This is the function that is called when the activity starts
	 */
	@Override
	protected void onStart() {
		Log.i("EVAPP", "Save here?");
		super.onStart();
	}

	/**
	 * This is the function that is called as the activity goes into the stop
	 * state
	 */
	@Override
	protected void onStop() {
		Log.i("EVAPP", "Save here?");
		super.onStop();
	}

	/**
	 * This function is called when a user wishes to save / update a result to
	 * the results table
	 */
	public void saveResult(View view) {

		Log.i("EVAPP", "Save Result");
		String site = siteEditText.getText().toString();
		String client = clientEditText.getText().toString();

		String evseId = evseIdEditText.getText().toString();

		// An empty EVSE id stops the save before any field or list is touched.
		if (evseId.length() == 0) {
			Toast.makeText(this, context.getString(R.string.string_enter_evse), Toast.LENGTH_LONG).show();
		} else {
			result.evseId.set(evseId);
			result.client.set(client);
			result.site.set(site);
			String locationString = locationEditText.getText().toString();
			result.location.set(locationString);
			// New location, site and client values are added once each. The lists are saved even
			// when no test data has been recorded.
			if (!locations.contains(locationString)) {
				locations.add(locationString);
			}
			if (!sites.contains(site)) {
				sites.add(site);
			}
			if (!clients.contains(client)) {
				clients.add(client);
			}

			recordStore.putStringList("location", locations);
			recordStore.putStringList("site", sites);
			recordStore.putStringList("client", clients);


			// Nothing goes to the results database until test data has been recorded.
			if (!dataRecorded) {
				Toast.makeText(this, context.getString(R.string.string_no_data_recorded), Toast.LENGTH_LONG).show();
			} else {

				ResultsDatabaseHelper resultsDbHelper = new ResultsDatabaseHelper(this);
				SQLiteDatabase db = resultsDbHelper.getWritableDatabase();

				// A record matching all four of evseId, client, site and location leads to the
				// prompt below instead of a direct save.
				String selectStatement = "SELECT results.* FROM results WHERE evseId = ? AND client = ?"
						+ " AND site = ? AND location = ?";

				Cursor projectedResultSet = db.rawQuery(selectStatement,
						new String[] { evseId, client, site, locationString });

				// Overall Pass/Fail of all tests and the visual inspection

				if ("Fail".equals(result.ABStatus.get()) || "Fail".equals(result.BCStatus.get())
						|| "Fail".equals(result.CBStatus.get()) || "Fail".equals(result.DSCStatus.get())
						|| "Fail".equals(result.DSCGStatus.get()) || "Fail".equals(result.DOCStatus.get())
						|| "Fail".equals(result.HalfRCD0Status.get()) || "Fail".equals(result.HalfRCD180Status.get())
						|| "Fail".equals(result.RCD0Status.get()) || "Fail".equals(result.RCD180Status.get())
						|| "Fail".equals(result.FiveRCD0Status.get()) || "Fail".equals(result.FiveRCD180Status.get())
						|| "Fail".equals(result.InsulationStatus.get()) || "Fail".equals(result.FANABStatus.get())
						|| "Fail".equals(result.FANBDStatus.get()) || "FAIL".equals(result.VIStatus.get())
						|| "Fail".equals(result.FanWorkingStatus.get()))

				{
					result.testResult.set(1);
				} else {
					result.testResult.set(2);
				}
				
				// With a matching record, the next step is left to the dialog listeners. Without
				// one, the result is saved at once.
				if (projectedResultSet.getCount() > 0) {
					// Locate record and ask to edit it
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					builder.setTitle(context.getString(R.string.string_asset_exist));
					builder.setMessage(context.getString(R.string.string_add_test_to_result));
					builder.setCancelable(false);
					builder.setPositiveButton(context.getString(R.string.string_yes),
							new AddNewRefreshListener(AddNewActivity.this));
					builder.setNegativeButton(context.getString(R.string.string_no),
							new AddNewNoOpListener(AddNewActivity.this));
					builder.create().show();

				} else {
					saveAndFinish();
				}
				projectedResultSet.close();
				resultsDbHelper.close();
			}
		}
	}

	/**
	 * This function is called when a user wishes to take a photo of an asset
	 */
	public void takePhoto(View view) {

		String locationProviders = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// check whether the GPS Provider is enabled

		if (!locationProviders.contains(LocationManager.GPS_PROVIDER)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(context.getString(R.string.nfc_gps_locator_off));
			builder.setMessage(context.getString(R.string.nfc_turn_on));
			builder.setCancelable(false);
			builder.setPositiveButton(context.getString(R.string.string_yes),
					new OpenLocationSettingsListener(AddNewActivity.this));
			builder.setNegativeButton(context.getString(R.string.string_no), new AddNewRetryListener(
					AddNewActivity.this));
			builder.create().show();
		} else {
			launchCameraIntent();
		}

	}

}
