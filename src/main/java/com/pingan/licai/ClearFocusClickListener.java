/*
 * Dismisses a RegisterActivity dialog, then makes one view clickable again and moves input focus
 * to another.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

/**
 * 关闭对话框，恢复按钮可点击并让输入框重新获得焦点
 */
final class ClearFocusClickListener implements View.OnClickListener {

    private final View secondView;
    private final View firstView;
    private final CommonDialog dialog;

    final RegisterActivity activity;
    
    ClearFocusClickListener(RegisterActivity activity, CommonDialog dialog, View firstView, View secondView) {
        this.activity = activity;
        this.dialog = dialog;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Either view may be null, and a null view is simply skipped.
        if (firstView != null) 
            firstView.setClickable(true);
        if (secondView != null) {
            // Focusable-in-touch-mode must be set as well, because on a touch screen requestFocus
            // fails for a view that is only focusable.
            secondView.setFocusable(true);
            secondView.setFocusableInTouchMode(true);
            secondView.requestFocus();
        }
    }
}
