/*
 * Tests the main menu, started as the launcher would start it, and the options screen. Progress is
 * written to "MyPrefs" before or after start to check several things. Level buttons open at 10
 * wins of the level before. Stars follow the win percentage. Reset asks before it zeroes every
 * counter. The info and rate dialogs work. One mute setting is shared by the menu, the levels and
 * the result screen. The chosen fill types decide what the levels show.
 */
package com.evsatia.whatsmissing;

import static com.evsatia.whatsmissing.Play.prefs;
import static com.evsatia.whatsmissing.Play.resOf;
import static com.evsatia.whatsmissing.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void setUp() {
		Play.knowSounds();
	}

	/** The menu as the launcher starts it: the manifest's MAIN/LAUNCHER activity. */
	private ActivityController<? extends Activity> launch() throws Exception {
		// Looks up the manifest's launcher activity through the package manager instead of naming
		// a class; the first test then checks that it is MainActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<? extends Activity> menu = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		Play.idle();
		return menu;
	}

	private static Button level(Activity menu, int n) {
		return Play.button(menu, "level_" + n);
	}

	/**
	 * getCompoundDrawables returns left, top, right and bottom, so index 2 is the drawable after
	 * the text. A missing star counts as 0, so it cannot match any resource.
	 */
	private static int starOf(Activity menu, int n) {
		Drawable star = level(menu, n).getCompoundDrawables()[2];
		return star == null ? 0 : resOf(star);
	}

	/**
	 * Stores the win count as the consecutive-win count too.
	 */
	private static void win(int level, int wins, int total) {
		prefs().edit().putInt("WinLevel" + level + "Games", wins).putInt("TotalLevel" + level + "Games", total)
				.putInt("WinConsLevel" + level + "Games", wins).commit();
	}

	@Test
	public void startShowsTitleLevelsSoundAdAndStartsSpeech() throws Exception {
		Activity menu = launch().get();
		assertTrue(menu instanceof MainActivity);
		assertEquals("What's Missing?", ((TextView) menu.findViewById(R.id.myTitle)).getText().toString());
		assertTrue(level(menu, 1).isEnabled());
		// With empty preferences only level 1 is enabled.
		for (int i = 2; i <= 12; i++) {
			assertFalse(level(menu, i).isEnabled());
		}
		assertEquals(R.drawable.ic_lockscreen_soundon_normal,
				resOf(((ImageButton) menu.findViewById(R.id.mute)).getDrawable()));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ad).getVisibility());
		assertTrue(menu.findViewById(R.id.ad) instanceof AdView);
		// Starting the menu must create the shared speech engine, and it must be the last
		// TextToSpeech instance that Robolectric saw.
		assertNotNull(MyUtilClass.mTts);
		assertSame(ShadowTextToSpeech.getLastTextToSpeechInstance(), MyUtilClass.mTts);
	}

	@Test
	public void progressOpensLevelsAndShowsStarsEachTimeTheMenuShows() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		Activity menu = controller.get();
		assertFalse(level(menu, 2).isEnabled());

		// Progress written after start shows only after pause and resume, so the menu reads the
		// counters when it resumes. Level 2 then gets the enabled background, and locked level 3
		// keeps the disabled one.
		win(1, 10, 10);
		controller.pause().resume();
		assertTrue(level(menu, 2).isEnabled());
		assertEquals(R.layout.mydialog_shape, resOf(level(menu, 2).getBackground()));
		assertEquals(R.layout.mydialog_shape_disabled, resOf(level(menu, 3).getBackground()));
		// 10 wins out of 10 is 100%, which gives level 1 three stars.
		assertEquals(R.drawable.star_3, starOf(menu, 1));
	}

	@Test
	public void lockAndStarThresholds() throws Exception {
		win(1, 10, 11); // 90%
		win(2, 10, 13); // 76%
		win(3, 10, 14); // 71%
		win(4, 9, 9); // one short of the 10 wins that open level 5
		// 10/11 is about 90.9% (three stars), 10/13 about 76.9% (two) and 10/14 about 71.4% (one).
		// Level 4 has 9/9, which is 100%, yet shows no star and leaves level 5 locked, so stars
		// and unlocking both wait for 10 wins.
		Activity menu = launch().get();
		assertEquals(R.drawable.star_3, starOf(menu, 1));
		assertEquals(R.drawable.star_2, starOf(menu, 2));
		assertEquals(R.drawable.star_1, starOf(menu, 3));
		assertEquals(0, starOf(menu, 4));
		assertTrue(level(menu, 4).isEnabled());
		assertFalse(level(menu, 5).isEnabled());
	}

	@Test
	public void openLevelButtonStartsThatLevel() throws Exception {
		// Wins on levels 1 to 11 open levels 2 to 12; level 1 needs none.
		for (int i = 1; i < 12; i++) {
			win(i, 10, 10);
		}
		Activity menu = launch().get();
		for (int i = 1; i <= 12; i++) {
			assertTrue(level(menu, i).isEnabled());
			level(menu, i).performClick();
			// Each button must start Level<i>Activity in the app's package.
			assertEquals(MainActivity.class.getPackage().getName() + ".Level" + i + "Activity",
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void resetAsksThenZeroesEveryLevel() throws Exception {
		for (int i = 1; i <= 12; i++) {
			win(i, 10, 10);
		}
		Activity menu = launch().get();
		// The first dialog's OK button only closes it: level 3's counters and level 2's open state
		// survive.
		menu.findViewById(R.id.reset).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to reset all the Levels?",
				((TextView) ask.findViewById(R.id.textView1)).getText().toString());
		ask.findViewById(R.id.btnOK).performClick();
		assertFalse(ask.isShowing());
		assertEquals(10, prefs().getInt("WinLevel3Games", 0));
		assertTrue(level(menu, 2).isEnabled());

		// The "Yes" button resets the counters to a stored 0, which the -1 default would reveal if
		// they were missing. It shows star_0 on every level and leaves only level 1 enabled.
		menu.findViewById(R.id.reset).performClick();
		ask = ShadowDialog.getLatestDialog();
		assertEquals("Yes", text(ask.findViewById(R.id.proceed)));
		ask.findViewById(R.id.proceed).performClick();
		assertFalse(ask.isShowing());
		for (int i = 1; i <= 12; i++) {
			assertEquals(0, prefs().getInt("TotalLevel" + i + "Games", -1));
			assertEquals(0, prefs().getInt("WinLevel" + i + "Games", -1));
			assertEquals(0, prefs().getInt("WinConsLevel" + i + "Games", -1));
			assertEquals(R.drawable.star_0, starOf(menu, i));
			assertEquals(i == 1, level(menu, i).isEnabled());
		}
	}

	@Test
	public void muteSilencesLevelsAndResultAndFlipsBack() throws Exception {
		Activity menu = launch().get();
		ImageButton mute = (ImageButton) menu.findViewById(R.id.mute);
		// Mute stores SoundOn as false and swaps to the silent icon.
		mute.performClick();
		assertFalse(prefs().getBoolean("SoundOn", true));
		assertEquals(R.drawable.ic_lockscreen_silent_normal, resOf(mute.getDrawable()));

		menu.findViewById(R.id.level_1).performClick();
		Activity level = Play.startNext(menu);
		// The spoken text is cleared first, so the null check below proves that tapping every
		// series value spoke nothing while muted.
		shadowOf(MyUtilClass.mTts).clearLastSpokenText();
		for (Button b : Play.buttons(level, "btn_")) {
			b.performClick();
		}
		assertNull(shadowOf(MyUtilClass.mTts).getLastSpokenText());

		final List<MediaPlayer> played = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created from here on; with sound off, the result screen must
		// create none.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		Intent result = new Intent(menu, ResultActivity.class).putExtra("callingActivity", 1);
		prefs().edit().putInt("TotalLevel1Games", 1).commit();
		ResultActivity screen = Play.start(ResultActivity.class, result);
		assertTrue(played.isEmpty());
		// The result screen's own mute button shows the shared silent setting, and a click flips
		// SoundOn back to true and shows the sound-on icon.
		ImageButton resultMute = (ImageButton) screen.findViewById(R.id.mute);
		assertEquals(R.drawable.ic_lockscreen_silent_normal, resOf(resultMute.getDrawable()));
		resultMute.performClick();
		assertTrue(prefs().getBoolean("SoundOn", false));
		assertEquals(R.drawable.ic_lockscreen_soundon_normal, resOf(resultMute.getDrawable()));
	}

	@Test
	public void infoShowsVersionAndYear() throws Exception {
		Activity menu = launch().get();
		menu.findViewById(R.id.btninfo).performClick();
		String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString();
		// The info text must contain the version line and the current year followed by a full
		// stop.
		assertTrue(info, info.contains("Version 1.0\n"));
		assertTrue(info, info.contains(" " + Calendar.getInstance().get(Calendar.YEAR) + "."));
	}

	@Test
	public void rateProceedOpensTheStoreListing() throws Exception {
		Activity menu = launch().get();
		menu.findViewById(R.id.rate).performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		// Proceed must open the store listing for the app's package with ACTION_VIEW and close the
		// dialog.
		rate.findViewById(R.id.proceed).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.evsatia.whatsmissing"), store.getData());
		assertFalse(rate.isShowing());
	}

	@Test
	public void optionsButtonOpensOptions() throws Exception {
		Activity menu = launch().get();
		menu.findViewById(R.id.options).performClick();
		assertEquals(OptionsActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fillTypesAreSavedAndUsedByTheLevels() throws Exception {
		OptionsActivity options = Play.start(OptionsActivity.class);
		CheckBox numbers = (CheckBox) options.findViewById(R.id.numbers);
		CheckBox upper = (CheckBox) options.findViewById(R.id.upperAlpha);
		CheckBox lower = (CheckBox) options.findViewById(R.id.lowerAlpha);
		assertTrue(numbers.isChecked() && upper.isChecked() && lower.isChecked());
		// Back on the options screen must not finish it.
		options.onBackPressed();
		assertFalse(options.isFinishing());

		numbers.setChecked(false);
		upper.setChecked(false);
		lower.setChecked(false);
		// Saving with every box unchecked shows the warning, writes no "Numbers" key and keeps the
		// screen open.
		options.findViewById(R.id.save).performClick();
		assertEquals("Please select atleast 1 Option!!! ",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
		assertFalse(prefs().contains("Numbers"));
		assertFalse(options.isFinishing());

		upper.setChecked(true);
		// Saving with only upper case checked writes all three choices and finishes the screen.
		options.findViewById(R.id.save).performClick();
		assertTrue(options.isFinishing());
		assertFalse(prefs().getBoolean("Numbers", true));
		assertTrue(prefs().getBoolean("UpperAlpha", false));
		assertFalse(prefs().getBoolean("LowerAlpha", true));
		// Levels 1 and 12 must then show only upper-case letters or "?".
		for (Class<? extends Activity> screen : new Class[] {Level1Activity.class, Level12Activity.class}) {
			for (Button b : Play.buttons(Play.start(screen), "btn_")) {
				assertTrue(text(b), text(b).matches("[A-Z?]"));
			}
		}

		// The reopened screen shows the saved choice. Cancel finishes it without saving the box
		// that was just checked.
		options = Play.start(OptionsActivity.class);
		assertTrue(((CheckBox) options.findViewById(R.id.upperAlpha)).isChecked());
		((CheckBox) options.findViewById(R.id.numbers)).setChecked(true);
		options.findViewById(R.id.cancel).performClick();
		assertTrue(options.isFinishing());
		assertFalse(prefs().getBoolean("Numbers", true));
	}
}
