/*
 * Shows the registration rules with a title and the help icon hidden. The back view is wired to
 * RegisterRuleCloseListener and the agree button to the accept listener.
 */
package com.pingan.licai;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.paakdata.licai.R;

import com.pingan.licai.base.BaseActivity;

/*
 * 注册界面点击注册规则协议跳转实现
 */
public class RegisterRuleActivity extends BaseActivity   {

	/** 返回按钮 */
	private View backButtonView = null;
	/** 同意按钮 */
	private Button agreeButton = null;
	private final int stateDefault = 1;

	@Override
	protected final void initViews() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.register_rule_title);

		// 屏蔽帮助按钮
		findViewById(R.id.common_helper_imageview).setVisibility(View.GONE);

		backButtonView = findViewById(R.id.common_title_back_view);

		agreeButton = (Button) findViewById(R.id.register_rule_agree_button);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {

	}

	 @Override
	 protected final void initListeners() {
		 backButtonView.setOnClickListener(new RegisterRuleCloseListener(this));
		 agreeButton.setOnClickListener(new RegisterRuleAgreeListener(this));
		 // Same view as agreeButton; being set last, RegisterRuleAcceptListener is the listener
		 // that view keeps.
		 findViewById(R.id.register_rule_agree_button).setOnClickListener(new RegisterRuleAcceptListener(this));
	
	 }

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_register_rule_layout;
	}

}
