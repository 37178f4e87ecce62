/*
 * An empty BaseActivity subclass: every hook does nothing, and getLayoutId returns 0.
 */
package com.pingan.licai;

import android.os.Bundle;

import com.pingan.licai.base.BaseActivity;

/*
 * 微信分享界面
 */
public class ShareWeixinActivity extends BaseActivity {

	/** 初始化页面控件 */
	@Override
	protected final void initViews() {
	}

	/** 初始化页面数据 */
	@Override
	protected final void initData(Bundle savedInstanceState) {
	}

	/** 初始化页面监听 */
	@Override
	protected final void initListeners() {
	}

	@Override
	protected final int getLayoutId() {
		return 0;
	}

	@Override
	public final void onLoadData() {
	}

	@Override
	public final void onRefreshDone() {
	}

}
