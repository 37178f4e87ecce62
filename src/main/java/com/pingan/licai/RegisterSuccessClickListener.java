/*
 * Confirm handler for the success dialog that RegisterHandler case 4 builds.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.tools.AppManager;
import com.pingan.common.view.CommonDialog;

final class RegisterSuccessClickListener implements View.OnClickListener {

    private final CommonDialog dialog;

    final RegisterHandler handler;
    
    RegisterSuccessClickListener(RegisterHandler handler, CommonDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // When jump is set and targetIntent is present, it opens that intent and passes
        // sourceActivity and the current activity to AppManager.finishActivities; otherwise,
        // including when targetIntent is null, it just finishes RegisterActivity.
        if (handler.activity.jump && handler.activity.targetIntent != null) {
            handler.activity.startActivity(handler.activity.targetIntent);
            AppManager.getInstance().finishActivities(handler.activity.sourceActivity, handler.activity);
        }
        else 
            handler.activity.finish();
    }
}
