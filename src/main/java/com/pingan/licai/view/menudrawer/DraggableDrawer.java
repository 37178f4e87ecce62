package com.pingan.licai.view.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Manages the drag movement of the drawer.
 * 
 */
public abstract class DraggableDrawer extends MenuDrawer {

    DraggableDrawer(Activity activity) {
		super(activity);
	}

	public DraggableDrawer(Context context) {
		super(context);
	}

	public DraggableDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraggableDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Distance to drag before the drawer starts moving
     */
    protected int touchSlop;
    protected int maxFlingVelocity;

    protected VelocityTracker velocityTracker;
    private DragScroller scroller;

    protected boolean draggable = true;

    protected int closedThreshold;

    protected float downX;
    protected float downY;

    protected float lastTouchX = -1;
    protected float lastTouchY = -1;

    /**
     * Pointer id used for tracking the active touch
     */
    protected int activePointerId = -1;
    protected boolean dragging;

    private final Runnable settleTask = new SettleTask(this);

    // Lets SettleTask run the private settle step.
    static void settle(DraggableDrawer drawer) {
        drawer.settleOffset();
    }

    /**
     * Per-pointer velocity needs API 8. Older versions fall back to the single-pointer value.
     */
    protected final float getVelocityX(VelocityTracker velocityTracker) {
        if (Build.VERSION.SDK_INT >= 8) {
            return velocityTracker.getXVelocity(activePointerId);
        }
        return velocityTracker.getXVelocity();
    }

    protected abstract void onOffsetChanged(int offsetPixels);

    /**
     * The listener gets every change, including sub-pixel ones. onOffsetChanged and menuVisible
     * react only when the truncated pixel changes, so 10.2 to 10.8 does not trigger them.
     */
    protected final void setOffset(float offset) {
        int oldOffsetPixels = (int) offsetPixels;
        int newOffsetPixels = (int) offset;
        offsetPixels = offset;

        if (drawerListener != null) {
        	int totalDistance = menuSize;
        	
        	float openRatio = Math.abs(offsetPixels) / totalDistance;
        	drawerListener.onDrawerSlide(openRatio);
        }

        if (newOffsetPixels != oldOffsetPixels) {
            onOffsetChanged(newOffsetPixels);
            menuVisible = newOffsetPixels != 0;
            Math.abs(newOffsetPixels);
            int totalDistance = menuSize;
            
            afterOffsetChanged();
        }
    }

    // Drawer states: 0 closed, 1 closing, 4 opening, 8 open.
    @Override
    public final void toggleOpenState() {
        // Opening counts as open and closing counts as closed, so toggling mid-animation reverses
        // it.
        if (drawerState == 8 ||
        		drawerState == 4) {
            closeMenu();
        } else if (drawerState == 0 ||
        		drawerState == 1) {
            openMenu(true);
        }
    }

    @Override
    public final void restoreState(Parcelable in) {
        super.restoreState(in);

        // Reads the flag written by saveState. A drawer saved while opening is restored fully
        // open.
        Bundle state = (Bundle) in;
        boolean menuIsVisible = state.getBoolean("net.simonvt.menudrawer.MenuDrawer.menuVisible");
        if (menuIsVisible) {
            openMenu(false);
        } else {
            setOffset(0);
        }
        drawerState = menuIsVisible ? 8 : 0;
    }

    @Override
    final void saveState(Bundle state) {
        boolean isVisible = drawerState == 8 ||
                drawerState == 4;
        state.putBoolean("net.simonvt.menudrawer.MenuDrawer.menuVisible", isVisible);
    }

    /**
     * Offsets within closedThreshold (3 dp) of zero count as closed.
     */
    protected final boolean isClosed() {
        return Math.abs(offsetPixels) <= closedThreshold;
    }

    @Override
    protected void initDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initDrawer(context, attrs, defStyleAttr);

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();

        scroller = new DragScroller(context, new DragCallback());

        closedThreshold = dpToPx(3);
    }

    /**
     * Stop all scrolling immediately
     */
    protected void stopScroll() {
        // Removing the pending task first keeps a queued frame from applying an offset after the
        // abort.
        removeCallbacks(settleTask);
        scroller.abortAnimation();
    }

    /**
     * Also ends the drag, so callers must not rely on dragging after a reset.
     */
    protected final void resetVelocityTracker() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Pass through the touch event to all children. This allows descendants to receive the event even though the event
     * was detected to be a drawer drag.
     */
    protected final void cancelTouch() {
        long now = SystemClock.uptimeMillis();
        // One event is dispatched to every direct child and to the content container, then
        // recycled. Receivers must not keep it.
        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).dispatchTouchEvent(cancelEvent);
        }
        contentContainer.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    /**
     * Checks whether any child of the content container, or of the menu container while the menu is visible, can
     * handle the touch event
     * 
     * @param dx the delta x
     * @param x the touch x
     * @param y the touch y
     * @return true if any child wants to scroll
     */
    protected final boolean hitTestTouch(int dx, int x, int y) {
        // Coordinates are translated into the chosen container's space before the recursive test.
        return !menuVisible
                ? canChildScrollHorizontally(contentContainer, false, dx, x - contentContainer.getLeft(),
                        y - contentContainer.getTop())
                : canChildScrollHorizontally(menuContainer, false, dx, x - menuContainer.getLeft(),
                        y - contentContainer.getTop());
    }

    /**
     * Tests scrollability within child views of v.
     * 
     * @param v View to test for horizontal scrollability
     * @param checkV Whether the view v passed should itself be checked for scrollability (true), or just its children
     *            (false).
     * @param dx Delta scrolled in pixels, passed on to nested checks.
     * @param x X coordinate of the active touch point
     * @param y Y coordinate of the active touch point
     * @return true if child views of v can be scrolled.
     */
    private boolean canChildScrollHorizontally(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int count = group.getChildCount();
            // Children are tested last to first, so the topmost drawn child under the point is
            // checked first. Each recursion shifts x and y into the child's coordinates.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                final int childLeft = child.getLeft();
                final int childRight = child.getRight();
                final int childTop = child.getTop();
                final int childBottom = child.getBottom();
                if (x >= childLeft && x < childRight && y >= childTop
                        && y < childBottom
                        && canChildScrollHorizontally(child, true, dx, x - childLeft, y - childTop)) {
                    return true;
                }
            }
        }

        return checkV && android.support.v4.view.ViewCompat.canScrollHorizontally(v, -dx);
    }

    /**
     * A dx of zero or less is treated as closing. The immediate settleOffset applies the first
     * frame now instead of after 16 ms.
     */
    protected final void startScroll(int finalX, final int duration) {
        int dx = 0;
        final int startX = (int) offsetPixels;
        dx = finalX - startX;

        if (dx > 0) {
            setDrawerState(4);
            scroller.startScroll(startX, dx, duration);
        } else {
            setDrawerState(1);
        	scroller.startScroll(startX, dx, duration);
        }
        settleOffset();
    }

    /**
     * Zero distance or no animation snaps straight there, and any nonzero target is reported as
     * open.
     */
    protected final void animateToOffset(int finalOffset, int velocityX, boolean animate) {
        resetVelocityTracker();

        final int startX = (int) offsetPixels;
        final int dx = finalOffset - startX;
        if (dx == 0 || !animate) {
            setOffset(finalOffset);
            setDrawerState(finalOffset == 0 ? 0 : 8);
            return;
        }

        int duration;
        velocityX = Math.abs(velocityX);
        if (velocityX > 0) {
            // Example: dx=300 at 1500 px/s gives 0.2 s, so 4*200 = 800 ms. Without velocity, a
            // full menuSize distance takes 600 ms. Both are capped by maxAnimationDuration.
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocityX));
        } else {
        	int drawerSize = this.menuSize;
            duration = (int) (600 * Math.abs((float) dx / drawerSize));
        }

        duration = Math.min(duration, maxAnimationDuration);

        startScroll(finalOffset, duration);
    }

    /**
     * Polls the scroller roughly every 16 ms until it reaches its final x. It then snaps to the
     * final offset and sets the state to closed at 0, otherwise open.
     */
    private void settleOffset() {
        if (scroller.computeScrollOffset()) {
            final int oldX = (int) offsetPixels;
            final int x = scroller.getCurrX();
            if (x != oldX) {
                setOffset(x);
            }
            if (x != scroller.getFinalX()) {
                postDelayed(settleTask, 16);
                return;
            }
        }

        scroller.abortAnimation();

        int finalX = scroller.getFinalX();
        setOffset(finalX);
        setDrawerState(finalX == 0 ? 0 : 8);
    }

    @Override
    public final boolean isMenuVisible() {
        return menuVisible;
    }
}
