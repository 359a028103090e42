/*
 * Runs one round of a fill-in-the-missing-items puzzle: a row of eight consecutive letters or
 * numbers is shown with three random positions replaced by "?", and eight option buttons hold the
 * three answers plus five distinct distractors. reloadLevel builds each round in a fixed order:
 * series, then options, then the series buttons, then the option buttons. Dragging an option moves
 * a shared hidden button; on release checkDropZone records which empty slot lies under it and
 * checkOption judges the guess. The round ends on the first wrong drop or when no "?" remains;
 * win, loss and streak counts are saved to shared preferences, and ResultActivity's answer decides
 * whether a new round loads or the activity finishes.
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

public class Level5Activity extends Activity {
	
	  public static final int MY_LEVEL = 5;
	  /**
	   * Filled in onCreate from the description lookup for level 5; it is static, so it is shared
	   * by every instance of this activity.
	   */
	  public static String level_desc = "";

	  private TextView myTitle;
	  private int fillType = MyUtilClass.FILL_ABC;
	  private int startingIndex = 65;
	  
	  /**
	   * Keys are the 1-based positions of the three hidden slots; the values stay empty, so only
	   * the key set is used.
	   */
	  private HashMap missingValueMap = new HashMap();
	  private ArrayList fillTypeList = new ArrayList();
	  private ArrayList seriesList = new ArrayList();
	  private ArrayList optionsList = new ArrayList();
	  private HashMap resourceMap = new HashMap();
	  /**
	   * Series buttons keyed by their displayed value; the values are distinct, so each of the
	   * eight buttons gets its own entry.
	   */
	  private HashMap itemsMap = new HashMap();
	  private HashMap itemsMapOptions = new HashMap();

	  SharedPreferences settings;
	  int totalLevelGames = 0;
	  int winLevelGames = 0;
	  int winConsLevelGames = 0;

	  private Button hiddenBtn;
	  /**
	   * Starts at 0, which equals START_DRAGGING; ACTION_DOWN sets it to START_DRAGGING and
	   * ACTION_UP sets it to STOP_DRAGGING.
	   */
	  int status = 0;
	  int windowwidth;
	  int windowheight;
	  private static final int START_DRAGGING = 0; 
	  private static final int STOP_DRAGGING = 1;
	  int[] location1 = new int[2];
	  private ArrayList dropZones = new ArrayList();
	  MyItem drag_mi = null;
	  android.widget.LinearLayout.LayoutParams orig_lp;
	  /**
	   * Set by checkDropZone to the hidden value of the empty slot under the drop point;
	   * checkOption compares the dropped text against it.
	   */
	  String drop_value = "";
	  /**
	   * Copy of the hidden button's layout parameters from onCreate, put back after each drop so
	   * the button returns to its resting place.
	   */
	  android.widget.LinearLayout.LayoutParams orig_lph;
	  
	  private AdView adView;

	  boolean soundOn = true;
	  
	  //Time capture
	  private Date startTime = null;
	  private Date endTime = null;
	  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.level_3);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);

    myTitle = (TextView) findViewById(R.id.myTitle);
    myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level5));

    level_desc = MyUtilClass.getLevelDescription(getApplicationContext(), MY_LEVEL);
    
    resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);

    //Create some shared preferences for tracking
 	settings = getSharedPreferences("MyPrefs", 0);
 	
	//Get total levels completed
	totalLevelGames = settings.getInt("TotalLevel5Games", 0);
	//Get total levels won
	winLevelGames = settings.getInt("WinLevel5Games", 0);
	//Get consecutive levels won
	winConsLevelGames = settings.getInt("WinConsLevel5Games", 0);

	// Screen size in pixels is the bound used to keep the dragged button on screen during
	// ACTION_MOVE.
	DisplayMetrics metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	windowwidth = metrics.widthPixels;
	windowheight = metrics.heightPixels;
	
    hiddenBtn = (Button) findViewById(R.id.btn_hidden);
    LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams)hiddenBtn.getLayoutParams();
    // Copied rather than kept by reference, because the drag code later rewrites the hidden
    // button's margins.
    orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);

    // Create an ad.
    adView = (AdView)this.findViewById(R.id.ad);
    AdRequest adRequest = new AdRequest.Builder().build();
     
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
    // Saves the counters again when the activity is destroyed; checkOption and onBackPressed save
    // them as well.
    MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);  
    
	if (adView != null)
    {
      adView.destroy();
    }
    super.onDestroy();
  }  

	@Override
	public void onBackPressed() {
	   MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);  
	   finish();
       return;
	}  
  
  private void reloadLevel() {

	//Get sound on or off
	soundOn = settings.getBoolean("SoundOn", true);
	  
	MyUtilClass.addFillTypes(getApplicationContext(), fillTypeList);
	Collections.shuffle(fillTypeList);
	// The shuffle makes the first entry a random fill type for this round.
	fillType = (Integer) fillTypeList.get(0);
	startingIndex = MyUtilClass.getStartingIndex(fillType, 19);

	Random r = new Random();
	
	dropZones.clear();
	missingValueMap.clear();
	// Draws positions from 1 to 8 until three distinct keys exist; a repeated draw only overwrites
	// an existing key, so the loop keeps going until the set is complete.
	while (missingValueMap.size() != 3) {
	  //get a random missing value (from 1 to 8)
	  int index = r.nextInt(8) + 1;
	  missingValueMap.put(new Integer(index), "");
	}

	seriesList.clear();
	getSeriesList();
	
	optionsList.clear();
	
	getOptionsList();
	
	itemsMap.clear();
	makeSeries();
	
	itemsMapOptions.clear();
	makeOptions();
	
	//Start time
	startTime = new Date();
	  
  }  
  
  private void getSeriesList() {
		switch (fillType) {
		  case MyUtilClass.FILL_ABC:
		    // Eight consecutive character codes; for example, a starting index of 65 gives "A"
		    // through "H".
		    for (int i = startingIndex; i < startingIndex + 8; i++) {
		      seriesList.add("" + (char) i);
		    }
		    break;
		  case MyUtilClass.FILL_ABC_LOWER:
		    for (int i = startingIndex; i < startingIndex + 8; i++) {
		      seriesList.add("" + (char) i);
		    }		  
		    break;
		  case MyUtilClass.FILL_NUMBERS:
		    // For numbers the values themselves are used, so a starting index of 5 gives "5"
		    // through "12".
		    for (int i = startingIndex; i < startingIndex + 8; i++) {
		      seriesList.add("" + i);
		    }		    
		    break;
		  default:
		    break;
		}		
  }
  
  private void getOptionsList() {
	  for (Iterator it = missingValueMap.entrySet().iterator(); it.hasNext(); ) {
		  Map.Entry e = (Map.Entry) it.next();
		  // The map key is a 1-based position, so key - 1 indexes the series list; the three
		  // correct answers enter the options first.
		  int key = Integer.parseInt(e.getKey().toString());
		  String value = seriesList.get(key - 1).toString();
		  //Add into options
		  optionsList.add(value);
	  }
	  switch (fillType) {
	  case MyUtilClass.FILL_ABC:
		// Adds five distinct distractors; a duplicate undoes the increment with i-- and draws
		// again, so the list ends with exactly 3 + 5 = 8 entries, one per option button.
		for (int i = 1; i <= 5; i++) {
		  String alpha = MyUtilClass.getRandomAlpha('u');
		  if (!optionsList.contains(alpha)) {
			  optionsList.add(alpha);
		  }
	      else {
		    i--;
	      }
		}
		Collections.shuffle(optionsList);
		break;
	  case MyUtilClass.FILL_ABC_LOWER:
		for (int i = 1; i <= 5; i++) {
		  String alpha = MyUtilClass.getRandomAlpha('l');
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
		for (int i = 1; i <= 5; i++) {
		  Random r = new Random();
		  // Numeric distractors range from 1 to 25 and may coincide only with nothing already in
		  // the list, answers included.
		  int num = r.nextInt(25) + 1;
		  String snum = "" + num;
		  if (!optionsList.contains(snum)) {
			  optionsList.add(snum);
	      }
		  else {
		    i--;
		  }
		}
		Collections.shuffle(optionsList);
		break;
	  default:
		break;
	  }
  }

  private void makeSeries() {
	  for (int i = 1; i <= 8; i++) {
	    MyItem mi = new MyItem();
	    // Button ids come from the reflected R.id map by name, btn_1 to btn_8, so the layout must
	    // define all eight.
	    mi.id = (Integer) resourceMap.get("btn_" + i);
	    mi.btn = (Button) findViewById(mi.id);
	    String key = seriesList.get(i - 1).toString();
	    mi.value = key;
	    if (missingValueMap.containsKey(new Integer(i))) {
	      ((Button) mi.btn).setText("?");
	      ((Button) mi.btn).setBackgroundResource(R.drawable.orange_empty);
	      // Only the hidden slots become drop zones; checkDropZone searches this list alone.
	      dropZones.add(mi);
	      ((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view) {
		    // A hidden slot speaks nothing, so tapping it does not give away its answer.
		    if (soundOn) MyUtilClass.playTts("");
		  }
		  });
	      
	    }
	    else {
	      ((Button) mi.btn).setText(key);
	      ((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
		  final String fkey = key;
		  ((Button) mi.btn).setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view) {
		    if (soundOn) MyUtilClass.playTts(fkey);
		  }
		  });
	    }
	    mi.type = 0;
	    itemsMap.put(key, mi);
	    
	  }
  }
  
  private void makeOptions() {
	  for (int i = 1; i <= 8; i++) {
	    MyItem mi = new MyItem();
	    mi.id = (Integer) resourceMap.get("opt_" + i);
	    mi.btn = (Button) findViewById(mi.id);
	    ((Button) mi.btn).setVisibility(View.VISIBLE);
	    ((Button) mi.btn).setBackgroundResource(R.drawable.green_empty);
	    
		  ((Button) mi.btn).setOnTouchListener(new MyBtnTouchListener());
		  
	    // Each option keeps a copy of its original layout parameters.
	    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)((Button) mi.btn).getLayoutParams();
	    mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp1);
	    
	    String key = optionsList.get(i - 1).toString();
	    mi.value = key;
	    ((Button) mi.btn).setText(key);
	    mi.type = 0;
	    itemsMapOptions.put(key, mi);
	    
	  }
  }
  
  public void checkOption(String strOption) {
		
	Intent intent1 = new Intent(this, ResultActivity.class);
	intent1.putExtra("callingActivity", Level5Activity.MY_LEVEL);

	// A match means the value was dropped on the slot that hides exactly that value; the slot is
	// revealed by looking it up by value in itemsMap.
	if (strOption.equals(drop_value)) {
		MyItem mi = (MyItem) itemsMap.get(drop_value);
		  ((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
		  ((Button) mi.btn).setText(mi.value);
		  // Correct drops that leave a "?" return here without saving or opening the result
		  // screen, so the round goes on.
		  if (!checkAllDone()) return;
		  
		  //End time
		  endTime = new Date();
		  
		  //WON !!!!!!!!!
		  //Save
		  totalLevelGames++;
		  winLevelGames++;
		  winConsLevelGames++;

		  intent1.putExtra("resultStatus", true);
	  }
	  else {
		//End time
		endTime = new Date();
		
		//LOST !!!!!!!!!!
	    //Save
	    totalLevelGames++;
	    // Any wrong drop ends the round at once and resets the consecutive-win streak to zero.
	    winConsLevelGames = 0;

	    intent1.putExtra("resultStatus", false);
	  }
	  	
	  //Save
	  MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);  
	    	    
	  // Request code LEVEL_5 must match the check in onActivityResult.
	  startActivityForResult(intent1, MyUtilClass.LEVEL_5);  
  }
  
  @Override
  protected void onActivityResult(int requestCode,
      int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result other than RESULT_OK, including the user backing out of ResultActivity, closes
    // this level.
    if (requestCode == MyUtilClass.LEVEL_5) {
       if (resultCode == RESULT_OK) {    	    
          // Load a different level
          reloadLevel();
       }
       else {
    	  //go back to the menu
    	  finish();
       }
    }
  }
  
  public boolean checkAllDone() {
	  boolean allDone = true;
	  for (Iterator it = itemsMap.entrySet().iterator(); it.hasNext(); ) {
		  Map.Entry e = (Map.Entry) it.next();
		  MyItem value = (MyItem) e.getValue();
		  // Revealed slots show their value, so the text "?" marks a slot still empty.
		  if (((Button) value.btn).getText().toString().equals("?")) {
			  allDone = false;
			  break;
		  }
	  }
	  return allDone;
  }
  
  public boolean checkDropZone(View dragObj) {
	    
	    // Cleared first so that a stale value from an earlier drop is never compared in
	    // checkOption.
	    drop_value = "";
	    boolean inDropZone = false;
	    
		// Finding the center of the dragged view
		int dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth()) / 2;
		int dragObjCenterY = dragObj.getTop() + (dragObj.getHeight()) / 2;

		// Find the view , where it is dropping
		for (int i = 0; i < dropZones.size(); i++) {
			MyItem drop_mi = (MyItem) dropZones.get(i);
			View dropObj = (View) drop_mi.btn;
			if (dragObjCenterX >= dropObj.getLeft()
					&& dragObjCenterX <= dropObj.getRight()
					&& dragObjCenterY >= dropObj.getTop()
					&& dragObjCenterY <= dropObj.getBottom()) {
				
				// Every zone is tested, so if zones overlap the last one in the list that contains
				// the centre decides the result.
				drop_value = ((Button) dropObj).getText().toString();
				
				if (drop_value.equals("?")) {
				  drop_value = drop_mi.value;
				  inDropZone = true;
				}
				else {
				  //You're not allowed to drop on an already filled textbox
				  inDropZone = false;
				}
			}
		}
	  
	    return inDropZone;
  }
  
private final class MyBtnTouchListener implements View.OnTouchListener {
	  public boolean onTouch(View view, MotionEvent motionEvent) {  
	    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) { 

	  		
	  		// Pressing an option speaks its text and starts a drag by copying the text onto the
	  		// hidden button, which becomes the visible dragged item.
	  		if (soundOn) MyUtilClass.playTts(((Button) view).getText().toString());

	  		view.setBackgroundResource(R.drawable.orange_empty);
	  			
	  		view.getLocationOnScreen(location1);
	  		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
	  		orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
	  			
	  		String btnText = ((Button) view).getText().toString();
	  			
	  		hiddenBtn.setText(btnText);
            hiddenBtn.setBackgroundResource(R.drawable.orange_empty);

	  		// Raw coordinates are screen-relative, so the first placement is only approximate
	  		// until ACTION_MOVE corrects it with the layout offset.
	  		orig_lp.setMargins((int)motionEvent.getRawX(), (int)motionEvent.getRawY(), 0, 0);
	  		hiddenBtn.setLayoutParams(orig_lp);
	  			
	  		hiddenBtn.setVisibility(View.VISIBLE);

	  		hiddenBtn.bringToFront();
            hiddenBtn.invalidate();
  			
  			view.setVisibility(View.VISIBLE);
  		  			  			
  	        status = START_DRAGGING;
  	        
  	    }
  		if(motionEvent.getAction() == MotionEvent.ACTION_MOVE && status == START_DRAGGING) { 
  			  			
  			view.setVisibility(View.INVISIBLE);
  			hiddenBtn.getLocationOnScreen(location1);
  			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)hiddenBtn.getLayoutParams();
  			// The hidden button's screen y minus its top margin gives the screen offset of its
  			// parent, such as the title bar and status bar height.
  			int yoffset = location1[1] - lp.topMargin; 

    		int x_cord = (int)motionEvent.getRawX() - (view.getWidth()/2);
    		// Centres the button under the finger in layout coordinates; for example, a raw touch
    		// at (300, 500) with a 100x60 view and an offset of 80 gives margins of (250, 390).
    		int y_cord = (int)motionEvent.getRawY() - ((view.getHeight()/2) + yoffset);
    			
    		// Keep the dragged button inside the screen
    		if ((x_cord + view.getWidth()) > windowwidth) {
    		  x_cord = windowwidth - view.getWidth();	
    		}
    		// The vertical bound adds the offset back, because the window height is measured in
    		// screen coordinates.
    		if ((y_cord + view.getHeight() + yoffset) > windowheight) {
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
  		if(motionEvent.getAction() == MotionEvent.ACTION_UP) { 
  		    status = STOP_DRAGGING;
		    // The hidden button is tested because it holds the current drag position, while the
		    // original option stays in place but is made invisible during ACTION_MOVE.
		    if (!checkDropZone(hiddenBtn)) {
		       view.setVisibility(View.VISIBLE);
		       hiddenBtn.setVisibility(View.INVISIBLE);
		       // A missed drop puts the option back, makes it visible again and restores its
		       // colour.
		       hiddenBtn.setLayoutParams(orig_lph);
		       view.setBackgroundResource(R.drawable.green_empty);
		    }
		    else {
		      String strOption = hiddenBtn.getText().toString();
		      hiddenBtn.setVisibility(View.INVISIBLE);
		      hiddenBtn.setLayoutParams(orig_lph);
		      checkOption(strOption);
	   		}
  	    }
  			
  	// Returning false leaves the event unconsumed, so the button's own touch handling still runs.
  	return false;
    
  	} 
  }


  
}
