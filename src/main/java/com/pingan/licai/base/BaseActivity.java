/*
 * Base for app pages: reads the jump extras before the base class starts, shows a network-error
 * message by default when a request fails, and builds the shared request parameters.
 */
package com.pingan.licai.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.common.base.AbsBaseActivity;
import com.pingan.licai.R;

import java.util.HashMap;

/**
 * 页面基类：读取 JumpIntents 的跳转参数，提供请求失败的默认处理和公共请求参数。
 */
public abstract class BaseActivity extends AbsBaseActivity {

	/** 发起跳转的页面。 */
	public Class<? extends Activity> sourceActivity;
	/** 完成本页后要打开的页面。 */
	public Intent targetIntent;
	/** 是否由 JumpIntents 打开。 */
	public boolean jump;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the fields already hold values when anything
		// the base onCreate starts reads them.
		Intent intent = getIntent();
		// Missing extra gives null; a value that is not a Class throws ClassCastException.
		sourceActivity = (Class<? extends Activity>) intent.getSerializableExtra("sourceActivity");
		targetIntent = intent.getParcelableExtra("targetIntent");
		jump = intent.getBooleanExtra("jump", false);
		super.onCreate(savedInstanceState);
	}

	/** 请求失败：提示网络错误。 */
	@Override
	public void onLoadData() {
		// Shown through the base class loadingHelper with this page as context.
		loadingHelper.showMessage(getString(R.string.NetWarningInfo), this, false);
	}

	/**
	 * Empty by default; subclasses override it when a refresh needs follow-up.
	 */
	@Override
	public void onRefreshDone() { }

	/** 公共请求参数，每次返回新的 map。 */
	public static HashMap<String, String> buildCommonParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msgVersion", "1.0");
		params.put("reqAppId", "YOUR_REQ_APP_ID");
		params.put("custString", "");
		// Epoch milliseconds taken when the map is built, so each request should build its own
		// map.
		params.put("reqTime", String.valueOf(System.currentTimeMillis()));
		return params;
	}
}
