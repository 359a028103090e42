package com.evsatia.whatsmissing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app for the tests as a player would: starts screens, taps, drags. */
final class Play {
	private Play() {
	}

	static SharedPreferences prefs() {
		// The tests read and write the app's progress through this file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
	}

	/** Host set-up: Robolectric's MediaPlayer needs media info for the raw sounds it is asked for. */
	static void knowSounds() {
		for (int sound : new int[] {R.raw.correct, R.raw.wrong}) {
			// The shadow player cannot prepare a source it has no media info for. Each sound is
			// given a 200 ms length and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(200, 0));
		}
	}

	/** Runs what the main looper has due, layout and drawing included. */
	static void idle() {
		// Advancing the clock 100 ms also runs work posted with a short delay, not only what is
		// due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Starts the screen that the activity asked for last, with the intent it sent. */
	static Activity startNext(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The activity is built with the very intent sent, so its extras reach it.
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	static Button button(Activity screen, String idName) {
		int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
		return (Button) screen.findViewById(id);
	}

	/** The buttons named prefix1, prefix2, ... that the screen's layout holds. */
	static List<Button> buttons(Activity screen, String prefix) {
		List<Button> found = new ArrayList<Button>();
		// Looks up ids 1 to 8; names missing from the layout are skipped, so smaller layouts give
		// shorter lists.
		for (int i = 1; i <= 8; i++) {
			Button b = button(screen, prefix + i);
			if (b != null) {
				found.add(b);
			}
		}
		return found;
	}

	/** The resource that the drawable was loaded from. */
	static int resOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static String text(View button) {
		return ((Button) button).getText().toString();
	}

	private static int code(String value) {
		// Digits count by value and anything else by its first character: "12" is 12, "C" is 67.
		return value.matches("\\d+") ? Integer.parseInt(value) : value.charAt(0);
	}

	/** The step between neighbours of the series, from two values that it shows. */
	static int step(List<Button> series) {
		int first = -1;
		for (int i = 0; i < series.size(); i++) {
			if (!text(series.get(i)).equals("?")) {
				if (first < 0) {
					first = i;
				} else {
					// Integer step from the first two shown values: 3 at index 0 and 7 at index 2
					// give (7 - 3) / 2 = 2.
					return (code(text(series.get(i))) - code(text(series.get(first)))) / (i - first);
				}
			}
		}
		throw new AssertionError("fewer than two values shown");
	}

	/** The value that belongs at position gap, worked out from the values shown. */
	static String answer(List<Button> series, int gap) {
		for (int i = 0; i < series.size(); i++) {
			String shown = text(series.get(i));
			if (!shown.equals("?")) {
				// Counted from the first shown value: "5" at index 1, step 2, gap 3 give 5 + 2 * 2
				// = 9.
				int value = code(shown) + (gap - i) * step(series);
				if (shown.matches("\\d+")) {
					return "" + value;
				}
				// Two-letter values are neighbouring letters: "AB" at index 0, step 2, gap 2 give
				// 'E', so "EF".
				return shown.length() == 2 ? "" + (char) value + (char) (value + 1) : "" + (char) value;
			}
		}
		throw new AssertionError("no value shown");
	}

	static Button option(Activity level, String value) {
		for (Button b : buttons(level, "opt_")) {
			// Only visible options count, since a used option is hidden and another with the same
			// text may remain.
			if (text(b).equals(value) && b.getVisibility() == View.VISIBLE) {
				return b;
			}
		}
		throw new AssertionError("no option " + value);
	}

	private static void touch(Activity screen, int action, long downTime, float x, float y) {
		// Every event of one gesture shares the down time. Each is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** Touches down on the view, moves to (x, y) on the screen and lets go there. */
	static void drag(Activity screen, View from, float x, float y) {
		int[] at = new int[2];
		from.getLocationOnScreen(at);
		long downTime = SystemClock.uptimeMillis();
		// The touch starts at the view's centre, in screen coordinates.
		touch(screen, MotionEvent.ACTION_DOWN, downTime, at[0] + from.getWidth() / 2f, at[1] + from.getHeight() / 2f);
		// One move, then the lift at the same point.
		touch(screen, MotionEvent.ACTION_MOVE, downTime, x, y);
		touch(screen, MotionEvent.ACTION_UP, downTime, x, y);
	}

	/** Drags the view onto the centre of another. */
	static void drag(Activity screen, View from, View onto) {
		int[] at = new int[2];
		onto.getLocationOnScreen(at);
		drag(screen, from, at[0] + onto.getWidth() / 2f, at[1] + onto.getHeight() / 2f);
	}
}
