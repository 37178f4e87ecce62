/*
 * Shows the app description page, with a back arrow that closes it and the version label set to
 * the fixed text "2.0".
 */
package com.pingan.licai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.licai.base.BaseActivity;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected final void initViews() {
		findViewById(R.id.ivback_iv).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		findViewById(2131296543).setVisibility(View.GONE);
		((TextView) findViewById(R.id.app_title_tv)).setText(getString(R.string.description));
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		TextView tView = (TextView) this.findViewById(R.id.tv_version);
		tView.setText("2.0");
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.ivback_iv).setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.introduce;
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored; only the back arrow's id closes the screen.
		if (v == null) return;

		switch (v.getId()) {
			case R.id.ivback_iv:
				finish();
				break;
		}

	}
}
