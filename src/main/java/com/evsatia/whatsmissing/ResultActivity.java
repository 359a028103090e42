/*
 * Shows the outcome of one game of a level, using the win flag and level number from the launching
 * intent and the per-level counters stored in the "MyPrefs" preferences. onCreate colours the
 * screen green or red, shows total wins and win percentage, and compares the wins with the level's
 * required-wins string resource to decide the unlock message, whether the next-level button is
 * enabled, and the star rating. Replay and the back key both finish with a result for the activity
 * that started this one: RESULT_OK for replay and RESULT_CANCELED for back. The next-level button
 * starts the next level's activity instead. The "SoundOn" preference is read here to pick the mute
 * icon and play the result sound, and the mute button toggles and saves it.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class ResultActivity extends Activity {
	private View layout;
	private TextView tv1;
	private TextView tv2;
	private ImageView iv1;
	private TextView tv3;
	private Button btn_replay;
	private ImageButton btn_next_level;
	private ImageButton mute;
	SharedPreferences settings;

	private ImageButton star_1;
	private ImageButton star_2;
	private ImageButton star_3;

	private boolean result = true;
	private String strResult = "";
	private int resultIconId = 0;
	private int resultColor = 0;
	private int resultSoundId = 0;
	private int callingLevel = 1;

	private int totalLevelGames = 0;
	private int winLevelGames = 0;
	private int winConsLevelGames = 0;
	private int winLevelGamesReqd = 0;

	private boolean soundOn = true;

	HashMap resourceStringMap = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result_dialog);

		// Fills the map from resource names to string ids, so the required-wins value for a level
		// can be found by the name "Level" plus its number.
		resourceStringMap = MyUtilClass.getAllResources(R.string.class,
				resourceStringMap);
		settings = getSharedPreferences("MyPrefs", 0);

		// Initialize Layout objects
		layout = findViewById(R.id.result_layout);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		iv1 = (ImageView) findViewById(R.id.imgView1);
		tv3 = (TextView) findViewById(R.id.textView3);
		btn_replay = (Button) findViewById(R.id.replay);
		btn_next_level = (ImageButton) findViewById(R.id.next_level);
		mute = (ImageButton) findViewById(R.id.mute);

		star_1 = (ImageButton) findViewById(R.id.star_1);
		star_2 = (ImageButton) findViewById(R.id.star_2);
		star_3 = (ImageButton) findViewById(R.id.star_3);

		try {
			btn_replay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					replayAction();
				}
			});

			btn_next_level.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					nextAction();
				}
			});

			// music and sound effect of this APP
			mute.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					setSilentMode(v);
				}
			});

		} catch (Exception e) {
			Log.d("Exception: ", e.toString());
		}

		// A missing extra counts as a win; a missing level number counts as level 1.
		result = getIntent().getBooleanExtra("resultStatus", true);

		if (result) {
			strResult = "Correct !!!";
			resultIconId = R.drawable.correct;
			resultColor = Color.parseColor("#32CD32");
			resultSoundId = R.raw.correct;
		} else {
			strResult = "Wrong !!!";
			resultIconId = R.drawable.wrong;
			resultColor = Color.parseColor("#DC143C");
			resultSoundId = R.raw.wrong;
		}

		callingLevel = getIntent().getIntExtra("callingActivity", 1);

		totalLevelGames = settings.getInt("TotalLevel" + callingLevel
				+ "Games", 0);
		winLevelGames = settings
				.getInt("WinLevel" + callingLevel + "Games", 0);
		winConsLevelGames = settings.getInt("WinConsLevel" + callingLevel
				+ "Games", 0);

		// The division is on ints, so the percentage is cut down before Math.round sees it: 2 wins
		// of 3 games gives 200 / 3 = 66.
		int winPerc = Math.round(winLevelGames * 100 / totalLevelGames);
		String strStat = "";

		strStat = "Total Wins = " + winLevelGames + " (Win Percentage = "
				+ winPerc + "%)";

		layout.setBackgroundColor(resultColor);
		tv1.setText(strResult);
		tv2.setText(strStat);
		iv1.setImageResource(resultIconId);
		btn_next_level.setEnabled(false);
		String temp = null;
		// The level limit comes from a string resource, so it must parse as an integer.
		int MAX_LEVEL = Integer.parseInt(this.getString(R.string.Max_Levels));

		// Required wins of 10 show the branches: 16 or more wins hide the message and enable the
		// next level; 10 to 15 announce the unlock; 5 to 9 give the shortfall, for example "Win 2
		// more Games" at 8 wins; fewer than 5 give the full count.
		if (callingLevel < MAX_LEVEL) {
			// Wins required to unlock the next level, looked up from string resources
			temp = "Level" + callingLevel;
			// The cast needs a "LevelN" entry in the map for this level; the id it holds is then
			// read and parsed as the number of wins needed.
			int id = (Integer) resourceStringMap.get(temp);
			winLevelGamesReqd = Integer.parseInt(this.getString(id));

			if (winLevelGames > winLevelGamesReqd + 5) {
				tv3.setVisibility(View.GONE);
				btn_next_level.setEnabled(true);

				btn_next_level.setBackgroundResource(R.layout.mybtn_shape_circle); 

				setStarRating(winPerc);
			} else if (winLevelGames >= winLevelGamesReqd) {
				if (result) {
					tv3.setText("Congratulations!!! Level "
							+ (callingLevel + 1) + " is now Unlocked!");
				} else {
					tv3.setText("Level " + (callingLevel + 1)
							+ " is now Unlocked!");
				}
				btn_next_level.setEnabled(true);
				btn_next_level.setBackgroundResource(R.layout.mybtn_shape_circle);
				setStarRating(winPerc);
			} else if (winLevelGames >= winLevelGamesReqd - 5) {
				int numExtraReqd = winLevelGamesReqd - winLevelGames;
				// A shortfall of exactly 1 uses the singular "Game".
				if (numExtraReqd > 1) {
					tv3.setText("Win " + numExtraReqd
							+ " more Games to Unlock Level "
							+ (callingLevel + 1) + "!");
				} else {
					tv3.setText("Win " + numExtraReqd
							+ " more Game to Unlock Level " + (callingLevel + 1)
							+ "!");
				}
			} else {
				tv3.setText("Win " + winLevelGamesReqd + " Level "
						+ callingLevel + " Games to Unlock Level "
						+ (callingLevel + 1) + "!");
			}

		} else {
			// On the last level there is nothing to unlock, so the message and next button are
			// hidden, and stars show only once the required wins are reached.
			tv3.setVisibility(View.GONE);
			btn_next_level.setVisibility(View.GONE);
			temp = "Level" + callingLevel;
			int id = (Integer) resourceStringMap.get(temp);
			winLevelGamesReqd = Integer.parseInt(this.getString(id));
			if (winLevelGames >= winLevelGamesReqd) {
				setStarRating(winPerc);
			}

		}

		soundOn = settings.getBoolean("SoundOn", true);

		if (soundOn) {
			mute.setImageResource(R.drawable.ic_lockscreen_soundon_normal);
			final Context appContext = getApplicationContext();
			// Both values are copied into finals because the anonymous Runnable can only capture
			// final locals.
			final int soundId = resultSoundId;
			Handler handler = new Handler();
			// The result sound plays 50 ms after onCreate posts it, through the main-thread
			// Handler, using the application context.
			handler.postDelayed(new Runnable() {
				public void run() {
					MyUtilClass.playSound(appContext, soundId);
				}
			}, 50);
		} else {
			mute.setImageResource(R.drawable.ic_lockscreen_silent_normal);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, resultIntent);
		finish();
	}

	/**
	 * One star is always lit when this runs, a second at 75% or more and a third at 90% or more,
	 * so 80% lights two stars.
	 */
	private void setStarRating(int winPerc) {
		star_1.setImageResource(R.drawable.btn_star_big_on_selected);
		if (winPerc >= 75) {
			star_2.setImageResource(R.drawable.btn_star_big_on_selected);
		}
		if (winPerc >= 90) {
			star_3.setImageResource(R.drawable.btn_star_big_on_selected);
		}
	}

	/**
	 * Only next levels 2 to 12 start an activity; any other value starts nothing. finish runs in
	 * every case, and no result is set here.
	 */
	private void nextAction() {
		Intent resultIntent = null;
		switch (callingLevel + 1) {
		case 12:
			resultIntent = new Intent(this, Level12Activity.class);
			this.startActivity(resultIntent);
			break;
		case 11:
			resultIntent = new Intent(this, Level11Activity.class);
			this.startActivity(resultIntent);
			break;
		case 10:
			resultIntent = new Intent(this, Level10Activity.class);
			this.startActivity(resultIntent);
			break;
		case 9:
			resultIntent = new Intent(this, Level9Activity.class);
			this.startActivity(resultIntent);
			break;
		case 8:
			resultIntent = new Intent(this, Level8Activity.class);
			this.startActivity(resultIntent);
			break;
		case 7:
			resultIntent = new Intent(this, Level7Activity.class);
			this.startActivity(resultIntent);
			break;
		case 6:
			resultIntent = new Intent(this, Level6Activity.class);
			this.startActivity(resultIntent);
			break;
		case 5:
			resultIntent = new Intent(this, Level5Activity.class);
			this.startActivity(resultIntent);
			break;
		case 4:
			resultIntent = new Intent(this, Level4Activity.class);
			this.startActivity(resultIntent);
			break;
		case 3:
			resultIntent = new Intent(this, Level3Activity.class);
			this.startActivity(resultIntent);
			break;
		case 2:
			resultIntent = new Intent(this, Level2Activity.class);
			this.startActivity(resultIntent);
			break;

		}
		finish();
	}

	/**
	 * RESULT_OK tells the caller the player chose replay, which it can tell apart from the
	 * RESULT_CANCELED sent on back.
	 */
	private void replayAction() {
		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	private void backAction() {
		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, resultIntent);
		finish();
	}

	/**
	 * The stored preference, not the soundOn field, decides the toggle, so the button always flips
	 * what is actually saved.
	 */
	private void setSilentMode(View v) {
		ImageButton mute = (ImageButton) v;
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
		// commit writes synchronously, so the re-read below returns the new value and keeps the
		// field in step with storage.
		editor.commit();
		soundOn = settings.getBoolean("SoundOn", true);
	}

	private void setOptions() {
		// Starts the options screen on top of this one without finishing it.
		Intent startLevel_activity = new Intent(this, OptionsActivity.class);
		startActivity(startLevel_activity);
	}
}
