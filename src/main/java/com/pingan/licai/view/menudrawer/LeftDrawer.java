/*
 * Left-side drawer in which the menu stays fixed underneath and the content container slides right
 * by offsetPixels. Touch handling has two stages. onInterceptTouchEvent decides whether a gesture
 * belongs to the drawer. onTouchEvent then moves the offset with the finger and, on release,
 * animates to fully open or fully closed. Drag flags, velocity tracking and animation are
 * inherited from DraggableDrawer.
 */
package com.pingan.licai.view.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * 左侧抽屉：内容容器右移露出菜单；从左边缘或打开时横向拖动，点内容区关闭。
 */
public class LeftDrawer extends DraggableDrawer {

	LeftDrawer(Activity activity) {
		super(activity);
	}

	public LeftDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onOffsetChanged(int offsetPixels) {
		// Only the content moves; the menu stays laid out at x = 0 and is uncovered as the content
		// slides right.
		contentContainer.setTranslationX(offsetPixels);
	}

	@Override
	public void openMenu(boolean animate) {
		animateToOffset(menuSize, 0, animate);
	}

	@Override
	public void closeMenu(boolean animate) {
		animateToOffset(0, 0, animate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Clamps the menu to the view width: 240dp at density 2 is 480px, so on a 400px-wide view
		// menuSize becomes 400. It never grows back on a later, wider measure.
		menuSize = Math.min(menuSize, width);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		menuContainer.measure(MeasureSpec.makeMeasureSpec(menuSize, MeasureSpec.EXACTLY), heightSpec);
		contentContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Both children start at x = 0, so with no translation the content fully covers the menu.
		menuContainer.layout(0, 0, menuSize, b - t);
		contentContainer.layout(0, 0, r - l, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastTouchX = x;
			downY = lastTouchY = y;
			activePointerId = ev.getPointerId(0);
			dragging = false;
			// Claims a down event only when the menu is open and the touch lands on the part of
			// the content still showing, right of the offset. A tap there then closes the menu
			// instead of reaching the content.
			return menuVisible && x > offsetPixels;
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX;
			// While the menu is visible a drag may start anywhere; otherwise the press must begin
			// within 24dp of the left edge. The move must also pass the touch slop, be more
			// horizontal than vertical, and not be claimed by hitTestTouch.
			boolean fromEdge = menuVisible || downX < dpToPx(24);
			if (draggable && fromEdge && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)
					&& !hitTestTouch((int) dx, (int) x, (int) y)) {
				// Stops any running settle animation so the finger takes over from the current
				// offset.
				stopScroll();
				dragging = true;
				setDrawerState(2);
				lastTouchX = x;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastTouchX = x;
			activePointerId = ev.getPointerId(0);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging || onInterceptTouchEvent(ev)) {
				// Adds the distance moved since the last event and clamps to 0..menuSize. With
				// menuSize 480, offset 470 and a 30px move, the result is 480.
				setOffset(Math.max(0, Math.min(menuSize, offsetPixels + x - lastTouchX)));
				lastTouchX = x;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) getVelocityX(velocityTracker);
				// Fling direction decides first; with zero velocity the halfway point decides, so
				// offset 250 of 480 opens because 250 > 240.
				boolean open = velocity > 0 || (velocity == 0 && offsetPixels > menuSize / 2);
				animateToOffset(open ? menuSize : 0, velocity, true);
			} else if (menuVisible && x > offsetPixels) {
				closeMenu();
			}
			resetVelocityTracker();
			return true;
		default:
			return true;
		}
	}
}
