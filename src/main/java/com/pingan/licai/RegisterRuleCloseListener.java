/*
 * Closes the agreement screen without setResult, so the caller receives the default canceled
 * result instead of 1.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 关闭按钮点击监听
 *
 */
final class RegisterRuleCloseListener implements View.OnClickListener{
    final RegisterRuleActivity activity;

    RegisterRuleCloseListener(RegisterRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
