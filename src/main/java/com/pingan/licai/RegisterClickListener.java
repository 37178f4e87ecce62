/*
 * One click handler for every button on the registration screen, dispatched by view id. Submitting
 * runs the agreement, phone, code and password checks in a fixed order. The first failure shows
 * its error at the matching field and stops. Only when all checks pass is the phone saved as the
 * user name and RegisterActivity.register called. The two private helpers supply the repeat and
 * sequence password rules.
 */
package com.pingan.licai;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.pingan.common.tools.ValidateUtils;
import com.pingan.licai.tools.LicaiPreferences;

/**
 * 注册按钮点击监听器，所有按钮事件处理都放到这里
 *
 */
final class RegisterClickListener implements View.OnClickListener{
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * 同一字符是否连续出现三次
     */
    private static boolean hasTripleRepeat(String password) {
        // Tracks the current run of identical neighbouring characters and returns true at three.
        // Tracing "a1bbb" gives runs 1, 1, 2, 3, so it returns true; "aabb" never exceeds 2.
        // Strings shorter than three characters return false.
        int count = 1;
        for (int index = 0; index < password.length() - 1; index++) {
            if (password.charAt(index) == password.charAt(index + 1)) {
                count++;
            } else {
                count = 1;
            }
            if (count == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有连续4位升序或降序的字符
     */
    private static boolean hasFourSequence(String password) {
        // Compares character codes, so runs of letters and of digits both count. "abcd" and "6789"
        // return true, but "7890" does not because '0' is not '9' + 1.
        int ascending = 1;
        for (int index = 0; index < password.length() - 1; index++) {
            if (password.charAt(index) + 1 == password.charAt(index + 1)) {
                ascending++;
            } else {
                ascending = 1;
            }
            if (ascending == 4) {
                return true;
            }
        }
        // A separate pass handles descending runs such as "dcba" or "4321", so "1232" mixes
        // directions without reaching four in either pass.
        int descending = 1;
        for (int index = 0; index < password.length() - 1; index++) {
            if (password.charAt(index) - 1 == password.charAt(index + 1)) {
                descending++;
            } else {
                descending = 1;
            }
            if (descending == 4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back_view:
                activity.onBackPressed();
                break;
            // The back image doubles as a show-password toggle; its selected state chooses the
            // visible or hidden password input type.
            case R.id.common_back_imageview:
                activity.backImage.setSelected(!activity.backImage.isSelected());
                // The caret is saved before setInputType and restored after it, so it ends where
                // it was.
                int i = activity.passwordEdit.getSelectionStart();
                if (activity.backImage.isSelected())
                    activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                activity.passwordEdit.setSelection(i);
                break;
            case R.id.register_get_code_button:
                // The button is made unclickable and grey before checkPhoneRegistered runs, so
                // further taps cannot start another check.
                if (!ValidateUtils.isEmpty(activity.phoneEdit.getText().toString().trim()) && ValidateUtils.isMobileNumber(activity.phoneEdit.getText().toString().trim())) {
                    activity.getCodeButton.setClickable(false);
                    activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.login_gray));
                    RegisterActivity.checkPhoneRegistered(activity);
                } else {
                    RegisterActivity.showError(activity, activity.getString(R.string.error_phone), null, activity.phoneEdit);
                }
                break;
            case R.id.register_agreement_link:
                Intent intent = new Intent(activity,RegisterRuleActivity.class);
                // Uses request code 1; the agreement screen's accept and agree listeners both
                // return result code 1.
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.register_regist_button:
                if (!activity.agreementCheck.isChecked())
                    RegisterActivity.showError(activity, activity.getString(R.string.error_agreement), activity.registerButton, null);
                else
                    if (!ValidateUtils.isEmpty(activity.phoneEdit.getText().toString().trim()) && ValidateUtils.isMobileNumber(activity.phoneEdit.getText().toString().trim())) {
                        if (activity.codeEdit.getText().toString().trim().length() == 0)
                            RegisterActivity.showError(activity, activity.getString(R.string.error_code), activity.registerButton, activity.codeEdit);
                        else if (!activity.passwordEdit.getText().toString().trim().matches("^[a-zA-Z0-9]{6,16}$"))
                            RegisterActivity.showError(activity, "密码只能由数字和字母组成，长度6-16位", activity.registerButton, activity.passwordEdit);
                        else if (activity.passwordEdit.getText().toString().trim().matches("^[0-9]{6,16}$"))
                            RegisterActivity.showError(activity, "密码必须包含至少一个字母", activity.registerButton, activity.passwordEdit);
                        else if (activity.passwordEdit.getText().toString().trim().matches("^[a-zA-Z]{6,16}$"))
                            RegisterActivity.showError(activity, "密码必须包含至少一个数字", activity.registerButton, activity.passwordEdit);
                        else if (hasTripleRepeat(activity.passwordEdit.getText().toString().trim()))
                            RegisterActivity.showError(activity, "同一数字或字母不能出现连续三次重复", activity.registerButton, activity.passwordEdit);
                        else if (!ValidateUtils.checkRepeat(activity.passwordEdit.getText().toString().trim(), 2, 3))
                            RegisterActivity.showError(activity, "2个数字或字母不能出现连续3次重复", activity.registerButton, activity.passwordEdit);
                        else if (!ValidateUtils.checkRepeat(activity.passwordEdit.getText().toString().trim(), 3, 2))
                            RegisterActivity.showError(activity, "3个数字或字母不能出现连续2次重复", activity.registerButton, activity.passwordEdit);
                        else if (hasFourSequence(activity.passwordEdit.getText().toString().trim()))
                            RegisterActivity.showError(activity, "不能使用连续4位数字或字母升序或降序排列", activity.registerButton, activity.passwordEdit);
                        else if (activity.passwordEdit.getText().toString().trim().contains(activity.phoneEdit.getText().toString().trim().substring(0, 6)) || activity.passwordEdit.getText().toString().trim().contains(activity.phoneEdit.getText().toString().trim().substring(activity.phoneEdit.getText().toString().trim().length() - 6)))
                            RegisterActivity.showError(activity, "不能使用用户注册手机的前6位或后6位", activity.registerButton, activity.passwordEdit);
                        else
                        {
                            // The phone field's text is stored as the user name before
                            // registration is started.
                            LicaiPreferences.INSTANCE.setUserName(activity.phoneEdit.getText().toString());
                            RegisterActivity.register(activity);
                            // The button is disabled only after register() is called, so
                            // this listener cannot submit twice.
                            activity.registerButton.setClickable(false);
                        }
                    } else
                        RegisterActivity.showError(activity, activity.getString(R.string.error_phone), activity.registerButton, activity.phoneEdit);
                break;
            default:
                break;
        }
    }
}
