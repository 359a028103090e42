/*
 * Runs one round of a fill-in-the-gaps game. Six buttons show a run of six consecutive letters or
 * numbers, with two of them shown as "?", and six option buttons hold the two missing values mixed
 * with four random distinct decoys. reloadLevel builds each round in a fixed order: fill type and
 * gap positions, then seriesList and optionsList, then the buttons bound through itemsMap and
 * itemsMapOptions. Dragging an option moves a floating copy (hiddenBtn); on release, checkDropZone
 * picks the gap it landed on and checkOption either reveals that gap or ends the round as a loss.
 * Counts are saved and ResultActivity is shown, and its answer either starts a new round or closes
 * the level.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Random;

public class Level2Activity extends Activity {

	public static final int MY_LEVEL = 2;
	/**
	 * Static, so it is shared by every instance; onCreate fills it from
	 * MyUtilClass.getLevelDescription for this level.
	 */
	public static String level_desc = "";
	private AdView adView;
	private TextView myTitle;
	
	private int fillType = MyUtilClass.FILL_ABC;
	private int startingIndex = 65;
	/**
	 * These are 1-based positions (1..6) of the two gap buttons, and reloadLevel keeps them
	 * different. missingValue and missingValue2 hold the series values at those positions.
	 */
	private int missingBtnIndex = 5;
	private String missingValue = "";
	private int missingBtnIndex2 = 6;
	private String missingValue2 = "";
	
	/**
	 * These are raw lists: fillTypeList holds Integer fill types, while seriesList and optionsList
	 * hold Strings. Each one is cleared and refilled every round.
	 */
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	/**
	 * resourceMap is looked up by view id names such as btn_1 or opt_3 and must yield Integer ids.
	 * itemsMap is keyed by series value and itemsMapOptions by option text.
	 */
	private HashMap resourceMap = new HashMap();
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	/**
	 * Per-level stats loaded in onCreate: games played, games won and the current run of
	 * consecutive wins.
	 */
	int totalLevelGames = 0;
	int winLevelGames = 0;
	int winConsLevelGames = 0;
	
	/**
	 * hiddenBtn is the floating copy that follows the finger while an option is dragged.
	 */
	private Button hiddenBtn;
	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;
	/**
	 * ACTION_DOWN sets this to START_DRAGGING and ACTION_UP sets it to STOP_DRAGGING; MOVE events
	 * only reposition hiddenBtn while it is START_DRAGGING.
	 */
	int status = 0;
	int[] location1 = new int[2];
	LayoutParams orig_lp;
	LayoutParams orig_lph;
	/**
	 * Display size in pixels, used to keep the dragged copy on screen.
	 */
	int windowwidth;
	int windowheight;
	
	/**
	 * drop_mi and drop_mi2 are the gap items for missingBtnIndex and missingBtnIndex2. drop_value
	 * is set by checkDropZone and read by checkOption.
	 */
	MyItem drop_mi = null;
	MyItem drop_mi2 = null;
	MyItem drag_mi = null;
	String drop_value = "";
	SharedPreferences settings;
	boolean soundOn = true;
	
	private Date startTime = null;
	private Date endTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.level_2);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level2));
		level_desc = MyUtilClass.getLevelDescription(getApplicationContext(), MY_LEVEL);
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);
		this.settings = getSharedPreferences("MyPrefs", 0);
		totalLevelGames = settings.getInt("TotalLevel2Games", 0);
		winLevelGames = settings.getInt("WinLevel2Games", 0);
		winConsLevelGames = settings.getInt("WinConsLevel2Games", 0);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowwidth = dm.widthPixels;
		windowheight = dm.heightPixels;
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
		// A copy of hiddenBtn's starting layout, kept so every drag can put it back. A copy is
		// needed because ACTION_MOVE mutates hiddenBtn's current params in place.
		orig_lph = new LinearLayout.LayoutParams((MarginLayoutParams) lph);
		
		// Initialize and load the ad view
		adView = (AdView)this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Called last because it needs settings, resourceMap and the views set up above.
		reloadLevel();
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stats are saved here as well as on back press, so counts survive however the activity
		// ends.
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		// Destroy the AdView
		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
	    MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
	    finish();
	}
	
	private void reloadLevel() {
		soundOn = settings.getBoolean("SoundOn", true);
		// addFillTypes clears and refills fillTypeList; after the shuffle, only the first entry is
		// used.
		MyUtilClass.addFillTypes(getApplicationContext(), fillTypeList);
		Collections.shuffle(fillTypeList);
		fillType = (Integer) fillTypeList.get(0); 
		startingIndex = MyUtilClass.getStartingIndex(fillType, 21);
		Random r = new Random();
		// nextInt(6)+1 gives 1..6; the loop redraws the second index until it differs from the
		// first.
		missingBtnIndex= r.nextInt(6) + 1;
		missingBtnIndex2 = r.nextInt(6) + 1;
		while (missingBtnIndex2 == missingBtnIndex) {
			missingBtnIndex2 = r.nextInt(6) + 1;
		}
		
		// generate the series
		seriesList.clear();
		// The order matters: getOptionsList reads seriesList, and makeSeries and makeOptions read
		// both lists.
		getSeriesList();
		// generate the options
		optionsList.clear();
		getOptionsList();
		
		// make the series
		itemsMap.clear();
		makeSeries();
		
		itemsMapOptions.clear();
		makeOptions();
		
		startTime = new Date();

	}
	
	/**
	 * Appends six consecutive values from startingIndex. Letter types cast the int to a char, so
	 * 65 gives "A".."F"; numbers are written in decimal, so 7 gives "7".."12". Any other fill type
	 * adds nothing.
	 */
	private void getSeriesList() {
		switch (fillType) {
		case MyUtilClass.FILL_ABC: // uppercase series
			for (int i=startingIndex; i < startingIndex+6; i++) {
				seriesList.add("" + ((char)i));
			}
			break;
		case MyUtilClass.FILL_ABC_LOWER: // lowercase series
			for (int i=startingIndex; i < startingIndex+6; i++) {
				seriesList.add("" + ((char)i));
			}
			break;
		case MyUtilClass.FILL_NUMBERS: // number series
			for (int i=startingIndex; i < startingIndex+6; i++) {
				seriesList.add("" + i);
			}
			break;
		}	
	}
	
	private void getOptionsList() { 
		// The indexes are 1-based, hence the -1. The two values are distinct because the positions
		// differ and the series values are consecutive.
		missingValue = seriesList.get(missingBtnIndex-1).toString();
		missingValue2 = seriesList.get(missingBtnIndex2-1).toString();
		
		optionsList.add(missingValue);
		optionsList.add(missingValue2);
		
		switch (fillType) {
		case MyUtilClass.FILL_ABC: // uppercase alpha options
			// A duplicate draw decrements i, so it does not count. The loop ends only after four
			// new values are added, giving six distinct options; for example, with [C, E], drawing
			// C is retried.
			for (int i=1; i <= 4; i++) {
				String alpha = MyUtilClass.getRandomAlpha('u');
				if (optionsList.contains(alpha) == false) {
					optionsList.add(alpha);
				}
				else {
					--i;
				}
			}
			// Shuffled so the two correct answers are not always the first two option buttons.
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_ABC_LOWER: // lowercase alpha options
			for (int i=1; i <= 4; i++) {
				String alpha = MyUtilClass.getRandomAlpha('l');
				if (optionsList.contains(alpha) == false) {
					optionsList.add(alpha);
				}
				else {
					--i;
				}
			}
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_NUMBERS: // number options
			for (int i=1; i <= 4; i++) {
				Random rn = new Random();
				// nextInt(25)+1 yields decoys from 1 to 25.
				int num =  rn.nextInt(25) + 1;  
				String snum = "" + num;
				if (optionsList.contains(snum) == false) {
					optionsList.add(snum);
				}
				else {
					--i;
				}
			}
			Collections.shuffle(optionsList);
			break;
		}
	}
	
	private void makeSeries() {
		for (int i=1; i <= 6; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("btn_"+i);
			mi.btn = (Button) findViewById(mi.id);
			final String key = seriesList.get(i-1).toString();
			mi.value = key;
			// Only the two gap positions are shown as "?"; the others show their value and speak
			// it on tap.
			if ((i != missingBtnIndex) && (i != missingBtnIndex2)) {
				((Button)mi.btn).setText(key);
				((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
				// set the tts
				final String fkey = key;
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (soundOn == true) {
							MyUtilClass.playTts(fkey);
						}
					}
				});
			}
			else {
				((Button)mi.btn).setText("?");
				((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty);
				// Remembers which gap item belongs to which missing index, for the drop test in
				// the touch listener.
				if (i == missingBtnIndex) {
					drop_mi = mi;
				}
				else {
					drop_mi2 = mi;
				}
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (soundOn == true) {
							MyUtilClass.playTts("");
						}
					}
				});
			}
			mi.type = 0;
			// All six entries are stored, gaps included, so checkAllDone can find gaps still
			// showing "?".
			itemsMap.put(key, mi);
		}
	}
	
	/**
	 * Binds optionsList to opt_1..opt_6 in order. It makes each button visible and green again,
	 * because a drag may have hidden it, and attaches a fresh touch listener each round.
	 */
	private void makeOptions() {
		for (int i=1; i <= 6; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("opt_"+i);
			mi.btn = (Button) findViewById(mi.id);
			((Button)mi.btn).setVisibility(Button.VISIBLE);
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);
			String key = optionsList.get(i-1).toString();
			mi.value = key;
			((Button)mi.btn).setText(key);
			((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener());
			LayoutParams lp1 = (LinearLayout.LayoutParams) ((Button)mi.btn).getLayoutParams();
			mi.orig_lp = new LinearLayout.LayoutParams((MarginLayoutParams) lp1);
			mi.type = 0;
			itemsMapOptions.put(key, mi);
		}
	}
	
	/**
	 * Compares the dragged option with drop_value. Dropping "E" on a gap whose missingValue is "E"
	 * reveals it, and the round is won only once no "?" is left. Any mismatch ends the round at
	 * once as a loss.
	 */
	public void checkOption(String strOption) {
		Intent intent1 = new Intent(this, ResultActivity.class);
		intent1.putExtra("callingActivity", MY_LEVEL);
		if (strOption.equals(drop_value)) {
			// At this point drop_value is the gap's series value, which is also its itemsMap key.
			MyItem mi = (MyItem) itemsMap.get(drop_value);
			((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button)mi.btn).setText(mi.value);
			// With one gap still open, it returns without counting a game or showing the result
			// screen.
			if (checkAllDone() == false) {
				return;
			}
			endTime = new Date();
			totalLevelGames++;
			winLevelGames++;
			winConsLevelGames++;
			intent1.putExtra("resultStatus", true);
		}
		else {
			endTime = new Date();
			totalLevelGames++;
			// A wrong answer counts as a played game and resets the consecutive-win run to zero.
			winConsLevelGames = 0;
			intent1.putExtra("resultStatus", false);
		}
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		startActivityForResult(intent1, MyUtilClass.LEVEL_2);		
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // RESULT_OK from ResultActivity starts a new round; any other result code closes the
        // level.
        if (requestCode == MyUtilClass.LEVEL_2) {
            if (resultCode == RESULT_OK) {
            	reloadLevel();
            }
            else {
                finish();
            }
        }
	}
		
	/**
	 * Scans itemsMap and stops at the first series button whose text is still "?". It returns true
	 * only when both gaps have been revealed.
	 */
	public boolean checkAllDone() {
		Iterator entries = itemsMap.entrySet().iterator();
		boolean allDone = true;
		while (entries.hasNext()) {
		    Entry e = (Entry) entries.next();
		    MyItem value = (MyItem) e.getValue();
		    if (((Button)value.btn).getText().toString().equals("?")) {
		    	allDone = false;
		    	break;
		    }
		}
		return allDone;
	}
	
	/**
	 * Tests whether the centre of dragObj lies inside either gap's bounds. For example, left 200
	 * and width 100 give a centre x of 250, which is inside a gap spanning 220..320. A hit on the
	 * second gap overrides the first, and drop_value stays "" on a miss.
	 */
	public boolean checkDropZone(View dragObj, View dropObj, View dropObj2) {
		drop_value = "";
		boolean inDropZone = false;
		int dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth() / 2);	
	    int dragObjCenterY = dragObj.getTop() + (dragObj.getHeight() / 2);
	    if (dragObjCenterX >= dropObj.getLeft() && dragObjCenterX <= dropObj.getRight()
	        && dragObjCenterY >= dropObj.getTop() && dragObjCenterY <= dropObj.getBottom())
	    {
	        drop_value = ((Button)dropObj).getText().toString();
	        if (drop_value.equals("?")) {
	        	// Replaces "?" with the real missing value so checkOption compares against the
	        	// answer. A gap that was already revealed returns false.
	        	drop_value = missingValue;
	        	inDropZone = true;
	        }
	        else {
	        	inDropZone = false;
	        }
	    }
	    if (dragObjCenterX >= dropObj2.getLeft() && dragObjCenterX <= dropObj2.getRight()
		        && dragObjCenterY >= dropObj2.getTop() && dragObjCenterY <= dropObj2.getBottom())
		    {
		        drop_value = ((Button)dropObj2).getText().toString();
		        if (drop_value.equals("?")) {
		        	drop_value = missingValue2;
		        	inDropZone = true;
		        }
		        else {
		        	inDropZone = false;
		        }
	    }
		return inDropZone;
	}

    /**
     * Drives a drag: DOWN shows hiddenBtn at the touch point, MOVE makes it follow the finger, and
     * UP either submits the option or snaps everything back.
     */
    private final class MyBtnTouchListener implements OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
        	if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (soundOn == true) {
					MyUtilClass.playTts(((Button)view).getText().toString());	
				}
				view.setBackgroundResource(R.drawable.orange_empty);
				view.getLocationOnScreen(location1);
				LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
				// Copying the touched option's params gives hiddenBtn the same size; only the
				// margins are then changed.
				orig_lp = new LinearLayout.LayoutParams((MarginLayoutParams) lp);
				String btnText = ((Button)view).getText().toString();
				hiddenBtn.setText(btnText);
				hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
                // The floating copy starts at the raw touch point.
                orig_lp.setMargins((int)motionEvent.getRawX(), (int)motionEvent.getRawY(), 0, 0);
            	hiddenBtn.setLayoutParams(orig_lp);
            	hiddenBtn.setVisibility(Button.VISIBLE);
            	hiddenBtn.bringToFront();
            	hiddenBtn.invalidate();
            	// The option stays visible on DOWN and is hidden only on the first MOVE, so a
            	// plain tap leaves it in place.
            	view.setVisibility(Button.VISIBLE);
            	status = START_DRAGGING;
        	}
           	if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            	if (status == START_DRAGGING) {
                    view.setVisibility(Button.INVISIBLE);
                    hiddenBtn.getLocationOnScreen(location1);
                    LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
            	    // yoffset is hiddenBtn's screen y minus its top margin, the distance from the
            	    // screen top to its zero-margin position. Subtracting it turns a raw screen y
            	    // into a margin.
            	    int yoffset = location1[1] - lp.topMargin;
                	int x_cord = (int)motionEvent.getRawX() - view.getWidth() / 2;
                	int y_cord = (int)motionEvent.getRawY() - (view.getHeight() / 2 + yoffset);
                	// The position is clamped to the window. With width 720, a view 100 wide and
                	// rawX 700, x_cord is 650, and 650+100 exceeds 720, so it becomes 620.
                	if (x_cord + view.getWidth() > windowwidth) {
                		x_cord = windowwidth - view.getWidth();
                	}
                	if (y_cord + view.getHeight() + yoffset > windowheight) {
                		y_cord = windowheight - view.getHeight() - yoffset;
                	}
                	if (x_cord < 0) {
                		x_cord = 0;
                	}
                	if (y_cord < 0) {
                		y_cord = 0;
                	}
                	// center the dragged button on the touch point, kept inside the window
                    lp.setMargins(x_cord, y_cord, 0, 0);
                	hiddenBtn.setLayoutParams(lp);
                	hiddenBtn.bringToFront();
                    hiddenBtn.invalidate();
                }
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                status = STOP_DRAGGING;
                // The drop is tested against the floating copy's final position, not the option
                // button's.
                if (checkDropZone(hiddenBtn, (View)drop_mi.btn, (View)drop_mi2.btn) == false) {
                    view.setVisibility(Button.VISIBLE);
                    hiddenBtn.setVisibility(Button.INVISIBLE);
                    // On a miss, the floating copy returns to its saved layout and the option
                    // reappears in green.
                    hiddenBtn.setLayoutParams(orig_lph);
        			view.setBackgroundResource(R.drawable.green_empty);
                }
                else {
                	String strOption = hiddenBtn.getText().toString();
                    hiddenBtn.setVisibility(Button.INVISIBLE);
                    hiddenBtn.setLayoutParams(orig_lph);
                    // The option button hidden during MOVE is not made visible again on this path,
                    // so a placed answer leaves the options row.
                    checkOption(strOption);
                }
            }
            // Returning false lets the Button's own touch handling run as well; because a Button
            // is clickable, later MOVE and UP events still reach this listener.
            return false;
        }
    }
    	
}
