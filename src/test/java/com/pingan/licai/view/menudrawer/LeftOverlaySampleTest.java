/*
 * Builds LeftOverlaySample, takes its MenuDrawer as the first child of the content view and checks
 * the sample's menu and content texts. It then opens and closes the drawer with synthetic drags
 * sent through dispatchTouchEvent. The assertions read MenuDrawer's fields (menuContainer,
 * contentContainer, drawerState, menuSize) directly instead of going through accessors.
 */
package com.pingan.licai.view.menudrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer sample: a text menu and a text content, and the drawer opening and closing. */
@RunWith(RobolectricTestRunner.class)
public class LeftOverlaySampleTest {

	@Test
	public void theSampleDrawerOpensAndCloses() {
		LeftOverlaySample activity = Robolectric.buildActivity(LeftOverlaySample.class).setup().get();
		MenuDrawer drawer = (MenuDrawer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Menu", ((TextView) drawer.menuContainer.getChildAt(0)).getText().toString());
		assertEquals("This is a sample of an overlayed left drawer.",
				((TextView) drawer.contentContainer.getChildAt(0)).getText().toString());
		assertFalse(drawer.isMenuVisible());

		// Nothing in the sample takes the first touch: a drag from the left edge opens the menu.
		drag(drawer, 5, 300);
		assertTrue(drawer.isMenuVisible());
		assertEquals(8, drawer.drawerState);
		// Open means the content is shifted right by exactly menuSize pixels. The cast truncates
		// translationX to an int.
		assertEquals(drawer.menuSize, (int) drawer.contentContainer.getTranslationX());

		drag(drawer, 300, 5);
		assertFalse(drawer.isMenuVisible());
		assertEquals(0, drawer.drawerState);
		assertEquals(0, (int) drawer.contentContainer.getTranslationX());
	}

	/**
	 * Sends DOWN at fromX, MOVEs at a quarter of the way, half of the way and the end, then UP at
	 * toX, all at y = 200. For example, drag(5, 300) passes through 5, 78.75, 152.5 and 300.
	 */
	private static void drag(MenuDrawer drawer, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float[] xs = { fromX, fromX + (toX - fromX) / 4, fromX + (toX - fromX) / 2, toX };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// All events share downTime t, as one gesture must, and eventTime grows by 50 ms per
			// step.
			drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, xs[i], 200, 0));
		}
		// The UP comes 50 ms after the last MOVE (t + 150 to t + 200).
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 200, 0));
		// Advances the main looper's clock by one second, running posted and delayed work, such as
		// animation frames, before the assertions read the state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
