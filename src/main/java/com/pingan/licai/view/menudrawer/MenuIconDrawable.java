/*
 * Wraps another drawable and draws it shifted left in proportion to offset, the drawer's open
 * ratio set by MenuDrawer.afterOffsetChanged. Size, alpha, color filter and opacity are forwarded
 * to the wrapped drawable. Because this object registers as the wrapped drawable's callback, that
 * drawable's redraw and scheduling requests pass up through this one.
 */
package com.pingan.licai.view.menudrawer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 侧边栏图标：随抽屉打开的比例向左移动。
 */
public class MenuIconDrawable extends Drawable implements Drawable.Callback {

	private final Drawable wrapped;
	private float offset;

	public MenuIconDrawable(Drawable wrapped) {
		this.wrapped = wrapped;
		wrapped.setCallback(this);
	}

	public void setOffset(float offset) {
		this.offset = offset;
		invalidateSelf();
	}

	public float getOffset() {
		return offset;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.save();
		// The shift is at most a third of the width: offset 1 on bounds 90px wide moves the icon
		// 30px left. save and restore keep the shift from affecting later drawing.
		canvas.translate(-offset * bounds.width() / 3f, 0);
		wrapped.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		wrapped.setBounds(bounds);
	}

	@Override
	public int getIntrinsicWidth() {
		return wrapped.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return wrapped.getIntrinsicHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		wrapped.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		wrapped.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return wrapped.getOpacity();
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}
}
