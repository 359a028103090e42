package com.evsatia.whatsmissing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher would, with Robolectric as the Android host: the activity that
 * the manifest marks MAIN/LAUNCHER goes through its life cycle, the menu is printed, and a
 * picture of the screen is saved under target/. Not a test: surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The class to start comes from the manifest's launcher intent, so this follows whichever
		// activity the manifest marks MAIN/LAUNCHER.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs posted work so the menu is in its final state before it is read.
		ShadowLooper.idleMainLooper();

		System.out.println("Started " + launcher.getSimpleName());
		System.out.println("Title: " + ((TextView) menu.findViewById(R.id.myTitle)).getText());
		for (int i = 1; i <= 12; i++) {
			// A level_N id missing from the layout leaves level null, and the next line throws.
			int id = menu.getResources().getIdentifier("level_" + i, "id", context.getPackageName());
			Button level = (Button) menu.findViewById(id);
			System.out.println("Level " + level.getText() + ": " + (level.isEnabled() ? "open" : "locked"));
		}

		View screen = menu.getWindow().getDecorView();
		// Uses the decor view's size after layout. createBitmap throws if either size is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if target/ does not exist.
		File png = new File("target", "menu.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png);
	}
}
