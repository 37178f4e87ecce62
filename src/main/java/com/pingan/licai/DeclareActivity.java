/*
 * Shows a static declaration page titled from a string resource, with the right-side header items
 * hidden; its only action is the back arrow, which closes the activity.
 */
package com.pingan.licai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.licai.base.BaseActivity;

public class DeclareActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected final void initViews() {
		findViewById(R.id.ivback_iv).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		findViewById(2131296543).setVisibility(View.GONE);
		((TextView) findViewById(R.id.app_title_tv)).setText(getString(R.string.declare));
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.ivback_iv).setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.declare;
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored; only the back arrow's id leads to finish().
		if (v == null) return;

		switch (v.getId()) {
			case R.id.ivback_iv:
				finish();
				break;
		}
	}
}
