/*
 * Infers soft-keyboard visibility from layout bottoms. The largest bottom seen is taken as the
 * keyboard-free height; a smaller bottom means the keyboard is up, and a return to that height
 * means it is down. The result is kept only in keyboardVisible.
 */
package com.pingan.common.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 键盘监听自定义父类布局
 * @desc 
 * 描述：用于监听软键盘的弹出与关闭
 *
 */
public class KeyboardListenRelativeLayout	extends RelativeLayout {
	private boolean laidOut = false;
	private KeyboardStateListener listener;
	/**
	 * 描述 键盘是否可见
	 */
	private boolean keyboardVisible = false;
	/**
	 * 描述 键盘弹出前最大bottom
	 */
	private int maxBottom;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!laidOut) {
			laidOut = true;
			maxBottom = b;// 屏幕原始高度
			if (listener != null) {
				// 暂不回调监听
			}
		} else {
			// 如果此次的底部坐标大于原始底部坐标，说明软件盘没弹出来或者已经收起
			maxBottom = maxBottom < b ? b : maxBottom;
		}
		// Example: the first layout has b=1920. When the keyboard opens, b=1100 is less than 1920,
		// so it is visible. When it closes, b=1920 again matches the check below.
		if (laidOut && maxBottom > b) {
			keyboardVisible = true;// 键盘可见
			if (listener != null) {
				// 暂不回调监听
			}
		}
		if (laidOut && keyboardVisible && maxBottom == b) {
			keyboardVisible = false;// 键盘不可见
			if (listener != null) {
				// 暂不回调监听
			}
		}
	}
}
