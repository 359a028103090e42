/*
 * A mutable record for one game item: id, text, type, previous and current status colors (both
 * starting red), a button object and its original layout margins, which print logs.
 */
package com.evsatia.whatsmissing;

import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;

public class MyItem {
	int id = 0;
	String value = "";
	int type = 0;
	int prev_status = Color.RED;
	int curr_status = Color.RED;
	Object btn = null;
	LinearLayout.LayoutParams orig_lp;
	
	public void print() {
		String str = "Name: " + value + "\nId: " + id + "\nType: " + type + "\norig lp: " + orig_lp.leftMargin + "," + orig_lp.topMargin; 
		Log.d("myItem:: ", str);
	}
}
