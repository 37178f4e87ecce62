/*
 * Drives RegisterActivity's UI from messages keyed on msg.arg1, not msg.what. It shows dialogs,
 * requests the SMS code, starts the 60-second countdown, reports errors and places the
 * registration popup. Every dialog is non-cancelable, so the user must press one of its buttons,
 * and that button's listener restores the button state, refocuses input or leaves the screen.
 * Cases 18 and 19 work with ShowPopupRunnable to wait until backImage has been laid out.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pingan.common.view.CommonDialog;
import com.pingan.licai.common.LicaiApplication;

final class RegisterHandler implements Handler.Callback {

    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Set only by the dialog cases, each of which builds a new CommonDialog with the same
        // layout and style.
        CommonDialog commonDialog = null;
        switch (msg.arg1) {
            case 2:
                commonDialog = new CommonDialog(activity, R.layout.common_exit_dialog2,
                        R.style.Theme_CustomDialog, false);
                commonDialog.setCancelable(false);
                commonDialog.setTitleText(activity.getString(R.string.string_title_hint));
                commonDialog.setMessageText(activity.resultMessage);
                // Confirming makes getCodeButton usable again after the user has read
                // resultMessage.
                commonDialog.setConfirmListener(new ResetButtonClickListener(this, commonDialog));
                commonDialog.show();
                break;
            case 9:
                RegisterActivity.requestSmsCode(activity);
                break;
            case 3:
                // The timer is stored on the activity so that GoProductClickListener can cancel it
                // before leaving.
                activity.countDownTimer = new SmsCountDownTimer(this);
                activity.countDownTimer.start();
                break;
            case 5:
                RegisterActivity.showError(activity, activity.resultMessage, activity.registerButton, null);
                // registerButton becomes tappable again so the user can retry after the error.
                activity.registerButton.setClickable(true);
                break;
            case 18:
                // ShowPopupRunnable sends arg1 19 once backImage has a width and 18 otherwise; if
                // those messages come back here, the check repeats every 300 ms until layout gives
                // a width.
                activity.uiHandler.postDelayed(new ShowPopupRunnable(this), 300L);
                break;
            case 19:
                // Offsets come from backImage's size: if dip2px gives 208 for 104 dp and 90 for 45
                // dp, and backImage is 40 by 40, then x = -208 + 25 + 20 = -163 and y = -40 - 90 =
                // -130.
                activity.registerPopup.showAsDropDown(activity.backImage, -LicaiApplication.dip2px(
                        LicaiApplication.instance, 104.0F) + 25 + activity.backImage.getWidth() / 2,
                        -activity.backImage.getHeight() - LicaiApplication.dip2px(activity, 45.0F));
                break;
            case 4:
                commonDialog = new CommonDialog(activity, R.layout.common_exit_dialog2,
                        R.style.Theme_CustomDialog, false);
                commonDialog.setCancelable(false);
                commonDialog.setHintText(activity.getString(R.string.string_title_success_hint));
                commonDialog.setTitleText("\u8fd4\u56de");
                commonDialog.setConfirmText(activity.getString(R.string.string_register_to_bind_card));
                commonDialog.setMessageText(activity.getString(R.string.string_register_go_product));
                commonDialog.setConfirmListener(new RegisterSuccessClickListener(this, commonDialog));
                commonDialog.setTitleClickListener(new GoProductClickListener(this, commonDialog));
                commonDialog.setHintClickListener(new GoProductHintClickListener(this, commonDialog));
                commonDialog.show();
                // The broadcast is sent right after the dialog is shown, whichever button the user
                // then presses.
                Intent intent = new Intent();
                intent.setAction("com.pingan.licai.action.REGISTER_SUCCESS");
                activity.sendBroadcast(intent);
                break;
            case 17:
                commonDialog = new CommonDialog(activity, R.layout.common_exit_dialog2,
                        R.style.Theme_CustomDialog, false);
                commonDialog.setCancelable(false);
                commonDialog.setTitleText(activity.getString(R.string.string_title_hint));
                commonDialog.setMessageText(activity.getString(R.string.string_hint_no_network));
                commonDialog.setConfirmListener(new NoNetworkResetClickListener(this, commonDialog));
                commonDialog.show();
                break;
            case 16:
                commonDialog = new CommonDialog(activity, R.layout.common_exit_dialog2,
                        R.style.Theme_CustomDialog, false);
                commonDialog.setCancelable(false);
                commonDialog.setTitleText(activity.getString(R.string.string_title_hint));
                commonDialog.setMessageText(activity.getString(R.string.string_message_user_logoff_registerfail));
                // Case 16 also moves focus to phoneEdit after the dialog closes.
                commonDialog.setConfirmListener(new FocusInputClickListener(this, commonDialog));
                commonDialog.show();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
