/*
 * Runs one level of a fill-in-the-gap puzzle. Five buttons show two-character pairs built from
 * consecutive character codes, one shows a question mark instead, and four option buttons offer
 * the missing pair plus three random decoys. reloadLevel builds each round by filling seriesList,
 * then optionsList, then the two item maps, in that order because each step reads the one before
 * it. The player drags an option through MyBtnTouchListener, which moves a floating copy
 * (hiddenBtn); a drop on the question mark calls checkOption, which counts the game, saves the
 * counts and opens ResultActivity. onActivityResult then starts a new round or closes the level.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import java.util.HashMap;
import java.util.Random;

public class Level15Activity extends Activity {

	
	public static final int MY_LEVEL = 15;
	/**
	 * status is START_DRAGGING from a press until release and STOP_DRAGGING after it; move events
	 * are tracked only in the first state.
	 */
	private static final int START_DRAGGING=0,STOP_DRAGGING=1;

	private AdView adView;
	/**
	 * Copy of the pressed option's layout params, rebuilt on each press and used to place the
	 * floating button.
	 */
	LinearLayout.LayoutParams orig_lp;
	/**
	 * Layout params of the floating button as first laid out, restored after each drop so it
	 * returns to its place in the layout.
	 */
	LinearLayout.LayoutParams orig_lph;
	private Button hiddenBtn;
	
	int windowwidth;
	int windowheight;
	
	private TextView myTitle;
	private int fillType = MyUtilClass.FILL_ABC;
	/**
	 * Defaults only: reloadLevel overwrites startingIndex and missingBtnIndex before they are
	 * read; missingBtnIndex is the 1-based position of the hidden pair.
	 */
	private int startingIndex = 65;
	private int missingBtnIndex = 5;
	private String missingValue = "";
	
	
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	private HashMap resourceMap = new HashMap();
	/**
	 * itemsMap maps each series value to its button item, and itemsMapOptions does the same for
	 * option values; series keys differ because each pair uses different codes.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	
	int totalLevelGames = 0;
	int winLevelGames = 0;
	
	int status = START_DRAGGING;
	/**
	 * Scratch buffer for getLocationOnScreen, shared by press and move handling.
	 */
	int location1[] = new int[2];  
	
	/**
	 * Series item that shows the question mark; set in makeSeries and read on every release.
	 */
	MyItem drop_mi = null;
	MyItem drag_mi = null;
	
	boolean soundOn = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the custom title layout can
		// only be applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.level_1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.mytitle);
		
		myTitle = (TextView)findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name)+" - "+ getString(R.string.title_activity_level15));
		
		// Ids are later fetched by name, such as btn_1 or opt_1, in makeSeries and makeOptions.
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);
		fillTypeList.clear();
		fillTypeList.add(new Integer(MyUtilClass.FILL_ABC));
		fillTypeList.add(new Integer(MyUtilClass.FILL_ABC_LOWER));
		
		
		 // Restore preferences
    	SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
     	// Both counts start at zero when nothing has been stored yet.
     	totalLevelGames = settings.getInt("TotalLevel15Games", 0);
    	winLevelGames = settings.getInt("WinLevel15Games", 0);
    	
    	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowwidth = dm.widthPixels;
		windowheight = dm.heightPixels;
		
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams(); 
		// A copy is kept so later margin changes to the floating button leave this saved layout
		// unchanged.
		orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);
		
		// Look up the AdView as a resource and load a request.
	    adView = (AdView)this.findViewById(R.id.ad);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
		
		reloadLevel();
	}
	
	@Override
	public void onDestroy() {
	  // Store values between instances here
	  SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE); 
	  SharedPreferences.Editor editor = settings.edit();
	  // Same keys as in onBackPressed and checkOption, so the counts survive whichever way the
	  // screen closes.
	  editor.putInt("TotalLevel15Games", totalLevelGames );
	  editor.putInt("WinLevel15Games", winLevelGames );
	  // Commit to storage
	  editor.commit();
	  
	  // Destroy the AdView.
	  if (adView != null) {
		adView.destroy();
	  }
	  super.onDestroy();
	}   
	
	/**
	 * Saves the counts and finishes the activity itself instead of calling super.
	 */
	public void onBackPressed() {
		// Store values between instances here
		SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("TotalLevel15Games", totalLevelGames );
		editor.putInt("WinLevel15Games", winLevelGames );
		// Commit to storage
		editor.commit();
	      finish();
	}
	
	private void reloadLevel() {
		// Shuffling the two-entry list and taking the first entry picks one of the two fill types
		// at random each round.
		Collections.shuffle(fillTypeList);
		fillType = (Integer)fillTypeList.get(0);
		if (fillType == MyUtilClass.FILL_ABC) {
			startingIndex = MyUtilClass.getStartingIndex(MyUtilClass.FILL_ABC, 17);
		}
		else 
		{
			startingIndex = MyUtilClass.getStartingIndex(MyUtilClass.FILL_ABC_LOWER, 17);
		}
		Random generator = new Random();
		// nextInt(5) gives 0 to 4, so the hidden position is 1 to 5, matching the btn_1 to btn_5
		// names.
		missingBtnIndex = generator.nextInt(5) + 1;
		seriesList.clear();
		// Order matters: getOptionsList reads the missing value from seriesList, and makeSeries
		// and makeOptions read both lists.
		getSeriesList();
		optionsList.clear();
		getOptionsList();
		itemsMap.clear();
		makeSeries();
		itemsMapOptions.clear();
		makeOptions();
	}
	
	private void getSeriesList() {
		int i = 0;
		
		switch (fillType) {
		case MyUtilClass.FILL_ABC:
			
			// Five pairs from ten consecutive codes: with startingIndex 70 the pairs are codes
			// 70-71, 72-73, 74-75, 76-77 and 78-79.
			for (i = startingIndex; i < (startingIndex+10); i=i+2) {
				seriesList.add(""+ (char) i + (char) (i + 1));
			}
			break;
		case MyUtilClass.FILL_ABC_LOWER:
			for (i = startingIndex; i < (startingIndex+10); i=i+2) {
				seriesList.add(""+ (char) i + (char) (i + 1));
			}
			break;
		}
	}
	
	private void getOptionsList() {
		int i = 0;
		// missingBtnIndex is 1-based, so position 3 takes the pair at list index 2.
		missingValue = seriesList.get(missingBtnIndex -1).toString();
		String alpha = "";
		String alpha1 = "";
		
		optionsList.add(missingValue);
		
		switch (fillType) {
		case MyUtilClass.FILL_ABC:
			for (i =1; i <= 3 ; i++) {
				alpha = "" + (char) MyUtilClass.getStartingIndex(MyUtilClass.FILL_ABC, 25);
				// The second letter is the next code point after the random one, matching the
				// two-letter pairs of the series; the first stops at Y so that the second is a letter too.
				alpha1 = ""+ (char)(alpha.charAt(0) +1);
				if (!optionsList.contains(alpha + alpha1)) {
					optionsList.add(alpha + alpha1);
				} else {
					// A duplicate is retried by stepping the counter back, so the loop runs until
					// three new pairs are found and the list ends with four distinct entries.
					i--;
				}
			}
			// Shuffling moves the correct answer to a random one of the four option slots.
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_ABC_LOWER:
			for (i =1; i <= 3 ; i++) {
				alpha = "" + (char) MyUtilClass.getStartingIndex(MyUtilClass.FILL_ABC_LOWER, 25);
				alpha1 = ""+ (char)(alpha.charAt(0) +1);
				if (!optionsList.contains(alpha + alpha1)) {
					optionsList.add(alpha + alpha1);
				} else {
					i--;
				}
			}
			Collections.shuffle(optionsList);
			break;
		}
	}
	
	
	private void makeSeries() {
		for (int i =1; i <= 5; i++) {
			 MyItem mi = new MyItem();
			 mi.id = (Integer)resourceMap.get("btn_" + i);
			 mi.btn = (Button) findViewById(mi.id);
			 String key = seriesList.get(i-1).toString();
			 mi.value = key;
			 if (i == missingBtnIndex) {
				 ((Button)mi.btn).setText("?");  
				 ((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty);
				 // Only the hidden position is remembered as the drop target.
				 drop_mi = mi; 
			 } else {
				 ((Button)mi.btn).setText(key);  
				 ((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			 }
			 mi.type = 0;
			 // Keyed by value so checkOption can find the hidden button from missingValue.
			 itemsMap.put(key, mi);
		}
		
	}
	
	private void makeOptions() {
		 for (int i =1; i <= 4; i++) {
			 MyItem mi = new MyItem();
			 // Each option is made visible and green again because a successful drag leaves the
			 // dragged button invisible.
			 mi.id = (Integer)resourceMap.get("opt_" + i);
			 mi.btn = (Button) findViewById(mi.id);
			((Button)mi.btn).setVisibility(View.VISIBLE);
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);
			 String key = optionsList.get(i-1).toString();
			 mi.value = key;
			 ((Button)mi.btn).setText(key);
			 ((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener());
			 LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) ((Button)mi.btn).getLayoutParams();
			 // Each option keeps its own copy of its starting layout params.
			 mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
			 mi.type = 0;
			 itemsMapOptions.put(key, mi);
	     }
	}
	
    private final class MyBtnTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {    
        	// Start of a drag: show the floating copy of the touched option
	    	 if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
	    		 view.setBackgroundResource(R.drawable.orange_empty);
	    		 
	    		 // Fills location1 with the option's screen position; the first move overwrites it
	    		 // with the floating button's position.
	    		 view.getLocationOnScreen(location1);
	    		 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams(); 
	    		 orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);

	    		 String btnText =  ((Button)view).getText().toString();
	    		 hiddenBtn.setText(btnText);
	    		 hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
	    		 // The floating copy is placed by top/left margins: x is the raw touch X, y the
	    		 // raw touch Y, until the first move recentres it.
	    		 orig_lp.setMargins((int)motionEvent.getRawX(), (int)motionEvent.getRawY(), 0, 0); 
	    		 hiddenBtn.setLayoutParams(orig_lp);
	    		 
	    		 hiddenBtn.setVisibility(View.VISIBLE);
	    		 hiddenBtn.bringToFront();
	    		 hiddenBtn.invalidate();
	    		 view.setVisibility(View.VISIBLE);
	    		 // Arms move tracking for this drag.
	    		 status = START_DRAGGING;
	         }               
    	 
	         // Is performed while dragging
	         if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
	        	 if(status == START_DRAGGING) { 
	        	
		        	 // The original option is hidden while its floating copy follows the finger.
		        	 view.setVisibility(View.INVISIBLE);
		        	 
		        	//Will give current X and Y  loaction of screen 
		    		 hiddenBtn.getLocationOnScreen(location1);
		    		 LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
		    		 // yoffset is the floating button's screen Y minus its top margin, that is how
		    		 // far below the screen top its margins are measured from, so raw screen
		    		 // coordinates can be turned into margins.
		    		 int yoffset = location1[1] - lp.topMargin; 
		    		 // Centres the copy on the finger: raw X 300 and width 100 give x 250; raw Y
		    		 // 500, height 80 and yoffset 60 give y 500 - (40 + 60) = 400.
		    		 int x_cord = (int)motionEvent.getRawX() - (view.getWidth()/2);
		    		 int y_cord = (int)motionEvent.getRawY() - ((view.getHeight()/2) + yoffset);
		    		 
		    		 // Keeps the copy on screen: with windowwidth 320 and width 100, x 250
		    		 // overflows and becomes 220; negative values are then raised to 0.
		    		 if ((view.getWidth()+x_cord) > windowwidth) {
		    			 x_cord = windowwidth - view.getWidth();
		    		 }
		    		 if ((view.getHeight()+y_cord + yoffset) > windowheight) {
		    			 y_cord =  windowheight - view.getHeight() - yoffset;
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
	         }
		    
	         // Will perform on stop draging
	         if(motionEvent.getAction() == MotionEvent.ACTION_UP){
	        	 status = STOP_DRAGGING;
	        	 // A drop counts only when the floating copy's centre lies on the question-mark
	        	 // button; otherwise the option is restored in place.
	        	 if (checkDropZone((View)hiddenBtn,(View)drop_mi.btn)) {
        			 String strOption =  hiddenBtn.getText().toString();
		        	 hiddenBtn.setVisibility(View.INVISIBLE);		        	 
		        	 // Returns the floating button to its saved layout position before the result
		        	 // screen opens.
		        	 hiddenBtn.setLayoutParams(orig_lph);
		        	 checkOption(strOption);
	        	 } else {
	        		 // A missed drop shows the option again with its green background.
	        		 view.setVisibility(View.VISIBLE);
		             hiddenBtn.setVisibility(View.INVISIBLE); 
		             hiddenBtn.setLayoutParams(orig_lph);
		             view.setBackgroundResource(R.drawable.green_empty);
	        	 }
	         }
	         // Returning false leaves the button's own touch handling in place as well.
	         return false;
     	}
     }
    
  public boolean checkDropZone(View dragObj, View dropObj) {
    	
		   // Compares the drag view's centre with the drop view's bounds, inclusive on every edge,
		   // using each view's position within its parent: left 100 and width 80 give centre 140,
		   // inside a drop span of 120 to 200.
		   int dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth() / 2);
		   int dragObjCenterY = dragObj.getTop() + (dragObj.getHeight() / 2);
		   if (dragObjCenterX >= dropObj.getLeft() && dragObjCenterX <= dropObj.getRight() && 
			      dragObjCenterY >= dropObj.getTop() && dragObjCenterY <= dropObj.getBottom()){
				 return true;  
		   }
		    return false;
    }
  
    public void checkOption(String strOption) {  
    	// Every drop on the target counts as a game, right or wrong.
    	totalLevelGames = totalLevelGames + 1;
        Intent i = new Intent(this, ResultActivity.class);
        i.putExtra("callingActivity", MY_LEVEL);  
        
        // Only an exact text match wins; the hidden button then shows its pair in blue.
        if (strOption.equals(missingValue)) {
        	winLevelGames = winLevelGames + 1;
         	MyItem mi = (MyItem)itemsMap.get(missingValue);
        	((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
        	((Button)mi.btn).setText(missingValue);
        	i.putExtra("resultStatus", true);
        } else {
        	 i.putExtra("resultStatus", false);
        }
        Log.d("Total Games Level " + MY_LEVEL , ""+totalLevelGames);
        Log.d("Win Games Level " + MY_LEVEL , ""+winLevelGames);
        // Counts are saved at once so they persist even if the level is closed from the result
        // screen.
        SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("TotalLevel15Games", totalLevelGames );
		editor.putInt("WinLevel15Games", winLevelGames );
		// Commit to storage
		editor.commit();
        // Request code LEVEL_15 must match the check in onActivityResult.
        startActivityForResult(i,MyUtilClass.LEVEL_15);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       	super.onActivityResult(requestCode, resultCode, data);
       	// Results from other request codes are ignored here.
       	if (requestCode == MyUtilClass.LEVEL_15) {	
       		if (resultCode == Activity.RESULT_OK) {
       			// RESULT_OK starts a fresh round with a new fill type, hidden position and
       			// options; any other result closes the level.
       			reloadLevel();
       		} else {
       			this.finish();
       		}
       	}
    } 
    
}
