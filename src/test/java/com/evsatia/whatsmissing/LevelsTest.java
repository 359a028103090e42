/*
 * Plays every level screen through one shared routine. Levels 1 to 12 are opened from the menu
 * after the previous level's counters are preset; levels 13 and 15 are started directly. Play.step
 * and Play.answer work out the series rule from the values shown, so the checks hold for any
 * random series the level deals. Each run plays a won round and then a lost one. It checks the
 * started result intents and the counters kept in the "MyPrefs" preferences.
 */
package com.evsatia.whatsmissing;

import static com.evsatia.whatsmissing.Play.prefs;
import static com.evsatia.whatsmissing.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
	@Before
	public void setUp() {
		// Registers media info for the correct and wrong sounds so that Robolectric's MediaPlayer
		// can load them on the result screen.
		Play.knowSounds();
	}

	/** Levels 1 to 12 open from their menu button, once the level before is won often enough. */
	private Activity openFromMenu(int level) throws Exception {
		// Level 1 needs no progress. Any later level gets 10 wins out of 10 games stored for the
		// level before it, which MenuTest shows is enough to enable its button.
		if (level > 1) {
			prefs().edit().putInt("WinLevel" + (level - 1) + "Games", 10)
					.putInt("TotalLevel" + (level - 1) + "Games", 10).commit();
		}
		MainActivity menu = Play.start(MainActivity.class);
		Play.button(menu, "level_" + level).performClick();
		// Starts the level activity that the click asked for, using the intent it sent.
		return Play.startNext(menu);
	}

	/**
	 * Used for levels 13 and 15, which the tests below do not open through the menu's level_1 to
	 * level_12 buttons.
	 */
	private Activity openFromIntent(Class<? extends Activity> level) {
		return Play.start(level);
	}

	private static int gaps(List<Button> series) {
		int gaps = 0;
		for (Button b : series) {
			if (text(b).equals("?")) {
				gaps++;
			}
		}
		return gaps;
	}

	/**
	 * Returns -1 when no "?" is left; playsByItsRule calls it only while at least one gap remains.
	 */
	private static int firstGap(List<Button> series) {
		for (int i = 0; i < series.size(); i++) {
			if (text(series.get(i)).equals("?")) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Plays two rounds the way a player would: a drop beside the slots, every gap filled with its
	 * right value (a filled slot refusing another option), the result screen, Replay, then a
	 * wrong option, and Back.
	 */
	private void playsByItsRule(Activity level, int number, int length, int gapCount, boolean speaks,
			Integer... steps) throws Exception {
		// The shadow queues every intent the level starts: peekNextStartedActivity only looks at
		// the queue, while getNextStartedActivity removes the entry it returns.
		ShadowActivity shadow = shadowOf(level);
		List<Button> series = Play.buttons(level, "btn_");
		assertEquals(length, series.size());
		assertEquals(gapCount, gaps(series));
		int step = Play.step(series);
		// The inferred step must be one of the allowed steps; level 13, for example, accepts
		// either 3 or 4.
		assertTrue("step " + step, Arrays.asList(steps).contains(step));
		// Each shown value must match the value recomputed from the first shown value and the
		// step. For 4, 5, ?, 7, 8 the step is (5 - 4) / (1 - 0) = 1, and position 3 gives 4 + 3 *
		// 1 = 7.
		for (int i = 0; i < length; i++) {
			if (!text(series.get(i)).equals("?")) {
				assertEquals(text(series.get(i)), Play.answer(series, i));
			}
		}
		if (speaks) {
			int at = 0;
			// This loop always stops, because Play.step above has already found at least two shown
			// values.
			while (text(series.get(at)).equals("?")) {
				at++;
			}
			Button shown = series.get(at);
			shown.performClick();
			// Tapping a shown value must speak its text through the shared engine in
			// MyUtilClass.mTts.
			assertEquals(text(shown), shadowOf(MyUtilClass.mTts).getLastSpokenText());
		}

		int gap = firstGap(series);
		String right = Play.answer(series, gap);
		Button option = Play.option(level, right);
		// The right option dropped beside the slots, at (160, 460), must stay visible and start
		// nothing.
		Play.drag(level, option, 160, 460);
		assertEquals(View.VISIBLE, option.getVisibility());
		assertNull(shadow.peekNextStartedActivity());

		// Gaps are filled left to right, and the first gap is looked up again after each drop.
		for (int filled = 0; filled < gapCount; filled++) {
			gap = firstGap(series);
			Button slot = series.get(gap);
			right = Play.answer(series, gap);
			Play.drag(level, Play.option(level, right), slot);
			assertEquals(right, text(slot));
			// While gaps remain, dropping the option meant for the next gap onto the slot just
			// filled must change nothing: the slot keeps its value, the option stays visible, and
			// no screen starts.
			if (filled < gapCount - 1) {
				assertNull(shadow.peekNextStartedActivity());
				Button other = Play.option(level, Play.answer(series, firstGap(series)));
				Play.drag(level, other, slot);
				assertEquals(right, text(slot));
				assertEquals(View.VISIBLE, other.getVisibility());
				assertNull(shadow.peekNextStartedActivity());
			}
		}
		// Filling the last gap must start ResultActivity with resultStatus true and
		// callingActivity set to the level number, and record one game and one win.
		Intent result = shadow.getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(result.getBooleanExtra("resultStatus", false));
		assertEquals(number, result.getIntExtra("callingActivity", 0));
		assertEquals(1, prefs().getInt("TotalLevel" + number + "Games", 0));
		assertEquals(1, prefs().getInt("WinLevel" + number + "Games", 0));

		// Replay finishes the result screen. receiveResult hands its result code and intent back
		// to the level, which must then show all its gaps again and make every option visible.
		ResultActivity screen = Play.start(ResultActivity.class, result);
		Play.button(screen, "replay").performClick();
		assertTrue(screen.isFinishing());
		shadow.receiveResult(result, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals(gapCount, gaps(series));
		for (Button b : Play.buttons(level, "opt_")) {
			assertEquals(View.VISIBLE, b.getVisibility());
		}

		gap = firstGap(series);
		right = Play.answer(series, gap);
		// Takes the last option whose text differs from the right value; dropping it on the first
		// gap ends the round as lost.
		Button wrong = null;
		for (Button b : Play.buttons(level, "opt_")) {
			if (!text(b).equals(right)) {
				wrong = b;
			}
		}
		Play.drag(level, wrong, series.get(gap));
		result = shadow.getNextStartedActivity();
		assertFalse(result.getBooleanExtra("resultStatus", true));
		// After the loss there are two games and still one win. The consecutive-win counter must
		// be back to 0, a check skipped for level 15.
		assertEquals(2, prefs().getInt("TotalLevel" + number + "Games", 0));
		assertEquals(1, prefs().getInt("WinLevel" + number + "Games", 0));
		if (number != 15) {
			assertEquals(0, prefs().getInt("WinConsLevel" + number + "Games", -1));
		}

		level.onBackPressed();
		assertTrue(level.isFinishing());
	}

	@Test
	public void level1FiveConsecutiveOneGap() throws Exception {
		// Arguments after the screen: level number, series length, gap count, whether a tap
		// speaks, and the allowed steps.
		playsByItsRule(openFromMenu(1), 1, 5, 1, true, 1);
	}

	@Test
	public void level2SixConsecutiveTwoGaps() throws Exception {
		playsByItsRule(openFromMenu(2), 2, 6, 2, true, 1);
	}

	@Test
	public void level3FiveSteppingByTwoOneGap() throws Exception {
		playsByItsRule(openFromMenu(3), 3, 5, 1, true, 2);
	}

	@Test
	public void level4SixSteppingByTwoTwoGaps() throws Exception {
		playsByItsRule(openFromMenu(4), 4, 6, 2, true, 2);
	}

	@Test
	public void level5EightConsecutiveThreeGaps() throws Exception {
		playsByItsRule(openFromMenu(5), 5, 8, 3, true, 1);
	}

	@Test
	public void level6EightSteppingByTwoThreeGaps() throws Exception {
		playsByItsRule(openFromMenu(6), 6, 8, 3, true, 2);
	}

	@Test
	public void level7FiveDescendingOneGap() throws Exception {
		playsByItsRule(openFromMenu(7), 7, 5, 1, true, -1);
	}

	@Test
	public void level8SixDescendingTwoGaps() throws Exception {
		playsByItsRule(openFromMenu(8), 8, 6, 2, true, -1);
	}

	@Test
	public void level9EightDescendingThreeGaps() throws Exception {
		playsByItsRule(openFromMenu(9), 9, 8, 3, true, -1);
	}

	@Test
	public void level10FiveDescendingByTwoOneGap() throws Exception {
		playsByItsRule(openFromMenu(10), 10, 5, 1, true, -2);
	}

	@Test
	public void level11SixDescendingByTwoTwoGaps() throws Exception {
		playsByItsRule(openFromMenu(11), 11, 6, 2, true, -2);
	}

	@Test
	public void level12EightDescendingByTwoThreeGaps() throws Exception {
		playsByItsRule(openFromMenu(12), 12, 8, 3, true, -2);
	}

	@Test
	public void level13FiveSteppingByThreeOrFourOneGap() throws Exception {
		// Level 13 does not speak, and its series may step by 3 or by 4.
		playsByItsRule(openFromIntent(Level13Activity.class), 13, 5, 1, false, 3, 4);
	}

	@Test
	public void level15FiveLetterPairsOneGap() throws Exception {
		// For two-letter values, Play.answer builds pairs from the first letter: with "AB" shown
		// and a step of 2, the next value is "CD".
		playsByItsRule(openFromIntent(Level15Activity.class), 15, 5, 1, false, 2);
	}
}
