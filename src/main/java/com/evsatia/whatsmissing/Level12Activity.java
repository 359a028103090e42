/*
 * Runs one round of a fill-in-the-gap puzzle: eight buttons show a series that falls by two at
 * each step, three of them hide their value behind "?", and the player drags one of eight option
 * buttons onto a gap. reloadLevel builds each round in a set order: it picks the fill type,
 * chooses the gaps, builds the series and then the options, and draws both rows.
 * MyBtnTouchListener moves a shared floating button with the finger and, on release, calls
 * checkDropZone and then checkOption. A wrong drop ends the round at once, and filling all three
 * gaps wins it. Both outcomes update the saved counters and open ResultActivity, whose RESULT_OK
 * reply starts a new round.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

public class Level12Activity extends Activity{

	public static final int MY_LEVEL = 12; 
	public static String level_desc = ""; 
	private TextView myTitle;
	private int fillType = MyUtilClass.FILL_ABC; 
	/**
	 * Overwritten by every reloadLevel; it holds the highest value of the series, and the seven
	 * values after it each drop by 2.
	 */
	private int startingIndex = 65;  
	/**
	 * Keys are gap positions from 1 to 8, and the values are unused empty strings.
	 */
	private HashMap missingValueMap = new HashMap();
	private ArrayList fillTypeList = new ArrayList(); 
	private ArrayList seriesList  = new ArrayList() ;
	private ArrayList optionsList  = new ArrayList() ;
	/**
	 * Maps view names to ids, so that btn_1..btn_8 and opt_1..opt_8 can be found by building their
	 * names.
	 */
	private HashMap resourceMap = new HashMap();
	/**
	 * Series items keyed by their value text. The series falls strictly, so the eight keys never
	 * collide.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	SharedPreferences settings;
    int totalLevelGames = 0; 
	int winLevelGames = 0;
	int winConsLevelGames = 0; 
	int windowwidth, windowheight;
	int status = 0;
	private Button hiddenBtn;
	/**
	 * Scratch array filled by getLocationOnScreen while dragging.
	 */
	int [] location1 = new int [2];
	private ArrayList dropZones = new ArrayList();
	MyItem drag_mi = null;
	/**
	 * Value that belongs in the gap the last drag landed on, set by checkDropZone and compared in
	 * checkOption.
	 */
	String drop_value = "";
	LinearLayout.LayoutParams orig_lp, orig_lph;
	private AdView adView;
	private static final int START_DRAGGING = 0;
	private static final int STOP_DRAGGING = 1;
	boolean soundOn = true; 
	private Date startTime = null;
	private Date endTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.level_3);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
	    myTitle = (TextView) findViewById(R.id.myTitle);
	    myTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.title_activity_level12));
	    level_desc = MyUtilClass.getLevelDescription(getApplicationContext(),MY_LEVEL);
	    
	    // Must be filled before reloadLevel, because makeSeries and makeOptions look up their ids
	    // in it.
	    resourceMap = MyUtilClass.getAllResources(R.id.class, resourceMap);

	  	settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
	  	totalLevelGames = settings.getInt("TotalLevel12Games", 0);
	  	winLevelGames = settings.getInt("WinLevel12Games", 0);
	  	winConsLevelGames  = settings.getInt("WinConsLevel12Games", 0);
	  
	    DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size bounds the floating button's position in ACTION_MOVE.
		windowwidth = metrics.widthPixels;
		windowheight = metrics.heightPixels;
	  
		hiddenBtn = (Button)findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
		// Copy of the floating button's starting layout, put back after every drop so the next
		// drag starts from a clean state.
		orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);
	
		adView = (AdView) this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		this.reloadLevel();
	}	
	
	@Override 
	public void onStart(){ 
		super.onStart();
	}
	
	@Override 
	public void onStop(){ 
		super.onStop(); 
	}
	
	@Override
	public void onDestroy(){
		// Counters are saved here and on back press, as well as after each result, so they outlast
		// the activity.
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
		return;
	}

	private void reloadLevel(){
		soundOn = settings.getBoolean("SoundOn", true);	
		MyUtilClass.addFillTypes(getApplicationContext(),fillTypeList);
		Collections.shuffle(fillTypeList); 
		// Shuffling then taking the first entry picks a random fill type for this round.
		fillType = (Integer)fillTypeList.get(0); 
		// Adding 14 makes the lowest of the eight values equal the base index. For example, if
		// getStartingIndex returned 65, the series would be 79, 77, ... down to 65.
		startingIndex = MyUtilClass.getStartingIndex(fillType, 12) + 14; 
		
		Random r = new Random(); 
		int index;   
		
		dropZones.clear(); 
		missingValueMap.clear();  
		// Positions are drawn from 1 to 8 until three distinct ones exist, since a repeated draw
		// leaves the map size unchanged.
		while(missingValueMap.size() != 3){
			index = r.nextInt(8) + 1; 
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
		startTime = new Date(); 
	}

	private void getSeriesList(){
		switch(fillType){
		case MyUtilClass.FILL_ABC:
			// Eight values, from startingIndex down to startingIndex - 14 in steps of 2. The letter
			// types turn each one into a character, and FILL_NUMBERS keeps it as a number.
			for (int i=startingIndex; i > startingIndex - 16; i = i - 2) 
				seriesList.add(""+ (char)i);
			break; 
		case MyUtilClass.FILL_ABC_LOWER: 		
			for (int i=startingIndex; i > startingIndex - 16; i = i - 2) 
				seriesList.add(""+ (char)i);
			break; 
		case MyUtilClass.FILL_NUMBERS:
			for (int i=startingIndex; i > startingIndex - 16; i = i - 2) 
				seriesList.add(""+ i);
			break; 
		default:
				break; 
		}
	}
	
	private void getOptionsList(){
		
		// Adds the three correct answers first: each gap position is 1-based, so key - 1 indexes
		// seriesList.
		Set<Entry<Integer,String>> entrySet = missingValueMap.entrySet();
		Iterator it = entrySet.iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			int key = Integer.parseInt(e.getKey().toString());
			String value = seriesList.get(key-1).toString();
			optionsList.add(value);
		}

		switch(fillType){
		case MyUtilClass.FILL_ABC:
			// Adds five distractors. On a duplicate, i-- repeats the step, so all eight options
			// stay distinct and itemsMapOptions gets eight keys.
			for (int i=1; i <= 5; i++){ 
				String alpha = MyUtilClass.getRandomAlpha('u'); 
				if (!optionsList.contains(alpha)) 
					optionsList.add(alpha); 
				else 
					i--; 
			}
			// Shuffled so the correct answers do not always sit in the first three option slots.
			Collections.shuffle(optionsList); 
			break; 
		case MyUtilClass.FILL_ABC_LOWER: 		
			for (int i=1; i <= 5; i++){ 
				String alpha = MyUtilClass.getRandomAlpha('l'); 
				if (!optionsList.contains(alpha)) 
					optionsList.add(alpha); 
				else 
					i--; 
			}
			Collections.shuffle(optionsList); 
			break; 
		case MyUtilClass.FILL_NUMBERS: 
			for (int i=1; i <= 5; i++){
				// Number distractors come from 1 to 50.
				int num = new Random().nextInt(50) + 1; 
				String snum = "" + num; 
				if (!optionsList.contains(snum)) 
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
		
	private void makeSeries(){
			
		for (int i = 1; i <= 8; i++){
			MyItem mi = new MyItem(); 
			mi.id = (Integer)resourceMap.get("btn_" + i); 
			mi.btn = (Button)findViewById(mi.id);
			final String key = seriesList.get(i-1).toString(); 
			mi.value = key; 

			// Gap positions show "?" and become drop zones. Their click speaks an empty string, so
			// the hidden value is not read out.
			if (missingValueMap.containsKey(new Integer(i))){ 	
				((Button)mi.btn).setText("?"); 
				((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty); 
				dropZones.add(mi);
				((Button)mi.btn).setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						if (soundOn)
							MyUtilClass.playTts(""); 
					}
				});
			}else {	
				((Button)mi.btn).setText(key);	
				((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty); 
				final String fkey = key;
				((Button)mi.btn).setOnClickListener(new OnClickListener(){
					public void onClick(View v){
						if (soundOn)
							MyUtilClass.playTts(fkey); 
					}
				});
			}
			mi.type = 0; 
			// Series items are stored as plain, so a drop is resolved through drop_value rather
			// than the button text, which is "?".
			itemsMap.put(key, mi); 
		}	
	}

	private void makeOptions(){
		
		for (int i = 1; i <= 8; i++){
			MyItem mi = new MyItem(); 
			mi.id = (Integer)resourceMap.get("opt_" + i); 
			mi.btn = (Button)findViewById(mi.id);
			((Button)mi.btn).setVisibility(View.VISIBLE); 
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty); 
			String key = optionsList.get(i-1).toString(); 
			mi.value = key; 
			((Button)mi.btn).setText(key);
			((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener());
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((Button)mi.btn).getLayoutParams();
			// Each option keeps a copy of its own starting layout.
			mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
			mi.type = 0; 	
			itemsMapOptions.put(key, mi);
		}
		
	}
	
	public void checkOption(String strOption){
		Intent intent1 = new Intent(this,ResultActivity.class); 
		intent1.putExtra("callingActivity", MY_LEVEL);
	
		// A correct drop fills its gap. The method returns without ending the round until
		// checkAllDone finds no "?" left, so only the third correct drop leads to a win.
		if (strOption.equals(drop_value)){
			MyItem mi = (MyItem)itemsMap.get(drop_value);
			((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty); 	
			((Button)mi.btn).setText(mi.value);
			if (!checkAllDone())
				return; 	
			endTime = new Date(); 
			totalLevelGames++; 	
			winLevelGames++;
			winConsLevelGames++;
			intent1.putExtra("resultStatus", true);
		}else{
			// One wrong drop ends the round as a loss and resets the streak of wins in a row.
			endTime = new Date();
			totalLevelGames++; 
			winConsLevelGames = 0;
			intent1.putExtra("resultStatus", false);
		}
		MyUtilClass.saveLevelVariables(getApplicationContext(), MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		// Request code LEVEL_12 is matched in onActivityResult. RESULT_OK starts a new round, and
		// anything else, such as going back, closes the level.
		startActivityForResult(intent1,MyUtilClass.LEVEL_12);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MyUtilClass.LEVEL_12) {
			if (resultCode == Activity.RESULT_OK) {
				this.reloadLevel();								
			} else
				finish();
		}
	}
	
	/**
	 * Scans the series buttons rather than any counter. A single "?" still showing means the round
	 * is unfinished.
	 */
	public boolean checkAllDone(){
		boolean ret= true;	
		
		Set<Entry<String,MyItem>> entrySet = itemsMap.entrySet();
		Iterator it = entrySet.iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();				
			final MyItem value = (MyItem)e.getValue();				
			if (((Button)value.btn).getText().toString().equals("?") ){
				ret = false;
				break;
			}
		}		
		return ret;	
	}
	
	public   boolean checkDropZone(View dragObj){
		
		boolean ret= false;	
		drop_value = ""; 
		// The drop point is the centre of the dragged button, measured in its parent's coordinates
		// like the drop zones' edges.
		int dragObjCenterX = dragObj.getLeft() + (dragObj.getWidth()/2);
		int dragObjCenterY = dragObj.getTop() + (dragObj.getHeight()/2);
		
		// The loop does not stop at a match, so the last zone containing the centre decides. A
		// zone that is already filled shows its value instead of "?" and returns false, so it
		// cannot be filled twice.
		for (int i = 0; i < dropZones.size(); i++){
			MyItem drop_mi = (MyItem)dropZones.get(i); 
			View dropObj = (View) drop_mi.btn; 
	        if(dragObjCenterX >= dropObj.getLeft() && dragObjCenterX <= dropObj.getRight()){
	            if(dragObjCenterY >= dropObj.getTop() && dragObjCenterY <= dropObj.getBottom()){
	            	drop_value = ((Button)dropObj).getText().toString(); 
	            	if (drop_value.equals("?")){ 	
	            		drop_value = drop_mi.value; 
	            		ret = true;
	            	}else
	            		ret = false;
	            }
	        }
		}
		return ret;
    }
	
	private final class MyBtnTouchListener implements OnTouchListener{
	@Override
	     public boolean onTouch(View view, MotionEvent motionEvent){ 
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (soundOn)
					MyUtilClass.playTts(((Button) view).getText().toString()); 

				// ACTION_DOWN speaks the option and places the floating copy, with the same text,
				// at the raw touch point. status 0 (START_DRAGGING) lets ACTION_MOVE follow the
				// finger.
				view.setBackgroundResource(R.drawable.orange_empty); 	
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
				status = 0;
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (status == 0) {
					// The real option is hidden only once the finger moves, so a simple tap leaves
					// it in place.
					view.setVisibility(View.INVISIBLE);
					hiddenBtn.getLocationOnScreen(location1);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
					// yoffset is the distance from the screen's top to where a top margin of 0
					// begins. Subtracting it turns raw screen y into a margin.
					int yoffset = location1[1] - lp.topMargin;
					int x_cord = (int) motionEvent.getRawX() - (view.getWidth() / 2);
					int y_cord = (int) motionEvent.getRawY() - ((view.getHeight() / 2) + yoffset);
					// Clamping keeps the button on screen. With width 480, a view 100 wide and
					// rawX 460, x_cord starts at 410, and 410 + 100 > 480 sets it to 380.
					if ((x_cord + view.getWidth()) > windowwidth) 
						x_cord = windowwidth - view.getWidth();	
					if ((y_cord + view.getHeight() + yoffset) > windowheight) 
						y_cord = windowheight - view.getHeight() - yoffset;	
					if (x_cord < 0) x_cord = 0;
					if (y_cord < 0) y_cord = 0;
					lp.setMargins(x_cord, y_cord, 0, 0);
					hiddenBtn.setLayoutParams(lp);
					hiddenBtn.bringToFront();
					hiddenBtn.invalidate();	 
				}
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				status = STOP_DRAGGING;
				// A drop that misses, or lands on a filled gap, puts the option back and turns it
				// green again. On a hit, the option stays hidden while checkOption judges the
				// answer.
				if (!checkDropZone(hiddenBtn)) {
					view.setVisibility(View.VISIBLE);
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					view.setBackgroundResource(R.drawable.green_empty);	
				}else {
					String strOption = hiddenBtn.getText().toString(); 
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					checkOption(strOption);
				}
			}
		// Returning false leaves the event to the button's own handling as well.
		return false;
		}
	}
}
