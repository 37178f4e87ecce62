/*
 * Gallery that turns every fling into one arrow-key step, so a fling moves at most one item.
 */
package com.pingan.licai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * @category 控制只能一个一个滑动的Gallery
 */
public class OneGallery extends Gallery {


	public OneGallery( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}


	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		int keyCode;
		// A finger moving right sends DPAD_LEFT, the previous item; returning false skips the
		// Gallery's own fling.
		if( e2.getX() > e1.getX() ) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		this.onKeyDown( keyCode, null );
		return false;
	}

}
