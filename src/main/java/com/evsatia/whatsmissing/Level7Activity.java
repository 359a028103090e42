/*
 * Runs one level of a "what's missing" game: a column of five consecutive values counting down
 * (capital letters, lowercase letters or numbers) is shown with one value replaced by "?", and the
 * player drags one of four option buttons onto that gap. reloadLevel builds each round in a fixed
 * order: it picks the fill type and start, fills seriesList, derives the answer and the options
 * from it, then binds both lists to buttons. Dragging is shown with a shared floating button,
 * hiddenBtn, which the touch listener moves under the finger. A drop on the gap calls checkOption,
 * which updates the saved win counters and opens ResultActivity; its result decides between a new
 * round and closing.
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

public class Level7Activity extends Activity {
	/**
	 * Used to build the preference keys for the counters and sent to ResultActivity as the calling
	 * level.
	 */
	public static final int MY_LEVEL = 7;
	public static String level_desc = ""; 
	private TextView myTitle;
	private AdView adView;
	int windowwidth, windowheight;
	private Button hiddenBtn;
	LinearLayout.LayoutParams orig_lp, orig_lph;
	private static final int START_DRAGGING = 0, STOP_DRAGGING = 1;
	/**
	 * startingIndex holds a character code for letter series and a plain number for number series;
	 * missingBtnIndex is 1-based to match the button names btn_1 to btn_5.
	 */
	private int fillType = MyUtilClass.FILL_ABC, startingIndex = 'A', missingBtnIndex = 5;
	private String missingValue = "";
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	/**
	 * Maps button id names such as "btn_3" or "opt_2" to view ids; the other two maps are keyed by
	 * each button's displayed value, which is unique within a round.
	 */
	private HashMap resourceMap = new HashMap();
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	int totalLevelGames = 0, winLevelGames = 0, winConsLevelGames = 0;
	/**
	 * status tracks whether a press has started a drag; location1 is scratch space for screen
	 * coordinates during dragging.
	 */
	int status = 0, location1[] = new int[2];
	MyItem drop_mi = null, drag_mi = null;
	SharedPreferences settings;
	boolean soundOn = true;
	private Date startTime = null, endTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//need to request before calling setContentView()
		
		setContentView(R.layout.level_1);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level7));   
		
		level_desc = MyUtilClass.getLevelDescription(getApplicationContext(), MY_LEVEL);
		
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);
		
		settings = getSharedPreferences("MyPrefs", 0);
		
		// Keys resolve to names such as "TotalLevel7Games"; winConsLevelGames counts wins in a
		// row.
		totalLevelGames = settings.getInt("TotalLevel" + MY_LEVEL + "Games", 0);  
		winLevelGames = settings.getInt("WinLevel" + MY_LEVEL + "Games", 0);
		winConsLevelGames = settings.getInt("WinConsLevel" + MY_LEVEL + "Games", 0);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		windowwidth = metrics.widthPixels;
		windowheight = metrics.heightPixels;
		
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
		// A copy of the floating button's original layout, so each drop or release can put it back
		// where the layout placed it.
		orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);
		
		adView = (AdView) this.findViewById(R.id.ad);
	    AdRequest adRequest = new AdRequest.Builder().build();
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
		// Counters are saved here and on Back so progress since the last answer is kept.
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		finish();
	}

	/**
	 * Order matters: getOptionsList reads seriesList, and makeSeries and makeOptions read both
	 * lists, so each list is cleared and refilled before its users run.
	 */
	private void reloadLevel() {
		
		soundOn = settings.getBoolean("SoundOn", true);
		
		MyUtilClass.addFillTypes(getApplicationContext(), fillTypeList);
		Collections.shuffle(fillTypeList);
		fillType = (Integer) fillTypeList.get(0);
		
		// The offset of 4 makes startingIndex the first and highest of the five values, because
		// getSeriesList counts down from it.
		startingIndex =  MyUtilClass.getStartingIndex(fillType, 22) + 4;
		
		// Chooses which of btn_1 to btn_5 shows "?".
		missingBtnIndex = new Random().nextInt(5) + 1; //between 1 and 5 
		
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

	/**
	 * Adds five values from startingIndex downward, so a start of 'E' gives E, D, C, B, A and a
	 * start of 10 gives "10", "9", "8", "7", "6".
	 */
	private void getSeriesList() {
		switch(fillType) {
			case MyUtilClass.FILL_ABC:
				for (int i=startingIndex; i>startingIndex-5; i--) {
					
					seriesList.add("" + (char) i);
				}
				break;
			case MyUtilClass.FILL_ABC_LOWER:
				for (int i=startingIndex; i>startingIndex-5; i--) {
					
					seriesList.add("" + (char) i);
				}
				break;
			case MyUtilClass.FILL_NUMBERS:
				for (int i=startingIndex; i>startingIndex-5; i--) {
					
					seriesList.add(i+"");
				}
				break;
			
		}
	}
	
	private void getOptionsList() {
		// Converts the 1-based gap position to a list index; with the series "10" to "6" and
		// missingBtnIndex 3, the answer is "8".
		missingValue = seriesList.get(missingBtnIndex-1).toString();
		
		optionsList.add(missingValue);
		String alpha; 
		int num;
		String snum;
		switch(fillType) {
			case MyUtilClass.FILL_ABC:
				//add 3 random unique values to optionsList
				for (int i=1; i<=3; i++) {
					// A value already in the list, including the answer, is rejected and i is
					// stepped back, so the loop runs until three new distinct values are added.
					alpha = MyUtilClass.getRandomAlpha('u');
					if (!optionsList.contains(alpha)) {
						optionsList.add(alpha);
					}
					else {
						i--;
					}
				}
				// Shuffling moves the answer away from the first option slot.
				Collections.shuffle(optionsList);
				break;
			case MyUtilClass.FILL_ABC_LOWER:
				//add 3 random unique values to optionsList
				for (int i=1; i<=3; i++) {
					alpha = MyUtilClass.getRandomAlpha('l');
					if (!optionsList.contains(alpha)) {
						optionsList.add(alpha);
					}
					else {
						i--;
					}
				}
				Collections.shuffle(optionsList);
				break;
			case MyUtilClass.FILL_NUMBERS:
				for (int i=1; i<=3; i++) {
					// Random distractors range from 1 to 25.
					num = new Random().nextInt(25) + 1;
					snum = num + "";
					if (!optionsList.contains(snum)) {
						optionsList.add(snum);
					}
					else {
						i--;
					}
				}
				Collections.shuffle(optionsList);
				break;
		}
		
		
	}

	/**
	 * Binds the five series values to btn_1 to btn_5, marking the gap button as the drop target
	 * and storing each item under its real value, so checkOption can find the gap by the answer.
	 */
	private void makeSeries() {
		MyItem mi;
		String key;

		for (int i=1; i <=5; i++) {
			mi = new MyItem();
			mi.id = (Integer) resourceMap.get("btn_" + i);
			mi.btn = (Button) findViewById(mi.id);
			
			key = seriesList.get(i-1).toString();
			mi.value = key;
			if (i == missingBtnIndex) {
				((Button) mi.btn).setText("?");
				((Button) mi.btn).setBackgroundResource(R.drawable.orange_empty);
				drop_mi = mi;
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (soundOn) {
							MyUtilClass.playTts("");
						}
					}
				});
			}
			else {
				((Button) mi.btn).setText(key);
				((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
				
				// The anonymous listener needs a final copy, because key changes on every pass of
				// the loop.
				final String fkey=key;
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (soundOn) {
							MyUtilClass.playTts(fkey);
						}
					}
				});
			}
			mi.type=0;
			itemsMap.put(key, mi);
		}
		
		
		
	}

	/**
	 * Binds the four options to opt_1 to opt_4, making each visible and green again, since a
	 * successful drag leaves the chosen option hidden.
	 */
	private void makeOptions() {
		MyItem mi;
		String key;

		for (int i=1; i<=4; i++) {
			mi = new MyItem();
			mi.id = (Integer) resourceMap.get("opt_" + i);
			mi.btn = (Button) findViewById(mi.id);
			((Button)mi.btn).setVisibility(View.VISIBLE);
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);
			
			key = optionsList.get(i-1).toString();
			mi.value = key;
			((Button) mi.btn).setText(key);
			((Button) mi.btn).setOnTouchListener(new MyBtnTouchListener());
			
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ((Button) mi.btn).getLayoutParams();
	        mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp1);
			mi.type=0;
			
			itemsMapOptions.put(key, mi);
		}
	}
	
	/**
	 * Counts a game, then on a correct answer counts a win and reveals the value on the gap
	 * button; a wrong answer resets the run of wins to zero.
	 */
	public void checkOption(String strOption) {
		totalLevelGames++;
		MyItem mi;
		Intent intent = new Intent(this, ResultActivity.class); 
		intent.putExtra("callingActivity", MY_LEVEL); 
		
		if (strOption.equals(missingValue)) {
			endTime = new java.util.Date();
			winLevelGames++;
			winConsLevelGames++;
			mi = (MyItem) itemsMap.get(missingValue);
			((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button) mi.btn).setText(missingValue);
			intent.putExtra("resultStatus", true);
		}
		else {
			endTime = new java.util.Date();
			winConsLevelGames = 0;
			intent.putExtra("resultStatus", false);
		}

		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		// The request code has to match the LEVEL_7 checked in onActivityResult.
		startActivityForResult(intent, MyUtilClass.LEVEL_7);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == MyUtilClass.LEVEL_7) { // The request code you sent
	        // -1 is Activity.RESULT_OK and starts a new round; any other result, such as
	        // RESULT_CANCELED, closes the level.
	        if (resultCode == -1) {
	        	reloadLevel();
	        } else {
	            finish();
	        }
	    }
	}
	
	/**
	 * Returns true when the centre of dragObj lies inside dropObj's bounds, edges included; with
	 * left 250 and width 100 the centre x is 300, which is inside a drop area from 280 to 380.
	 */
	public boolean checkDropZone(View dragObj, View dropObj) {
	    
		boolean result = false;
	    
		int dragObjCenterX = dragObj.getLeft() + dragObj.getWidth()/2;
		int dragObjCenterY = dragObj.getTop() + dragObj.getHeight()/2;
        if ((dragObjCenterX >= dropObj.getLeft()) &&        //within drop object's horizontal bounds
        		(dragObjCenterX <= dropObj.getRight()) &&
        		(dragObjCenterY >= dropObj.getTop()) &&         //within drop object's vertical bounds
        		(dragObjCenterY <= dropObj.getBottom())) {
            result = true;
        }
        
        return result;
    }
	
    //
    // Touch Listener to handle dragging of button
    //
    private final class MyBtnTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
        	// On press, the floating button copies the option's text and is placed at the raw
        	// touch point, while the option itself still shows.
        	if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
        		if (soundOn) {
        			MyUtilClass.playTts(((Button) view).getText().toString());
        		}
        		view.setBackgroundResource(R.drawable.orange_empty);
        		//get initial coordinates of the touched button
    			view.getLocationOnScreen(location1);
   		  
        		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    	        orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
    	        
    	        String btnText = ((Button) view).getText().toString();
    	        hiddenBtn.setText(btnText);
    	        hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
    	        orig_lp.setMargins((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), 0, 0);
    	        hiddenBtn.setLayoutParams(orig_lp);
    	        
     	        hiddenBtn.setVisibility(View.VISIBLE); 
     	       
     	       	hiddenBtn.bringToFront();
     	       	hiddenBtn.invalidate();
     	        
        		view.setVisibility(View.VISIBLE);
        		status = START_DRAGGING;
        	}
        	// Moves are handled only after a press set START_DRAGGING.
        	if ((motionEvent.getAction() == MotionEvent.ACTION_MOVE) && (status == START_DRAGGING)) {

         		view.setVisibility(View.INVISIBLE);
         		
         		//get coordinates of btn_hidden
    			hiddenBtn.getLocationOnScreen(location1);
    			
        		int x_cord; 
        		int y_cord;

        		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
        		// yoffset is the screen y of the floating button's layout origin, so margins can
        		// be computed from raw screen coordinates.
        		int yoffset = location1[1] - lp.topMargin;
        		
        		// Centres the button under the finger: touch (300, 500), a 100 by 80 view and
        		// yoffset 60 give margins 250 and 400.
        		x_cord = (int) motionEvent.getRawX() - (view.getWidth() / 2);
        		y_cord = (int) motionEvent.getRawY() - (yoffset + (view.getHeight() / 2 ));

        		// Clamps the button so it stays fully inside the display.
        		if (x_cord + view.getWidth() > windowwidth)
        			x_cord = windowwidth - view.getWidth();
        		if (y_cord + view.getHeight() + yoffset > windowheight)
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
        		
        		// On release over the gap, the floating button is hidden and reset before
        		// checkOption runs, and the original option stays hidden; otherwise the option
        		// reappears in green.
        		if (checkDropZone(hiddenBtn, (View)drop_mi.btn)) {
	        		String strOption = hiddenBtn.getText().toString();
	        		hiddenBtn.setVisibility(View.INVISIBLE);
	        		hiddenBtn.setLayoutParams(orig_lph);
	        		
	        		checkOption(strOption);
        		}
        		else {//release
        			view.setVisibility(View.VISIBLE);
	        		hiddenBtn.setVisibility(View.INVISIBLE);
	        		hiddenBtn.setLayoutParams(orig_lph);
	        		view.setBackgroundResource(R.drawable.green_empty);
        		}
        	}
        	// Returning false lets the Button's own touch handling run; since a clickable Button
        	// takes the press, the move and release events still reach this listener.
        	return false;
        }
 
    }

}
