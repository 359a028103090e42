/*
 * The options screen for choosing which fill types (numbers, upper-case and lower-case letters)
 * are enabled. onCreate loads the three check boxes from the "MyPrefs" booleans, each defaulting
 * to true as in MyUtilClass.addFillTypes. Save stores all three and closes the screen, unless none
 * is checked; then a dialog asks for at least one and nothing is written. Cancel closes without
 * saving.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class OptionsActivity extends Activity {
	private Button btn_cancel;
	private Button btn_save;
	SharedPreferences settings;
	private CheckBox numbers;
	private CheckBox upperAlpha;
	private CheckBox lowerAlpha;
	
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.options_dialog);
		
		settings = getSharedPreferences("MyPrefs", 0);
		numbers = (CheckBox) findViewById(R.id.numbers);
		upperAlpha = (CheckBox) findViewById(R.id.upperAlpha);
		lowerAlpha = (CheckBox) findViewById(R.id.lowerAlpha);
		
		btn_save = (Button) findViewById(R.id.save);
		btn_cancel = (Button) findViewById(R.id.cancel);
		try {
			btn_save.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			saveAction();
	    		}
	    	});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			Log.d("Exception: ", e.toString());
		}
		
		numbers.setChecked(settings.getBoolean("Numbers", true));
		upperAlpha.setChecked(settings.getBoolean("UpperAlpha", true));
		lowerAlpha.setChecked(settings.getBoolean("LowerAlpha", true));
    }
	
	public void onDestroy() {
		super.onDestroy();
	}
    
    /**
     * Back is ignored, so this screen is left only through Save or Cancel.
     */
    public void onBackPressed() {
    	
	}
    
    /**
     * Refuses to store all three as false, which would leave the list built by addFillTypes empty.
     */
    public void saveAction() {
    	if (!this.numbers.isChecked() && 
    			!this.upperAlpha.isChecked() && !this.lowerAlpha.isChecked()) 
    	{
        	StringBuilder sb = new StringBuilder();
    		sb.append("Please select atleast 1 Option!!! ");
    		
        	final Dialog myDialog2 = new Dialog(this);
    		myDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		myDialog2.setContentView(R.layout.myratedialog);
    		myDialog2.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    		
    		Button btn1 = (Button) myDialog2.findViewById(R.id.proceed);
    		// Hides the proceed button so the shared dialog shows only OK.
    		btn1.setVisibility(Button.GONE);
    		Button button2 = (Button) myDialog2.findViewById(R.id.btnOK);
    		button2.setText("OK");
    		TextView tv2 = (TextView) myDialog2.findViewById(R.id.textView1);
    		
    		tv2.setText(sb.toString());
    		button2.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				myDialog2.dismiss();
    			}
    		});
    		myDialog2.show();
		} else {
    		// All three values are written in one commit, which completes before finish closes the
    		// screen.
    		SharedPreferences.Editor editor = settings.edit();
    		editor.putBoolean("Numbers", this.numbers.isChecked());
    		editor.putBoolean("UpperAlpha", this.upperAlpha.isChecked());
    		editor.putBoolean("LowerAlpha", this.lowerAlpha.isChecked());
    		editor.commit();
    		finish();
    	}
    }
}
