/*
 * Touch handler that does nothing and returns false, so every touch passes on to the view's normal
 * handling.
 */
package com.pingan.licai;

import android.view.MotionEvent;
import android.view.View;

final class ProductTouchListener implements View.OnTouchListener {

    ProductTouchListener(ProductActivity activity) {
        this.activity = activity;
    }

    final ProductActivity activity;


    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
