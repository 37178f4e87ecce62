/*
 * Touch handler that dismisses filterPopup when it is showing; it returns false in every case, so
 * the touch is never consumed and still reaches the view's other handling.
 */
package com.pingan.licai;

import android.view.MotionEvent;
import android.view.View;

final class ProductPopupTouchListener implements View.OnTouchListener {

    final ProductActivity activity;

    ProductPopupTouchListener(ProductActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.filterPopup != null && activity.filterPopup.isShowing()) {
            activity.filterPopup.dismiss();
            return false;
        }
        return false;
    }
}
