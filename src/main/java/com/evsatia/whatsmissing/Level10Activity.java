/*
 * One level of a fill-the-gap puzzle runs here. Five buttons show a descending series stepping by
 * two, with one value replaced by "?", and four option buttons offer that value plus three
 * distinct random decoys. reloadLevel builds a round by picking the fill type, start value and gap
 * position, then filling the series, the options and the two item maps in that order, since each
 * step reads the previous one. Releasing a dragged option's floating copy over the "?" button
 * calls checkOption, which updates the stored win counters and opens the result screen. That
 * screen's answer either starts a new round or closes the level.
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

public class Level10Activity extends Activity {
	/**
	 * This level number is used in preference keys, in the result extra and in the saved stats.
	 */
	public static final int MY_LEVEL = 10;
	public static String level_desc="";
	private TextView myTitle;
	/**
	 * These are only starting values; reloadLevel overwrites fillType, startingIndex and
	 * missingBtnIndex each round.
	 */
	private int fillType = MyUtilClass.FILL_ABC;
	private int startingIndex=65;
	private int missingBtnIndex = 5;
	private String missingValue="";

	private ArrayList fillTypeList = new ArrayList();
	private ArrayList seriesList = new ArrayList();
	private ArrayList optionsList = new ArrayList();
	/**
	 * resourceMap maps view id names such as btn_1 to their ids. itemsMap and itemsMapOptions map
	 * each shown value to its MyItem, which works because the series and the options each hold
	 * distinct values.
	 */
	private HashMap resourceMap = new HashMap();
	private HashMap itemsMap =  new HashMap();
	private HashMap itemsMapOptions =  new HashMap();

	/**
	 * These are the played, won and consecutive-win counts for this level. They are loaded from
	 * MyPrefs and saved after each answer, on back and on destroy.
	 */
	int totalLevelGames =0;
	int winLevelGames =0;
	int winConsLevelGames =0;
	SharedPreferences settings;
	private AdView adView;
	int status = START_DRAGGING;
	int[] location1 = new int[2];

	/**
	 * drop_mi is the series item showing "?", and its button is the drop target for every option.
	 */
	MyItem drop_mi = null;
	MyItem drag_mi = null;
	private Button hiddenBtn;
	LinearLayout.LayoutParams orig_lp, orig_lph;	
	int windowheight, windowwidth;
	private static final int START_DRAGGING= 0;
	private static final int STOP_DRAGGING= 1;

	boolean soundOn=true;
	
	private Date startTime=null, endTime=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.level_1);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		myTitle = (TextView) findViewById(R.id.myTitle);
		myTitle.setText(getString(R.string.app_name) +" - "+getString(R.string.title_activity_level10));

		level_desc =MyUtilClass.getLevelDescription(getApplicationContext(),MY_LEVEL);

		resourceMap =MyUtilClass.getAllResources(R.id.class,resourceMap);
		settings = getSharedPreferences("MyPrefs",0);
		totalLevelGames = settings.getInt("TotalLevel"+MY_LEVEL+"Games", 0);
		winLevelGames = settings.getInt("WinLevel"+MY_LEVEL+"Games", 0);
    	winConsLevelGames = settings.getInt("WinConsLevel"+MY_LEVEL+"Games", 0);	
    	
    	DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    windowwidth= dm.widthPixels;
	    windowheight= dm.heightPixels;
	    
		// These are the floating button's saved params, reassigned after every release to put the
		// copy back.
		hiddenBtn= (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams)hiddenBtn.getLayoutParams();
		orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);
		
		adView = (AdView)this.findViewById(R.id.ad);      
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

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
		MyUtilClass.saveLevelVariables(getApplicationContext(),MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * This saves the stats and finishes the activity without calling the superclass method.
	 */
	public void onBackPressed() {
		MyUtilClass.saveLevelVariables(getApplicationContext(),MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		finish();
	}

	/**
	 * Each call starts a new round. Every list and map is appended to, so it is cleared just
	 * before its fill step.
	 */
	private void reloadLevel() {	
		soundOn =settings.getBoolean("SoundOn", true);
		MyUtilClass.addFillTypes(getApplicationContext(),fillTypeList);
		Collections.shuffle(fillTypeList);
		// The fill type is chosen at random by shuffling the list and taking the first entry.
		fillType = (Integer)fillTypeList.get(0);
		startingIndex = MyUtilClass.getStartingIndex(fillType,18)+8;
		// The gap position is 1 to 5, matching the button names btn_1 to btn_5.
		missingBtnIndex = (new Random()).nextInt(5)+1;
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

	// Descending series, every second value
	private void getSeriesList() {
		// Each case adds five values from startingIndex down in steps of two. For example, 20
		// gives 20, 18, 16, 14 and 12; the letter cases use the same values as char codes.
		switch(fillType) {
		case MyUtilClass.FILL_ABC: 
			for (int i = startingIndex; i>startingIndex-10; i=i-2)
				seriesList.add(""+(char) i);
			break;
		case MyUtilClass.FILL_ABC_LOWER: 
			for (int i = startingIndex; i>startingIndex-10; i=i-2)
				seriesList.add(""+(char) i);
			break;
		case MyUtilClass.FILL_NUMBERS: 
			for (int i = startingIndex; i>startingIndex-10; i=i-2)
				seriesList.add(""+i);
			break;	
		}
	}

	private void getOptionsList() {
		// The correct value goes in first, then three decoys are added. A decoy already present is
		// drawn again by stepping i back, so the list holds four distinct values before it is
		// shuffled.
		missingValue = seriesList.get(missingBtnIndex-1).toString();
		optionsList.add(missingValue);
		switch(fillType) {
		case MyUtilClass.FILL_ABC: 	
			for(int i=1;i<=3;i++) {
				String alpha = MyUtilClass.getRandomAlpha('u');
				if (!optionsList.contains(alpha))
					optionsList.add(alpha);
				else
					i--;
			}			
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_ABC_LOWER: 
			for(int i=1;i<=3;i++) {
				String alpha = MyUtilClass.getRandomAlpha('l');
				if (!optionsList.contains(alpha))
					optionsList.add(alpha);
				else
					i--;
			}			
			Collections.shuffle(optionsList);
			break;
		case MyUtilClass.FILL_NUMBERS: 
			for(int i=1;i<=3;i++) {
				// Decoy numbers range from 1 to 25.
				int num = (new Random()).nextInt(25)+1;
				String snum =""+num;
				if (!optionsList.contains(snum))
					optionsList.add(snum);
				else
					i--;
			}		
			Collections.shuffle(optionsList);
			break;	
		}
	}


	private void makeSeries() {
		for (int i=1; i<=5; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("btn_"+i);
			mi.btn = (Button)findViewById(mi.id);
			String key = seriesList.get(i-1).toString();
			mi.value =key;
			// Only the gap button shows "?" and becomes drop_mi. Clicking it speaks an empty
			// string, while the other buttons speak their own value.
			if (i == missingBtnIndex) {
				((Button)mi.btn).setText("?");
				((Button)mi.btn).setBackgroundResource(R.drawable.orange_empty);	
				drop_mi = mi;
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (soundOn)
							MyUtilClass.playTts("");
					}
				});
			}
			else {
				((Button)mi.btn).setText(key);
				((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);	
				final String fkey= key;
				((Button)mi.btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (soundOn)
							MyUtilClass.playTts(fkey);
					}
				});
			}
			mi.type = 0;
			itemsMap.put(key,mi);
		}		
	}
	private void makeOptions() {
		for (int i=1; i<=4; i++) {
			MyItem mi = new MyItem();
			mi.id = (Integer)resourceMap.get("opt_"+i);
			mi.btn = (Button)findViewById(mi.id);
			((Button)mi.btn).setVisibility(View.VISIBLE);
			((Button)mi.btn).setBackgroundResource(R.drawable.green_empty);	
			String key = optionsList.get(i-1).toString();
			mi.value =key;
			((Button)mi.btn).setText(key);
			((Button)mi.btn).setOnTouchListener(new MyBtnTouchListener());
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)((Button)mi.btn).getLayoutParams();
			mi.orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp1);
			mi.type = 0;
			itemsMapOptions.put(key,mi);
		}		
	}

	public void checkOption(String strOption) {
		// Every answer counts as a game played. A correct one raises both win counts, and a wrong
		// one resets the consecutive-win count to 0.
		totalLevelGames++;
		
		
		Intent intent= new Intent(Level10Activity.this, ResultActivity.class);
		intent.putExtra("callingActivity", MY_LEVEL);
		if (strOption.equals(missingValue)) { 
			endTime = new Date();
			winLevelGames++;
			winConsLevelGames++;
			// On a win, the gap button shows the correct value before the result screen opens.
			MyItem mi = (MyItem)itemsMap.get(missingValue);
			((Button)mi.btn).setBackgroundResource(R.drawable.blue_empty);
			((Button)mi.btn).setText(missingValue);
			
			intent.putExtra("resultStatus", true);
		} else {
			endTime = new Date();
			winConsLevelGames=0;
			intent.putExtra("resultStatus", false);
		}
		MyUtilClass.saveLevelVariables(getApplicationContext(),MY_LEVEL, totalLevelGames, winLevelGames, winConsLevelGames);
		
		// The result screen returns on request LEVEL_10: RESULT_OK loads a new puzzle, any other result
		// closes the level.
		startActivityForResult(intent,MyUtilClass.LEVEL_10);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode ==MyUtilClass.LEVEL_10) {
			if(resultCode == RESULT_OK){ 
				reloadLevel();
			} else 
				finish();	
		}
	}

	private final class MyBtnTouchListener implements
	View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// A press also speaks the option's text when sound is on, then places the floating
			// copy at the touch point and sets status so that moves are handled.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				if (soundOn)
					MyUtilClass.playTts(((Button)view).getText().toString());
				view.setBackgroundResource(R.drawable.orange_empty);
				view.getLocationOnScreen(location1);
				LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)view.getLayoutParams();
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

				status = START_DRAGGING;
			}

			if(motionEvent.getAction()== MotionEvent.ACTION_MOVE && status ==START_DRAGGING  ) {
				view.setVisibility(View.INVISIBLE);
				hiddenBtn.getLocationOnScreen(location1);

				LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)hiddenBtn.getLayoutParams();
				
				// Raw screen coordinates are converted into margins here. yoffset is the copy's
				// screen y minus its top margin, and the limits keep the copy inside the window,
				// with the zero limits applied last.
				int yoffset = location1[1] - lp.topMargin;
				
				int x_cord = (int) motionEvent.getRawX() - (view.getWidth()/2);
	            int y_cord = (int) motionEvent.getRawY() - (view.getHeight()/2 + yoffset);
	            
	            if (x_cord + view.getWidth() > windowwidth )
	            	x_cord = windowwidth - view.getWidth();

	            if (y_cord + view.getHeight() + yoffset > windowheight )
	            	y_cord = windowheight - view.getHeight() - yoffset;
	            
	            if(x_cord <0)
	            	x_cord = 0;
	                
	            if(y_cord <0)
	            	y_cord = 0;
	                
	            lp.setMargins(x_cord, y_cord, 0, 0);
				
				hiddenBtn.setLayoutParams(lp);
				hiddenBtn.bringToFront();
				hiddenBtn.invalidate();
			}
			if(motionEvent.getAction()== MotionEvent.ACTION_UP) {
				status = STOP_DRAGGING;
				// The drop target is the gap button chosen in makeSeries. A release anywhere else
				// restores the option and parks the copy.
				if(!checkDropZone(hiddenBtn, (View)drop_mi.btn)){
					view.setVisibility(View.VISIBLE);
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					view.setBackgroundResource(R.drawable.green_empty);
				}
				else{
					// The text is read before the copy is parked, so the answer can be passed to
					// checkOption. The dragged option stays invisible until makeOptions runs in
					// the next round.
					String strOption = hiddenBtn.getText().toString();
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					checkOption(strOption);
				}				
			}
			return false;
		}
	}

	/**
	 * This uses the same test as DragActivity: the drag view's centre must fall within the drop
	 * view's bounds, edges included, using positions relative to each view's parent.
	 */
	public boolean checkDropZone(View dragObj, View dropObj){
		boolean isInDropZone= false;
		int dragObjCenterX = dragObj.getLeft() + dragObj.getWidth()/2;
		int dragObjCenterY = dragObj.getTop()+ dragObj.getHeight()/2;
		if(dragObjCenterX >= dropObj.getLeft()
				&& dragObjCenterX <= dropObj.getRight()
				&& dragObjCenterY >= dropObj.getTop()
				&& dragObjCenterY <= dropObj.getBottom())
			isInDropZone=  true;
		return 	isInDropZone;	
	}		

}
