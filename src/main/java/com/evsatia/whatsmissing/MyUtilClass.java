/*
 * Static helpers shared across screens. They build name-to-id maps from R classes by reflection,
 * pick random letters and starting indices for fill types, play sounds and speech, and store
 * per-level statistics and enabled fill types in "MyPrefs". mTts is one static engine that
 * MainActivity creates, and playTts speaks only while it is non-null. The preference keys here
 * ("TotalLevelNGames", "WinLevelNGames", "WinConsLevelNGames", "Numbers", "UpperAlpha",
 * "LowerAlpha") are the same strings that MainActivity and OptionsActivity read and write.
 */
package com.evsatia.whatsmissing;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyUtilClass {
	private static final String TAG = "com.evsatia.whatsmissing";
	public static final int MY_TTS_CHECK_CODE = 1000;
	public static Locale myLocale;
	public static int activityCount = 0;
	
	/**
	 * Puts each public field of the class into the map under its own name. getInt(null) works
	 * because R fields are static. Any failure is rethrown as a bare IllegalArgumentException, and
	 * the method returns the same map it was given.
	 */
	public static HashMap getAllResources(Class<?> aClass, HashMap resourceMap) throws IllegalArgumentException {
        // Add all fields defined there into resourceMap; the field name is the key to get the resource
    	Field[] IDFields = aClass.getFields();
    	int i = 0;
    	
    	try {
    		for(i = 0; i < IDFields.length; ++i)
    			resourceMap.put(IDFields[i].getName()
    			, new Integer(IDFields[i].getInt(null)));
    	} 
    	catch( Exception e ) {
    		throw new IllegalArgumentException();
    	}
    	
    	return resourceMap;
	}

	public static ArrayList symbols;
	/**
	 * Replaces symbols with a new list of six one-character strings. symbols stays null until this
	 * has run.
	 */
	public static void fillSymbols() {
		symbols = new ArrayList();
		symbols.add("#");
		symbols.add("$");
		symbols.add("&");
		symbols.add("*");
		symbols.add("%");
		symbols.add("@");
	}
	
	/**
	 * 'u' picks from the 26 upper-case letters and 'l' from the 26 lower-case ones. Any other
	 * character picks from all 52 letters.
	 */
	public static String getRandomAlpha(char alpha_case) {
		Random r = new Random();
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		if (alpha_case == 'u') {
			alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		} else if (alpha_case == 'l') {
			alphabet = "abcdefghijklmnopqrstuvwxyz";
		}
		char start = alphabet.charAt(r.nextInt(alphabet.length()));
		return "" + start;
	}
	
	public static final int FILL_ABC = 1;
	public static final int FILL_ABC_LOWER = 2;
	public static final int FILL_NUMBERS = 3;
	public static final int FILL_SYMBOLS = 4;
	/**
	 * Indexed by the fill constants, so FILL_NUMBERS (3) gives "Numbers", which is the preference
	 * key that addFillTypes and OptionsActivity use. Index 0 is blank.
	 */
	public static final String[] FILL_TYPES = new String[] {"","UpperAlpha", "LowerAlpha", "Numbers"};
	
	/**
	 * For letters, returns the character code of a random letter drawn from the first alpha_length
	 * letters. For example, FILL_ABC with 26 gives 65 to 90, and an alpha_length above 26 throws
	 * from charAt. FILL_NUMBERS gives 1 to 25. FILL_SYMBOLS and unknown types give 0.
	 */
	public static int getStartingIndex(int fillType, int alpha_length) {
		int startingIndex = 0;
		switch (fillType) {
		case FILL_ABC:
			Random r = new Random();
			String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			char start = alphabet.charAt(r.nextInt(alpha_length));
			startingIndex = start;
			break;
		case FILL_ABC_LOWER:
			Random r1 = new Random();
			String alphabet1 = "abcdefghijklmnopqrstuvwxyz";
			char start1 = alphabet1.charAt(r1.nextInt(alpha_length));
			startingIndex = start1;
			break;
		case FILL_NUMBERS:
			Random r2 = new Random();
			int start2 = r2.nextInt(25) + 1;
			startingIndex = start2;
			break;
		case FILL_SYMBOLS:
			
			break;
		}
		return startingIndex;
	}
	
	public static void printList(ArrayList list, String listName) {
		for (int i=0; i<list.size(); i++) {
			Log.d(listName, list.get(i).toString());
		}
	}
	
	public static void printItemsMap(HashMap itemsMap) {
		Iterator it = itemsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			String key = e.getKey().toString();
			MyItem value = (MyItem) e.getValue();
			Log.d("ItemsMap", key);
			value.print();
		}
	}
	
	/**
	 * Each constant is 100 plus its level number, for example LEVEL_7 = 107.
	 */
	public static final int LEVEL_1 = 101;
	public static final int LEVEL_2 = 102;
	public static final int LEVEL_3 = 103;
	public static final int LEVEL_4 = 104;
	public static final int LEVEL_5 = 105;
	public static final int LEVEL_6 = 106;
	public static final int LEVEL_7 = 107;
	public static final int LEVEL_8 = 108;
	public static final int LEVEL_9 = 109;
	public static final int LEVEL_10 = 110;
	public static final int LEVEL_11 = 111;
	public static final int LEVEL_12 = 112;
	public static final int LEVEL_13 = 113;
	public static final int LEVEL_14 = 114;
	public static final int LEVEL_15 = 115;
	
	/**
	 * The player releases itself once playback completes; create returns null if the sound cannot
	 * be loaded, and then nothing is played.
	 */
	public static void playSound(Context context, int soundId) {
		MediaPlayer mp = MediaPlayer.create(context, soundId);
		if (mp == null)
			return;
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				mp.release();
			}
		});
	}
	
	/**
	 * The level is used directly as an index into the level_description string array, so 0 is its
	 * first entry, and an index past its end throws.
	 */
	public static String getLevelDescription(Context context, int level) {
		String[] levelDescription = context.getResources().getStringArray(R.array.level_description);
		
		return levelDescription[level];
	}
	
	public static TextToSpeech mTts;
	/**
	 * QUEUE_ADD appends the text after any speech still pending instead of cutting it off. A null
	 * text is skipped silently.
	 */
	public static void playTts(String text) {
		if (mTts != null) {
			if (text != null)
				mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
		} else {
			Log.d(TAG,"mTts is Null, Could not speak Text:-"+text);
		}
	}
	
	/**
	 * The language set here stays on the shared engine, so later calls to the one-argument playTts
	 * also speak in it.
	 */
	public static void playTts(String text, Locale locale) {
		Log.d(TAG,"Text to Speak: "+text);
		if (mTts != null) {
			if (text != null) {
				mTts.setLanguage(locale);
				mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
			}
		} else {
			Log.d(TAG,"mTts is Null, Could not speak Text:-"+text);
		}
	}
	
	/**
	 * Keys embed the level number, so level 3 writes "TotalLevel3Games", "WinLevel3Games" and
	 * "WinConsLevel3Games". commit writes synchronously before returning.
	 */
	public static void saveLevelVariables(Context context, 
			int level, int totalLevelGames, int winLevelGames, int winConsLevelGames) {
		// Save the level statistics to preferences
		SharedPreferences settings = context.getSharedPreferences("MyPrefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("TotalLevel" + level + "Games", totalLevelGames);
    	editor.putInt("WinLevel" + level + "Games", winLevelGames);
    	editor.putInt("WinConsLevel" + level + "Games", winConsLevelGames);
    	editor.commit();
	}
	
	/**
	 * Rebuilds the list in a fixed order: numbers, then upper-case, then lower-case. Each key
	 * defaults to true, so with nothing stored all three types are enabled.
	 */
	public static void addFillTypes(Context context, ArrayList fillTypeList) {
		fillTypeList.clear();
		SharedPreferences settings = context.getSharedPreferences("MyPrefs", 0);
    	if (settings.getBoolean("Numbers", true)) {
    		fillTypeList.add(new Integer(FILL_NUMBERS));
    	}
    	if (settings.getBoolean("UpperAlpha", true)) {
    		fillTypeList.add(new Integer(FILL_ABC));
    	}
    	if (settings.getBoolean("LowerAlpha", true)) {
    		fillTypeList.add(new Integer(FILL_ABC_LOWER));
    	}
	}
}
