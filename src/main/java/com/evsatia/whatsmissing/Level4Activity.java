/*
 * Runs one drag-and-drop round of level 4: six series buttons show every second letter or number,
 * two of them hidden as "?", and six option buttons offer those two values plus four distinct
 * random ones. reloadLevel builds the series first, then the options, then the buttons, because
 * the options and buttons need the chosen missing indexes and the series. Dragging an option moves
 * a separate floating button; on release, a drop onto a "?" slot checks the value. The game ends
 * on the first wrong drop or when both slots are filled, then stats are saved and ResultActivity
 * either restarts or closes the level.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class Level4Activity extends Activity {
	private int fillType = MyUtilClass.FILL_ABC;
	private int startingIndex = 65;
	/**
	 * One-based positions (1..6) of the two hidden series buttons; reloadLevel keeps them
	 * different so the round has two distinct "?" slots.
	 */
	private int missingBtnIndex = 5;
	private String missingValue = "";
	private int missingBtnIndex2 = 6;
	private String missingValue2 = "";
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	/**
	 * Maps resource names such as "btn_3" or "opt_5" to view ids, so the loops can find buttons by
	 * number.
	 */
	private HashMap resourceMap = new HashMap();
	/**
	 * Series items keyed by their value; the keys are distinct because the series rises by 2 each
	 * step.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	int totalLevelGames = 0;
	int winLevelGames = 0;
	int winConsLevelGames = 0;
	SharedPreferences settings;

	/**
	 * Set to START_DRAGGING on ACTION_DOWN, so ACTION_MOVE only moves the floating button after a
	 * press on this activity's options.
	 */
	int status = 0;
	/**
	 * orig_lph keeps the floating button's layout from onCreate, so every release can put it back
	 * where it started.
	 */
	LinearLayout.LayoutParams orig_lp, orig_lph;
	private Button hiddenBtn;
	int[] location1 = new int[2];
	/**
	 * drop_mi and drop_mi2 are the two hidden series items and are set by makeSeries; the release
	 * handler reads both, so a round must be built before any option is dragged.
	 */
	MyItem drop_mi = null, drop_mi2 = null, drag_mi = null;
	String drop_value = "";
	boolean soundOn = true;
	private TextView myTitle;
	private AdView adView;
	
	// For screen width and height 
	int windowwidth;
	int windowheight;
	
	private Date startTime = null;
	private Date endTime = null;


	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;
	
	public final static int MY_LEVEL = 4;
	public static String level_desc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.level_2);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mytitle);
		// Set custom title
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) + " - "
				+ getString(R.string.title_activity_level4));
		
		// Get the level description
		level_desc =  MyUtilClass.getLevelDescription(getApplicationContext(), 4);

		// Initialize resource map
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);

		// Get shared preferences
		settings = getSharedPreferences("MyPrefs", 0);
		// Win and loss counts are kept per level under level-specific keys; onDestroy,
		// onBackPressed and checkOption write them back through saveLevelVariables.
		totalLevelGames = settings.getInt("TotalLevel4Games", 0);
		winLevelGames = settings.getInt("WinLevel4Games", 0);
		winConsLevelGames = settings.getInt("WinConsLevel4Games", 0);
		
		// Set screen width and height
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Drag clamping keeps the floating button inside these full-display pixel bounds.
		windowwidth = metrics.widthPixels;
		windowheight = metrics.heightPixels;

		//Initialize hiddenBtn 
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
		// Copies the layout so later margin changes on the floating button do not change this
		// saved original.
		orig_lph = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) lph);		
		
        // Create an ad.
        adView = (AdView) findViewById(R.id.ad);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
            .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        
       	reloadLevel();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		MyUtilClass.saveLevelVariables(getApplicationContext(), 4, totalLevelGames,
				winLevelGames, winConsLevelGames);
		if (adView != null) {
		      adView.destroy();
		}
		super.onDestroy();
	}

     
    @Override
    public void onBackPressed() {
    	MyUtilClass.saveLevelVariables(getApplicationContext(), 4, totalLevelGames,
				winLevelGames, winConsLevelGames);
        finish();
    }

	private void reloadLevel() {
		// Get sound on setting
		soundOn = settings.getBoolean("SoundOn", true);
		
		// Get list of available fill types from utility class
		MyUtilClass.addFillTypes(getApplicationContext(), fillTypeList);
		Collections.shuffle(fillTypeList);
				
		// Shuffling and then taking the first element picks one fill type at random from those the
		// utility class adds.
		fillType = (Integer) fillTypeList.get(0);
		
		// Get starting index
		startingIndex = MyUtilClass.getStartingIndex(fillType, 16);

		// Determine two different ones of the 6 buttons as missing buttons
		Random r = new Random();
		// Each draw is 1..6; redrawing the second index until it differs guarantees two separate
		// hidden slots.
		missingBtnIndex = 1 + r.nextInt(6);
		missingBtnIndex2 = 1 + r.nextInt(6);

		while (missingBtnIndex2 == missingBtnIndex) {
			missingBtnIndex2 = 1 + r.nextInt(6);
		}

		seriesList.clear();
		getSeriesList();
		optionsList.clear();
		getOptionsList();

		// Get hashmap of buttons from resource file
		itemsMap.clear();
		makeSeries();
		// Get hashmap of buttons from resource file
		itemsMapOptions.clear();
		makeOptions();
		
		//Initialize startTime 
		startTime = new Date();
	}

	/**
	 * Builds six values starting at startingIndex and stepping by 2; for example, 65 gives the
	 * chars A C E G I K, and for numbers a start of 3 gives "3","5",…,"13".
	 */
	private void getSeriesList() {
		switch (fillType) {
		case MyUtilClass.FILL_ABC:
			for (int i = startingIndex; i < startingIndex + 12; i = i + 2) {
				seriesList.add("" + (char) i);
			}
			break;
		case MyUtilClass.FILL_ABC_LOWER:
			for (int i = startingIndex; i < startingIndex + 12; i = i + 2) {
				seriesList.add("" + (char) i);
			}
			break;
		case MyUtilClass.FILL_NUMBERS:
			for (int i = startingIndex; i < startingIndex + 12; i = i + 2) {
				seriesList.add("" + i);
			}
			break;
		}
	}

	/**
	 * Puts the two missing values first, then adds four random values not already present; a
	 * duplicate draw undoes the i++ so the loop retries until it has six distinct entries, which
	 * it then shuffles.
	 */
	private void getOptionsList() {
		missingValue = seriesList.get((missingBtnIndex - 1)).toString();
		missingValue2 = seriesList.get((missingBtnIndex2 - 1)).toString();
		String snum;

		// Add missing values to optionsList
		optionsList.add(missingValue);
		optionsList.add(missingValue2);

		switch (fillType) {
		case MyUtilClass.FILL_ABC:
			for (int i = 1; i <= 4; i++) {
				String alpha = MyUtilClass.getRandomAlpha('u');
				if (!optionsList.contains(alpha)) {
					optionsList.add(alpha);
				} else {
					i--;
				}

			}
			// Shuffle strings
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_ABC_LOWER:
			for (int i = 1; i <= 4; i++) {
				String alpha = MyUtilClass.getRandomAlpha('l');
				if (!optionsList.contains(alpha)) {
					optionsList.add(alpha);
				} else {
					i--;
				}
			}
			// Shuffle strings
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_NUMBERS:
			for (int i = 1; i <= 4; i++) {
				// Number distractors come from 1..50 and are compared as strings, the same form
				// used for the series values.
				int num = 1 + (new Random().nextInt(50));
				snum = "" + num;

				if (!optionsList.contains(snum)) {
					optionsList.add(snum);
				} else {
					i--;
				}
			}
			// Shuffle strings
			Collections.shuffle(optionsList);
			break;
		}

	}

	/**
	 * Fills btn_1..btn_6 from seriesList: the hidden positions get "?", an orange background and a
	 * click that speaks an empty string, while the others show their value and speak it on click.
	 * Every item keeps its real value in mi.value so checkOption can reveal it later.
	 */
	private void makeSeries() {
		for (int i = 1; i <= 6; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer) resourceMap.get("btn_" + i);
			mi.btn = (Button) findViewById(mi.id);

			final String key = seriesList.get((i - 1)).toString();

			mi.value = key;
			if (i == missingBtnIndex || i == missingBtnIndex2) {
				((Button) mi.btn).setText("?");
				((Button) mi.btn).setBackgroundResource(R.drawable.orange_empty);
				if ( i == missingBtnIndex) {
					drop_mi = mi;
				} else {
					drop_mi2 = mi;
				}

				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (soundOn) {
							MyUtilClass.playTts("");
						}
					}
				});
			} else {
				((Button) mi.btn).setText(key);
				((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);

				final String fkey = key;
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (soundOn) {
							MyUtilClass.playTts(fkey);
						}
					}
				});
			}
			mi.type = 0;
			itemsMap.put(key, mi);
		}
	}

	/**
	 * Binds opt_1..opt_6 to the shuffled options, making them visible and green again after any
	 * earlier round, and gives each one a drag listener.
	 */
	private void makeOptions() {
		for (int i = 1; i <= 6; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer) resourceMap.get("opt_" + i);
			mi.btn = (Button) findViewById(mi.id);
			((Button) mi.btn).setVisibility(View.VISIBLE);
			((Button) mi.btn).setBackgroundResource(R.drawable.green_empty);

			final String key = optionsList.get((i - 1)).toString();

			mi.value = key;
			((Button) mi.btn).setText(key);

			((Button) mi.btn).setOnTouchListener(new MyBtnTouchListener());

			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ((Button) mi.btn)
					.getLayoutParams();
			mi.orig_lp = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) lp1);

			mi.type = 0;
			itemsMapOptions.put(key, mi);
		}
	}

	/**
	 * Handles dragging with a floating copy: ACTION_DOWN shows hiddenBtn carrying the option's
	 * text, ACTION_MOVE hides the option and moves hiddenBtn, and ACTION_UP tests where hiddenBtn
	 * ended up.
	 */
	private final class MyBtnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {

			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

				if (soundOn) {
					MyUtilClass.playTts(((Button)view).getText().toString());
				}
				view.setBackgroundResource(R.drawable.orange_empty);

				view.getLocationOnScreen(location1);

				// Cache the item original params
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				orig_lp = new LinearLayout.LayoutParams(
						(ViewGroup.MarginLayoutParams) lp);

				// Set value of hiddenBtn to selected letterbtn
				String btnText = ((Button) view).getText().toString();
				hiddenBtn.setText(btnText);

				hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
				// Place hiddenBtn at the raw touch position
				orig_lp.setMargins((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), 0, 0);
				hiddenBtn.setLayoutParams(orig_lp);
				hiddenBtn.setVisibility(View.VISIBLE);

				hiddenBtn.bringToFront();
				hiddenBtn.invalidate();

				view.setVisibility(View.VISIBLE);
				status = START_DRAGGING;
			}

			if ((motionEvent.getAction() == MotionEvent.ACTION_MOVE)
					&& (status == START_DRAGGING)) {

				view.setVisibility(View.INVISIBLE);
				hiddenBtn.getLocationOnScreen(location1);

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn
						.getLayoutParams();

				/*
				 * Calculate the yoffset value
				 */
				int yoffset = location1[1] - lp.topMargin;

				// Set left and top margin values using raw x and y
				int x_cord = (int) motionEvent.getRawX()
						- (view.getWidth() / 2);
				int y_cord = (int) motionEvent.getRawY()
						- ((view.getHeight() / 2) + yoffset);

				if ((view.getWidth() + x_cord) > windowwidth) {
					x_cord = windowwidth - view.getWidth();
				}

				if ((view.getHeight() + y_cord + yoffset) > windowheight) {
					y_cord = windowheight - view.getHeight() - yoffset;
				}

				if (x_cord < 0) {
					x_cord = 0;
				}

				if (y_cord < 0) {
					y_cord = 0;
				}

				lp.setMargins(x_cord, y_cord, 0, 0);
								
				hiddenBtn.setLayoutParams(lp);
				hiddenBtn.bringToFront();
				hiddenBtn.invalidate();
			}

			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				status = STOP_DRAGGING;

				// Check if the selected letter is dropped at the right place
				if (!checkDropZone(hiddenBtn, (View) drop_mi.btn, (View) drop_mi2.btn)) {
					view.setVisibility(View.VISIBLE);
					
					// Set hiddenBtn back to original position
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					view.setBackgroundResource(R.drawable.green_empty);

					
				} else {
					String strOption = hiddenBtn.getText().toString();
					
					// Set hiddenBtn back to original position
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);

					// The text is read before hiddenBtn is reset; checkOption compares it with the
					// drop_value that checkDropZone just set.
					checkOption(strOption);
				}
			}
			// Returning false leaves the event open to the button's own handling.
			return false;
		}
	}

	/**
	 * A match reveals that slot; the round goes on without saving anything until checkAllDone
	 * finds no "?" left. The first wrong value ends the game as a loss and resets the
	 * consecutive-win count.
	 */
	public void checkOption(String strOption) {
		boolean status = false;
		Intent intent1 = new Intent(this, ResultActivity.class);
		intent1.putExtra("callingActivity", 4);

		// Compare selected option with correct answer
		if (strOption.equals(drop_value)) {
			MyItem mi = (MyItem) itemsMap.get(drop_value);
			((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button) mi.btn).setText(mi.value);

			// Check if all missing items have been completed
			if (!checkAllDone()) { // Series not completed yet
				return;
			}
			
			endTime = new Date();

			totalLevelGames++;
			winLevelGames++;
			winConsLevelGames++;
			status = true;
			intent1.putExtra("resultStatus", status);
		} else { // Wrong choice
			endTime = new Date();
			

			totalLevelGames++;
			winConsLevelGames = 0;
			status = false;
			intent1.putExtra("resultStatus", status);
		}

		// Update values in shared preferences
		MyUtilClass.saveLevelVariables(getApplicationContext(), 4, totalLevelGames,
				winLevelGames, winConsLevelGames);
		
		// The request code must match the one checked in onActivityResult, which uses the result
		// to either start a new round or close the level.
		startActivityForResult(intent1, MyUtilClass.LEVEL_4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code LEVEL_4 must match the one used in checkOption.
		if (requestCode == MyUtilClass.LEVEL_4) { // returning from ResultActivity
			if (resultCode == RESULT_OK) {
				// RESULT_OK from ResultActivity means play again, so a new series and new options
				// are drawn; any other result closes the level.
				reloadLevel(); // After result activity
			} else {
				finish();
			}

		}
	}

	/**
	 * The series is complete once no series button shows "?" any more, since checkOption replaces
	 * each "?" with its real value.
	 */
	public boolean checkAllDone() {
		boolean allDone = true;

		Iterator entries = itemsMap.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry e = (Map.Entry) entries.next();
			MyItem value = (MyItem) e.getValue();

			if ((((Button) value.btn).getText().toString().equals("?"))) {
				allDone = false;
				break;
			}
		}

		return allDone;
	}

	/**
	 * Uses the centre of the dragged view, taken from its layout position, and tests whether it
	 * lies inside either drop button's bounds. A zone counts only while its button still shows
	 * "?", and then drop_value becomes that slot's hidden value. If the centre is over both, the
	 * second test decides.
	 */
	public boolean checkDropZone(View dragObj, View dropObj, View dropObj2) {
		boolean inDropZone = false;
		drop_value = "";

		/** Calculating the center of the dragged image */
		int dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth() / 2);
		int dragObjCenterY = dragObj.getTop() + (dragObj.getHeight() / 2);

		if (dragObjCenterX >= dropObj.getLeft()
				&& dragObjCenterX <= dropObj.getRight()
				&& dragObjCenterY >= dropObj.getTop()
				&& dragObjCenterY <= dropObj.getBottom()) {
			// then you are in drop zone
			inDropZone = true;
			drop_value = ((Button) dropObj).getText().toString();
			if (drop_value.equals("?")) { // The option is dropped in the right
											// place
				drop_value = missingValue;
			} else {
				// The slot is already filled, so the drop is rejected; drop_value keeps that
				// slot's text but the false result stops checkOption from running.
				inDropZone = false;
			}
		}

		if (dragObjCenterX >= dropObj2.getLeft()
				&& dragObjCenterX <= dropObj2.getRight()
				&& dragObjCenterY >= dropObj2.getTop()
				&& dragObjCenterY <= dropObj2.getBottom()) {
			// then you are in drop zone
			inDropZone = true;
			drop_value = ((Button) dropObj2).getText().toString();
			if (drop_value.equals("?")) { // The option is dropped in the right
											// place
				drop_value = missingValue2;
			} else {
				inDropZone = false;
			}
		}

		return inDropZone;
	}
	

}
