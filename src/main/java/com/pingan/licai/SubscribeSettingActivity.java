/*
 * Shows the product subscription settings. initData reads the saved switch state from
 * LicaiPreferences, labels the switch and requests the user's subscription conditions under
 * request code 1. Tapping the switch sends a UserOrder request under code 2, with orderState taken
 * from subscribed. onResponse routes each reply by its code and posts the results to uiHandler,
 * which is backed by SubscribeSettingMessageHandler. showSubscribeCondition fills the condition
 * rows from a SubscribeConditionBean, and onDestroy writes subscribed back to LicaiPreferences.
 */
package com.pingan.licai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.UrlConfig;
import com.pingan.common.tools.Logger;
import com.pingan.net.http.core.HttpCallback;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.SubscribeConditionBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.LicaiPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 设置页-产品订阅设置活动
 */
public class SubscribeSettingActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	/**
	 * 订阅开关当前的状态标识，true-上次状态为开 false-上次状态为关
	 */
	boolean subscribed;
	/**
	 * loginId
	 */
	private String loginId;

	/**
	 * 订阅设置操作处理
	 */
	private Handler uiHandler = new Handler(new SubscribeSettingMessageHandler(this));

	/**
	 * 展示已设置的订阅筛选条件，未设置时显示提示
	 */
	static void showSubscribeCondition(SubscribeSettingActivity activity, SubscribeConditionBean bean) {
		// The info block is shown in both branches; only the condition rows and the no-condition
		// hint swap visibility.
		activity.findViewById(R.id.layout_subscribe_info).setVisibility(View.VISIBLE);
		if (bean.hasConditionSetted()) {
			activity.findViewById(R.id.layout_condition).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tv_no_condition).setVisibility(View.GONE);
			// Each field falls back to empty text when its value is unset: a null price, an
			// increase_year below zero, or a null seller name or period.
			String price = bean.body.price == null ? "" : String.valueOf(bean.body.price) + "万元";
			((TextView) activity.findViewById(R.id.layout_min_money)).setText(price);
			String increaseYear = bean.body.increase_year < 0.0 ? "" : String.valueOf(bean.body.increase_year) + "%及以上";
			((TextView) activity.findViewById(R.id.layout_expect_profit)).setText(increaseYear);
			String sellerName = bean.body.seller_name == null ? "" : bean.body.seller_name;
			((TextView) activity.findViewById(R.id.layout_sale_bank)).setText(sellerName);
			String period = bean.body.period == null ? "" : bean.body.period;
			((TextView) activity.findViewById(R.id.layout_invest_period)).setText(period);
			String protectText = "";
			// Every ProtectFlagType is checked, and the text of one whose flag equals protect_flag
			// is kept. With no match the text stays empty; if several matched, the last in
			// values() order would win.
			for (ProtectFlagType type : ProtectFlagType.values()) {
				protectText = type.flag == bean.body.protect_flag ? activity.getString(type.textResId) : protectText;
			}
			((TextView) activity.findViewById(R.id.layout_profit_type)).setText(protectText);
			// Returning here skips the no-condition branch below.
			return;
		}
		activity.findViewById(R.id.layout_condition).setVisibility(View.GONE);
		activity.findViewById(R.id.tv_no_condition).setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("订阅设置");
		findViewById(R.id.iv_home).setVisibility(View.GONE);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// 从共享的preferences中取出上次订阅状态
		LicaiPreferences preferences;
		preferences = LicaiPreferences.INSTANCE;
		subscribed = preferences.isSubscribeSwitchOpen();
		String onStatus = "";
		// When subscribed is true the label is subscribe_close, otherwise subscribe_open, and the
		// button's selected state mirrors subscribed.
		if (subscribed) {
			onStatus = getString(R.string.subscribe_close);
		} else {
			onStatus = getString(R.string.subscribe_open);
		}
		((TextView) findViewById(R.id.tv_subscribe_status)).setText(onStatus);
		findViewById(R.id.btn_switch).setSelected(subscribed);
		UserInfoCommon userInfoCommon = UserInfoCommon.getInstance(getApplicationContext());
		// loginId is read once here and sent as memberId by both requests.
		loginId = userInfoCommon.getUserInfo().getLoginId();
		// 获取订阅推送筛选条件
		loadingHelper.showLoading();
		ResponseHandler rspHandler = new ResponseHandler(SubscribeSettingActivity.this);
		Map<String, String> params = buildCommonParams();
		params.put("actiontype", "GetOrderCondition");
		params.put("memberId", loginId);
		// Request code 1 sends the reply to the condition-parsing branch of onResponse.
		rspHandler.sendRequest(params, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"),
				1, "", SubscribeSettingActivity.this);
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_switch).setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.subscribe_setting_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_switch:
			// 根据上次订阅的情况来切换值
			int state = subscribed ? 1 : 0;
			// 发请求
			HashMap<String, String> params = buildCommonParams();
			// orderState is 1 when subscribed is true and 0 otherwise; this method does not change
			// subscribed itself.
			params.put("actiontype", "UserOrder");
			params.put("memberId", loginId);
			params.put("orderState", state + "");
			loadingHelper.showLoading();
			ResponseHandler rspHandler = new ResponseHandler(SubscribeSettingActivity.this);
			// Request code 2 selects the switch branch of onResponse. This call uses doSendRequest
			// with an extra false argument, unlike the sendRequest call in initData.
			rspHandler.doSendRequest(params, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"), 2,
					null, SubscribeSettingActivity.this, false);
			break;
		}
	}

	/**
	 * 异步请求的回调
	 */
	@Override
	public final void onResponse(Object responseBody, int requestCode) {
		// The loading view is dismissed for every reply before parsing. The body is Base64-decoded
		// bytes, turned into text with the platform default charset. UI updates are posted to
		// uiHandler: what 4 with the condition bean, what 8 after a successful switch.
		loadingHelper.dismissLoading();
		// responseBody must be a byte array; any other type throws ClassCastException here.
		byte[] data = (byte[]) responseBody;
		String resultJson = new String(Base64.decode(data, Base64.DEFAULT));
		switch (requestCode) {
		case 1:
			Logger.log("SubscribeSettingActivity", "SUBSCRIBE_CONDITION response = " + resultJson);
			// 解析响应
			SubscribeConditionBean conditionBean;
			try {
				conditionBean = JsonToObjectParser.readValue(resultJson, SubscribeConditionBean.class);
				// A reply that fails to parse or is not a success posts nothing to uiHandler.
				if (conditionBean.isSuccess()) {
					Message message = new Message();
					message.what = 4;
					message.obj = conditionBean;
					uiHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			Logger.log("SubscribeSettingActivity", "REQUEST_SUBSCRIBE response = " + resultJson);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultJson);
				JSONObject headJson = jsonObject.optJSONObject("head");
				// Only an rspCode of "0" in the head object counts as success; any other code
				// sends nothing.
				if ("0".equals(headJson.getString("rspCode"))) {
					uiHandler.sendEmptyMessage(8);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

    @Override
    protected void onDestroy() {
        LicaiPreferences preferences = LicaiPreferences.INSTANCE;
        // The current subscribed value is saved so the next initData starts from it.
        preferences.setSubscribeSwitchOpen(subscribed);
        super.onDestroy();
    }
}
