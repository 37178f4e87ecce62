package com.pingan.licai.view.menudrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

		drawer.toggleOpenState();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(drawer.isMenuVisible());
		assertEquals(8, drawer.drawerState);
		assertEquals(drawer.menuSize, (int) drawer.contentContainer.getTranslationX());

		drawer.toggleOpenState();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(drawer.isMenuVisible());
		assertEquals(0, drawer.drawerState);
		assertEquals(0, (int) drawer.contentContainer.getTranslationX());
	}
}
