/*
 * Click handler for a confirmation dialog's OK button: it asks the activity to reset edit mode for
 * its currentTab, then dismisses the dialog.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

/**
 * 确认对话框的确定按钮监听，点击后执行确认操作并关闭对话框
 */
final class FocusConfirmClickListener implements View.OnClickListener {

    private final CommonDialog dialog;
    final MyFocusActivity activity;

    FocusConfirmClickListener(MyFocusActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * 点击确定，执行确认操作，取消对话框。
     */
    @Override
    public final void onClick(View v) {
        // currentTab is read when the click happens, not when the listener was built.
        activity.resetEditMode(activity.currentTab);
        dialog.dismiss();
    }
}
