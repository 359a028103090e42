/*
 * Runs one round of a gap-filling puzzle: five letters or numbers stepping by two, one of them
 * shown as "?", and four option buttons the player drags onto the gap. reloadLevel picks a fill
 * type and a start value, builds seriesList and then optionsList, and binds them to the buttons
 * btn_1..btn_5 and opt_1..opt_4 through resourceMap. A drag moves hiddenBtn by its margins.
 * Releasing it over the "?" button calls checkOption, which updates and saves the counters and
 * starts ResultActivity. An OK result there reloads a new round, and any other result finishes the
 * activity.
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
import java.util.Random;

public class Level3Activity extends Activity {

	public static final int MY_LEVEL = 3;
	public static String level_desc = "";
	private TextView myTitle;
	private int fillType = MyUtilClass.FILL_ABC;
	/**
	 * First value of the series: a char code for letter fills or the first number for number
	 * fills. reloadLevel replaces this default before it is used.
	 */
	private int startingIndex = 65;
	/**
	 * 1-based gap position, 1..5, matching the btn_ numbering. seriesList is read at
	 * missingBtnIndex - 1.
	 */
	private int missingBtnIndex = 5;
	/**
	 * Text hidden by the gap. checkOption compares the dropped option's text against it.
	 */
	private String missingValue = "";

	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	private HashMap resourceMap = new HashMap();
	/**
	 * Keyed by displayed text. Series values step by 2, so the five keys are distinct and no entry
	 * is overwritten.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	
	SharedPreferences settings;
	private AdView adView;

	int totalLevelGames = 0;
	int winLevelGames = 0;
	int winConsLevelGames = 0;
	/**
	 * The button that actually follows the finger during a drag, showing the dragged option's
	 * text.
	 */
	private Button hiddenBtn;
	/**
	 * orig_lp holds a copy of the touched option's params, reused to place hiddenBtn at the touch
	 * point. orig_lph holds hiddenBtn's params from onCreate and is restored after every release
	 * to park it.
	 */
	LinearLayout.LayoutParams orig_lp;
	LinearLayout.LayoutParams orig_lph;
	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;
	/**
	 * Only START_DRAGGING lets ACTION_MOVE move hiddenBtn. ACTION_UP sets STOP_DRAGGING, so moves
	 * before the next down are ignored.
	 */
	int status = START_DRAGGING;
	int[] location1 = new int[2];
	int windowwidth;
	int windowheight;
	MyItem drop_mi = null;
	MyItem drag_mi = null;
	boolean soundOn = true;
	private Date startTime = null;
	private Date endTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
		setContentView(R.layout.level_1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mytitle);
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) + " - "
				+ getString(R.string.title_activity_level3));

		level_desc = MyUtilClass.getLevelDescription(
				getApplicationContext(), MY_LEVEL);
		// Maps id names such as "btn_3" to R.id values, so makeSeries and makeOptions can find
		// buttons by a built name.
		resourceMap = MyUtilClass.getAllResources(
				R.id.class, resourceMap);
		settings = getSharedPreferences("MyPrefs", 0);
		totalLevelGames = settings.getInt(
				"TotalLevel3Games",
				0);
		winLevelGames = settings.getInt(
				"WinLevel3Games",
				0);
		winConsLevelGames = settings.getInt(
				"WinConsLevel3Games",
				0);

		// Getting width & height of the window as boundaries for
		// moving the dragged button.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowwidth = metrics.widthPixels;
		windowheight = metrics.heightPixels;
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn
				.getLayoutParams();
		// A copy, because ACTION_MOVE calls setMargins on hiddenBtn's live params object. Without
		// the copy, the parked position would drift along with the drag.
		orig_lph = new LinearLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) lph);

		adView = (AdView) this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// reloadLevel reads settings, resourceMap and hiddenBtn, so it must run after they are set
		// up above.
		reloadLevel();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
		// The activity is no longer visible (it is now "stopped")
	}

	@Override
	public void onDestroy() {
		// save all the level variables
		MyUtilClass.saveLevelVariables(
				getApplicationContext(), MY_LEVEL,
				totalLevelGames, winLevelGames,
				winConsLevelGames);

		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The activity is about to be destroyed.
	}

	@Override
	public void onBackPressed() {
		// save all the level variables
		MyUtilClass.saveLevelVariables(
				getApplicationContext(), MY_LEVEL,
				totalLevelGames, winLevelGames,
				winConsLevelGames);

		finish();
	}

	private void reloadLevel() {
		soundOn = settings.getBoolean(
				"SoundOn", true);

		MyUtilClass.addFillTypes(
				getApplicationContext(), fillTypeList);
		// Shuffling makes element 0 a random fill type for this round.
		Collections.shuffle(fillTypeList);
		fillType = (Integer) fillTypeList.get(0);
		// The series then spans startingIndex to startingIndex + 8, in steps of 2.
		startingIndex = MyUtilClass.getStartingIndex(
				fillType,
				18);
		// nextInt(5) + 1 gives 1..5, one of the five series positions.
		missingBtnIndex = new Random().nextInt(5) + 1;
		// The lists are fields reused across rounds, so each is cleared before refilling.
		// getSeriesList must come before getOptionsList, because the options start from
		// missingValue taken from the series.
		seriesList.clear();
		getSeriesList();
		optionsList.clear();
		getOptionsList();
		itemsMap.clear();
		makeSeries();
		itemsMapOptions.clear();
		makeOptions();
		startTime = new Date();

	}

	private void getSeriesList() {
		switch (fillType) {
		case MyUtilClass.FILL_ABC: {
			// Five values stepping by 2 from startingIndex. For example, 65 gives the chars A, C,
			// E, G, I, and for numbers a start of 3 gives "3", "5", "7", "9", "11".
			for (int i = startingIndex; i < startingIndex + 10; i += 2) {
				seriesList.add("" + (char) i);
			}
			break;
		}
		// Same stepping as the uppercase case, applied to a lowercase start code.
		case MyUtilClass.FILL_ABC_LOWER: {
			for (int i = startingIndex; i < startingIndex + 10; i += 2) {
				seriesList.add("" + (char) i);
			}
			break;
		}
		case MyUtilClass.FILL_NUMBERS: {
			// Numbers are stored as decimal strings, so option text and missingValue
			// compare as strings.
			for (int i = startingIndex; i < startingIndex + 10; i += 2) {
				seriesList.add(i + "");
			}
			break;
		}
		}
	}

	private void getOptionsList() {
		missingValue = seriesList.get(missingBtnIndex - 1)
				.toString();
		optionsList.add(missingValue);
		String avalue = "";
		String tvalue = "";
		int avalueI = 0;
		switch (fillType) {
		case MyUtilClass.FILL_ABC: {
			// When a candidate is already in optionsList, decrementing i repeats that pass, so the
			// loop ends with three distinct distractors. Only uniqueness within optionsList is
			// kept; a distractor may still equal another series value.
			for (int i = 1; i <= 3; i++) {
				avalue = MyUtilClass.getRandomAlpha('u');
				if (!optionsList.contains(avalue)) {
					optionsList.add(avalue);
				} else {
					i = i - 1;
				}
			}
			// Without shuffling, the correct answer would always land on opt_1.
			Collections.shuffle(optionsList);
			break;
		}
		case MyUtilClass.FILL_ABC_LOWER: {
			for (int i = 1; i <= 3; i++) {
				avalue = MyUtilClass.getRandomAlpha('l');
				if (!optionsList.contains(avalue)) {
					optionsList.add(avalue);
				} else {
					i = i - 1;
				}
			}
			Collections.shuffle(optionsList);
			break;
		}
		case MyUtilClass.FILL_NUMBERS: {
			for (int i = 1; i <= 3; i++) {
				// Candidates range over 1..25, while series numbers may lie outside that range.
				avalueI = new Random().nextInt(25) + 1;
				tvalue = avalueI + "";
				if (!optionsList.contains(tvalue)) {
					optionsList.add(tvalue);
				} else {
					i = i - 1;
				}
			}
			Collections.shuffle(optionsList);
			break;
		}
		}
	}

	private void makeSeries() {
		for (int i = 1; i <= 5; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer) resourceMap.get("btn_" + i);
			mi.btn = findViewById(mi.id);
			final String key = seriesList.get(i - 1).toString();
			mi.value = key;
			// The gap button becomes drop_mi, the drop target used by the touch listener.
			if (i == missingBtnIndex) {
				((Button) mi.btn).setText("?");
				((Button) mi.btn)
						.setBackgroundResource(R.drawable.orange_empty);
				drop_mi = mi;
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (soundOn)
							MyUtilClass.playTts("");
					}
				});
			} else {
				((Button) mi.btn).setText(key);
				((Button) mi.btn)
						.setBackgroundResource(R.drawable.blue_empty);
				final String fkey = key;
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (soundOn)
							MyUtilClass.playTts(fkey);
					}
				});
			}
			mi.type = 0;
			// checkOption later fetches the gap's item through this map using missingValue.
			itemsMap.put(key, mi);
		}
	}

	private void makeOptions() {
		for (int i = 1; i <= 4; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer) resourceMap.get("opt_" + i);
			mi.btn = findViewById(mi.id);
			((Button) mi.btn).setVisibility(View.VISIBLE);
			((Button) mi.btn).setBackgroundResource(R.drawable.green_empty);
			String key = optionsList.get(i - 1).toString();
			mi.value = key;
			((Button) mi.btn).setText(key);
			((Button) mi.btn).setOnTouchListener(new MyBtnTouchListener());
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ((Button) mi.btn)
					.getLayoutParams();
			// A copy of each option's params is saved per item.
			mi.orig_lp = new LinearLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) lp1);
			mi.type = 0;
			itemsMapOptions.put(key, mi);
		}
	}

	/**
	 * Every drop onto the gap counts as a game. A correct drop raises the win count and the streak
	 * and reveals the gap. A wrong drop resets the streak, for example from 4 to 0.
	 */
	public void checkOption(String strOption) {
		totalLevelGames += 1;
		Intent intent1 = new Intent(this,
				ResultActivity.class);
		intent1.putExtra("callingActivity",
				MY_LEVEL);

		if (strOption.equals(missingValue)) {
			endTime = new Date();
			winLevelGames += 1;
			winConsLevelGames += 1;
			MyItem mi = (MyItem) itemsMap.get(missingValue);
			((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button) mi.btn).setText(missingValue);
			intent1.putExtra("resultStatus",
					true);
		} else {
			endTime = new Date();
			winConsLevelGames = 0;
			intent1.putExtra("resultStatus",
					false);
		}

		// also update variables in preference settings for total as well as
		// winning games for this level
		MyUtilClass.saveLevelVariables(
				getApplicationContext(), MY_LEVEL,
				totalLevelGames, winLevelGames,
				winConsLevelGames);

		// The request code LEVEL_3 must match the check in onActivityResult.
		startActivityForResult(intent1, MyUtilClass.LEVEL_3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this level's request code is handled. RESULT_OK starts a fresh round, and any other
		// result, such as Back, closes the level.
		if (requestCode == MyUtilClass.LEVEL_3) {
			if (resultCode == RESULT_OK) {
				reloadLevel();
			} else {
				finish();
			}
		}
	}

	// Checks whether the center of the dragged view lies within the bounds
	// of the drop view
	public boolean checkDropZone(View dragObj, View dropObj) {
		boolean inDropZone = false;
		// getLeft and getTop are relative to each view's parent. For example, a dragged left of
		// 100 with width 80 gives a center x of 140, which falls inside a drop view spanning
		// 120..200. The edges count as inside.
		int dragObjCenterX = dragObj.getLeft() + dragObj.getWidth() / 2;
		int dragObjCenterY = dragObj.getTop() + dragObj.getHeight() / 2;
		if ((dragObjCenterX >= dropObj.getLeft() && dragObjCenterX <= dropObj
				.getRight())
				&& (dragObjCenterY >= dropObj.getTop() && dragObjCenterY <= dropObj
						.getBottom()))
			inDropZone = true;
		return inDropZone;
	}

	private final class MyBtnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// On press, the option is spoken and turned orange, and hiddenBtn takes its text and
			// is placed at the raw touch point using a copy of the option's params.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (soundOn)
					MyUtilClass.playTts(((Button) view)
							.getText().toString());
				view.setBackgroundResource(R.drawable.orange_empty);
				view.getLocationOnScreen(location1);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				orig_lp = new LinearLayout.LayoutParams(
						(ViewGroup.MarginLayoutParams) lp);
				String btnText = ((Button) view).getText().toString();
				hiddenBtn.setText(btnText);
				hiddenBtn
						.setBackgroundResource(R.drawable.orange_empty);
				orig_lp.setMargins((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), 0, 0);
				hiddenBtn.setLayoutParams(orig_lp);
				hiddenBtn.setVisibility(View.VISIBLE);
				hiddenBtn.bringToFront();
				hiddenBtn.invalidate();
				// The touched option stays visible until the first move hides it.
				view.setVisibility(View.VISIBLE);
				status = START_DRAGGING;
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE
					&& status == START_DRAGGING) {
				view.setVisibility(View.INVISIBLE);
				hiddenBtn.getLocationOnScreen(location1);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn
						.getLayoutParams();
				// yoffset is the gap between hiddenBtn's screen y and its top margin, i.e. the
				// screen offset of its container. For example, screen y 300 and margin 220 give
				// 80; then rawY 500 with height 60 gives y_cord = 500 - (30 + 80) = 390.
				int yoffset = location1[1] - lp.topMargin;
				int x_cord = (int) motionEvent.getRawX() - view.getWidth() / 2;
				int y_cord = (int) motionEvent.getRawY()
						- (view.getHeight() / 2 + yoffset);
				// boundaries of the device window
				if (view.getWidth() + x_cord > windowwidth)
					x_cord = windowwidth - view.getWidth();
				if (view.getHeight() + y_cord + yoffset > windowheight)
					y_cord = windowheight - view.getHeight() - yoffset;
				if (x_cord < 0)
					x_cord = 0;
				if (y_cord < 0)
					y_cord = 0;
				lp.setMargins(x_cord, y_cord, 0, 0);
				hiddenBtn.setLayoutParams(lp);
				hiddenBtn.bringToFront();
				hiddenBtn.invalidate();
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				status = STOP_DRAGGING;
				// The test uses hiddenBtn's position, not the option's, because the option itself
				// never moves.
				if (checkDropZone(hiddenBtn, (View) drop_mi.btn) == false) {
					view.setVisibility(View.VISIBLE);
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					// On a miss, the option reappears in green in its original slot.
					view.setBackgroundResource(R.drawable.green_empty);
				} else {
					String strOption = hiddenBtn.getText().toString();
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					// On a hit, the dragged option stays invisible until makeOptions runs for the
					// next round.
					checkOption(strOption);
				}
			}
			// Returning false lets the Button's own touch handling run. Because a clickable button
			// takes the down event, later move and up events still reach this listener.
			return false;
		}
	}
}
