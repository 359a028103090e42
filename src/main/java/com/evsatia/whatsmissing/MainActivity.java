/*
 * The home screen of the game. onCreate wires the reset, sound, info, rate and options buttons and
 * one button per level, starts the shared text-to-speech engine and loads a banner ad. Level
 * buttons and their unlock counts are found by name through maps that MyUtilClass.getAllResources
 * fills from R.id and R.string. Because of that, ids must be named level_N and strings LevelN.
 * onResume reads the "MyPrefs" preferences to unlock levels and draw star ratings, and resetGames
 * and setSilentMode write those same keys. The engine lives in MyUtilClass.mTts, so
 * MyUtilClass.playTts speaks through the instance created here, and onDestroy shuts it down.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends Activity implements TextToSpeech.OnInitListener {
	private static final String TAG = "com.evsatia.whatsmissing";
	private TextView myTitle;
	private ImageButton mute;
	private Button reset;
	private ImageButton btn_info;
	/**
	 * Mirrors the "SoundOn" preference, which defaults to true when unset. It is refreshed in
	 * onResume and after every toggle in setSilentMode.
	 */
	boolean soundOn = true;
    private Button rate;
    private Button options;
    /**
     * Assigned only in onResume, so it is null until the first resume has run.
     */
    SharedPreferences settings;
    private AdView adView;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// A window feature must be requested before setContentView. setFeatureInt is called
    	// afterwards to install the custom title layout.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	setContentView(R.layout.activity_main);
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
    			R.layout.mytitle);
    	myTitle = (TextView) findViewById(R.id.myTitle);
    	myTitle.setText(getString(R.string.app_name));
    	
    	reset = (Button) findViewById(R.id.reset);
    	mute = (ImageButton) findViewById(R.id.mute);
    	rate = (Button) findViewById(R.id.rate);
    	btn_info = (ImageButton) findViewById(R.id.btninfo);
    	options = (Button) findViewById(R.id.options);
    	
    	// A null view makes its setOnClickListener call throw. The exception is logged, and every
    	// listener after the failing one is left unset.
    	try {
    		reset.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			resetAction();
        		}
        	});
    		mute.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			setSilentMode();
        		}
    		});
    		btn_info.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			showInfo();
        		}
    		});
    		rate.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			showRateDialog();
        		}
    		});
    		options.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			setOptions();
        		}
    		});
    	} catch (Exception e) {
    		Log.d("Exception: ", e.toString());
    	}
    	
    	// Maps a resource field name to its id, for example "level_3" to the int of R.id.level_3.
    	// Both maps are cleared and refilled the same way in onResume.
    	resourceMap.clear();
    	MyUtilClass.getAllResources(R.id.class, resourceMap);
    	resourceStringMap.clear();
    	MyUtilClass.getAllResources(R.string.class, resourceStringMap);
    	// Max_Levels is a string resource parsed as an int. Any non-numeric value throws
    	// NumberFormatException here.
    	int maxLevels = Integer.parseInt(getString(R.string.Max_Levels));
    	for (int i=1; i<=maxLevels; i++) {
    		// The anonymous listener can only capture a final local, so each pass makes a fresh
    		// copy and every button keeps its own level number.
    		final int f_i = i;
    		// Every level from 1 to Max_Levels needs an R.id named level_i. A missing name returns
    		// null, and the unboxing here throws outside the try.
    		Button btn_level = (Button) findViewById((Integer)resourceMap.get("level_"+i));
    		try {
    			btn_level.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectLevel(f_i);
					}
				});
    		} catch (Exception ex) {
    			Log.d("Level " + i + " Exception: ", ex.toString());
    		}
    	}
    	// Initialize text-to-speech
		MyUtilClass.mTts = new TextToSpeech(this, this);
	
		// Create the adView.
	    adView = (AdView) findViewById(R.id.ad);
	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
    }
    
	@Override
	public void onDestroy() {
        if (adView != null) {
        	adView.destroy();
        }
        if (MyUtilClass.mTts != null) {
        	MyUtilClass.mTts.shutdown();
        }
        super.onDestroy();
    }
	
    public void onBackPressed() {
    	finish();
	}
    
    /**
     * Maps a level number to the activity that plays it, and 111 opens DragActivity. A number
     * without a case, such as 13, starts nothing.
     */
    private void selectLevel(int level) {
		switch (level) {
		case 1:
			Intent intent = new Intent(this, Level1Activity.class);
			startActivity(intent);
			break;
		case 2:
			Intent intent2 = new Intent(this, Level2Activity.class);
			startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent(this, Level3Activity.class);
			startActivity(intent3);
			break;
		case 4:
			Intent intent4 = new Intent(this, Level4Activity.class);
			startActivity(intent4);
			break;
		case 5:
			Intent intent5 = new Intent(this, Level5Activity.class);
			startActivity(intent5);
			break;
		case 6:
			Intent intent6 = new Intent(this, Level6Activity.class);
			startActivity(intent6);
			break;
		case 7:
			Intent intent7 = new Intent(this, Level7Activity.class);
			startActivity(intent7);
			break;
		case 8:
			Intent intent8 = new Intent(this, Level8Activity.class);
			startActivity(intent8);
			break;
		case 9:
			Intent intent9 = new Intent(this, Level9Activity.class);
			startActivity(intent9);
			break;
		case 10:
			Intent intent10 = new Intent(this, Level10Activity.class);
			startActivity(intent10);
			break;
		case 11:
			Intent intent11 = new Intent(this, Level11Activity.class);
			startActivity(intent11);
			break;
		case 12:
			Intent intent12 = new Intent(this, Level12Activity.class);
			startActivity(intent12);
			break;
		case 111:
			Intent intent111 = new Intent(this, DragActivity.class);
			startActivity(intent111);
			break;
		}
	}
    
    /**
     * Runs on every return to this screen, so unlock state and stars reflect any statistics saved
     * since the last visit.
     */
    public void onResume() {
        super.onResume();
        resourceMap.clear();
    	MyUtilClass.getAllResources(R.id.class, resourceMap);
    	resourceStringMap.clear();
    	MyUtilClass.getAllResources(R.string.class, resourceStringMap);
        settings = getSharedPreferences("MyPrefs", 0);
    	int maxLevels = Integer.parseInt(getString(R.string.Max_Levels));
    	
    	// Starts at 2 because level 1 is never locked here. Level i unlocks once the wins of level
    	// i-1 reach the number in string Level(i-1). For example, with Level1 = "5", four wins
    	// keep level_2 disabled and five enable it.
    	for (int i=2; i<=maxLevels; i++) {
    		int winLevelGames = settings.getInt("WinLevel" + (i-1) + "Games", 0);
    		int StringId = (Integer) resourceStringMap.get("Level" + (i-1));
    		int winLevelGamesReqd = Integer.parseInt(getString(StringId));
    		Button btn_level = (Button) findViewById((Integer) resourceMap.get("level_"+i));
    		if (winLevelGames < winLevelGamesReqd) {
    			btn_level.setEnabled(false);
    			btn_level.setBackgroundResource(R.layout.mydialog_shape_disabled);
    		} else {
    			btn_level.setEnabled(true);
    			btn_level.setBackgroundResource(R.layout.mydialog_shape);
    		}
    	}
    	
    	// Stars are shown only for levels whose own win requirement is met. The percentage uses
    	// integer division before rounding, so 17 wins of 23 gives 1700/23 = 73 and star_1. 8 of
    	// 10 gives 80 and star_2, and 9 of 10 gives 90 and star_3.
    	for (int i=1; i<=maxLevels; i++) {
    		int winLevelGames = settings.getInt("WinLevel" + i + "Games", 0);
    		int totalLevelGames = settings.getInt("TotalLevel" + i + "Games", 0);
    		int StringId = (Integer) resourceStringMap.get("Level" + i);
    		int winLevelGamesReqd = Integer.parseInt(getString(StringId));
    		Button btn_level = (Button) findViewById((Integer) resourceMap.get("level_"+i));
    		if (winLevelGames >= winLevelGamesReqd) {
    			int percent = Math.round(winLevelGames*100/totalLevelGames);
    			if (percent >= 90) {
    				btn_level.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.star_3,0);
    			} else if (percent >= 75) {
    				btn_level.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.star_2,0);
    			} else {
    				btn_level.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.star_1,0);
    			}
    		}
    	}
    	soundOn = settings.getBoolean("SoundOn", true);
    	if (soundOn) {
    		mute.setImageResource(R.drawable.ic_lockscreen_soundon_normal);
    	} else {
    		mute.setImageResource(R.drawable.ic_lockscreen_silent_normal);
    	}
    }
    /**
     * Raw maps from field name to Integer id. Although declared below onCreate, they are
     * initialized when the activity is constructed, before any lifecycle method runs.
     */
    HashMap resourceMap = new HashMap();
    HashMap resourceStringMap = new HashMap();
    
    /**
     * Reuses the rating dialog layout, relabelling proceed as "Yes" and btnOK as "No". Only "Yes"
     * calls resetGames.
     */
    private void resetAction() {
    	final Dialog myDialog2 = new Dialog(this);
		myDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog2.setContentView(R.layout.myratedialog);
		myDialog2.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		
		Button btn_yes = (Button) myDialog2.findViewById(R.id.proceed);
		btn_yes.setText("Yes");
		Button btn_no = (Button) myDialog2.findViewById(R.id.btnOK);
		btn_no.setText("No");
		TextView tv = (TextView) myDialog2.findViewById(R.id.textView1);
		tv.setText("Are you sure you want to reset all the Levels?");
		
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog2.dismiss();
			}
		});
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resetGames();
				myDialog2.dismiss();
			}
		});
		myDialog2.show();
    }
    
    /**
     * Zeroes the total, win and consecutive-win counters of each level and commits them
     * synchronously. Then every button gets star_0 and every level except 1 is disabled. The
     * button lookup relies on resourceMap having been filled by onCreate or onResume.
     */
    private void resetGames() {
    	SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
    	SharedPreferences.Editor editor = settings.edit();
    	int max_levels = Integer.parseInt(getString(R.string.Max_Levels));
    	int i;
    	for (i=1; i<=max_levels; i++) {
    		editor.putInt("TotalLevel" + i + "Games", 0);
        	editor.putInt("WinLevel" + i + "Games", 0);
        	editor.putInt("WinConsLevel" + i + "Games", 0);
    	}
    	editor.commit();
    	for (i=1; i<=max_levels; i++) {
    		Button btn_level = (Button) findViewById((Integer) resourceMap.get("level_"+i));
			btn_level.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.star_0,0);
    		if (i != 1) {
    			btn_level.setEnabled(false);
    			btn_level.setBackgroundResource(R.layout.mydialog_shape_disabled);
    		}
    	}
    }
    
    /**
     * Reads the stored value rather than the field, writes its opposite and swaps the icon to
     * match. After the commit the field is re-read, so soundOn and the preference agree.
     */
    private void setSilentMode() {
    	SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
    	SharedPreferences.Editor editor = settings.edit();
    	soundOn = settings.getBoolean("SoundOn", true);
    	if (soundOn) {
    		editor.putBoolean("SoundOn", false);
    		mute.setImageResource(R.drawable.ic_lockscreen_silent_normal);
    		mute.invalidate();
    	} else {
    		editor.putBoolean("SoundOn", true);
    		mute.setImageResource(R.drawable.ic_lockscreen_soundon_normal);
    		mute.invalidate();
    	}
    	editor.commit();
    	soundOn = settings.getBoolean("SoundOn", true);
    }
    
    private void showInfo() {
    	StringBuilder sb = new StringBuilder();
		sb.append("What's Missing?");
		sb.append("\n");
		sb.append("Version ");
		String versionName = "Unknown";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Version Name Exception", e.getMessage());
		}
		sb.append(versionName);
		sb.append("\n");
		sb.append("f/b: feedback@app.example");
		sb.append("\n");
		sb.append("Copyright ");
		sb.append((char) 0x00A9);
		Date now = new Date();
		sb.append(" " + (now.getYear() + 1900));
		sb.append(". All Rights Reserved");
    	final Dialog myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.myinfodialog);
		myDialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		Button button = (Button) myDialog.findViewById(R.id.btnOK);
		TextView tv = (TextView) myDialog.findViewById(R.id.textView1);
		
		tv.setText(sb.toString());
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
    }
    
    /**
     * Shows the proceed button on the shared dialog layout. Proceed opens the store page via
     * openRatingPage and then dismisses the dialog, while btnOK only dismisses it.
     */
    private void showRateDialog() {
    	StringBuilder sb = new StringBuilder();
		sb.append("Please take few seconds to ");
		sb.append("\n");
		sb.append("Rate and Review this game.");
		sb.append("\n");
		sb.append("It will help us improve.");
		final Dialog myDialog2 = new Dialog(this);
		myDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog2.setContentView(R.layout.myratedialog);
		myDialog2.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		
		Button btn2 = (Button) myDialog2.findViewById(R.id.proceed);
		btn2.setVisibility(Button.VISIBLE);
		Button button2 = (Button) myDialog2.findViewById(R.id.btnOK);
		TextView tv2 = (TextView) myDialog2.findViewById(R.id.textView1);
		
		tv2.setText(sb.toString());
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDialog2.dismiss();
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openRatingPage();
				myDialog2.dismiss();
			}
		});
		myDialog2.show();
    }
    
    private void openRatingPage() {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	// The market scheme opens the store listing for this package; if nothing can handle it,
    	// a message says so.
    	String strUri = "market://details?id=" + getPackageName();
    	intent.setData(Uri.parse(strUri));
    	try {
    		startActivity(intent);
    	} catch (ActivityNotFoundException ex) {
    		Toast.makeText(this, "No app store to open.", Toast.LENGTH_SHORT).show();
    	}
    }
    
    private void setOptions() {
    	Intent intent = new Intent(this, OptionsActivity.class);
		startActivity(intent);
    }

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
            // Use the default locale for English, otherwise fall back to US English
            String myLocale= ""+Locale.getDefault();
            if (myLocale.toLowerCase().startsWith("en")) {
            	MyUtilClass.mTts.setLanguage(Locale.getDefault());
            } else {
            	MyUtilClass.mTts.setLanguage(Locale.US);
            }
        } else {
            MyUtilClass.mTts = null;
            Toast.makeText(this, "Failed to initialize TTS engine.", Toast.LENGTH_SHORT).show();
        }
	}
    
}
