/*
 * Robolectric tests that drive DataViewActivity's export and import menus against a real
 * ResultStore. For an export, the test clicks the export menu item, edits or keeps the name in the
 * dialog's EditText, presses the positive button and idles the main looper. It then finds the
 * share chooser (request code 1003), whose ACTION_SEND intent carries the zip's file Uri. For an
 * import, the test clicks the import menu item, answers its GET_CONTENT chooser (request code
 * 6384) with a file Uri, and reads the imported and skipped counts from the latest AlertDialog.
 * open sets DataViewActivity's private static viewMode by reflection before the activity is built.
 */
package com.talvetra.evapp.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetra.core.ValueHolder;
import com.talvetra.evapp.DataViewActivity;
import com.talvetra.evapp.R;
import com.talvetra.evapp.database.ResultStore;
import com.talvetra.evapp.model.Result;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

	/**
	 * The Robolectric application, used for preferences, the store, directories and string
	 * resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ResultStore store;

	@Before
	public void setUp() {
		// Reports external storage as mounted; the export zip is looked for under
		// getExternalFilesDir(null).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The tester type EV110 is the suffix of the default export name checked in the first
		// test.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SETTINGS_HELPER", 1)
				.putBoolean("SETTINGS_WARNING", true).putString("SETTINGS_TESTERTYPE", "EV110").commit();
		// A new store is opened for each test; every test saves and queries through it directly.
		store = new ResultStore(app);
		store.openDatabase();
	}

	@Test
	public void exportZipsListedResultsAndPhotoSharesAndDeletesIt() throws Exception {
		// The photo file is written to getFilesDir under the name held in photoFilename, so the
		// export can pack it next to Export.xml.
		Result withPhoto = result("u1", "E1");
		withPhoto.photoFilename.set("photo.jpg");
		Files.write(new File(app.getFilesDir(), "photo.jpg").toPath(), new byte[] {1, 2, 3});
		store.saveResult(withPhoto);
		store.saveResult(result("u2", "E2"));
		DataViewActivity activity = open(2).get();

		AlertDialog dialog = exportDialog(activity);
		EditText name = (EditText) shadowOf(dialog).getView();
		// The default name is eight digits, an underscore, six digits, an underscore and then the
		// tester type from the preferences.
		assertTrue(name.getText().toString(), name.getText().toString().matches("\\d{8}_\\d{6}_EV110"));
		// The space and the slash both become underscores, so "Site A/1" is written as
		// Site_A_1.zip.
		name.setText("Site A/1");
		clickExport(dialog);

		File zip = new File(app.getExternalFilesDir(null), "Site_A_1.zip");
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1003, chooser.requestCode);
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/zip", send.getType());
		assertEquals(Uri.fromFile(zip), send.getParcelableExtra(Intent.EXTRA_STREAM));

		ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()));
		// Export.xml comes first, then the photo, and nothing more; the results appear in the
		// order they were saved.
		assertEquals("Export.xml", in.getNextEntry().getName());
		List<?> exported = new SAXBuilder().build(new ByteArrayInputStream(read(in))).getRootElement().getChildren("result");
		assertEquals(2, exported.size());
		assertEquals("E1", ((Element) exported.get(0)).getChildText("evseId"));
		assertEquals("E2", ((Element) exported.get(1)).getChildText("evseId"));
		assertEquals("photo.jpg", in.getNextEntry().getName());
		assertArrayEquals(new byte[] {1, 2, 3}, read(in));
		assertEquals(null, in.getNextEntry());
		in.close();

		// Once the chooser returns RESULT_OK, the activity deletes the shared zip.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		assertFalse(zip.exists());
	}

	@Test
	public void exportWithAMissingPhotoSharesNoZip() throws Exception {
		Result withPhoto = result("u1", "E1");
		// No file is written for gone.jpg, so packing the photo fails.
		withPhoto.photoFilename.set("gone.jpg");
		store.saveResult(withPhoto);
		DataViewActivity activity = open(2).get();
		AlertDialog dialog = exportDialog(activity);
		((EditText) shadowOf(dialog).getView()).setText("out");
		clickExport(dialog);
		// The toast is string_file_error followed by the typed name plus ".zip", and no chooser is
		// started.
		assertEquals(app.getString(R.string.string_file_error) + "out.zip", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void importedZipSavesNewResultsCountsSkippedAndShowsAll() throws Exception {
		// u1/E1 is already stored, so importing u1/E1 and u2/E2 skips one, saves one and leaves
		// two in the store.
		store.saveResult(result("u1", "E1"));
		// exportResults returns the zip's path, which is wrapped in a File here.
		File zip = new File(new ResultExporter().exportResults(app, "in.zip",
				Arrays.asList(result("u1", "E1"), result("u2", "E2"))));
		ActivityController<DataViewActivity> controller = open(3);

		AlertDialog summary = importFile(controller, zip);
		assertEquals("1", count(summary, R.id.import_count));
		assertEquals("1", count(summary, R.id.skipped_count));
		assertEquals(2, store.queryResultsOrdered(null).size());
		assertEquals(2, controller.get().getListAdapter().getCount());
	}

	@Test
	public void exportedResultImportsBackWithEveryWrittenField() throws Exception {
		Result original = new Result();
		int i = 0;
		// Each ValueHolder gets a distinct value chosen by its type argument: a String field gets
		// "v" plus its 1-based position, a Double gets the position plus 0.5 (the third field
		// gives 3.5), an Integer gets the position, and any other type gets null.
		for (Field f : holders()) {
			Object type = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
			i++;
			holder(f, original).set(type == String.class ? "v" + i : type == Double.class ? i + 0.5 : type == Integer.class ? (Object) i : null);
		}
		// A photo file must exist under the generated photoFilename, because a missing photo stops
		// the export (see the test above).
		Files.write(new File(app.getFilesDir(), original.photoFilename.get()).toPath(), new byte[] {9});
		store.saveResult(original);
		ActivityController<DataViewActivity> controller = open(2);

		clickExport(exportDialog(controller.get()));
		Intent send = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// The zip's path is taken from the share intent's stream Uri.
		File zip = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Emptying the store means the re-import is not skipped as a duplicate of the original.
		store.deleteAll();
		importFile(controller, zip);

		List<?> stored = store.queryResultsOrdered(null);
		assertEquals(1, stored.size());
		List<String> written = new ArrayList<>();
		// Export.xml is read from getFilesDir, where the import unpacks the zip's entries.
		Element exported = (Element) new SAXBuilder().build(new File(app.getFilesDir(), "Export.xml")).getRootElement().getChildren().get(0);
		for (Iterator<?> it = exported.getDescendants(new ElementFilter()); it.hasNext();) {
			Element leaf = (Element) it.next();
			// Only leaf elements carry values; identifier and version are record metadata, not
			// Result fields, so they are left out.
			if (leaf.getChildren().isEmpty() && !Arrays.asList("identifier", "version").contains(leaf.getName()))
				written.add(leaf.getText());
		}
		int compared = 0;
		for (Field f : holders()) {
			Object value = holder(f, original).get();
			// A field is compared only when its value's string form is one of the written texts;
			// the generated values are all distinct, so each text matches at most one field.
			if (value != null && written.contains(String.valueOf(value))) {
				assertEquals(f.getName(), value, holder(f, (Result) stored.get(0)).get());
				compared++;
			}
		}
		// 136 of the 184 holders are written, and each of them comes back equal after the round
		// trip.
		assertEquals(136, written.size());
		assertEquals(136, compared);
	}

	@Test
	public void duplicatesAreJudgedByUuidAndEvseIdAndForeignRecordsAreRefused() throws Exception {
		store.saveResult(result("u1", "E1"));
		new ResultExporter().exportResults(app, "tmp.zip", Arrays.asList(result("u1", "E1"), result("u1", "E2"),
				result("u2", "E1"), result("u3", "E3"), result("u4", "E4")));
		// exportResults leaves Export.xml in the external files directory, so this test can edit
		// it and re-import it as plain XML.
		Document doc = new SAXBuilder().build(new File(app.getExternalFilesDir(null), "Export.xml"));
		List<?> records = doc.getRootElement().getChildren("result");
		((Element) records.get(3)).getChild("identifier").setText("EV110");
		((Element) records.get(4)).getChild("version").setText("0.2");
		// A bare .xml file, not a zip, is accepted by the import.
		File xml = new File(app.getCacheDir(), "in.xml");
		FileOutputStream out = new FileOutputStream(xml);
		new XMLOutputter().output(doc, out);
		out.close();

		AlertDialog summary = importFile(open(2), xml);
		assertEquals("2", count(summary, R.id.import_count));
		assertEquals("1", count(summary, R.id.skipped_count));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.string_invalid_identifier)));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.string_format_invalid)));
		assertEquals(3, store.queryResultsOrdered(null).size());
	}

	@Test
	public void otherFileTypeIsRefused() throws Exception {
		File txt = new File(app.getCacheDir(), "results.txt");
		// The content is valid XML, yet the .txt file is refused with string_invalid_file_type and
		// nothing is stored.
		Files.write(txt.toPath(), "<results/>".getBytes());

		importFile(open(2), txt);
		assertEquals(app.getString(R.string.string_invalid_file_type), ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.queryResultsOrdered(null).size());
	}

	@Test
	public void zipEntriesOutsideTheFilesDirectoryAreSkipped() throws Exception {
		new ResultExporter().exportResults(app, "tmp.zip", Arrays.asList(result("u1", "E1")));
		// The canonical parent of the files directory is where entries starting with "../" would
		// land.
		File parent = app.getFilesDir().getCanonicalFile().getParentFile();
		// This sibling's name starts with the files directory's own name, so a path check by
		// string prefix alone would let it through.
		String sibling = app.getFilesDir().getName() + "X";
		File zip = new File(app.getCacheDir(), "evil.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// All three entries hold the same Export.xml bytes; only the entry inside the files
		// directory is imported, which gives a count of 1.
		for (String entry : new String[] {"../evil.txt", "../" + sibling, "Export.xml"}) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(Files.readAllBytes(new File(app.getExternalFilesDir(null), "Export.xml").toPath()));
		}
		out.close();

		AlertDialog summary = importFile(open(2), zip);
		assertFalse(new File(parent, "evil.txt").exists());
		assertFalse(new File(parent, sibling).exists());
		assertEquals("1", count(summary, R.id.import_count));
	}

	private Result result(String uuid, String evseId) {
		Result r = new Result();
		r.uuid.set(uuid);
		r.evseId.set(evseId);
		// applyDefaults fills the remaining fields of the result and returns it.
		return Result.applyDefaults(r);
	}

	private static ActivityController<DataViewActivity> open(int viewMode) throws Exception {
		// viewMode is static, so it is set through reflection before setup creates the activity.
		viewMode().setInt(null, viewMode);
		return Robolectric.buildActivity(DataViewActivity.class).setup();
	}

	private static Field viewMode() throws Exception {
		Field mode = DataViewActivity.class.getDeclaredField("viewMode");
		mode.setAccessible(true);
		return mode;
	}

	private static AlertDialog exportDialog(DataViewActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.menudbase_export);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void clickExport(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the tasks posted to the main looper lets the export finish before the test
		// asserts on files, toasts or started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the file through the import menu's chooser, as the platform returns it, and gives the latest dialog. */
	private static AlertDialog importFile(ActivityController<DataViewActivity> controller, File file) {
		DataViewActivity activity = controller.get();
		shadowOf(activity).clickMenuItem(R.id.menudbase_import);
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(6384, chooser.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// The result is delivered between pause and resume, so work the activity does on resume
		// sees the picked file.
		controller.pause();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		controller.resume();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String count(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static List<Field> holders() {
		List<Field> fields = new ArrayList<>();
		for (Field f : Result.class.getDeclaredFields())
			if (f.getType() == ValueHolder.class)
				fields.add(f);
		// Pins the number of ValueHolder fields in Result at 184, so adding a field fails here
		// until the 136 in the round-trip test is checked again.
		assertEquals(184, fields.size());
		return fields;
	}

	@SuppressWarnings("unchecked")
	private static ValueHolder<Object> holder(Field f, Result r) throws IllegalAccessException {
		return (ValueHolder<Object>) f.get(r);
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// On a ZipInputStream, read returns -1 at the end of the current entry, so this returns
		// one entry's bytes.
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}
}
