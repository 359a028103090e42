package com.evsatia.whatsmissing;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Drag-and-drop using the platform drag framework: the touched button starts a system drag, and
 * the layout listens for drag events.
 */
public class DragActivity1 extends Activity {
	private Button dragBtn;
	private Button dropBtn;
	private View layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drag_drop);
		dragBtn= (Button) findViewById(R.id.btn_1);
		dragBtn.setOnTouchListener(new MyTouchListener());
		dropBtn= (Button) findViewById(R.id.btn_2);
		layout = findViewById(R.id.dragdroplayout);
		layout.setOnDragListener(new MyDragListener());
	}

	private final class MyTouchListener implements
			View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The clip carries no data; the dragged view travels as local state and is read
				// back on ACTION_DROP.
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
							view);
					view.startDrag(data, shadowBuilder, view, 0);					
					// Hidden while the shadow is dragged; ACTION_DRAG_ENDED makes it visible again.
					view.setVisibility(View.INVISIBLE);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The drawables are loaded once, when the listener is created, and reused for every event.
	 */
	public class MyDragListener implements View.OnDragListener {
		Drawable dragShape = getResources().getDrawable(R.drawable.orange_empty);
		Drawable origShape = getResources().getDrawable(R.drawable.green_empty);
		Drawable newShape = getResources().getDrawable(R.drawable.blue_empty);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// do nothing
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				v.setBackgroundDrawable(dragShape); //This is Orange_empty
				break;
			case DragEvent.ACTION_DRAG_EXITED:        
				v.setBackgroundDrawable(origShape); //This is Green_empty
				break;
			case DragEvent.ACTION_DROP:
				// Dropped, reassign View to ViewGroup
				View view = (View) event.getLocalState();
				
				// The listener is set on the drag-drop layout, so this cast holds only while that
				// view is a RelativeLayout.
				RelativeLayout container = (RelativeLayout) v;
				((ViewGroup) view.getParent()).removeView(view);
				container.addView(view);
				view.setVisibility(View.VISIBLE);
				break;
			// This runs at the end of every drag, whether or not it ended in a drop, so the
			// background always ends blue and the dragged view is shown again.
			case DragEvent.ACTION_DRAG_ENDED:
				 //This is Blue_empty
				v.setBackgroundDrawable(newShape);
				((View) event.getLocalState()).setVisibility(View.VISIBLE);
				break;
			// do nothing
			default:
				break;
			}
			// Returning true for ACTION_DRAG_STARTED is what lets this view receive the later drag
			// events.
			return true;
		}
	}
}
