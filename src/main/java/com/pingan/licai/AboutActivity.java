/*
 * Settings page built through the BaseActivity hooks: getLayoutId supplies the layout, initViews
 * sets the title and hides two header views, and initListeners routes every click to the single
 * onClick, which either finishes or opens IntroduceActivity or DeclareActivity.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.licai.base.BaseActivity;

/**
 * 关于：功能介绍与免责声明两项。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected final void initViews() {
		// Hides the header's right button and one more header view.
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		findViewById(2131296543).setVisibility(View.GONE);
		((TextView) findViewById(R.id.app_title_tv)).setText(getString(R.string.more_about));
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.ivback_iv).setOnClickListener(this);
		findViewById(R.id.introduction).setOnClickListener(this);
		findViewById(R.id.disclaimer).setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public void onClick(View v) {
		// Clicks on ids without a case are ignored.
		switch (v.getId()) {
			case R.id.ivback_iv:
				finish();
				break;
			case R.id.introduction:
				startActivity(new Intent(this, IntroduceActivity.class));
				break;
			case R.id.disclaimer:
				startActivity(new Intent(this, DeclareActivity.class));
				break;
		}
	}
}
