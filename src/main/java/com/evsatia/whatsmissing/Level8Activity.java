/*
 * Runs one drag-and-drop puzzle round. Six slot buttons show a falling run of six letters or
 * numbers, with two positions shown as "?". Six option buttons offer the two missing values mixed
 * with four random decoys. reloadLevel builds the fill type, the series, the options and then the
 * buttons, in that order, because each step reads what the one before it filled. The touch
 * listener moves a floating copy of the pressed option. On release, checkDropZone finds which
 * blank it landed on, and checkOption scores it and opens ResultActivity, whose answer starts a
 * new round or closes the level.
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

public class Level8Activity extends Activity {

	public static final int MY_LEVEL = 8;
	public static String level_desc = "";
	private AdView adView;
	/**
	 * status holds one of these two values; only START_DRAGGING lets ACTION_MOVE reposition the
	 * floating copy.
	 */
	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;
	/**
	 * Floating copy of the option being dragged. It is placed by its left and top margins, so
	 * moving it means rewriting those margins.
	 */
	private Button hiddenBtn;
	private TextView myTitle;
	private int fillType = MyUtilClass.FILL_ABC;
	/**
	 * Character code or number of the first series value; the series counts down six steps from
	 * here.
	 */
	private int startingIndex = 65;
	/**
	 * One-based slot positions, 1 to 6, of the two blanks; reloadLevel keeps them different.
	 */
	private int missingBtnIndex = 5; 
	private String missingValue = "";
	private int missingBtnIndex2 = 6;
	private String missingValue2 = "";
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	/**
	 * Maps id field names such as "btn_3" or "opt_2" to resource ids, so slots and options can be
	 * looked up by their number.
	 */
	private HashMap resourceMap = new HashMap();
	/**
	 * Slot items keyed by their series value. The six values are consecutive codes and so
	 * distinct, and no slot overwrites another.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	int totalLevelGames=0;
	int winLevelGames=0;
	/**
	 * Current streak of wins; a wrong drop resets it to zero.
	 */
	int winConsLevelGames=0;
	SharedPreferences settings;	
	 
	/**
	 * Copy of the pressed option's layout params, reused as the floating copy's params on each
	 * ACTION_DOWN.
	 */
	LinearLayout.LayoutParams orig_lp;
	/**
	 * Hidden button's layout params as first laid out, restored after every drop so the copy
	 * returns to its resting place.
	 */
	LinearLayout.LayoutParams orig_lph;
	 
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.level_2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level8));
		level_desc = MyUtilClass.getLevelDescription(getApplicationContext(), MY_LEVEL);
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);	
		settings = getSharedPreferences("MyPrefs", 0);
		totalLevelGames = settings.getInt("TotalLevel8Games", 0); 
		winLevelGames = settings.getInt("WinLevel8Games", 0); 
		winConsLevelGames = settings.getInt("WinConsLevel8Games", 0); 
		// Screen size in pixels, used to keep the dragged copy on screen.
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowwidth=metrics.widthPixels;
		windowheight=metrics.heightPixels; 
		hiddenBtn = (Button)findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams)hiddenBtn.getLayoutParams();
		// The copy is taken here, before any drag has rewritten the margins.
		orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)lph);
		adView = (AdView)findViewById(R.id.ad);
		final AdRequest adRequest = new AdRequest.Builder().build();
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
		// Counters are saved here and on back press, since a finished round saves them only at the
		// moment it is scored.
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
	    if (adView != null) {
	      adView.destroy();
	    }
	    super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
	    // Handle the back button press here
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
	    finish();
	}
	
	private void reloadLevel() {		
		// The sound setting is reread every round, so a change made between rounds takes effect.
		soundOn = settings.getBoolean("SoundOn",true);
		MyUtilClass.addFillTypes(getApplicationContext(),fillTypeList);
		Collections.shuffle(fillTypeList);
		// The shuffled list's first entry is the random fill type for this round.
		fillType = ((Integer)fillTypeList.get(0)).intValue();
		// Adding 5 makes startingIndex the top of the run. For example, if getStartingIndex
		// returned 65 for capitals, startingIndex is 70 and the series reads F, E, D, C, B, A.
		startingIndex = MyUtilClass.getStartingIndex(fillType, 21)+5;
		Random r = new Random();
		// nextInt(6) + 1 gives 1 to 6. The loop redraws the second blank until it differs from the
		// first, so there are always two blanks.
		missingBtnIndex = r.nextInt(6) + 1;
		missingBtnIndex2 = r.nextInt(6) + 1;
		while (missingBtnIndex2 == missingBtnIndex) {
			missingBtnIndex2 = r.nextInt(6) + 1;
		}
		// The lists and maps are fields that outlive a round, so each is emptied before it is
		// refilled.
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
		
		// Each branch walks i from startingIndex down to startingIndex - 5, so slot 1 gets the
		// largest code and slot 6 the smallest.
		switch (fillType) {
	    case MyUtilClass.FILL_ABC: 
	    	// The letter types turn each code into a single character; FILL_NUMBERS shows the
	    	// number itself.
	    	for (int i = startingIndex; i>(startingIndex-6); i--) {
				seriesList.add("" + (char) i);
			}
	    	break;
	    case MyUtilClass.FILL_ABC_LOWER: 
	    	for (int i = startingIndex; i>(startingIndex-6); i--) {
				seriesList.add("" + (char) i);
			}
	    	break;
	    case MyUtilClass.FILL_NUMBERS: 
	    	for (int i = startingIndex; i>(startingIndex-6); i--) {
				seriesList.add("" + i);
			}
	    	break;
	    default: break;
		}
	}

	private void getOptionsList() {
		// The indexes are one-based, hence the -1. The two answers go in first, so the decoy loops
		// below reject them as duplicates.
		missingValue = seriesList.get(missingBtnIndex-1).toString();
		missingValue2 = seriesList.get(missingBtnIndex2-1).toString();
		optionsList.add(missingValue);
		optionsList.add(missingValue2);
		String alpha;
		switch (fillType) {
	    case MyUtilClass.FILL_ABC: 
	    	// Decrementing i on a duplicate repeats that pass, so exactly four new values are
	    	// added, giving six options for the six option buttons.
	    	for (int i = 1; i <=4; i++) {
				alpha = MyUtilClass.getRandomAlpha('u');
				if (!optionsList.contains(alpha)) {
					optionsList.add(alpha);
				} else {
					i--;
				}
			}
			// Shuffling keeps the two answers from always sitting on the first two option buttons.
			Collections.shuffle(optionsList);
	    	break;
	    case MyUtilClass.FILL_ABC_LOWER: 
	    	for (int i = 1; i <=4; i++) {
				alpha = MyUtilClass.getRandomAlpha('l');
				if (!optionsList.contains(alpha)) {
					optionsList.add(alpha);
				} else {
					i--;
				}
			}
			Collections.shuffle(optionsList);
			break;
	    case MyUtilClass.FILL_NUMBERS: 
	    	for (int i = 1; i <=4; i++) {
	    		Random randomGenerator = new Random();
	    		// nextInt(25) + 1 gives decoys from 1 to 25.
	    		int num = randomGenerator.nextInt(25); 
	    		num++;
				String snum = num + "";
				if (!optionsList.contains(snum)) {
					optionsList.add(snum);
				} else {
					i--;
				}
	    	}
			Collections.shuffle(optionsList);
	    	break;
	    default: break;
		}
	}
	
	private void makeSeries() {
		for (int i = 1; i<= 6; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("btn_"+i);
			mi.btn = (Button)findViewById(mi.id);
			String key = seriesList.get(i-1).toString();
			mi.value =  key;
			// Blank slots show "?" and are remembered as drop targets; checkAllDone later looks
			// for this same "?" text.
			if ((i == missingBtnIndex) || (i == missingBtnIndex2)) {
				((Button)mi.btn).setText("?");
				((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty);
				if (i == missingBtnIndex) {
					drop_mi = mi;
				} else {
					drop_mi2 = mi;
				}
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
							if (soundOn) MyUtilClass.playTts("");
					}	
				});
			} else {
				((Button)mi.btn).setText(key);
				((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
				final String fkey = key;
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (soundOn) MyUtilClass.playTts(fkey);
					}	
				});
			}
			mi.type = 0;
			// Keyed by value, so checkOption can find a blank slot from its expected answer.
			itemsMap.put(key, mi);
		}	
	}

	private void makeOptions() {
		for (int i = 1; i<= 6; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("opt_"+i);
			mi.btn = (Button)findViewById(mi.id);
			((Button)mi.btn).setVisibility(View.VISIBLE);	
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);
			String key = optionsList.get(i-1).toString();
			mi.value = key;
			((Button)mi.btn).setText(key);
			((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener());
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)((Button)mi.btn).getLayoutParams();
			// Keeps each option's own starting layout.
			mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)lp1);
			mi.type = 0;			
			itemsMapOptions.put(key, mi);
		}	
	}

	/**
	 * Set by makeSeries to the two blank slots; their buttons are the drop targets passed to
	 * checkDropZone.
	 */
	MyItem drop_mi = null;
	MyItem drop_mi2 = null;
	MyItem drag_mi = null;
	/**
	 * Set by checkDropZone to the expected answer of the blank hit, to a filled slot's text, or to
	 * empty; checkOption compares the dropped text with it.
	 */
	String drop_value = "";
	
	 private final class MyBtnTouchListener implements View.OnTouchListener {
	   	 @Override
	     public boolean onTouch(View view, MotionEvent motionEvent) {
	       
		     // On press, the option turns orange and the floating copy appears at the finger,
		     // carrying the option's text.
		     if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {     		 
	    		 if (soundOn) MyUtilClass.playTts(((Button)view).getText().toString());
	    		 view.setBackgroundResource(R.drawable.orange_empty);
	    		 view.getLocationOnScreen(location1);
	    	 	 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
				 orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)lp);
	    	     String btnText = ((Button)view).getText().toString();
	    	     hiddenBtn.setText(btnText);
	    	     hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
				 // The drag copy starts at the raw touch point.
				 orig_lp.setMargins((int)motionEvent.getRawX() , 
						 			(int)motionEvent.getRawY(), 
								 	0, 
								 	0);
	    	     hiddenBtn.setLayoutParams(orig_lp);
	    	     hiddenBtn.setVisibility(View.VISIBLE);
	    	     hiddenBtn.bringToFront();			    	     
	    	     hiddenBtn.invalidate();
	    	     view.setVisibility(View.VISIBLE);
								 
	       		 status = START_DRAGGING;
		     }
		     if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
		    	 // Moves only act after a press has set START_DRAGGING. The first move hides the
		    	 // real option, so only the copy appears to travel.
		    	 if (status == START_DRAGGING) {	
		    		 view.setVisibility(View.INVISIBLE); 
			    	 hiddenBtn.getLocationOnScreen(location1);
			    	 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
			    	         
			    	 //Set the offset position
			    	 int yoffset = location1[1]-lp.topMargin;
			    	 // yoffset is the copy's screen y minus its top margin, which is how far down
			    	 // the screen its container starts. Subtracting it turns the raw finger y into
			    	 // a margin, and subtracting half the width and height centres the copy on the
			    	 // finger.
			    	 int x_cord = (int)motionEvent.getRawX()-view.getWidth()/2; 
			    	 int y_cord = (int)motionEvent.getRawY()-(yoffset+view.getHeight()/2); 	
					 // Clamping example: with windowwidth 720, a view width of 100 and a raw x of
					 // 700, x_cord is 650. Since 650 + 100 exceeds 720, x_cord becomes 620.
					 if ((x_cord+view.getWidth()) > windowwidth) {
						x_cord = windowwidth - view.getWidth();
					 }
					 if ((y_cord+view.getHeight()+yoffset) > windowheight) {
						y_cord = windowheight - view.getHeight()-yoffset;
					 }
				     // Negative values are raised to zero last, so on a view wider than the window
				     // the left edge wins.
				     if (x_cord < 0) {
				       	x_cord = 0;
				     }
				     if (y_cord < 0) {
				       	y_cord = 0;
				     }				     
				     lp.setMargins(x_cord,y_cord,0,0);
				     hiddenBtn.setLayoutParams(lp); 
				     hiddenBtn.bringToFront();
				     hiddenBtn.invalidate();	
		    	 }
		     }
		     if (motionEvent.getAction() == MotionEvent.ACTION_UP) {	    	     
		    	 status = STOP_DRAGGING;
				 // A drop outside any blank puts the option back and returns the copy to its
				 // resting layout.
				 if (checkDropZone(hiddenBtn, (View)drop_mi.btn, (View)drop_mi2.btn) == false) {
					 view.setVisibility(View.VISIBLE);
		    	     hiddenBtn.setVisibility(View.INVISIBLE);
					 hiddenBtn.setLayoutParams(orig_lph);
					 view.setBackgroundResource(R.drawable.green_empty);
				 } else {
					 // The text is read before the copy is hidden and reset, because checkOption
					 // needs the dragged value.
					 String strOption = hiddenBtn.getText().toString();
		    	     hiddenBtn.setVisibility(View.INVISIBLE);
					 hiddenBtn.setLayoutParams(orig_lph);
		    	     checkOption(strOption);					     
				 }
		     }
		     // Returning false lets the button's own touch handling run after this listener.
		     return false;
	    }
	}
	
	/**
	 * A match fills the slot that drop_value names. Any mismatch ends the round at once as a loss.
	 */
	public void checkOption(String strOption) {

		Intent intent = new Intent(this, ResultActivity.class);
    	intent.putExtra("callingActivity", MY_LEVEL);
		if (strOption.equals(drop_value)) {
			MyItem mi = (MyItem)itemsMap.get(drop_value);
			((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button)mi.btn).setText(mi.value);
			// After the first of two correct drops, the method returns here with no result screen
			// and waits for the second.
			if (checkAllDone() == false) return;
			endTime = new Date();
			totalLevelGames++;
			winLevelGames++;
			winConsLevelGames++;
			intent.putExtra("resultStatus", true);
		} else {
			endTime = new Date();
			totalLevelGames++;
			// A loss counts as a game played and breaks the win streak, but keeps the total of
			// wins.
			winConsLevelGames=0;
			intent.putExtra("resultStatus", false);
		}
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		// Request code LEVEL_8 must match the check in onActivityResult; RESULT_OK starts a new round,
		// any other result closes the level.
		startActivityForResult(intent,MyUtilClass.LEVEL_8); 		        
	}
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == MyUtilClass.LEVEL_8) {
	      // Make sure the request was successful
	      if (resultCode == RESULT_OK) {
	    	  reloadLevel();
	      } else {
	    	  finish();
	      }
	    }
	  }
	  
	public boolean checkAllDone() {
		// The round is done only when no slot still shows "?".
		boolean allDone = true;	
	
		Map.Entry e;
		Iterator entries = itemsMap.entrySet().iterator();
		while (entries.hasNext()) {
			e = (Map.Entry) entries.next();
			MyItem value = (MyItem)e.getValue();
			if (((Button)value.btn).getText().toString().equals("?")) {
				allDone = false;
				break;
			}
		}
		return allDone;
	}

	/**
	 * The centre of the floating copy is compared with each blank's bounds; a centre exactly on an
	 * edge counts as inside.
	 */
	public boolean checkDropZone(View dragObj, View dropObj, View dropObj2) {
		drop_value = "";
	    boolean inDropZone = false;
	    
	    int dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth() / 2);
	    int dragObjCenterY = dragObj.getTop() + (dragObj.getHeight() / 2);
	    
	    if((dragObjCenterX >= dropObj.getLeft()) && 
	       (dragObjCenterX <= dropObj.getRight()) && 
	       (dragObjCenterY >= dropObj.getTop()) &&
	       (dragObjCenterY <= dropObj.getBottom())) {
	    	drop_value = ((Button)dropObj).getText().toString();
	    	// Only a still-empty slot accepts a drop, and its expected answer comes from
	    	// missingValue rather than the "?" text.
	    	if (drop_value.equals("?")) {
	    		drop_value = missingValue;
	    		inDropZone = true;	    	
	    	} else {
	    		// A slot that is already filled rejects the drop, but drop_value keeps its text.
	    		inDropZone = false;
	    	}
	    }
	    // This check runs second, so a centre inside both slots resolves to the second blank.
	    if((dragObjCenterX >= dropObj2.getLeft()) && 
	       (dragObjCenterX <= dropObj2.getRight()) && 
	       (dragObjCenterY >= dropObj2.getTop()) &&
	       (dragObjCenterY <= dropObj2.getBottom())) {
	    	drop_value = ((Button)dropObj2).getText().toString();
	    	if (drop_value.equals("?")) {
	    		drop_value = missingValue2;
	    		inDropZone = true;	    	
	    	} else {
	    		inDropZone = false;
	    	}	
	    }
	     
	    return inDropZone;
	}
	
	int status = 0;
	int[] location1 = new int[2];
	int windowwidth;
	int windowheight;
	
	private Date startTime = null;
	private Date endTime = null;
	boolean soundOn = true;	
}
