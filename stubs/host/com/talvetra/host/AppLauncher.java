/*
 * The host's part of starting the app (a phone's launcher and screen), played by Robolectric: it
 * starts SplashScreen as a phone would, lets its delay pass, follows each activity the app starts,
 * and for each screen prints its visible texts and writes a PNG screenshot under target/screens.
 * Run it with the README's start command; it is not one of the tests.
 */
package com.talvetra.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.core.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/** Screens followed at most, so an activity that keeps restarting itself ends the run. */
	private static final int MAX_SCREENS = 4;

	@Test
	public void start() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
		for (int screen = 1; activity != null && screen <= MAX_SCREENS; screen++) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = null;
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(type, next).setup().get();
			} else if (next != null) {
				System.out.println("The app asks the phone to open: " + next);
			}
		}
	}

	private static void show(Activity activity, File png) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		View root = activity.getWindow().getDecorView();
		texts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			texts(dialog.getWindow().getDecorView());
		}
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			} else if (hint != null) {
				System.out.println("  [" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
