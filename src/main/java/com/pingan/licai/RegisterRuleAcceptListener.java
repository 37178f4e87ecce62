/*
 * Accept button of the agreement screen. It sets result code 1 before finishing, so the register
 * screen's startActivityForResult receives 1.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 接受按钮事件处理
 *
 */
final class RegisterRuleAcceptListener implements View.OnClickListener{
    final RegisterRuleActivity activity;

    RegisterRuleAcceptListener(RegisterRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(1);
        activity.finish();
    }
}
