/*
 * Tests ResultActivity as a level opens it. Counters are preset in "MyPrefs", and the intent
 * carries the level in callingActivity and the outcome in resultStatus. The tests check the
 * outcome's text, colour, image and sound, and the win statistics line. They also check the unlock
 * message for each range of wins, the lit stars, and what the next, replay and back buttons do.
 * Every MediaPlayer created is recorded through a create listener to check which sound played.
 */
package com.evsatia.whatsmissing;

import static com.evsatia.whatsmissing.Play.prefs;
import static com.evsatia.whatsmissing.Play.resOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	/**
	 * Filled in creation order by the listener set in setUp, so index 0 is the first screen's
	 * player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		Play.knowSounds();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The result screen as a level opens it, after the level saved its counters. */
	private ResultActivity result(int level, boolean right, int wins, int total) {
		// Writes only wins and total games; the consecutive-win counter is left alone.
		prefs().edit().putInt("WinLevel" + level + "Games", wins).putInt("TotalLevel" + level + "Games", total).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("callingActivity", level).putExtra("resultStatus", right);
		return Play.start(ResultActivity.class, intent);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the three star buttons that show the "on" drawable.
	 */
	private static int stars(Activity screen) {
		int lit = 0;
		for (int id : new int[] {R.id.star_1, R.id.star_2, R.id.star_3}) {
			if (resOf(((ImageButton) screen.findViewById(id)).getDrawable())
					== R.drawable.btn_star_big_on_selected) {
				lit++;
			}
		}
		return lit;
	}

	@Test
	public void resultShowsOutcomeStatsStarsSoundAndLeadsOn() throws Exception {
		ResultActivity screen = result(1, true, 10, 10);
		assertEquals("Correct !!!", text(screen, R.id.textView1));
		assertEquals(Color.parseColor("#32CD32"),
				((ColorDrawable) screen.findViewById(R.id.result_layout).getBackground()).getColor());
		assertEquals(R.drawable.correct,
				resOf(((ImageView) screen.findViewById(R.id.imgView1)).getDrawable()));
		// 10 wins out of 10 games is 100%, and 10 wins unlocks the next level, with a
		// "Congratulations" prefix on a won round.
		assertEquals("Total Wins = 10 (Win Percentage = 100%)", text(screen, R.id.textView2));
		assertEquals("Congratulations!!! Level 2 is now Unlocked!", text(screen, R.id.textView3));
		assertEquals(3, stars(screen));
		// Exactly one player is created, loaded with the correct sound and started.
		assertEquals(1, players.size());
		assertEquals(R.raw.correct, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Next level starts Level2Activity and finishes the result screen.
		screen.findViewById(R.id.next_level).performClick();
		assertEquals(Level2Activity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// A loss with 3 wins out of 6 games shows crimson, the wrong image and the wrong sound,
		// which is the second player created. Next stays disabled below 10 wins.
		screen = result(2, false, 3, 6);
		assertEquals("Wrong !!!", text(screen, R.id.textView1));
		assertEquals(Color.parseColor("#DC143C"),
				((ColorDrawable) screen.findViewById(R.id.result_layout).getBackground()).getColor());
		assertEquals(R.drawable.wrong,
				resOf(((ImageView) screen.findViewById(R.id.imgView1)).getDrawable()));
		assertEquals(R.raw.wrong, players.get(1).getSourceResId());
		assertFalse(screen.findViewById(R.id.next_level).isEnabled());
		// Replay sets RESULT_OK, the code the level receives when asked to deal a new round.
		screen.findViewById(R.id.replay).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		screen = result(2, false, 3, 6);
		// Back finishes the screen with RESULT_CANCELED.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

		// Robolectric's MediaPlayer state, including the media info set up by knowSounds, is
		// cleared. The screen must still show its outcome.
		ShadowMediaPlayer.resetStaticState();
		screen = result(1, true, 10, 10);
		assertEquals("Correct !!!", text(screen, R.id.textView1));
	}

	@Test
	public void unlockMessageBranches() {
		// With 16 wins the unlock message is hidden and next stays enabled.
		ResultActivity screen = result(3, true, 16, 16);
		assertEquals(View.GONE, screen.findViewById(R.id.textView3).getVisibility());
		assertTrue(screen.findViewById(R.id.next_level).isEnabled());

		// With 15 or 10 wins the message says the next level is open; only a won round adds
		// "Congratulations".
		screen = result(3, true, 15, 16);
		assertEquals("Congratulations!!! Level 4 is now Unlocked!", text(screen, R.id.textView3));
		screen = result(3, false, 10, 16);
		assertEquals("Level 4 is now Unlocked!", text(screen, R.id.textView3));
		assertTrue(screen.findViewById(R.id.next_level).isEnabled());

		// With 9 wins the message counts the wins still needed and uses the singular "Game"; no
		// stars show below 10 wins.
		screen = result(3, true, 9, 16);
		assertEquals("Win 1 more Game to Unlock Level 4!", text(screen, R.id.textView3));
		assertEquals(0, stars(screen));
		screen = result(3, true, 5, 16);
		assertEquals("Win 5 more Games to Unlock Level 4!", text(screen, R.id.textView3));
		// With 4 wins the message asks for 10 wins of this level instead of counting the
		// remainder, and next is disabled.
		screen = result(3, true, 4, 16);
		assertEquals("Win 10 Level 3 Games to Unlock Level 4!", text(screen, R.id.textView3));
		assertFalse(screen.findViewById(R.id.next_level).isEnabled());
	}

	@Test
	public void lastLevelHidesNextAndStarsFollowThePercentage() {
		// Level 12 hides both next and the message. 9 of 10 games is 90%, yet it shows no stars,
		// because there are fewer than 10 wins.
		ResultActivity screen = result(12, true, 9, 10);
		assertEquals(View.GONE, screen.findViewById(R.id.next_level).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.textView3).getVisibility());
		assertEquals(0, stars(screen));

		// Out of 20 games: 18 wins is 90% (three stars), 17 is 85% and 15 is 75% (two stars), and
		// 14 is 70% (one star).
		assertEquals(3, stars(result(12, true, 18, 20)));
		assertEquals(2, stars(result(12, true, 17, 20)));
		assertEquals(2, stars(result(12, true, 15, 20)));
		assertEquals(1, stars(result(12, true, 14, 20)));
		// Level 13 hides next as well.
		assertEquals(View.GONE, result(13, true, 1, 1).findViewById(R.id.next_level).getVisibility());
	}
}
