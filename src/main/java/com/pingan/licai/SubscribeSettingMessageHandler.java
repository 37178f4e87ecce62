/*
 * Handler callback for the subscribe settings screen. Message 4 carries a SubscribeConditionBean
 * in obj to display. Message 8 is handled as a completed submission: it flips subscribed and
 * updates the label, switch and message.
 */
package com.pingan.licai;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pingan.licai.bean.SubscribeConditionBean;

/**
 * 订阅设置消息处理器
 *
 */
final class SubscribeSettingMessageHandler implements Handler.Callback {
    final SubscribeSettingActivity activity;

    SubscribeSettingMessageHandler(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                final SubscribeConditionBean condition = (SubscribeConditionBean) msg.obj;
                SubscribeSettingActivity.showSubscribeCondition(activity, condition);
                break;
            case 8:
                // Flipped before the texts are chosen, so they describe the new state. Going from
                // false to true shows the subscribe success text and the subscribe_close label,
                // and selects the switch.
                activity.subscribed = !activity.subscribed;
                final String submitResultStr = activity.subscribed ? "订阅成功" : "取消订阅成功";
                final String buttonText = activity.subscribed ? activity.getString(R.string.subscribe_close) : activity.getString(R.string.subscribe_open);
                ((TextView) activity.findViewById(R.id.tv_subscribe_status)).setText(buttonText);
                activity.findViewById(R.id.btn_switch).setSelected(activity.subscribed);
                activity.loadingHelper.showMessage(submitResultStr, activity, false);
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
