/*
 * Scroller that moves only along x: the three-argument startScroll passes 0 as the start y and as
 * the y distance, so currY stays 0.
 */
package com.pingan.licai.view.menudrawer;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 只在横向滚动的 Scroller。
 */
final class DragScroller extends Scroller {

	DragScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	void startScroll(int startX, int dx, int duration) {
		startScroll(startX, 0, dx, 0, duration);
	}
}
