/*
 * Runs one round of a fill-in-the-blanks puzzle. Six buttons show a series that falls by 2 per
 * step, two of them show "?", and the player drags one of six option buttons onto a blank.
 * reloadLevel builds the series, the options (both answers plus four distinct random decoys,
 * shuffled) and the button bindings. While dragging, the touch listener moves a shared floating
 * button under the finger; checkDropZone then decides which blank it landed on and sets
 * drop_value, which checkOption compares against the dragged text. Per-level counts are read from
 * SharedPreferences at creation and written back after each round, on back press and on destroy,
 * and ResultActivity's reply decides between a new round and closing.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Level11Activity extends Activity {

	private TextView myTitle;
	private int fillType = MyUtilClass.FILL_ABC;
	public static final int MY_LEVEL = 11;
	private int startingIndex = 65;
	
	/**
	 * 1-based position (1 to 6) among btn_1 to btn_6 of the first blank; reloadLevel redraws it
	 * each round and keeps missingBtnIndex2 different from it.
	 */
	private int missingBtnIndex = 5;
	/**
	 * Series value hidden behind the first blank; checkDropZone puts it in drop_value when a drag
	 * lands there.
	 */
	private String missingValue = "";
	
	private int missingBtnIndex2 = 6;
	private String missingValue2 = "";
	
	/**
	 * Filled by MyUtilClass.addFillTypes; after shuffling, entry 0 becomes this round's fillType.
	 */
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	/**
	 * Maps view id names such as "btn_3" or "opt_5" to resource ids, so the loops can find buttons
	 * by building their names.
	 */
	private HashMap resourceMap = new HashMap();
	/**
	 * Series items keyed by their value; the six values differ by 2 each, so keys never collide
	 * and checkOption can look a blank up by its answer.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();

	int totalLevelGames = 0;
	int winLevelGames = 0;
	/**
	 * Consecutive wins: incremented on each win and reset to 0 on any wrong drop.
	 */
	int winConsLevelGames = 0;
	public static String level_desc = "";
    SharedPreferences settings;
       
    // start of level specific code

    // variables
    private Button hiddenBtn;
    /**
     * Starts at 0, which equals START_DRAGGING; ACTION_DOWN sets it, ACTION_UP clears it, and
     * ACTION_MOVE only acts while it is set.
     */
    int status = 0;
    private static final int START_DRAGGING = 0;
    private static final int STOP_DRAGGING = 1;
    int[] location1 = new int[2]; 
    
    // layout params
    LayoutParams orig_lp;
    /**
     * Copy of the floating button's resting layout params, restored after every drop so the button
     * goes back to where it started.
     */
    LayoutParams orig_lph;
    
	int windowwidth;
	int windowheight;

	/**
	 * The two blank items, set in makeSeries; ACTION_UP passes their buttons to checkDropZone, so
	 * makeSeries must have run before any drag ends.
	 */
	MyItem drop_mi = null;
	MyItem drop_mi2 = null;
	MyItem drag_mi = null;
	/**
	 * Written by checkDropZone and read right after by checkOption: the answer of the blank that
	 * was hit, the text of a filled button that was hit, or empty when nothing was hit.
	 */
	String drop_value = "";

	// sound variable
	boolean soundOn = true; 
   
	// start time
	private Date startTime = null;
	private Date endTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; the custom title layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.level_2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.mytitle);  
		
		// set title of the screen
		myTitle = (TextView)findViewById(R.id.myTitle);
		
		myTitle.setText(getString(R.string.app_name) + " - " +
			getString(R.string.title_activity_level11));
		
		level_desc = MyUtilClass.getLevelDescription(getApplicationContext(),11);
		
		// map each button name to its resource id
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap); 
		
		// Loaded before reloadLevel, which reads the SoundOn setting from it.
		settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		
		// retrieve cumulative performance
		totalLevelGames = settings.getInt("TotalLevel11Games",0);
		winLevelGames = settings.getInt("WinLevel11Games",0);
		winConsLevelGames = settings.getInt("WinConsLevel11Games",0);
		
		// identify outer limits
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Screen size is kept to clamp the dragged button inside the display.
		int pxWidth = metrics.widthPixels;
		int pxHeight = metrics.heightPixels;
				
		windowwidth = pxWidth;
		windowheight = pxHeight;
		
		// set up hidden drag button
		hiddenBtn = (Button)findViewById(R.id.btn_hidden);
		
		LayoutParams lph = (LayoutParams) hiddenBtn.getLayoutParams();
		// A separate copy is kept because ACTION_DOWN later gives hiddenBtn other params and
		// ACTION_MOVE changes their margins; this one stays untouched.
		orig_lph = new LayoutParams((ViewGroup.MarginLayoutParams) lph);
			
		// code below is for AdMob
		adView = (AdView)findViewById(R.id.ad);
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
	
    private AdView adView;

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() 
    {
    	// save variables back for next time
        MyUtilClass.saveLevelVariables(getApplicationContext(),MY_LEVEL,
        		totalLevelGames,winLevelGames,winConsLevelGames);

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


	/**
	 * Saves counts before finishing so leaving mid-round keeps them; onDestroy saves them again.
	 */
	@Override
	public void onBackPressed() {
		
    	// save variables back for next time
        MyUtilClass.saveLevelVariables(getApplicationContext(),MY_LEVEL,
        		totalLevelGames,winLevelGames,winConsLevelGames);
        
		finish();
		
	}

	/**
	 * Order matters: fillType and startingIndex first, then the two blank positions, then the
	 * series, whose values getOptionsList reads, then the buttons. Each list and map is cleared
	 * before refilling so no entries from the previous round remain.
	 */
	private void reloadLevel() {

		// retrieve sound option
		soundOn = settings.getBoolean("SoundOn",true); 
		
		MyUtilClass.addFillTypes(getApplicationContext(),fillTypeList);
		
		// Creates a trivial random ordering
		Collections.shuffle(fillTypeList);

		// get fill type
		fillType = (Integer)fillTypeList.get(0);
		
		int offset = 10;

		// The series runs from startingIndex down to startingIndex-10, so the offset of 10 puts
		// its lowest value at what getStartingIndex returns; a return of 20 gives 30, 28, 26, 24,
		// 22, 20.
		startingIndex = MyUtilClass.getStartingIndex(fillType,16)+offset;
					
		Random r = new Random();
		// nextInt(6)+1 yields 1 to 6, matching btn_1 to btn_6.
		missingBtnIndex = r.nextInt(6) + 1;
		missingBtnIndex2 = r.nextInt(6) + 1;
		
		// Redrawn until it differs, so there are always two distinct blanks.
		while(missingBtnIndex2==missingBtnIndex)
		{
			missingBtnIndex2 = r.nextInt(6) + 1;
		}
		
		// clear previous series
		seriesList.clear();
		getSeriesList();
		
		optionsList.clear();
		getOptionsList();
		
		itemsMap.clear();
		makeSeries();
		
		itemsMapOptions.clear();
		makeOptions();

		// set start time
	    startTime = new Date();
		
		
	} 
	
	/**
	 * Appends six entries: start, start-2, and so on down to start-10. Letter types cast each code
	 * to a char, while numbers keep the integer text.
	 */
	private void getSeriesList() {
		
		switch(fillType) {
		
		case MyUtilClass.FILL_ABC:
				// descending in alphabetic order
				for(int i=startingIndex;i>startingIndex-12;i-=2)
				{
					seriesList.add(""+ (char)i);
				}
				
				break;
		case MyUtilClass.FILL_ABC_LOWER:
                
				// descending in alphabetic order
				for(int i=startingIndex;i>startingIndex-12;i-=2)
				{
					seriesList.add(""+ (char)i);
				}
				
				break;
		case MyUtilClass.FILL_NUMBERS:	
				// descending in numeric order
				
				for(int i=startingIndex;i>startingIndex-12;i-=2)
				{
					seriesList.add(""+ i);
				}
				
				break;
		}
  
	
	}

	private void getOptionsList() {

		// Blank positions are 1-based, hence the -1.
		missingValue = seriesList.get(missingBtnIndex-1).toString();
		missingValue2 = seriesList.get(missingBtnIndex2-1).toString();
		
		// Both answers go in first, so the duplicate check below keeps decoys from repeating them;
		// the list ends with six distinct entries, one per opt_ button.
		optionsList.add(missingValue);
		optionsList.add(missingValue2);
	
		switch(fillType) {
	
		// random alphabetic in UPPER CASE
		case MyUtilClass.FILL_ABC:
				for (int i = 1; i <= 4; i++) {   
					String alpha = MyUtilClass.getRandomAlpha('u');
					if (!optionsList.contains(alpha)) {
						optionsList.add(alpha);
					} else {
						// A duplicate undoes this step, so the loop repeats until four new decoys
						// are added.
						i--;
					}
				}
				
				
			// Creates a trivial random ordering
			Collections.shuffle(optionsList);
	

				break;
		case MyUtilClass.FILL_ABC_LOWER:
				
				// random alphabetic in lower case
				for (int i = 1; i <= 4; i++) {   
					String alpha = MyUtilClass.getRandomAlpha('l');
					if (!optionsList.contains(alpha)) {
						optionsList.add(alpha);
					} else {
						i--;
					}
				}
		
				// Creates a trivial random ordering
			Collections.shuffle(optionsList);
	
			break;
		case MyUtilClass.FILL_NUMBERS:

			// random numeric
			for (int i = 1; i <= 4; i++) {
				// Decoys range from 1 to 50; a repeat is redrawn as in the letter cases.
				int num = new Random().nextInt(50) + 1;
				String snum = "" + num;
				if (!optionsList.contains(snum)) {
					optionsList.add(snum);
				} else {
				i--;
				}
			}
 		    
		    // Creates a trivial random ordering
		
		    Collections.shuffle(optionsList);
	
			break;
	
	}
}

	/**
	 * Binds btn_1 to btn_6 to the series in order. Filled buttons speak their value when tapped;
	 * the two blanks show "?" on orange, speak an empty string, and are remembered as drop_mi
	 * (first blank) and drop_mi2 (second).
	 */
	private void makeSeries() {
		
	    for(int i = 1;i<=6;i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("btn_" + i);
			mi.btn = (Button)findViewById(mi.id);
			// set text value
			
			String key = seriesList.get(i-1).toString(); 
			mi.value = key;
			if(i!=missingBtnIndex && i!=missingBtnIndex2)
			{
				((Button)mi.btn).setText(key);
				((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);		
			    // A final copy is needed so the anonymous listener can capture the value.
			    final String fkey = key;
				
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						if(soundOn)
							MyUtilClass.playTts(fkey);
	
					}
			    });
	
			}
			else
			{
			    
				((Button)mi.btn).setText("?");
				((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty);
				
				if(i==missingBtnIndex) {
					drop_mi = mi;
				}
				else {
					drop_mi2 = mi;
				}
				
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(soundOn)
								MyUtilClass.playTts("");		
						}
				});

				
			}
			
			mi.type = 0;	
			itemsMap.put(key,mi);
		}
	}
	
	/**
	 * Binds opt_1 to opt_6 to the shuffled options. Each one is made visible and green again,
	 * since a drag in the previous round may have left it invisible or orange, and each gets a
	 * drag touch listener.
	 */
	private void makeOptions() {
		for(int i = 1;i<=6;i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("opt_" + i);
			mi.btn = (Button)findViewById(mi.id);
			((Button)mi.btn).setVisibility(View.VISIBLE);
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);
			// set text value
			String key = optionsList.get(i-1).toString();  

			mi.value = key;
			((Button)mi.btn).setText(key);
						
			((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener()); 
			
			LayoutParams lp1 = (LayoutParams) ((Button)mi.btn).getLayoutParams();
			mi.orig_lp = new LayoutParams((ViewGroup.MarginLayoutParams) lp1);

			mi.type = 0;	
			itemsMapOptions.put(key,mi);
		}
	}	
	
    /**
     * Called from ACTION_UP only after checkDropZone hit a blank. A match reveals that blank, and
     * if the other blank still reads "?", the method returns without ending the round. Otherwise,
     * or on a mismatch, it updates the counts, saves them and opens ResultActivity with the
     * outcome. Example: blanks hide 26 and 22; dragging 22 onto the 26 blank sets drop_value to
     * 26, the strings differ, and the round is lost.
     */
    public void checkOption(String strOption) {
    
    	Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("callingActivity", MY_LEVEL);
		

	    if (strOption.equals(drop_value)){
    	
	        // drop_value holds a series value here, so the lookup finds the blank's item.
	        MyItem mi = (MyItem)itemsMap.get(drop_value);
        	((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
    		((Button)mi.btn).setText(mi.value);

       		// check if all buttons filled in
       		if(!checkAllDone()) {
       			return;
       		}
    		// set end time 
    		endTime = new Date();
    		totalLevelGames++;
       		winLevelGames++;
       		winConsLevelGames++;			
       		intent.putExtra("resultStatus", true);
       	
       	} else {
       		// set end time 
    		endTime = new Date();
       		totalLevelGames++;
       		winConsLevelGames = 0;
       		intent.putExtra("resultStatus", false);
       		
          	
       	}

	    MyUtilClass.saveLevelVariables(getApplicationContext(),
        		MY_LEVEL,totalLevelGames,winLevelGames,winConsLevelGames);
		// The reply comes back to onActivityResult with this request code.
		startActivityForResult(intent, MyUtilClass.LEVEL_11);
    	

    }
    
    
   
 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==MyUtilClass.LEVEL_11) {
	
			// OK starts a new round; any other code, such as the cancel code a default back press
			// yields, closes the level.
			if (resultCode==Activity.RESULT_OK) {
				reloadLevel();
			} 
			else {
				finish();
			}
					
		}

	}

/**
 * True only when no series button still reads "?"; checkOption has already replaced the matched
 * blank's text before calling this.
 */
public boolean checkAllDone() {
	
	boolean result = true;
	
	for ( @SuppressWarnings("rawtypes") Map.Entry e: ((Map<String, MyItem>)itemsMap).entrySet() ) {
		MyItem value = (MyItem)e.getValue();
		if(((Button)value.btn).getText().toString().equals("?")) {
			result = false;
			break;
		}
    }
	
	return result;
	
}


    /**
     * Compares the dragged view's center, taken from getLeft and getTop, with each drop view's
     * edges. A hit on a button still reading "?" returns true and sets drop_value to that blank's
     * answer. A hit on a filled button returns false and sets drop_value to its text. The second
     * check runs last and wins if both match. Example: left 100, width 80, top 40, height 60 gives
     * a center of (140, 70).
     */
    public boolean checkDropZone(View dragObj, View dropObj, View dropObj2) {
    	
    	    boolean result = false;
    	    // Cleared first so a miss leaves it empty.
    	    drop_value = "";
    	    
    	    // obtain the center of the dragged object
            int dragObjCenterX = dragObj.getLeft()+dragObj.getWidth()/2;
            int dragObjCenterY = dragObj.getTop()+dragObj.getHeight()/2;
            
            if (dragObjCenterX >= dropObj.getLeft() && dragObjCenterX <= dropObj.getRight())
			{
            	if (dragObjCenterY >= dropObj.getTop() && dragObjCenterY <= dropObj.getBottom())
    			{
            		// this dragObj occupies the drop object above it
                    drop_value = ((Button)dropObj).getText().toString();
                    if(drop_value.equals("?")){
                    	drop_value=missingValue;
                    	result = true;
                    } else {
                    	result = false;
                    }
                    
        		}

			}
            
            if (dragObjCenterX >= dropObj2.getLeft() && dragObjCenterX <= dropObj2.getRight())
			{
            	if (dragObjCenterY >= dropObj2.getTop() && dragObjCenterY <= dropObj2.getBottom())
    			{
            		// this dragObj occupies the drop object above it
                    drop_value = ((Button)dropObj2).getText().toString();
                    if(drop_value.equals("?")){
                    	drop_value=missingValue2;
                    	result = true;
                    } else {
                    	result = false;
                    }
                    
        		}

			}
            
		    return result;
    	
    }
    
    /**
     * Drives the drag: a floating copy of the touched option's label, hiddenBtn, follows the
     * finger, and the option itself is hidden on the first move.
     */
    private final class MyBtnTouchListener implements View.OnTouchListener {
		@SuppressWarnings("deprecation")
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// touched now
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (soundOn)
					MyUtilClass.playTts(((Button)view).getText().toString());	
				view.setBackgroundResource(R.drawable.orange_empty);
				view.getLocationOnScreen(location1);
				
				LayoutParams lp1 = (LayoutParams) view.getLayoutParams();
				// The touched option's params are copied for the floating button, so it takes the
				// option's size; the margins then put its top-left corner at the raw touch point.
				orig_lp = new LayoutParams((ViewGroup.MarginLayoutParams) lp1);
				
				// copy button text to be dragged
				String btnText = ((Button)view).getText().toString();
				hiddenBtn.setText(btnText);
				// identify top left to appear however use the button color
				hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
				
				orig_lp.setMargins((int)motionEvent.getRawX(),(int)motionEvent.getRawY(),
	                0, 0);     
				hiddenBtn.setLayoutParams(orig_lp);
				hiddenBtn.setVisibility(View.VISIBLE);
 
				// bring hiddenBtn to the front
	 			hiddenBtn.bringToFront(); 
	 			
	 			hiddenBtn.invalidate();
	 			
	 			view.setVisibility(View.VISIBLE);
				
	 			status = START_DRAGGING;

	 		
			}
			// dragging now
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && status==START_DRAGGING) 
			{
				view.setVisibility(View.INVISIBLE);
				hiddenBtn.getLocationOnScreen(location1);
				LayoutParams lp = (LayoutParams)hiddenBtn.getLayoutParams();
				// Screen y minus top margin is how far the floating button's container sits below
				// the screen top; subtracting it turns a raw screen y into a margin.
				int yoffset = (location1[1]-lp.topMargin);
				
		        // Centers the button under the finger: with rawX 300 and width 80, x becomes 260.
		        int x_cord = (int)motionEvent.getRawX() - view.getWidth()/2;
		        int y_cord = (int)motionEvent.getRawY() - (view.getHeight()/2 + yoffset);
		         
		        // Keeps the button on screen: with windowwidth 480 and width 80, an x of 430
		        // becomes 400, and negative values become 0.
		        if((x_cord+view.getWidth())>windowwidth)
		        	x_cord = windowwidth-view.getWidth();
		        if((y_cord+view.getHeight()+yoffset)>windowheight)
		        	y_cord = windowheight-view.getHeight()-yoffset;
		        	
		        if(x_cord<0)
		        	x_cord = 0;
		        if(y_cord<0)
		        	y_cord = 0;
		        	
				lp.setMargins(x_cord,y_cord,0,0);     
				hiddenBtn.setLayoutParams(lp);
				
	 			// bring hiddenBtn to the front
	 			hiddenBtn.bringToFront();
	 			hiddenBtn.invalidate();
			 
			}
			// stop dragging now
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) 
			{
				status = STOP_DRAGGING;
				// A miss, or a drop on an already-filled button, restores the option as visible
				// and green and parks the floating button; a hit hands the dragged text to
				// checkOption.
				if(!checkDropZone(hiddenBtn,(View)drop_mi.btn,(View)drop_mi2.btn)) {
					view.setVisibility(View.VISIBLE);
					hiddenBtn.setVisibility(View.INVISIBLE);
					// reset to original position of the option found in the hiddenBtn
					hiddenBtn.setLayoutParams(orig_lph);	
					view.setBackgroundResource(R.drawable.green_empty);
				} else { 
			        String strOption = hiddenBtn.getText().toString();
		
					hiddenBtn.setVisibility(View.INVISIBLE);
					// reset to original position of the option found in the hiddenBtn
				    hiddenBtn.setLayoutParams(orig_lph);	
				    checkOption(strOption);
				}
				
			}

			// Returning false lets the Button's own touch handling run as well.
			return false;
		}
	}


    
}
