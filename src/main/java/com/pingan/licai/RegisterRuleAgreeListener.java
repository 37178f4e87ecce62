/*
 * Does the same as RegisterRuleAcceptListener. setResult(1) comes before finish, because a result
 * set after finishing would not reach the caller.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 接受按钮事件处理
 *
 */
final class RegisterRuleAgreeListener implements View.OnClickListener{
    final RegisterRuleActivity activity;

    RegisterRuleAgreeListener(RegisterRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(1);
        activity.finish();
    }
}
