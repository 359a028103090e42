/*
 * Unit tests of MyUtilClass's static helpers on the Robolectric application. They cover the
 * starting-index ranges for each fill type, random letters of a given case, fill types read from
 * the saved choices, the keys the level counters are saved under, level descriptions, and speech
 * through the shared engine in MyUtilClass.mTts.
 */
package com.evsatia.whatsmissing;

import static com.evsatia.whatsmissing.Play.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MyUtilClassTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Collects 3000 draws into a sorted set, which is enough for every possible start to show up,
	 * so first, last and size give the range.
	 */
	private static TreeSet<Integer> starts(int fillType, int length) {
		TreeSet<Integer> seen = new TreeSet<Integer>();
		for (int i = 0; i < 3000; i++) {
			seen.add(MyUtilClass.getStartingIndex(fillType, length));
		}
		return seen;
	}

	@Test
	public void startingIndexPerFillTypeStaysInItsBounds() {
		// Letters start from "A" and take as many values as the length argument: length 22 covers
		// "A" to "V", and lower case with length 2 gives only "a" and "b".
		TreeSet<Integer> upper = starts(MyUtilClass.FILL_ABC, 22);
		assertEquals(22, upper.size());
		assertEquals('A', (int) upper.first());
		assertEquals('V', (int) upper.last());
		assertEquals(new TreeSet<Integer>(Arrays.asList((int) 'a', (int) 'b')), starts(MyUtilClass.FILL_ABC_LOWER, 2));
		// Numbers with length 1 cover the 25 values from 1 to 25.
		TreeSet<Integer> numbers = starts(MyUtilClass.FILL_NUMBERS, 1);
		assertEquals(25, numbers.size());
		assertEquals(1, (int) numbers.first());
		assertEquals(25, (int) numbers.last());
		// Symbols always start at index 0.
		assertEquals(0, MyUtilClass.getStartingIndex(MyUtilClass.FILL_SYMBOLS, 26));
		// A length of 0 for letters must be rejected with IllegalArgumentException.
		try {
			MyUtilClass.getStartingIndex(MyUtilClass.FILL_ABC, 0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void randomAlphaFollowsItsCase() {
		StringBuilder any = new StringBuilder();
		for (int i = 0; i < 500; i++) {
			// 'u' gives only upper case and 'l' only lower case; any other argument, such as 'x',
			// must give letters of both cases over 500 draws.
			assertTrue(MyUtilClass.getRandomAlpha('u').matches("[A-Z]"));
			assertTrue(MyUtilClass.getRandomAlpha('l').matches("[a-z]"));
			any.append(MyUtilClass.getRandomAlpha('x'));
		}
		assertTrue(any.toString().matches("[A-Za-z]+"));
		assertTrue(any.toString().matches(".*[A-Z].*") && any.toString().matches(".*[a-z].*"));
	}

	@Test
	public void fillTypesDefaultToAllAndFollowTheSavedChoices() {
		// The two 9s placed in the list beforehand are gone afterwards, so addFillTypes replaces
		// the list's contents. With nothing saved, all three types are added in the order numbers,
		// upper, lower.
		ArrayList<Integer> types = new ArrayList<Integer>(Arrays.asList(9, 9));
		MyUtilClass.addFillTypes(context, types);
		assertEquals(Arrays.asList(MyUtilClass.FILL_NUMBERS, MyUtilClass.FILL_ABC, MyUtilClass.FILL_ABC_LOWER), types);
		prefs().edit().putBoolean("Numbers", false).putBoolean("LowerAlpha", false).commit();
		// With Numbers and LowerAlpha saved as false, only the upper-case type remains.
		MyUtilClass.addFillTypes(context, types);
		assertEquals(Arrays.asList(MyUtilClass.FILL_ABC), types);
	}

	@Test
	public void levelVariablesAreSavedUnderTheLevelsKeys() {
		// Argument order is level, total games, wins, consecutive wins.
		MyUtilClass.saveLevelVariables(context, 7, 5, 3, 2);
		assertEquals(5, prefs().getInt("TotalLevel7Games", 0));
		assertEquals(3, prefs().getInt("WinLevel7Games", 0));
		assertEquals(2, prefs().getInt("WinConsLevel7Games", 0));
	}

	@Test
	public void levelDescriptionIsTheItemOfTheLevelsNumber() {
		// Descriptions are looked up by level number, counting from 1.
		assertEquals("Five consecutive values, one missing", MyUtilClass.getLevelDescription(context, 1));
		assertEquals("Eight values counting down by two, three missing", MyUtilClass.getLevelDescription(context, 12));
	}

	@Test
	public void speechGoesToTheSharedEngineWhenThereIsOne() {
		// Speaking while no engine is set must not throw, and null text speaks nothing. Text goes
		// out with QUEUE_ADD, so it queues after speech already playing.
		MyUtilClass.mTts = null;
		MyUtilClass.playTts("A");
		MyUtilClass.mTts = new TextToSpeech(context, null);
		MyUtilClass.playTts(null);
		assertNull(shadowOf(MyUtilClass.mTts).getLastSpokenText());
		MyUtilClass.playTts("B");
		assertEquals("B", shadowOf(MyUtilClass.mTts).getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(MyUtilClass.mTts).getQueueMode());
	}
}
