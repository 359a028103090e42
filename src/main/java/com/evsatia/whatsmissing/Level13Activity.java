/*
 * Runs a series puzzle one round at a time: reloadLevel picks a fill type, a step, a hidden
 * position and a start value, then builds five series values and four shuffled options and binds
 * them to buttons found by name through resourceMap. Each option button has a touch listener that
 * copies its text onto one shared floating button, moves that button with the finger, and on
 * release tests whether its centre lies over the hidden series button. A drop there calls
 * checkOption, which updates and saves the counters and opens ResultActivity; RESULT_OK starts a
 * new round and any other result closes the activity.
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

/*
 * A series of five letters or numbers with a fixed step between them is shown,
 * one of them is hidden and the player drags the missing value from four options.
 */

public class Level13Activity extends Activity {
	public static final int MY_LEVEL = 13;
	
	private int fillType = MyUtilClass.FILL_ABC;
	/**
	 * Step between consecutive series values; reloadLevel sets it to 3 or 4.
	 */
	private int diff = 3;
	private int startingIndex = 65;
	
	/**
	 * One-based position (1 to 5) of the series button shown as "?"; getOptionsList reads
	 * seriesList at this index minus one.
	 */
	private int missingBtnIndex = 5;
	private String missingValue = "";
	
	
	private AdView adView;
	private Button hiddenBtn;
    
	private TextView myTitle;
	

	
	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	/**
	 * Maps view id names to their integer ids, so that makeSeries and makeOptions can find "btn_1"
	 * to "btn_5" and "opt_1" to "opt_4" by building the name in a loop.
	 */
	private HashMap resourceMap = new HashMap();
	/**
	 * Series items keyed by their shown value; the five keys stay distinct because the step is
	 * always positive.
	 */
	private HashMap itemsMap = new HashMap();
	private HashMap itemsMapOptions = new HashMap();
	
	/**
	 * Play statistics kept across sessions: games played, games won, and the current run of wins,
	 * which a wrong answer resets to zero.
	 */
	int totalLevelGames=0;
	int winLevelGames=0;
	int winConsLevelGames=0;
	
	/**
	 * Drag state shared with the touch listener: 0 lets MOVE events drag the floating button, and
	 * 1, set on release, stops them until the next DOWN.
	 */
	int status=0;
	/**
	 * Reused buffer for getLocationOnScreen results.
	 */
	int[] location1 = new int[2];
	/**
	 * The series button that shows "?", which is the only valid drop target.
	 */
	MyItem drop_mi = null;
	MyItem drag_mi = null;
	boolean soundOn = true;
	/**
	 * orig_lph holds the floating button's layout params from the inflated layout, so they can be
	 * restored after each drop.
	 */
	LinearLayout.LayoutParams orig_lph, orig_lp;
	int windowwidth, windowheight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.level_1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(this.getString(R.string.app_name) + " - " + this.getString(R.string.title_activity_level13));
		
		// resourceMap has to be filled before reloadLevel runs, because makeSeries and makeOptions
		// unbox its entries.
		resourceMap =  MyUtilClass.getAllResources(R.id.class, resourceMap);
		
		fillTypeList.clear();
		fillTypeList.add(new Integer(MyUtilClass.FILL_ABC));
		fillTypeList.add(new Integer(MyUtilClass.FILL_ABC_LOWER));
		fillTypeList.add(new Integer(3));
		
		// Restore preferences
	    SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
	    // Keys carry the level number, so every level's counters are stored separately in the same
	    // preferences file.
	    totalLevelGames = settings.getInt("TotalLevel13Games", 0);
	    winLevelGames = settings.getInt("WinLevel13Games", 0);
	    winConsLevelGames = settings.getInt("WinConsLevel13Games", 0);
	    
	    DisplayMetrics metrics = new DisplayMetrics();
	    
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    windowwidth = metrics.widthPixels;
	    windowheight = metrics.heightPixels;
	    
	    hiddenBtn = (Button) findViewById(R.id.btn_hidden);
        LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
        // A copy is stored rather than a reference, because the drag code later changes the
        // floating button's margins through its current params object.
        orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);
          
		
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		reloadLevel();
	}

	@Override
	public void onDestroy() {
		
		// The counters are saved on destroy and on back, as well as after every answer, so no
		// finished game is lost.
		MyUtilClass.saveLevelVariables(this, MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		// Destroy the AdView.
		if (adView != null) {
		  adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		MyUtilClass.saveLevelVariables(this, MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		finish();
	}
	
	private void reloadLevel(){
		
		//1. Decide fillType
		Collections.shuffle(this.fillTypeList);
		// The shuffle picks one of the three entries with equal chance.
		fillType = ((Integer)this.fillTypeList.get(0)).intValue();
		
		//2. Decide difference in between consecutive values
		Random r = new Random();
		// nextInt(2) returns 0 or 1, so the step is 3 or 4.
		this.diff = r.nextInt(2) + 3;
		Log.d("diff:", "" + diff);
		
		//3. Decide which number to miss out in series of five
		this.missingBtnIndex = r.nextInt(5) + 1;

		
		//4. Decide from which number we will start
		this.startingIndex = MyUtilClass.getStartingIndex(fillType, 26 - (5 * diff) + diff);
		
		//5. Build series list in seriesList
		seriesList.clear();
		// The five steps must run in this order: options need the series, and the buttons need
		// both lists.
		this.getSeriesList();
		
		//6. Build options list in optionsList
		optionsList.clear();
		this.getOptionsList();
		
		//7. Clear the itemsMap and build options and buttons list.
		itemsMap.clear();
		this.makeSeries();
		
		itemsMapOptions.clear();
		this.makeOptions();
		
	}
	
	private void getSeriesList(){
		switch (fillType) {
			case MyUtilClass.FILL_ABC:
				// The loop runs exactly five times. For example, start 65 and step 3 give 65, 68,
				// 71, 74 and 77, which become "A", "D", "G", "J" and "M".
				for(int i=startingIndex; i< startingIndex + (diff * 5); i+= diff) seriesList.add("" + (char)i);
				break;
			case MyUtilClass.FILL_ABC_LOWER:
				for(int i=startingIndex; i< startingIndex + (diff * 5); i+= diff) seriesList.add("" + (char)i);
				break;
			case MyUtilClass.FILL_NUMBERS:
				// The numbers branch keeps the integers as decimal strings instead of casting them
				// to characters.
				for(int i=startingIndex; i< startingIndex + (diff * 5); i+= diff) seriesList.add("" + i);
				break;
		}		
	}
	
	private void getOptionsList(){
		
		// The correct answer is always the first option added, so it is in the list before any
		// distractors are drawn.
		missingValue = seriesList.get(missingBtnIndex - 1).toString();
		optionsList.add(missingValue);
		String alpha="";
		String snum="";
		int num;
		
		switch (fillType) {
			case MyUtilClass.FILL_ABC:
				for(int i=1; i <= 3; i++){
					alpha = MyUtilClass.getRandomAlpha('u');
					// A duplicate draw undoes the loop step with i--, so the loop only ends after
					// three new distinct values. The four options therefore stay distinct, which
					// also keeps itemsMapOptions from overwriting one key with another.
					if (optionsList.contains(alpha)) i--;
					else optionsList.add(alpha);
				}
				// The shuffle moves the correct answer away from the first slot.
				Collections.shuffle(optionsList);
				break;
			case MyUtilClass.FILL_ABC_LOWER:
				for(int i=1; i <= 3; i++){
					alpha = MyUtilClass.getRandomAlpha('l');
					if (optionsList.contains(alpha)) i--;
					else optionsList.add(alpha);
				}
				Collections.shuffle(optionsList);
				break;	
			case MyUtilClass.FILL_NUMBERS:
				for(int i=1; i <= 3; i++){
					Random r=new Random();
					// Number distractors are drawn from 1 to 50, and one of them may equal another
					// value in the series.
					num = r.nextInt(50) + 1;
					snum = num + "";
					if (optionsList.contains(snum)) i--;
					else optionsList.add(snum);
				}
				Collections.shuffle(optionsList);
				break;
		}
		
		
	}
	
	private void makeSeries(){
		MyItem mi;
		String key;
		
		// Add Buttons
		for(int i=1; i<= 5; i++){
			mi = new MyItem();
			mi.id = ((Integer)resourceMap.get("btn_"+i)).intValue();
			mi.btn = (Button) this.findViewById(mi.id);
			
			key = seriesList.get(i-1).toString();
			mi.value = key;
									
			// The hidden button is still stored under its real value, so checkOption can find it
			// by missingValue and reveal it.
			if (i == missingBtnIndex){
				((Button)mi.btn).setText("?");
				((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty);
				drop_mi = mi;
				
				
				
			}
			else {
				((Button)mi.btn).setText(key);
				((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			}
			
			mi.type = 0;
			itemsMap.put(key, mi);
		}
	}
	
	private void makeOptions(){
		MyItem mi;
		LinearLayout.LayoutParams lp1;
		String key;
		
		// Add Buttons
		for(int i=1; i<= 4; i++){
			mi = new MyItem();
			mi.id = ((Integer)resourceMap.get("opt_"+i)).intValue();
			mi.btn = (Button) this.findViewById(mi.id);
		
			((Button)mi.btn).setVisibility(Button.VISIBLE);
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);
								
			key = optionsList.get(i-1).toString();
			mi.value = key;
			
			((Button)mi.btn).setText(key);
			((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener());

			lp1 = (LinearLayout.LayoutParams) ((Button)mi.btn).getLayoutParams();
			// Each option keeps a copy of its starting layout params.
			mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp1);
			mi.type = 0;
			
			
			itemsMapOptions.put(key, mi);
		}
	}
	
	
	/**
	 * Called only after a drop on the hidden button. Every call counts as one played game and
	 * saves the counters before the result screen opens.
	 */
	public void checkOption(String strOption) {
      	boolean result;
    	totalLevelGames++;
      			
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("callingActivity", 13);
		
		MyItem mi;
		
		if (strOption.equals(missingValue)){
			winLevelGames++;
			winConsLevelGames++;
			// On a correct answer, the "?" button turns blue and shows the value, the same as the
			// other series buttons.
			mi = (MyItem)itemsMap.get(missingValue);
			((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button)mi.btn).setText(missingValue);

			result = true;
			intent.putExtra("resultStatus", result);
		}
		else {
			winConsLevelGames = 0;
			result = false;
			intent.putExtra("resultStatus", result);
			
		}
		
		Log.d("Total Games Level 13", totalLevelGames +"");
		Log.d("Win Games Level 13", winLevelGames +"");
		Log.d("Win Cons Games Level 13", winConsLevelGames +"");
		
		MyUtilClass.saveLevelVariables(this, MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		
		// The request code LEVEL_13 is matched in onActivityResult: RESULT_OK starts a new round,
		// anything else closes the level.
		startActivityForResult(intent, MyUtilClass.LEVEL_13);		
  	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data);
    
        if (requestCode==MyUtilClass.LEVEL_13){
        	if(resultCode==RESULT_OK){
        		reloadLevel();
			}
			else finish();
	
        }
    }
	
	public boolean checkDropZone(View dragObj, View dropObj){
    	boolean inDropZone = false;

    	// Tests the drag view's centre against the drop view's edges, with the edges included. For
    	// example, left 100 and width 60 give a centre x of 130, which is inside a drop view
    	// spanning 120 to 200.
    	int dragObjCenterX = dragObj.getLeft() + dragObj.getWidth() /2;
    	int dragObjCenterY = dragObj.getTop() + dragObj.getHeight() /2;

    	if ((dragObjCenterX >= dropObj.getLeft()) && (dragObjCenterX <= dropObj.getRight())
    			&& (dragObjCenterY >= dropObj.getTop()) && (dragObjCenterY <= dropObj.getBottom() ))
    		inDropZone=true;
    	
    	return inDropZone;
    }
	
	// Option button listener
	private final class MyBtnTouchListener implements View.OnTouchListener {
    	public boolean onTouch(View view, MotionEvent motionEvent) {	
    		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ){
    			
    			view.setBackgroundResource(R.drawable.orange_empty);
    			// Reads the touched button's on-screen position into the shared buffer.
    			view.getLocationOnScreen(location1);
    			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    			orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);

    			String btnText = ((Button)view).getText().toString();
    			// The floating button shows the option's text; on release, checkOption reads the
    			// answer from it.
    			hiddenBtn.setText(btnText);
    			hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
    			
    			
    			// The top margin is the raw touch y; the first MOVE event repositions the button
    			// anyway.
    			orig_lp.setMargins((int)motionEvent.getRawX(), (int)motionEvent.getRawY(), 0, 0);
    			hiddenBtn.setLayoutParams(orig_lp);
    			hiddenBtn.setVisibility(Button.VISIBLE);
    			hiddenBtn.bringToFront();
    			hiddenBtn.invalidate();

    		  	view.setVisibility(View.VISIBLE);
    		  	status = 0;
    		}
    		// Moves only while status is 0, so stray MOVE events after a release are ignored.
    		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && status==0){
       			
    			// The source button is hidden only once movement starts, so a plain tap never
    			// makes it disappear.
    			view.setVisibility(View.INVISIBLE);	//Hides the button being dragged
    		  	
    			hiddenBtn.getLocationOnScreen(location1);
    			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hiddenBtn.getLayoutParams();
    			// yoffset is the gap between the floating button's screen y and its top margin,
    			// meaning the screen height above its parent. It turns raw screen coordinates into
    			// margins.
    			int yoffset = location1[1] - lp.topMargin;
    	    	
    			int x_cord = (int)motionEvent.getRawX() - (view.getWidth()/2);
    	    	// Centres the button under the finger. For example, raw y 500, height 80 and
    	    	// yoffset 150 give a top margin of 500 − (40 + 150) = 310.
    	    	int y_cord = (int)motionEvent.getRawY() - ((view.getHeight()/2) + yoffset);

    	    	// Clamps the right and bottom edges to the screen first, then the left and top
    	    	// edges to zero, so a button too large for the screen ends at margin 0.
    	    	if ((x_cord + view.getWidth()) > windowwidth) x_cord = windowwidth - view.getWidth(); 
    	    	if ((y_cord + view.getHeight()+ yoffset) > windowheight) y_cord = windowheight - view.getHeight() - yoffset;
    	  
    	    	if (x_cord < 0) x_cord = 0;
    	    	if (y_cord < 0) y_cord = 0;
    	    	
    	    	lp.setMargins(x_cord, y_cord, 0, 0);
    	    	hiddenBtn.setLayoutParams(lp);
    	    	hiddenBtn.bringToFront();
    	    	hiddenBtn.invalidate();
    	    	
    		}
    		if (motionEvent.getAction() == MotionEvent.ACTION_UP){
    			status = 1; //button droped
    			if(checkDropZone(hiddenBtn, (View) drop_mi.btn)){
    				String strOption = hiddenBtn.getText().toString();		//Get text of selected button from hidden button
    				hiddenBtn.setVisibility(Button.INVISIBLE);				//Hide hidden button
    				// The floating button goes back to its layout position before the result
    				// screen opens, or before the option is shown again.
    				hiddenBtn.setLayoutParams(orig_lph);					//Set original params for hidden button again
    				checkOption(strOption);									//Check control for option
    			}
    			else {
    				// On a miss, the option shows again in its normal green colour, and the round
    				// goes on.
    				view.setVisibility(View.VISIBLE);						//Show the button back
    				hiddenBtn.setVisibility(Button.INVISIBLE);				//Hide hidden button
    				hiddenBtn.setLayoutParams(orig_lph);					//Set original params for hidden button again
    				view.setBackgroundResource(R.drawable.green_empty);
    			}
    		}
    		// Returning false does not consume the event.
    		return false;
    	}
    }
}
