/*
 * Shows the "more" menu screen, asks the server for version info on start, and opens the matching
 * screen for each tapped row. initData sends a JSON request, and onResponse Base64-decodes the
 * reply, parses it as JSON and, when the server reports success with a newer version, shows the
 * update marker and keeps the download URL. The isLatestVersion flag shared between onResponse and
 * onClick decides whether tapping the update row shows a message or a confirm dialog.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.net.http.core.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 */
public class MoreActivity extends BaseNaviActivity implements OnClickListener, HttpCallback {
	@SuppressWarnings("unused")
	private final int pageId = 1;// 更多

	String downloadUrl = null;
	/**
	 * Starts true, so an update tap before the reply arrives, or after an unparsable one, reports
	 * the app as current.
	 */
	private boolean isLatestVersion = true;

	@Override
	protected final void initViews() {
		super.initViews();
		findViewById(R.id.btnTitleNext).setVisibility(View.GONE);

		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.tvSlidingButton10));
		findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tvShowVersion)).setText("2.0");
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		JSONObject object = new JSONObject();
		String requestJsonString = null;
		try {
			object.put("biztype", "GetVersionInfo");
			object.put("deviceid", LicaiApplication.getDeviceId(this));
			object.put("devicetoken", LicaiApplication.getDeviceToken(this));
			// Same version as shown in tvShowVersion and as the "v2.0" compared in onResponse; the
			// three values have to change together.
			object.put("version", "2.0");
			object.put("platform", "2");
			requestJsonString = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back asynchronously through onResponse on this activity.
		new ResponseHandler(this).sendRawRequest(
				requestJsonString,
				UrlConfig.getUrl(this.getApplicationContext(), "request_url"),
				1, null, this);
	}

	@Override
	public final void onResponse(Object obj, int status) {
		if (obj == null)
			return;
		// The reply body is Base64 text; decoding it gives the JSON string.
		byte[] decoded = Base64.decode((byte[]) obj, Base64.DEFAULT);
		String str = new String(decoded);
		try {
			JSONObject countData = new JSONObject(str);
			// Any errcode other than "000" leaves isLatestVersion and the update marker as they
			// were.
			if (countData.optString("errcode").equals("000")) {
				// compareToIgnoreCase compares character by character ignoring case, e.g. "v2.1"
				// against "v2.0" differs at '1' versus '0' and is positive, so an update is
				// offered, while "V2.0" compares equal and counts as latest.
				if (countData.optString("version").compareToIgnoreCase(
						"v2.0") > 0) {
					// 显示可更新标记
					findViewById(R.id.ivUpdate).setVisibility(View.VISIBLE);
					// optString gives an empty string when "url" is missing.
					downloadUrl = countData.optString("url");
					isLatestVersion = false;
				} else {
					isLatestVersion = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparsable reply is treated as "already latest", so the update row only shows the
			// message.
			isLatestVersion = true;
		}
	}

	@Override
	protected final void initListeners() {
		super.initListeners();

		findViewById(R.id.llRecommend).setOnClickListener(this);
		findViewById(R.id.llAbout).setOnClickListener(this);
		findViewById(R.id.llFeedback).setOnClickListener(this);
		findViewById(R.id.llRecommendFriend).setOnClickListener(this);
		findViewById(R.id.llUpdateVersion).setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_base_with_left_menu;
	}

	@Override
	public void onClick(View view) {
		// A null view is ignored before reading its id.
		if (view == null)
			return;
		switch (view.getId()) {
		// 应用推荐
		case R.id.llRecommend:
			Intent recommendIntent = new Intent();
			recommendIntent.setClass(MoreActivity.this, AppRecommendActivity.class);
			MoreActivity.this.startActivity(recommendIntent);
			break;
		// 关于我们
		case R.id.llAbout:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(MoreActivity.this, AboutActivity.class);
			MoreActivity.this.startActivity(aboutIntent);
			break;
		// 意见反馈
		case R.id.llFeedback:
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(MoreActivity.this, FeedbackActivity.class);
			MoreActivity.this.startActivity(feedbackIntent);
			break;
		// 推荐给好友
		case R.id.llRecommendFriend:
			Intent recommendFriendIntent = new Intent();
			recommendFriendIntent.setClass(MoreActivity.this, AppRecommendFriend.class);
			MoreActivity.this.startActivity(recommendFriendIntent);
			break;
		// 程序更新
		case R.id.llUpdateVersion:
			if (isLatestVersion) {
				// 当前已是最新版本
				loadingHelper.showMessage(getString(R.string.update_latest), this, false);
			} else {
				// Layout and style ids are looked up by name at runtime through ResourceUtils, not
				// taken from R.
				CommonDialog dialog = new CommonDialog(MoreActivity.this,
						ResourceUtils.getResourceId(getPackageName(), "R.layout.layout_confirm_dialog"),// 布局
						ResourceUtils.getResourceId(getPackageName(), "R.style.dialog"),// 样式
						true);
				dialog.setTitleText(getString(R.string.update_confirm));// 安装提示
				dialog.setMessageText(getString(R.string.update_instruct));// 更新说明
				dialog.setPromptText(getString(R.string.update_prompt));// 更新提示
				// Both listeners are handed this activity and the dialog so each can act on them
				// when its button is pressed.
				dialog.setConfirmListener(new OpenUrlClickListener(MoreActivity.this, dialog));// 确定
				dialog.setCancelListener(new DismissClickListener(MoreActivity.this, dialog));// 取消
				dialog.show();// 显示
			}
			break;
		}
	}
}
