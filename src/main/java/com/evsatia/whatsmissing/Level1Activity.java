/*
 * Runs one round of a "what's missing" puzzle: a row of five consecutive letters or numbers with
 * one slot hidden, plus four option buttons the player drags onto the hidden slot. Each round is
 * built by reloadLevel, which picks a fill type, builds the series and the options, then wires
 * them to the series and option buttons. Dragging is drawn with a separate hidden button that
 * follows the finger while the touched option hides. A drop over the "?" slot scores the attempt,
 * saves the counters and opens ResultActivity, whose result either starts a new round or closes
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

public class Level1Activity extends Activity {
	
	private static String level_desc = "";
	private static final int MY_LEVEL = 1;
	
	private TextView myTitle;
	private Button hiddenBtn;
	
	private int fillType = MyUtilClass.FILL_ABC;
	/**
	 * Replaced in each reloadLevel by MyUtilClass.getStartingIndex; the series is the five codes
	 * from here upward.
	 */
	private int startingIndex = 65;
	/**
	 * 1-based position of the hidden slot among btn_1..btn_5, so slot i maps to seriesList index
	 * i-1.
	 */
	private int missingBtnIndex = 5;
	private String missingValue = "";
	
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	
	/**
	 * Maps view id names to ids, so buttons are found from built strings such as "btn_3" or
	 * "opt_2".
	 */
	private HashMap resourceMap = new HashMap();
	/**
	 * Keyed by each item's displayed value; the series values are consecutive and so distinct,
	 * which keeps every key unique and lets checkOption find the hidden slot by missingValue.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	
	int totalLevelGames = 0;
	int winLevelGames = 0;
	int winConsLevelGames = 0;
	
	SharedPreferences settings;
	
	int windowheight;
	int windowwidth;
	/**
	 * Scratch copy of a pressed option's layout params, reused on each ACTION_DOWN to place the
	 * hidden drag button.
	 */
	LinearLayout.LayoutParams orig_lp;
	/**
	 * Hidden button's starting layout params, restored after every drop so it returns to its
	 * resting place.
	 */
	LinearLayout.LayoutParams orig_lph;
	/**
	 * Gates ACTION_MOVE: moves are handled only between an ACTION_DOWN and the following
	 * ACTION_UP.
	 */
	int status = START_DRAGGING;
	private static final int STOP_DRAGGING = 1;
	private static final int START_DRAGGING = 0;
	int[] location1 = new int[2];
	/**
	 * The series item showing "?", set in makeSeries; its button is the drop target checked on
	 * ACTION_UP.
	 */
	MyItem drop_mi = null ;
	MyItem drag_mi = null;
	
	boolean soundOn = true;
	
	private Date startTime = null;
	private Date endTime = null; 
	
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.level_1);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		
        myTitle = (TextView) findViewById(R.id.myTitle);
        myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level1));
        
        level_desc = MyUtilClass.getLevelDescription(getApplicationContext(), MY_LEVEL);
        
		// Must be filled before reloadLevel, since makeSeries and makeOptions look up every button
		// id here.
		resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);			
		
		settings = getSharedPreferences("MyPrefs", 0);
		
		// Per-level totals, wins and the current winning streak persist across sessions under
		// these keys.
		totalLevelGames = settings.getInt("TotalLevel1Games", 0);
		winLevelGames = settings.getInt("WinLevel1Games", 0);
		winConsLevelGames = settings.getInt("WinConsLevel1Games", 0);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size in pixels bounds the drag position in MyBtnTouchListener.
		windowwidth = metrics.widthPixels;
		windowheight = metrics.heightPixels;
		
		hiddenBtn = (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
        orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)lph);

		adView = (AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);		

		reloadLevel();
		
	}
	
    @Override
    public void onStart()
    { 
        super.onStart();  // Always call the superclass method first

    }    
	
    @Override
    public void onStop()
    { 
        super.onStop();  // Always call the superclass method first

    }    
	    
    @Override
    public void onDestroy()
    { 
		// Counters are also saved here and in onBackPressed, so leaving the level keeps the latest
		// totals.
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);

		if (adView != null) {
            adView.destroy();
		}
        super.onDestroy();

    }        
    
    @Override
    public void onBackPressed()
    {    	
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
	
		finish();
    }    
    
	private void reloadLevel()
	{
		soundOn = settings.getBoolean("SoundOn", true);

		// addFillTypes clears fillTypeList and refills it from the saved options on each reload.
		MyUtilClass.addFillTypes(getApplicationContext(), fillTypeList);
		
		// Shuffling then taking the first element picks one of the enabled fill types at random
		// for this round.
		Collections.shuffle(fillTypeList);
		
		fillType = (Integer) fillTypeList.get(0);
		
		startingIndex = MyUtilClass.getStartingIndex(fillType, 22);
		
		// nextInt(5) yields 0..4, so the hidden slot is 1..5, matching the five series buttons.
		missingBtnIndex = (new Random()).nextInt(5) + 1;
		
		// Each list and map is cleared before it is rebuilt so no values from the previous round
		// remain.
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

	private void getSeriesList()
	{
		
		switch (fillType)
		{
			case MyUtilClass.FILL_ABC:  //Alphabet Uppercase
				// Five consecutive codes from startingIndex; the letter types cast them
				// to characters, FILL_NUMBERS keeps them as numbers.
				for (int i = startingIndex; i < startingIndex + 5 ; i++)
				{
					seriesList.add("" + (char) i);
				}
				break;
			case MyUtilClass.FILL_ABC_LOWER: // Alphabet lowercase
				for (int i = startingIndex; i < startingIndex + 5 ; i++)
				{
					seriesList.add("" + (char) i);
				}
				break;
			case MyUtilClass.FILL_NUMBERS: // Numeric
				for (int i = startingIndex; i < startingIndex + 5 ; i++)
				{
					seriesList.add("" + i);
				}
				break;
			default:
				break;
		}

	}

	private void getOptionsList()
	{
		int num;
		String snum;
		String alpha;
		// Example: series "C","D","E","F","G" with missingBtnIndex 3 gives missingValue "E",
		// always the first option added.
		missingValue = seriesList.get(missingBtnIndex - 1).toString();
	
		optionsList.add(missingValue);
		
		switch (fillType)
		{
			case MyUtilClass.FILL_ABC:  //Alphabet Uppercase
				// The counter rises only when a new value is added, so exactly three distractors
				// are added and none repeats another option or the answer.
				for (int i = 1; i <= 3;)
				{
					alpha = "" + MyUtilClass.getRandomAlpha('u');
					if (!optionsList.contains(alpha))
					{
						optionsList.add(alpha);
						i++;
					}
				}
				// Shuffling moves the correct answer to a random one of the four option positions.
				Collections.shuffle(optionsList);
				break;
				
			case MyUtilClass.FILL_ABC_LOWER: // Alphabet lowercase
				for (int i = 1; i <= 3;)
				{
					alpha = "" + MyUtilClass.getRandomAlpha('l');
					if (!optionsList.contains(alpha))
					{
						optionsList.add(alpha);
						i++;
					}
				}
				Collections.shuffle(optionsList);
				break;
				
			case MyUtilClass.FILL_NUMBERS: // Numeric
				for (int i = 1; i <= 3;)
				{
					Random rn = new Random ();
					// Numeric distractors are drawn from 1..25.
					num = rn.nextInt(25) + 1;
					snum = "" + num;
					if (!optionsList.contains(snum))
					{
						optionsList.add(snum);
						i++;
					}
				}
				Collections.shuffle(optionsList);
				break;
			default:
				break;
		}

	}
	
	private void makeSeries()
	{
		for (int i = 1; i <= 5; i++)
    	{		
    		MyItem mi = new MyItem();
	    	mi.id = (Integer) resourceMap.get("btn_" + i);
	    	mi.btn = (Button) findViewById(mi.id);
	    	String key = seriesList.get(i - 1).toString();
	    	mi.value = key;
	    	
	    	// The hidden slot shows "?" and in orange; the others show their value in blue and
	    	// speak it when tapped if sound is on.
	    	if (i == missingBtnIndex)
	    	{
				((Button) mi.btn).setText("?");
	            ((Button) mi.btn).setBackgroundResource(R.drawable.orange_empty);
	    		drop_mi = mi;
	    		((Button) mi.btn).setOnClickListener(new View.OnClickListener() {

	                public void onClick(View view) {
	                	
	                   	if (soundOn)
	                	{
	                    	MyUtilClass.playTts("");	                	
	                	}

	                }
	            });
	    	}
	    	else
	    	{
		    	((Button) mi.btn).setText(key);
		    	((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
	    		
	    		final String fkey = key;
				((Button) mi.btn).setOnClickListener(new View.OnClickListener() {

	                public void onClick(View view) {
	                	
	                	if (soundOn)
	                	{
	                		MyUtilClass.playTts(fkey);	                	
	                	}

	                }
	            });

	    	}
			// itemsMap holds all five items, including the hidden one, so checkOption can reveal
			// it after a correct answer.
			mi.type = 0;
    		itemsMap.put(key, mi);
    	}
	}
			
	private void makeOptions()
	{
    	// Visibility and background are reset for each option because a correct drop leaves its
    	// button invisible at the end of the previous round.
    	for (int i = 1; i <= 4; i++)
    	{
    		
    		MyItem mi = new MyItem();
    		mi.id = (Integer) resourceMap.get("opt_" + i);
    		mi.btn = (Button) findViewById(mi.id);
    		
    		((Button) mi.btn).setVisibility(View.VISIBLE);  
    		((Button) mi.btn).setBackgroundResource(R.drawable.green_empty);
    		String key = optionsList.get(i - 1).toString();
    		mi.value = key;
    		((Button) mi.btn).setText(key);
    		((Button) mi.btn).setOnTouchListener(new MyBtnTouchListener());
    		
    		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ((Button) mi.btn).getLayoutParams();
			mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)lp1);
			
    		mi.type = 0;
    		itemsMapOptions.put(key, mi);
     
    	}
    	
	}
		
	/**
	 * Drags a copy of the pressed option: ACTION_DOWN places the hidden button at the touch point,
	 * ACTION_MOVE follows the finger, ACTION_UP tests the drop.
	 */
	private final class MyBtnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			
		    if( motionEvent.getAction() == MotionEvent.ACTION_DOWN ){
		    	if (soundOn)
		    	{
                	MyUtilClass.playTts(((Button) view).getText().toString());                	
                }
		    	
		    	view.setBackgroundResource(R.drawable.orange_empty);
		    	
		    	// location1 is a shared scratch array, overwritten on ACTION_DOWN and again on
		    	// each ACTION_MOVE.
		    	view.getLocationOnScreen(location1);

		    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		    	orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)lp);

		    	String btnText = ((Button) view).getText().toString();
		    	hiddenBtn.setText(btnText);
		    	hiddenBtn.setBackgroundResource(R.drawable.orange_empty);

		    	orig_lp.setMargins(((int) motionEvent.getRawX()),  ((int) motionEvent.getRawY()), 0, 0);
		    	hiddenBtn.setLayoutParams(orig_lp);
		    	
		    	hiddenBtn.setVisibility(View.VISIBLE);

		    	hiddenBtn.bringToFront();
		    	hiddenBtn.invalidate();
		    	view.setVisibility(View.VISIBLE);
		    	status = START_DRAGGING;
		    }   

		    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && status == START_DRAGGING) {
		    	view.setVisibility(View.INVISIBLE);
		    	
		    	hiddenBtn.getLocationOnScreen(location1);
		    	
		    	int orioffsetY;
		    	
			    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();	
					// Screen Y minus top margin gives the distance from the screen top to the
					// layout's origin; e.g. screen Y 300 with margin 200 gives an offset of 100.
					orioffsetY = location1[1] - lp.topMargin;
		    	
				int x_cord = (int) motionEvent.getRawX() - (view.getWidth()/2);
				// Centers the hidden button on the finger in layout coordinates; e.g. raw Y 500,
				// height 80, offset 100 gives y_cord 500 - (40 + 100) = 360.
				int y_cord = (int) motionEvent.getRawY() - (view.getHeight()/2 + orioffsetY);
					    	
		    	// Clamps the button to the screen; e.g. windowwidth 720, width 80 and x_cord 680
		    	// becomes 640, while negative values become 0.
		    	if (x_cord + view.getWidth() > windowwidth) { 
		    		x_cord = windowwidth - view.getWidth(); 
		    	}
		    	if (y_cord + view.getHeight() + orioffsetY > windowheight) { 
		    		y_cord = windowheight - view.getHeight() - orioffsetY; 
		    	}
		    	if (x_cord < 0) { x_cord = 0;}
		    	if (y_cord < 0) { y_cord = 0;}
				
				lp.setMargins(x_cord, y_cord, 0, 0);
				
				hiddenBtn.setLayoutParams(lp);
					
				hiddenBtn.bringToFront();
		    	hiddenBtn.invalidate();
		    } 
		    
		    if( motionEvent.getAction() == MotionEvent.ACTION_UP) {
		        // Stops further moves from dragging until the next ACTION_DOWN.
		        status =  STOP_DRAGGING;
		        // Outside the "?" slot, the option reappears in green and the hidden button
		        // returns to its resting place.
		        if( !checkDropZone(hiddenBtn, (View) drop_mi.btn) ){
		        	view.setVisibility(View.VISIBLE);  
		        	hiddenBtn.setVisibility(View.INVISIBLE);
		        	hiddenBtn.setLayoutParams(orig_lph);
		            view.setBackgroundResource(R.drawable.green_empty);
		        }
		        else  //check for option correctness
		        {
		    		String strOption = hiddenBtn.getText().toString();
		    		hiddenBtn.setVisibility(View.INVISIBLE);
	        		hiddenBtn.setLayoutParams(orig_lph);
	        		checkOption(strOption);
		        	
		        }
		    }   
		    
		   // Returning false lets the button's own touch handling still run after this listener.
		   return false;

		}

	}

	public void checkOption(String strOption) {

    	// Every drop on the slot counts as a game, right or wrong.
    	totalLevelGames++;
    	    	    
		final Intent intent1 = new Intent(Level1Activity.this, ResultActivity.class);

		intent1.putExtra("callingActivity", MY_LEVEL);  
    	
    	if (strOption.equals(missingValue))
    	{
    		endTime = new Date();

    		winLevelGames++;
    		// A win adds to both the win count and the streak; a loss resets the streak to 0 and
    		// leaves wins unchanged.
    		winConsLevelGames++;
    		
    		// The hidden slot is revealed in blue with its value before the result screen opens.
    		MyItem mi = (MyItem) itemsMap.get(missingValue); 
    		((Button) mi.btn).setBackgroundResource(R.drawable.blue_empty);
    		((Button) mi.btn).setText(missingValue);
    		
    		intent1.putExtra("resultStatus",  true);  
    	}
    	else
    	{
    		endTime = new Date();
    		winConsLevelGames = 0;
    		intent1.putExtra("resultStatus",  false);  
    	}

		// Counters are saved before ResultActivity starts, so the result screen and later sessions
		// see them.
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);


		
		// The request code LEVEL_1 is what onActivityResult checks to decide between a new round
		// and closing.
		startActivityForResult(intent1, MyUtilClass.LEVEL_1);		

	}    
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code LEVEL_1 matches the one used in checkOption; RESULT_OK starts a new round, any
        // other result closes the level.
        if (requestCode == MyUtilClass.LEVEL_1)
        {
        	
	    	if (resultCode == RESULT_OK)
	        {
	    		reloadLevel();
	        }
	    	else
	    	{
	    		finish();
	    	}
	            	
        }

    }	    
    
    
	/**
	 * Tests whether the dragged view's center lies inside the drop view's rectangle, edges
	 * included, using getLeft, getTop, getRight and getBottom; e.g. left 100 and width 60 give
	 * center X 130, inside a target spanning 120 to 200.
	 */
	public boolean checkDropZone(View dragObj, View dropObj) {
	    
	    boolean inDropZone = false;
	    int dragObjCenterX = 0;
	    int dragObjCenterY = 0;
	    dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth()/2);
	    dragObjCenterY = dragObj.getTop() + (dragObj.getHeight()/2);
	    
	    if((dragObjCenterX >= dropObj.getLeft() && dragObjCenterX <= dropObj.getRight()) &&
	            (dragObjCenterY >= dropObj.getTop() && dragObjCenterY <= dropObj.getBottom()) ){
	        inDropZone = true;
	    }
	    
	    return inDropZone;
	}				

}
