/*
 * Runs one drag-and-drop round of a series puzzle: eight buttons show a series in steps of two
 * (letters or numbers), three of them are hidden as "?", and the player drags one of eight option
 * buttons onto a hidden slot. reloadLevel builds a round in a fixed order (fill type, hidden
 * positions, series, options, then the buttons), so later steps read lists filled by earlier ones.
 * A touch listener moves a floating copy button under the finger, and on release checkDropZone and
 * checkOption judge the drop. Win, play and streak counts are kept in preferences, and a result
 * screen decides whether a new round starts or the level closes.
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

public class Level6Activity extends Activity {
	
	public static final int        MY_LEVEL   = 6;
	/**
	 * Static, so it holds the description of the most recently created instance of this level.
	 */
	public static String           level_desc = "";
    private static final int START_DRAGGING = 0;
    private static final int STOP_DRAGGING  = 1;	
	
	private AdView adView;

	private TextView myTitle;
	/**
	 * Overwritten in every reloadLevel with a type picked at random from the shuffled fill-type
	 * list.
	 */
	private int fillType=MyUtilClass.FILL_ABC;
	/**
	 * First code point of the series; with the default 65 a letter series would run A, C, E … O.
	 */
	private int startingIndex = 65;

	/**
	 * Keys are the hidden 1-based series positions; the values are unused empty strings, so the
	 * map acts as a set of exactly three positions.
	 */
	private HashMap missingValueMap = new HashMap();
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
		
	private HashMap resourceMap = new HashMap();
	/**
	 * Series items keyed by their shown value; the values step by two, so the eight keys never
	 * collide.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();

	
	SharedPreferences settings;
	int totalLevelGames = 0, winLevelGames = 0, winConsLevelGames = 0;
	
	/**
	 * Set to START_DRAGGING on ACTION_DOWN and to STOP_DRAGGING on ACTION_UP, so moves that arrive
	 * after a release are ignored.
	 */
	int status = START_DRAGGING;
	int[] location1 = new int[2];
	int windowwidth, windowheight;
	/**
	 * orig_lph is a copy of the hidden button's starting layout, restored after every drop so the
	 * floating copy goes back to its resting place.
	 */
	LinearLayout.LayoutParams orig_lp, orig_lph;
	private Button hiddenBtn;
	/**
	 * The three series items that are still empty targets; only these are hit-tested when a drag
	 * ends.
	 */
	private ArrayList dropZones = new ArrayList();
	MyItem drag_mi = null;
	/**
	 * After checkDropZone, holds the correct value of the slot that was hit, or is empty when no
	 * slot was hit.
	 */
	String drop_value = "";
	boolean soundOn = true;
	
	private Date startTime=null;
	private Date endTime=null;
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.level_3);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		myTitle = (TextView)findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level6));
		
		level_desc = MyUtilClass.getLevelDescription(getApplicationContext(), MY_LEVEL);
		
		// Maps view id names to ids so buttons can be looked up by the names "btn_1".."btn_8" and
		// "opt_1".."opt_8".
		resourceMap = MyUtilClass.getAllResources(R.id.class,resourceMap);
		
		// Load sharedpreferences
		settings = getSharedPreferences("MyPrefs", 0);
		totalLevelGames = settings.getInt("TotalLevel6Games", 0);
		winLevelGames = settings.getInt("WinLevel6Games", 0);			
		winConsLevelGames = settings.getInt("WinConsLevel6Games", 0);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowwidth = metrics.widthPixels;
		windowheight = metrics.heightPixels;	
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();	
		// Copied before any drag changes the margins of the shared params object, so it can be
		// restored later.
		orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);

		adView = (AdView) findViewById(R.id.ad);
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
	    // Stats are saved here as well as after each answer, so counts survive when the activity
	    // is torn down without a back press.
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
    
    private void reloadLevel(){
    	soundOn = settings.getBoolean("SoundOn", true);
		// Get list of fill types, shuffle it and get the first
		MyUtilClass.addFillTypes(getApplicationContext(), fillTypeList);
		Collections.shuffle(fillTypeList);
		fillType = (Integer) fillTypeList.get(0);
		// The step size used below is two, so eight values span sixteen code points from this
		// index.
		startingIndex = MyUtilClass.getStartingIndex(fillType, 12);
		
		Random r = new Random(); 
		dropZones.clear();
		missingValueMap.clear();
		// Pick three distinct positions (1..8) to hide
		while (missingValueMap.size() != 3) { 
			int missingIndex = r.nextInt(8) + 1;   
			missingValueMap.put(new Integer(missingIndex), "");
		}
		
		seriesList.clear();
		// Must run after the hidden positions are chosen and before getOptionsList, which reads
		// series values by position.
		getSeriesList();
		
		optionsList.clear();
		getOptionsList();
		
		itemsMap.clear();
		makeSeries();
		
		itemsMapOptions.clear();
		makeOptions();
		
		// Marks the start of the round; endTime is set in checkOption when a round ends.
		startTime = new Date();	
    }
    
    private void getSeriesList(){
		switch (fillType) {
			case MyUtilClass.FILL_ABC: // fill in alpha uppercase
				// Eight values every second code point; e.g. starting at 65 gives A C E G I K M O.
				for (int i=startingIndex; i<startingIndex+16; i=i+2)
					seriesList.add(""  + (char) i);
				break;
			case MyUtilClass.FILL_ABC_LOWER: // fill in alpha lowercase
				for (int i=startingIndex; i<startingIndex+16; i=i+2)
					seriesList.add(""  + (char) i);				
				break;
			case MyUtilClass.FILL_NUMBERS: // fill in number
				for (int i=startingIndex; i<startingIndex+16; i=i+2)
					seriesList.add(""  + i);
				break;
		}
    }
    
    private void getOptionsList(){   	
    	// add the correct value
    	for (Iterator entries = missingValueMap.entrySet().iterator(); entries.hasNext();) {
	      Map.Entry e = (Map.Entry) entries.next();
	      int key = Integer.parseInt(e.getKey().toString());
	      String value = seriesList.get(key-1).toString();	
	      optionsList.add(value);
    	}
		
		switch (fillType) {
		case MyUtilClass.FILL_ABC: // fill in alpha uppercase
			// Decrementing i on a duplicate retries that slot, so exactly five new distractors are
			// added, giving the eight options the eight option buttons need.
			for (int i=1; i<=5; i++) {	
				String alpha = MyUtilClass.getRandomAlpha('u');
				if (optionsList.contains(alpha)==false)
					optionsList.add(alpha);
				else
					i--;
			}
			// Shuffling mixes the correct answers, which sit at the front of the list, among the
			// distractors.
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_ABC_LOWER: // fill in alpha lowercase
			for (int i=1; i<=5; i++) {	
				String alpha = MyUtilClass.getRandomAlpha('l');
				if (optionsList.contains(alpha)==false)
					optionsList.add(alpha);
				else
					i--;
			}
			Collections.shuffle(optionsList);			
			break;
		case MyUtilClass.FILL_NUMBERS: // fill in number
			for (int i=1; i<=5; i++) {
				Random number = new Random(); 
				// Number distractors are drawn from 1..25 and are only checked against values
				// already in the options list.
				int num = number.nextInt(25) + 1;  
				String snum = "" + num;
				if (optionsList.contains(snum)==false)
					optionsList.add(snum);
				else
					i--;
			}
			Collections.shuffle(optionsList);			
			break;
		}		
    }
    
    private void makeSeries() {
		for (int i=1; i<=8; i++) {
			MyItem mi = new MyItem();			
			mi.id = ((Integer) resourceMap.get("btn_" + i)).intValue();
			mi.btn = (Button) findViewById(mi.id);	
			String key =  seriesList.get(i-1).toString();
			mi.value = key;
			// Hidden slots show "?" and become drop zones; their clicks speak an empty string, so
			// the answer is not revealed.
			if (missingValueMap.containsKey(new Integer(i))) {			
				((Button) mi.btn).setText("?");
				((Button) mi.btn).setBackgroundResource(R.drawable.orange_empty);	
				dropZones.add(mi);		
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (soundOn == true) {
							MyUtilClass.playTts("");
						}
					}
				});
			} else {
				((Button) mi.btn).setText(key);		
				((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
				// Copied to a final local so the anonymous click listener can capture it.
				final String fkey = key;
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (soundOn == true) {
							MyUtilClass.playTts(fkey);														
						}
					}
				});
			}
			mi.type = 0;
			itemsMap.put(key,mi);
		}    	
    }
    
    private void makeOptions() {
		// Loop through array values and assign onto buttons
		for (int i=1; i<=8; i++) {
			MyItem mi = new MyItem();			
			mi.id = ((Integer) resourceMap.get("opt_" + i)).intValue();
			mi.btn = (Button) findViewById(mi.id);
			((Button) mi.btn).setVisibility(View.VISIBLE); 
			((Button) mi.btn).setBackgroundResource(R.drawable.green_empty);	
			// Relies on getOptionsList having produced exactly eight entries, one per option
			// button.
			String key =  optionsList.get(i-1).toString();
			mi.value = key;
			((Button) mi.btn).setText(key); 
			((Button) mi.btn).setOnTouchListener(new MyBtnTouchListener());
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((Button) mi.btn).getLayoutParams();
			// Each option keeps a copy of its starting layout before any drag moves things.
			mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
			mi.type = 0;
			itemsMapOptions.put(key,mi);
		}    	
    }
       
    /**
     * Called with the text of the dragged copy after a drop hit an empty slot; drop_value holds
     * that slot's correct value.
     */
    public void checkOption(String strOption) {  
    	
		Intent intent1 = new Intent(this, ResultActivity.class);	
		intent1.putExtra("callingActivity", MY_LEVEL);		
		
		if (strOption.equals(drop_value)) {
			MyItem mi = (MyItem) itemsMap.get(drop_value);				
			((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button) mi.btn).setText(mi.value);
			
			// A correct drop that leaves other slots empty returns early, without counting a game
			// or opening the result screen.
			if (checkAllDone()==false) {
				return;
			}
			endTime= new Date();
			
			totalLevelGames++;
			winLevelGames++;
			winConsLevelGames++;		
			intent1.putExtra("resultStatus", true);						
		} else {
			endTime= new Date();

			// Any wrong drop ends the round at once: it counts a played game and resets the
			// consecutive-win streak to zero.
			totalLevelGames++;
			winConsLevelGames=0;
			intent1.putExtra("resultStatus", false);
		}	

		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);	
	    // The result screen answers with request code LEVEL_6; RESULT_OK starts a new round, anything
	    // else closes the level.
	    startActivityForResult(intent1, MyUtilClass.LEVEL_6); 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data); 

    	if (requestCode == MyUtilClass.LEVEL_6) { 			
    		if (resultCode == RESULT_OK) {		
    			reloadLevel();
    		} else {
    			finish();
    		}
    	}
    }
    
	/**
	 * A round is finished when no series button still shows "?"; checkOption has just replaced the
	 * text of the slot that was filled.
	 */
	public boolean checkAllDone() { 
		boolean allDone = true;
		for (Iterator entries = itemsMap.entrySet().iterator(); entries.hasNext();) {
	      Map.Entry e = (Map.Entry) entries.next();
	      MyItem value = (MyItem) e.getValue();
	      
	      if (((Button) value.btn).getText().toString().equals("?")) {
	    	  allDone = false;
	    	  break;
	      }
    	} 		
		return allDone;
	}
	
	public boolean checkDropZone(View dragObj) { 
		drop_value = "";  				
		boolean inDropZone = false;
		
		// The hit test uses the centre of the dragged copy, so at least half of it has to lie over
		// a slot.
		final int dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth() / 2);
		final int dragObjCenterY = dragObj.getTop() + (dragObj.getHeight() / 2);	
		
		// Every zone is tested without breaking, so if two zones contain the centre the later one
		// decides the result.
		for (int i=0; i<dropZones.size(); i++) {
	    	 final MyItem drop_mi = (MyItem) dropZones.get(i);
	    	 final View dropObj = (View) drop_mi.btn;   	 
		    if (dragObjCenterX >= dropObj.getLeft() && 
		        dragObjCenterX <= dropObj.getRight() && 
		        dragObjCenterY >= dropObj.getTop() &&
		        dragObjCenterY <= dropObj.getBottom()) { 
				drop_value = ((Button) dropObj).getText().toString();
	    		// A slot that already shows its answer is not a valid target, and the drop counts
	    		// as a miss.
	    		if (drop_value.equals("?")) {
	    			drop_value = drop_mi.value;
	    			inDropZone = true; 	    			
	    		} else {
	    			inDropZone = false; 	    			
	    		}
		    }
		}		    
		return inDropZone;
	}

    /**
     * Carries the drag through down, move and up events, using hiddenBtn as the visible moving
     * copy while the option button stays in its layout.
     */
    private final class MyBtnTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) { 	   

        	if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {    
        		if (soundOn == true) {
					MyUtilClass.playTts(((Button) view).getText().toString());
				}		
        		view.setBackgroundResource(R.drawable.orange_empty); 
        		
				// Fills the shared location buffer, which the move branch refills from the
				// floating copy.
				view.getLocationOnScreen(location1);				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();			
				orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
				
				String btnText = ((Button) view).getText().toString();
				hiddenBtn.setText(btnText);
				hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
				// Top margin is the raw touch y; the first ACTION_MOVE repositions the copy
				// properly.
				orig_lp.setMargins((int)motionEvent.getRawX(), (int)motionEvent.getRawY(), 0, 0);
				hiddenBtn.setLayoutParams(orig_lp);
				hiddenBtn.setVisibility(View.VISIBLE);
				hiddenBtn.bringToFront();
				hiddenBtn.invalidate();
				// The original stays visible until the first move hides it, so a plain tap leaves
				// it in place.
				view.setVisibility(View.VISIBLE);	
				
				status = START_DRAGGING;						
        	}				
        	if (motionEvent.getAction()==MotionEvent.ACTION_MOVE && status==START_DRAGGING) {   
        		view.setVisibility(View.INVISIBLE);
        		
        		hiddenBtn.getLocationOnScreen(location1);
               	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
               	// Difference between the copy's screen y and its top margin, that is, how far the
               	// layout origin lies below the screen top; e.g. screen y 300 with margin 220 gives
               	// 80.
               	int yoffset = location1[1] - lp.topMargin;
               	int x_cord = (int)motionEvent.getRawX() - (view.getWidth() / 2);
               	// Centres the copy on the finger in layout coordinates; with raw y 500, height 60
               	// and offset 80, y_cord is 500 - (30 + 80) = 390.
               	int y_cord = (int)motionEvent.getRawY() - ((view.getHeight() / 2)+yoffset);
               	
        		// Clamps so the copy stays fully inside the screen; the right and bottom checks
        		// run before the zero checks, so on a very narrow screen the copy is pinned at 0.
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
           		
                lp.setMargins(x_cord, y_cord, 0, 0); 
                hiddenBtn.setLayoutParams(lp);                 							                
                hiddenBtn.bringToFront();
                hiddenBtn.invalidate();		
        	} else 
        	if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        		status = STOP_DRAGGING;
        		boolean correct = checkDropZone(hiddenBtn);
        		// On a miss the original option reappears green and the copy goes back to its
        		// resting layout.
        		if (correct == false) { 
					view.setVisibility(View.VISIBLE);							
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
        			view.setBackgroundResource(R.drawable.green_empty);
        		} else {
				    // Text is read before the copy is reset; the original option stays invisible
				    // because it has been used.
				    String strOption = hiddenBtn.getText().toString();
					hiddenBtn.setVisibility(View.INVISIBLE);	
					hiddenBtn.setLayoutParams(orig_lph);
					checkOption(strOption); 
        		}
        	}
        	
            // Returning false leaves the event unconsumed, so the button's own touch handling also
            // runs.
            return false;
        }
    }
	 
}
