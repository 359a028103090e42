/*
 * Drag and drop is done here by moving a floating copy of the pressed button. Pressing either of
 * two buttons copies its text onto a spare button, and each move rewrites that copy's left and top
 * margins so it follows the finger. The touch listener, onCreate and the drop test share the
 * screen size, the saved layout params and a dragging flag held in fields. A press must come
 * first, because it sets the flag that move handling checks. On release, the copy's centre is
 * tested against the target button to decide whether the text is accepted or the pressed button is
 * restored.
 */
package com.evsatia.whatsmissing;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class DragActivity extends Activity {
	/**
	 * These are the two states of status. Only START_DRAGGING lets ACTION_MOVE reposition the
	 * copy, and ACTION_UP switches to STOP_DRAGGING.
	 */
	private static final int START_DRAGGING= 0;
	private static final int STOP_DRAGGING= 1;
	private Button dragBtn;
	private Button dragBtn2;
	private Button dropBtn;
	private Button dropBtn2;
	private Button hiddenBtn;
	/**
	 * orig_lp is rebuilt from the pressed button's params on every press. orig_lph is taken once
	 * in onCreate and reassigned to the spare button after a rejected drop, which puts the copy
	 * back where the layout placed it.
	 */
	LinearLayout.LayoutParams orig_lp;
	LinearLayout.LayoutParams orig_lph;	
	int windowheight;
	int windowwidth;
	int status = START_DRAGGING;
	/**
	 * This buffer is filled by getLocationOnScreen and overwritten by both press and move
	 * handling.
	 */
	int[] location1 = new int[2];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drag_drop);
		
		// The full display size in pixels is read once, and move handling clamps the copy so it
		// stays within these bounds.
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    windowwidth= dm.widthPixels;
	    windowheight= dm.heightPixels;
	    
		dragBtn= (Button) findViewById(R.id.btn_3);
		dragBtn.setOnTouchListener(new MyBtnTouchListener());
		
		dragBtn2= (Button) findViewById(R.id.btn_4);
		dragBtn2.setOnTouchListener(new MyBtnTouchListener());
		
		hiddenBtn= (Button) findViewById(R.id.btn_hidden);
		LinearLayout.LayoutParams lph = (LinearLayout.LayoutParams)hiddenBtn.getLayoutParams();
		// The margins are copied into a new object, so margins set on the spare button later leave
		// this saved layout untouched.
		orig_lph = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lph);
		
		dropBtn= (Button) findViewById(R.id.btn_1);
		dropBtn.setBackgroundResource(R.drawable.orange_empty);
		dropBtn2= (Button) findViewById(R.id.btn_2);
	}
	

	private final class MyBtnTouchListener implements
			View.OnTouchListener {
		/**
		 * Every event returns false, so the button's own touch handling also runs after this
		 * listener.
		 */
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundResource(R.drawable.orange_empty);
				view.getLocationOnScreen(location1);
				LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)view.getLayoutParams();
				orig_lp = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);				
				Log.d("start : orig lph", orig_lph.leftMargin+","+orig_lph.topMargin);
				Log.d("Start : orig lp", orig_lp.leftMargin+","+orig_lp.topMargin);
				String btnText = ((Button) view).getText().toString();
				hiddenBtn.setText(btnText);
				hiddenBtn.setBackgroundResource(R.drawable.orange_empty);
				
				// Puts the floating copy at the touch point before the first move; the first
				// ACTION_MOVE recomputes both margins.
				orig_lp.setMargins((int) motionEvent.getRawX(), (int) motionEvent.getRawY(), 0, 0);
				hiddenBtn.setLayoutParams(orig_lp);
				hiddenBtn.setVisibility(View.VISIBLE);
				hiddenBtn.bringToFront();
				hiddenBtn.invalidate();
				view.setVisibility(View.VISIBLE);
				Log.d("Start after setting margins: orig lp", orig_lp.leftMargin+","+orig_lp.topMargin);
				Log.d("Start : pointer pos", motionEvent.getX()+","+motionEvent.getY());
				Log.d("Start : Raw pointer pos", motionEvent.getRawX()+","+motionEvent.getRawY());
				status = START_DRAGGING;
			}

			// Moves are ignored after ACTION_UP until the next press resets status.
			if(motionEvent.getAction()== MotionEvent.ACTION_MOVE && status ==START_DRAGGING ) {
				view.setVisibility(View.INVISIBLE);
				hiddenBtn.getLocationOnScreen(location1);
				Log.d("move loc 1::",location1[0]+" & "+location1[1]);
				
				LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)hiddenBtn.getLayoutParams();
				Log.d("move : lp before", lp.leftMargin+","+lp.topMargin);
				// yoffset is the copy's screen y minus its top margin, the offset between margin
				// coordinates and screen coordinates; subtracting it turns a raw screen y into a
				// top margin.
				int yoffset = location1[1] - lp.topMargin;
				
				// This centres the copy on the finger. For example, rawY 500, height 100 and
				// yoffset 80 give a top margin of 500 - 50 - 80 = 370.
				int x_cord = (int) motionEvent.getRawX() - (view.getWidth()/2);
	            int y_cord = (int) motionEvent.getRawY() - (view.getHeight()/2 + yoffset);
	            
	            // The right and bottom limits are applied first and the zero limits last, so a
	            // view larger than the window ends with a margin of 0.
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
				Log.d("move : orig lph", orig_lph.leftMargin+","+orig_lph.topMargin);
				Log.d("move : lp", lp.leftMargin+","+lp.topMargin);
				Log.d("move : pointer pos", motionEvent.getX()+","+motionEvent.getY());
				Log.d("move : Raw pointer pos", motionEvent.getRawX()+","+motionEvent.getRawY());
			}
			if(motionEvent.getAction()== MotionEvent.ACTION_UP) {
				status = STOP_DRAGGING;
				
				// A release outside the target shows the pressed button again, hides the copy and
				// resets the copy's params to the saved orig_lph.
				if(!checkDropZone(hiddenBtn, dropBtn)){
					view.setVisibility(View.VISIBLE);
					hiddenBtn.setVisibility(View.INVISIBLE);
					hiddenBtn.setLayoutParams(orig_lph);
					view.setBackgroundResource(R.drawable.green_empty);
					
				}
				else{
					// Only a dragged button whose text is exactly "A" is accepted. Any other text
					// reaching the zone just hides the copy and shows the dragged button again.
					if(hiddenBtn.getText().toString().equals("A")){
						dropBtn.setText(((Button) view).getText());
						view.setVisibility(View.INVISIBLE);
						hiddenBtn.setVisibility(View.GONE);
						dropBtn.setBackgroundResource(R.drawable.blue_empty);
					}
					else{ //hide and reset
						view.setVisibility(View.VISIBLE);
						hiddenBtn.setVisibility(View.GONE);						
					}					
				}
				
			}
			return false;
		}
	}

	/**
	 * This tests whether the centre of dragObj lies inside dropObj's bounds, with the edges
	 * counted as inside. Positions come from getLeft and getTop, which are relative to each view's
	 * parent. Example: left 100 and width 60 give a centre x of 130, which is inside a target
	 * spanning 120 to 200.
	 */
	public boolean checkDropZone(View dragObj, View dropObj){
		boolean isInDropZone= false;
		int dragObjCenterX = dragObj.getLeft() + dragObj.getWidth()/2;
		int dragObjCenterY = dragObj.getTop()+ dragObj.getHeight()/2;
		Log.d("DragObj:",dragObj.getLeft()+","+dragObj.getTop()+","+dragObj.getRight()+","+dragObj.getBottom());
		Log.d("DropObj:",dropObj.getLeft()+","+dropObj.getTop()+","+dropObj.getRight()+","+dropObj.getBottom());
		Log.d("DragObj Center",dragObjCenterX+","+dragObjCenterY);
		if(dragObjCenterX >= dropObj.getLeft()
				&& dragObjCenterX <= dropObj.getRight()
				&& dragObjCenterY >= dropObj.getTop()
				&& dragObjCenterY <= dropObj.getBottom())
			isInDropZone=  true;
		
		return 	isInDropZone;	
	}
}
