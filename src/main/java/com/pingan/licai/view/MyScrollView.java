/*
 * ScrollView that never intercepts touches, so each gesture reaches the child under the finger and
 * it scrolls only on events no child consumes.
 */
package com.pingan.licai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 不拦截子View触摸事件的ScrollView
 */
public class MyScrollView extends ScrollView {
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	

}
