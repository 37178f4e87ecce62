/*
 * Broadcast receiver that keeps the navigation screen in step with the account. On login or
 * registration success it shows the stored user name and redraws the drawer. On logout it resets
 * load state, clears InstanceHolder, shows the unauthorized label and returns to the first tab.
 */
package com.pingan.licai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pingan.licai.parser.InstanceHolder;
import com.pingan.licai.tools.LicaiPreferences;

/**
 * 用户账户变更广播接收器
 *
 */
final class BaseNaviUserReceiver extends BroadcastReceiver{

    final BaseNaviActivity activity;

    BaseNaviUserReceiver(BaseNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.pingan.licai.action.LOG_IN_SUCCESS") || action.equals("com.pingan.licai.action.REGISTER_SUCCESS")){
            ((TextView) activity.findViewById(2131296513)).setText(LicaiPreferences.INSTANCE.getUserName());
            activity.menuDrawer.invalidate();
        }else if(action.equals("com.pingan.licai.action.LOG_OUT_SUCCESS")){
            activity.prepareLoad();
            // The logout broadcast is sent by LogoutWebChromeClient once the logout page reaches
            // full progress.
            InstanceHolder.instance = null;
            ((TextView) activity.findViewById(2131296513)).setText(R.string.activity_base_unauthorized);
            // labe1 is the view id of NaviTab.PRODUCT_EXPRESS, so this simulates a tap on that
            // tab.
            activity.findViewById(R.id.labe1).performClick();
            activity.menuDrawer.invalidate();
        }
    }
}
