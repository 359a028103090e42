/*
 * Robolectric tests of drag and drop on two screens. The first test drives DragActivity with touch
 * drags through Play and checks that slot btn_1 accepts only a button whose text is "A". The
 * second test builds platform DragEvents itself and hands them to DragActivity1's window. It
 * checks the layout's background as the drag moves, that the dropped button is moved into the
 * layout, and that the button shows again when the drag ends without a drop.
 */
package com.evsatia.whatsmissing;

import static com.evsatia.whatsmissing.Play.resOf;
import static com.evsatia.whatsmissing.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragTest {
	@Test
	public void dragPracticeAcceptsOnlyA() {
		DragActivity screen = Play.start(DragActivity.class);
		// btn_1 serves as the slot and btn_3 and btn_4 as options; the assert that follows pins
		// btn_4's value, so the refusal below is about its text.
		Button slot = Play.button(screen, "btn_1");
		Button a = Play.button(screen, "btn_3");
		Button c = Play.button(screen, "btn_4");
		assertEquals("C", text(c));

		// A drop away from the slot, at screen point (160, 400), must leave the option in place
		// and visible.
		Play.drag(screen, a, 160, 400);
		assertEquals(View.VISIBLE, a.getVisibility());
		// "C" dropped onto the slot is refused: the option stays visible and the slot does not
		// take its text.
		Play.drag(screen, c, slot);
		assertEquals(View.VISIBLE, c.getVisibility());
		assertNotEquals("C", text(slot));

		// The right drop fills the slot, marks it with blue_empty, hides the option and keeps
		// btn_hidden gone.
		Play.drag(screen, a, slot);
		assertEquals("A", text(slot));
		assertEquals(R.drawable.blue_empty, resOf(slot.getBackground()));
		assertEquals(View.INVISIBLE, a.getVisibility());
		assertEquals(View.GONE, Play.button(screen, "btn_hidden").getVisibility());

		// A fresh screen where btn_4 is relabelled "A" shows that acceptance follows the button's
		// text, not its id: btn_4 is taken and btn_3 stays visible.
		screen = Play.start(DragActivity.class);
		a = Play.button(screen, "btn_3");
		c = Play.button(screen, "btn_4");
		c.setText("A");
		Play.drag(screen, c, Play.button(screen, "btn_1"));
		assertEquals(View.INVISIBLE, c.getVisibility());
		assertEquals(View.VISIBLE, a.getVisibility());
	}

	/** The platform's side of a drag: an event handed to the window at a point of it. */
	private static void drag(DragActivity1 screen, int action, float x, float y, Object localState, boolean result) {
		// The view root routes the event to the views at (x, y). localState carries the dragged
		// view, and result is the outcome that ACTION_DRAG_ENDED reports. Play.idle then runs
		// whatever the listeners posted.
		screen.getWindow().getDecorView().getViewRootImpl().dispatchDragEvent(
				DragEvent.obtain(action, x, y, 0, 0, 0, localState, null, null, null, null, result));
		Play.idle();
	}

	@Test
	public void systemDragMovesTheButtonIntoTheLayout() {
		DragActivity1 screen = Play.start(DragActivity1.class);
		Button first = Play.button(screen, "btn_1");
		ViewGroup layout = (ViewGroup) screen.findViewById(R.id.dragdroplayout);
		long now = SystemClock.uptimeMillis();
		// A touch-down at (5, 5) in the button's own coordinates starts its drag, and the button
		// hides at once.
		first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.INVISIBLE, first.getVisibility());

		// Two locations in the same drag give different backgrounds: orange_empty at (160, 400)
		// and green_empty at (160, 5).
		drag(screen, DragEvent.ACTION_DRAG_STARTED, 160, 400, first, true);
		drag(screen, DragEvent.ACTION_DRAG_LOCATION, 160, 400, first, true);
		assertEquals(R.drawable.orange_empty, resOf(layout.getBackground()));
		drag(screen, DragEvent.ACTION_DRAG_LOCATION, 160, 5, first, true);
		assertEquals(R.drawable.green_empty, resOf(layout.getBackground()));
		// The drop reparents the dragged button into the layout and makes it visible.
		drag(screen, DragEvent.ACTION_DROP, 160, 400, first, true);
		assertSame(layout, first.getParent());
		assertEquals(View.VISIBLE, first.getVisibility());
		// ACTION_DRAG_ENDED puts the layout back to blue_empty.
		drag(screen, DragEvent.ACTION_DRAG_ENDED, 0, 0, first, true);
		assertEquals(R.drawable.blue_empty, resOf(layout.getBackground()));

		// A second drag that ends with result false, meaning nothing took the drop, must still
		// show the button again.
		first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		drag(screen, DragEvent.ACTION_DRAG_STARTED, 160, 400, first, true);
		drag(screen, DragEvent.ACTION_DRAG_ENDED, 0, 0, first, false);
		assertEquals(View.VISIBLE, first.getVisibility());
	}
}
