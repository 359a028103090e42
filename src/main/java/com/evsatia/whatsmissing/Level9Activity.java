/*
 * Runs one round-based level of a fill-in-the-gaps game. It builds a descending series of eight
 * letters or numbers and hides three positions behind '?' buttons. It offers eight draggable
 * option buttons holding the three answers plus five distinct decoys. reloadLevel builds each
 * round in order, from missingValueMap to seriesList, optionsList and the button maps, because
 * each step reads the one before. While an option is dragged, the shared hidden button follows the
 * finger; on release checkDropZone finds the gap under it and checkOption scores the drop. A wrong
 * drop or a full series saves stats and opens ResultActivity, whose result either starts a new
 * round or closes the activity.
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
import android.view.ViewGroup;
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
import java.util.Map;
import java.util.Random;

public class Level9Activity extends Activity {

	public static final int MY_LEVEL = 9;
	/**
	 * Static, so other classes can read it without a reference to this activity.
	 */
	public static String level_desc = "";
	
	/**
	 * Both defaults are replaced by reloadLevel before any use.
	 */
	private int fillType = MyUtilClass.FILL_ABC;
	private int startingIndex = 'A';
	/**
	 * Keys are the 1-based positions (1 to 8) of the hidden items; the empty-string values are
	 * unused, so the map works as a set of three positions.
	 */
	private HashMap missingValueMap = new HashMap();
	
	/**
	 * Filled by MyUtilClass.addFillTypes; after shuffling, its first entry decides the round's
	 * fill type.
	 */
	private ArrayList fillTypeList = new ArrayList();
	/**
	 * Eight series texts in screen order: index 0 is button btn_1.
	 */
	private ArrayList seriesList = new ArrayList();
	/**
	 * Eight option texts: the three hidden answers plus five decoys, shuffled.
	 */
	private ArrayList optionsList = new ArrayList();

	/**
	 * Floating copy of the pressed option; it follows the finger while the option itself is made
	 * invisible.
	 */
	private Button hiddenBtn;
	/**
	 * Maps view ID names such as btn_3 or opt_5 to R.id values, so buttons can be found by
	 * building the name in a loop.
	 */
	private HashMap resourceMap = new HashMap();
	/**
	 * Series items keyed by their value text, so checkOption can find the gap whose correct value
	 * matched.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
			
	int totalLevelGames = 0;
	int winLevelGames = 0;
	/**
	 * Consecutive wins; a wrong drop resets it to zero.
	 */
	int winConsLevelGames = 0;

	SharedPreferences settings;

	/**
	 * Starts at 0, which equals START_DRAGGING.
	 */
	int status = 0;
	int windowwidth;
	int windowheight;
	
	/**
	 * Scratch buffer for getLocationOnScreen results.
	 */
	int[] location1 = new int[2];
	/**
	 * Hidden button's layout params as first laid out, restored after every drop.
	 */
	LinearLayout.LayoutParams orig_lph;
	LinearLayout.LayoutParams orig_lp;

	private ArrayList dropZones = new ArrayList();
	MyItem drag_mi = null;
	/**
	 * Set by checkDropZone to the correct value of the gap under the dragged button, then compared
	 * in checkOption.
	 */
	String drop_value = ""; 

	boolean soundOn = true;
	private Date startTime = null;
	private Date endTime = null;

	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;
	private AdView adView;
	
	private TextView myTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout can only be
		// applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.level_3);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		
		myTitle = (TextView)findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level9));

		// Level description
		level_desc = MyUtilClass.getLevelDescription(getApplicationContext(), MY_LEVEL);
		
		// Auto-generate the mapping of R.IDs
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap); 
				
		// Initialize my stats from shared preferences
		settings = getSharedPreferences("MyPrefs", 0);         
		totalLevelGames = settings.getInt("TotalLevel9Games", 0);
		winLevelGames = settings.getInt("WinLevel9Games", 0);
		winConsLevelGames = settings.getInt("WinConsLevel9Games", 0);

		// Initialize screen sizes
		DisplayMetrics metrics = new DisplayMetrics();
     	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
     	    windowwidth = metrics.widthPixels;
     	    windowheight = metrics.heightPixels;
	
		// Initialize the hidden button
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LayoutParams lph = (LayoutParams) hiddenBtn.getLayoutParams();
		// A new LayoutParams object is built, so later margin changes on the hidden button do not
		// alter this saved copy.
		orig_lph = new LayoutParams((ViewGroup.MarginLayoutParams) lph);
     	    
		adView = (AdView) findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Load the level
		reloadLevel();

	}

	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	public void onStop(){
	   super.onStop();
	}
	
	@Override
	public void onDestroy() {
	 	// Stats are also saved here so a round left mid-way keeps the counts from earlier rounds.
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

	private void reloadLevel() {
		
		// Get sound on/off settings
    		soundOn = settings.getBoolean("SoundOn", true);
    		
    		// ** This is a random choice between letters & numbers
		MyUtilClass.addFillTypes(getApplicationContext(), fillTypeList);
		Collections.shuffle(fillTypeList);
		// The shuffle makes the first entry a random pick among the listed types.
		fillType = ((Integer)fillTypeList.get(0)).intValue();

		// Pick a starting point for the descending series
		startingIndex = MyUtilClass.getStartingIndex(fillType, 19); 
		// Adding 7 lets the series count down eight steps: if getStartingIndex gave 'A' (65), the
		// start is 72 ('H') and the series runs H down to A.
		startingIndex = startingIndex + 7;
				
		// All random factor is in missingValueMap
		// Start afresh for every reload of the level
		Random r = new Random();
		dropZones.clear();
		missingValueMap.clear();
		// Duplicate random positions just overwrite a key, so the loop runs until three distinct
		// positions in 1..8 are held.
		while (missingValueMap.size() != 3) {
			int index = r.nextInt(8) + 1;
			missingValueMap.put(new Integer(index), "");
		}
		
		// Create a series of letters
		seriesList.clear();
		// Must follow the missing positions and precede getOptionsList, which reads seriesList by
		// those positions.
		getSeriesList();
		
		// Clear the options list
		// and get missing options here
		optionsList.clear();
		getOptionsList();
				
		// Clear the items map
		itemsMap.clear();

		makeSeries();
		
		// Clear the items map options
		itemsMapOptions.clear();
		
		makeOptions();
		
		// Start the timer
		startTime = new Date();
		
	}
	
	private void getSeriesList() {
		
		switch(fillType) {
			case MyUtilClass.FILL_ABC:
				// Eight values from startingIndex down to startingIndex-7; the two letter cases
				// differ only through the start chosen by getStartingIndex.
				for(int i=startingIndex; i>startingIndex-8; i--) {
					seriesList.add("" + (char)i);
				}
				break;
			case MyUtilClass.FILL_ABC_LOWER:
				for(int i=startingIndex; i>startingIndex-8; i--) {
					seriesList.add("" + (char)i);
				}
				break;
			case MyUtilClass.FILL_NUMBERS:
				for(int i=startingIndex; i>startingIndex-8; i--) {
					// Numbers are stored as decimal text instead of being cast to characters.
					seriesList.add("" + i);
				}
				break;
			default:
				break;
		}
	
	}

	private void getOptionsList() {
		
		// Get the missing values first
		Iterator entries = missingValueMap.entrySet().iterator();
		while(entries.hasNext()) {
			Map.Entry e = (Map.Entry)entries.next();
			int key = Integer.parseInt(e.getKey().toString());
			// Positions are 1-based while seriesList is 0-based, so position 3 reads index 2.
			String value = ((String)seriesList.get(key-1)).toString();			
			optionsList.add(value);
		}
		
		// Now add the dummy values & shuffle
		switch(fillType) {
			case MyUtilClass.FILL_ABC:
				for(int i=1; i<=5; i++) {
					String alpha = MyUtilClass.getRandomAlpha('u');
					// A repeated letter decrements i, so the loop retries until five new texts
					// have been added and the list holds eight.
					if(!optionsList.contains(alpha)) 
						optionsList.add(alpha);
					else 
						i--;
				}			
				Collections.shuffle(optionsList);
				break;
			case MyUtilClass.FILL_ABC_LOWER:
				for(int i=1; i<=5; i++) {
					String alpha = MyUtilClass.getRandomAlpha('l');
					if(!optionsList.contains(alpha)) 
						optionsList.add(alpha);
					else 
						i--;
				}			
				Collections.shuffle(optionsList);
				break;
			case MyUtilClass.FILL_NUMBERS:
				for(int i=1; i<=5; i++) {
					// Decoy numbers are drawn from 1 to 50 and only added if not already an
					// option.
					int num = new Random().nextInt(50) + 1;
					String snum = ""+num;
					if(!optionsList.contains(snum)) 
						optionsList.add(snum);
					else 
						i--;
				}			
				Collections.shuffle(optionsList);
				break;
			default:
				break;
		}
		
	}
	
	private void makeSeries() {
		
		for(int i=1; i<=8; i++) {
			MyItem mi = new MyItem();
			
			// Set up the mapping
			mi.id = (Integer)resourceMap.get("btn_" + i);
			mi.btn = (Button) findViewById(mi.id);

			// ** Set the value which was picked up from the seriesList
			final String key = ((String) seriesList.get(i-1)).toString();
			// The values of a descending run are all different, so itemsMap keys never collide.
			mi.value = key;
			
			// Decide whether to put a '?' or not
			// Set the DROP_ZONE flag for the relevant ones
			if(missingValueMap.containsKey(new Integer(i))) {
				// ** show the missing value as '?'
				((Button)mi.btn).setText("?");
				// ** put a generic background for '?'
				((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty);
				
				// Set the DROP_ZONE flag
				dropZones.add(mi);					
				
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
		            		// A gap speaks an empty string, so tapping it does not reveal the
		            		// answer.
		            		public void onClick(View v) {
		            	    		if(soundOn) 
	            	    			MyUtilClass.playTts("");
		            		}
		        	});			
				
			}
			else {
				// ** show the number or letter here
				((Button)mi.btn).setText(key);
				((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
				
				final String fkey = key;
		        ((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	    if(soundOn) 
		            	    		MyUtilClass.playTts(fkey);
		            	}
		        });
			}
		
			mi.type = 0;
			
			// Store the mapping
			itemsMap.put(key, mi);
			
		}
		
	}
	
	private void makeOptions() {
		
		for(int i=1; i<=8; i++) {
			MyItem mi = new MyItem();
			
			// Set up the mapping
			mi.id = (Integer)resourceMap.get("opt_" + i);
			// Every option is made visible again, undoing the invisibility left by correct drops
			// in the previous round.
			mi.btn = (Button) findViewById(mi.id);
			((Button)mi.btn).setVisibility(Button.VISIBLE);

			// Set up the background
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);
			
			// Set the value which was picked up from the optionsList
			String key = ((String) optionsList.get(i-1)).toString();
			mi.value = key;
			((Button)mi.btn).setText(key);
		    		((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener());			
			LayoutParams lp1 = (LayoutParams) ((Button)mi.btn).getLayoutParams();
			// The pressed option's own layout params are copied and stored on its item.
			mi.orig_lp = new LayoutParams((ViewGroup.MarginLayoutParams) lp1);
			
			mi.type = 0;
			
			// Store the mapping
			itemsMapOptions.put(key, mi);
		}
		
	}

	public void checkOption(String strOption) {

		Intent intent1 = new Intent(this, ResultActivity.class);
		intent1.putExtra("callingActivity", MY_LEVEL);

		// Get the item which should have been dropped at dropzone
		MyItem mi;
                
		// ** logic for determining answer is right or wrong
		if(strOption.equals(drop_value)) {
			// A correct drop turns the gap into a normal blue value button, so checkAllDone no
			// longer sees its '?'.
			mi = (MyItem) itemsMap.get(drop_value);
			((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button)mi.btn).setText(mi.value);
			
	            	// While gaps remain the round continues with no stats change and no result
	            	// screen.
	            	if(!checkAllDone()) return;
	            	
	            	endTime = new java.util.Date();
	 			
	            	// A win counts as a played game, a win, and one more consecutive win.
	            	totalLevelGames++;
	    	        winLevelGames++;
	            	winConsLevelGames++;
	            	intent1.putExtra("resultStatus", true);
	
		}
	     	else {
	     	    	endTime = new java.util.Date();

            	// Any wrong drop ends the round at once as a loss.
            	totalLevelGames++;
            	  winConsLevelGames = 0;
            	  intent1.putExtra("resultStatus", false);
            	  
            }
		  	
	    // Saving before starting ResultActivity keeps the stats even if this activity is later
	    // destroyed.
	    MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);	    

         // Request code LEVEL_9 must match the check in onActivityResult.
         startActivityForResult(intent1, MyUtilClass.LEVEL_9);
		
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	    super.onActivityResult(requestCode, resultCode, data);
    	    
    	   // RESULT_OK from the result screen starts a fresh round; any other result closes the
    	   // level.
    	   if(requestCode == MyUtilClass.LEVEL_9) {
    	   		if(resultCode == RESULT_OK)
    	   			reloadLevel();
    	   		else 
    	   			finish();
    	   }
	}

	public boolean checkAllDone() {
		
		// ** This method checks all dropzones to see whether
		// all are properly filled or not
		boolean allDone = true;
		
		Iterator iterator = itemsMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			MyItem value = (MyItem) entry.getValue();
			
			// The first item still showing '?' means a gap remains, so the scan stops there.
			if(((Button)value.btn).getText().toString().equals("?")) {
				allDone = false;
				break;
			}
			
		}
		
		return allDone;
		
	}

	/**
	 * Tests the centre of the dragged view against each gap: a 100x60 view at left 200, top 300
	 * has centre (250, 330), which must lie inside a gap's left/right and top/bottom.
	 */
	public boolean checkDropZone(View dragObj) {

		drop_value = "";
		
		boolean inDropZone=false;

		// Determine center point of view being dragged
		int dragObjCenterX=dragObj.getLeft()+(dragObj.getWidth()/2);
		int dragObjCenterY=dragObj.getTop()+(dragObj.getHeight()/2);

		// Drop zones are Button views
		for(int i=0; i<dropZones.size(); i++) {
			MyItem drop_mi = (MyItem) dropZones.get(i);
			View dropObj = (View)drop_mi.btn;

			// Bounds are inclusive and every gap is checked, so when several match, the last one
			// decides the result and drop_value.
			if ((dragObjCenterX >= dropObj.getLeft()) &&
				(dragObjCenterX <= dropObj.getRight()) &&
				(dragObjCenterY >= dropObj.getTop()) &&
				(dragObjCenterY <= dropObj.getBottom())) {
				drop_value = ((Button)dropObj).getText().toString();
				
				// Only an unfilled gap accepts a drop; over a filled gap drop_value keeps its
				// shown text and false is returned.
				if(drop_value.equals("?")) {
					drop_value = drop_mi.value;
					inDropZone=true;				
				} else {
					// We should not drop it in a filled spot
					inDropZone = false;
				}
				
			}
		}
		return inDropZone;

	}

	private final class MyBtnTouchListener implements OnTouchListener {
	    public boolean onTouch(View view, MotionEvent motionEvent) {
	          
         	// On press the option is voiced and highlighted, and the hidden button is placed at
         	// the raw touch point and shown on top.
         	if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
		    	   
         	   
    	   		// Play audio here
         	   	if(soundOn)
    	   			MyUtilClass.playTts(((Button)view).getText().toString());
         	   	
		    	    // Change background to show picked effect
         	   	view.setBackgroundResource(R.drawable.orange_empty);

	           	view.getLocationOnScreen(location1);  
   	   		LayoutParams lp = (LayoutParams) view.getLayoutParams();
          	      // orig_lp is reused as a copy of the pressed option's params, so the option's
          	      // own layout is not changed.
          	      orig_lp = new LayoutParams((ViewGroup.MarginLayoutParams) lp);
         	   	String btnText = ((Button)view).getText().toString();
     	    	    hiddenBtn.setText(btnText);
     	    	    hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
     	    	    // Margins are set from the raw screen touch position.
     	    	    orig_lp.setMargins((int)motionEvent.getRawX(), (int)motionEvent.getRawY(), 0, 0);
     	    	    hiddenBtn.setLayoutParams(orig_lp);
     	    	    hiddenBtn.setVisibility(Button.VISIBLE);
    	    	    hiddenBtn.bringToFront();
    	    	    hiddenBtn.invalidate();
    	    	    view.setVisibility(Button.VISIBLE);
    	    	    
	    	    	status=START_DRAGGING;
         	}
		    if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // status starts at START_DRAGGING and is only set to STOP_DRAGGING on release, so
                // moves are handled whenever this check passes.
                if(status==START_DRAGGING) {
                	    view.setVisibility(Button.INVISIBLE);
                       hiddenBtn.getLocationOnScreen(location1);  
                	    LayoutParams lp = (LayoutParams) hiddenBtn.getLayoutParams();
                	    // Difference between the hidden button's screen y and its top margin, i.e.
                	    // how far the layout sits below the top of the screen.
                	    int offset = location1[1]-lp.topMargin; 
		    	    int x_cord = (int)motionEvent.getRawX()-view.getWidth()/2;
		    	    // Centres the button under the finger: raw (300,500), size 100x60, offset 80
		    	    // give x 250 and y 500-(30+80)=390.
		    	    int y_cord = (int)motionEvent.getRawY()-(view.getHeight()/2+offset);
    		    	    // Clamps to the window: with width 480 the x of 450 from a touch at 500
    		    	    // becomes 380; negative values become 0.
    		    	    if(x_cord+view.getWidth()>windowwidth) x_cord=windowwidth-view.getWidth();
    		    	    if(y_cord+view.getHeight()+offset>windowheight) y_cord=windowheight-view.getHeight()-offset;
    		    	    if(x_cord<0) x_cord=0;
    		    	    if(y_cord<0) y_cord=0;    		    	    
    		    	    lp.setMargins(x_cord,y_cord, 0, 0);
    		    	    hiddenBtn.setLayoutParams(lp);
    		    	    hiddenBtn.bringToFront();
    		    	    hiddenBtn.invalidate();
                } 
		    }  
		    if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
		    	    status=STOP_DRAGGING;
	           
	    	    	    // A miss puts the option back where it was and returns the hidden button
	    	    	    // to its saved place.
	    	    	    if (!checkDropZone(hiddenBtn)) {
		    		// Move back to initial place, & restore background
	    	            	view.setVisibility(Button.VISIBLE);
	    	            	hiddenBtn.setVisibility(Button.INVISIBLE);
	    	            	hiddenBtn.setLayoutParams(orig_lph);
			    	    view.setBackgroundResource(R.drawable.green_empty);
	    	    	    } 
	    	    	    else {
	    	            	
	    	    	    	   	// On a valid gap the option stays invisible; checkOption decides
	    	    	    	   	// whether it filled the gap or lost the round.
	    	    	    	   	String strOption = hiddenBtn.getText().toString();
	            	    
	        	            	hiddenBtn.setVisibility(Button.INVISIBLE);
	        	            	hiddenBtn.setLayoutParams(orig_lph);	    		

		            	checkOption(strOption);
            		   		} 
		       }		        
		       // Returning false lets the Button's own touch handling run as well; because a
		       // Button is clickable it consumes ACTION_DOWN, so MOVE and UP still reach this
		       // listener.
		       return false;
	    	    }
	}

}
