/*
 * Abstract drawer view with exactly two FrameLayout children, both created in initDrawer. The menu
 * container is added first and the content container second, so the content draws on top.
 * Subclasses define opening, closing and touch handling, and they move the content by
 * offsetPixels. afterOffsetChanged then passes the open ratio to the optional indicator icon and
 * redraws. attach installs a LeftDrawer as an activity's whole content view.
 */
package com.pingan.licai.view.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧边栏：左边的菜单容器与覆盖其上的内容容器。布局里写在抽屉中的子视图由 init() 放入菜单容器。
 * 状态：0 关闭，1 正在关闭，2 拖动中，4 正在打开，8 打开。
 */
public abstract class MenuDrawer extends ViewGroup {

	/** 抽屉滑动的监听。 */
	public interface OnDrawerSlideListener {
		void onDrawerSlide(float openRatio);
	}

	/**
	 * Current slide distance in pixels; LeftDrawer keeps it between 0 (closed) and menuSize
	 * (open).
	 */
	protected float offsetPixels;
	protected int menuSize;
	protected boolean menuVisible;
	protected int drawerState = 0;
	protected ViewGroup menuContainer;
	protected ViewGroup contentContainer;
	protected int maxAnimationDuration = 600;
	protected OnDrawerSlideListener drawerListener;
	private MenuIconDrawable indicator;

	MenuDrawer(Activity activity) {
		super(activity);
		initDrawer(activity, null, 0);
	}

	public MenuDrawer(Context context) {
		this(context, null);
	}

	public MenuDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawer(context, attrs, defStyle);
	}

	/** 在 activity 的内容区放入一个左侧抽屉。 */
	public static MenuDrawer attach(Activity activity) {
		MenuDrawer drawer = new LeftDrawer(activity);
		// Replaces the activity's existing content view with the drawer, so page views must then
		// be placed into the drawer's containers.
		activity.setContentView(drawer);
		return drawer;
	}

	protected void initDrawer(Context context, AttributeSet attrs, int defStyle) {
		menuSize = dpToPx(240);
		menuContainer = new FrameLayout(context);
		contentContainer = new FrameLayout(context);
		addView(menuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected int dpToPx(int dp) {
		// Rounds to the nearest pixel: 24dp at density 1.5 is 36.0 + 0.5, which truncates to 36.
		return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	protected void setDrawerState(int state) {
		drawerState = state;
	}

	void afterOffsetChanged() {
		if (indicator != null) {
			// The open ratio drives the icon's shift: offset 240 of 480 gives 0.5. Math.abs keeps
			// the ratio positive when an offset is negative.
			indicator.setOffset(Math.abs(offsetPixels) / menuSize);
		}
		invalidate();
	}

	public abstract void toggleOpenState();

	public void closeMenu() {
		closeMenu(true);
	}

	public abstract void closeMenu(boolean animate);

	public abstract void openMenu(boolean animate);

	public abstract boolean isMenuVisible();

	public void restoreState(Parcelable in) { }

	void saveState(Bundle state) { }

	public void setIndicatorDrawable(MenuIconDrawable drawable) {
		indicator = drawable;
	}

	/** 把布局中写在抽屉里的子视图移入菜单容器。 */
	public void init() {
		// Walks backwards because removeViewAt shifts the later indices, and inserts each child at
		// index 0 to keep the layout order. From menu, content, A, B, the loop moves B first and
		// then puts A before it, giving A, B.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child != menuContainer && child != contentContainer) {
				removeViewAt(i);
				menuContainer.addView(child, 0);
			}
		}
	}

	/** 页面布局放入内容容器：抽屉关闭时显示的就是它。 */
	public void setMenuView(int layoutResId) {
		contentContainer.removeAllViews();
		// With attachToRoot true, the inflated root is added directly under contentContainer after
		// the old content has been removed.
		LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer, true);
	}

	public void setMenuView(View view) {
		menuContainer.removeAllViews();
		menuContainer.addView(view);
	}

	public void setContentView(View view) {
		contentContainer.removeAllViews();
		contentContainer.addView(view);
	}
}
