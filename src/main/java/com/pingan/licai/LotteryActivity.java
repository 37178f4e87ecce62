/*
 * Hosts a lottery web page in a WebView, first loading the page without login parameters and,
 * after a successful LoginActivity result, reloading a login URL built from the saved user.
 * buildLoginUrl puts the user fields and returnUrl into a sorted map, signs them with a fixed key
 * through FileNameResolver, and appends them plus the sign as query pairs. Back presses close the
 * side menu first, then walk the WebView history, and finally request the logout URL before
 * leaving.
 */
package com.pingan.licai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingan.common.tools.FileNameResolver;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.bean.UserBean;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.net.http.core.HttpCallback;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 彩票相关
 */
public class LotteryActivity extends BaseNaviActivity implements HttpCallback {
	// 网页视图
	WebView webView;
	/**
	 * Sent as the "ret" parameter of the login URL.
	 */
	String returnUrl;

	/**
	 * 取出链接中"?ret="之后的内容，没有则返回null
	 */
	static String parseReturnUrl(String url) {
		// Example: "abc?ret=xyz" finds index 3, adds the 5 characters of "?ret=" to reach 8, and
		// returns "xyz"; a match at position 0 also yields null because index must be greater than
		// 0.
		int index = url.indexOf("?ret=");
		String result;
		if (index > 0) {
			index += 5;
			result = url.substring(index);
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * 创建登陆url
	 * 
	 * @return
	 */
	final String buildLoginUrl() {
		String serverUri = UrlConfig.getUrl(this.getApplicationContext(), "caipiaoLogin");
		// TreeMap keeps keys in alphabetical order (availPoints, loginId, memberId, ret,
		// userMobile), so both the sign source and the query string follow that fixed order.
		SortedMap<String, String> dataMap = new TreeMap<String, String>();
		// The result is cast to UserBean and dereferenced, so a saved user must exist when this
		// runs.
		UserBean user = (UserBean) UserInfoCommon.getInstance(this).getUserInfo();
		// 账户积分
		dataMap.put("availPoints", user.score); //$NON-NLS-1$
		// 用户名
		dataMap.put("loginId", user.loginId); //$NON-NLS-1$
		// 用户id
		dataMap.put("memberId", user.memberId); //$NON-NLS-1$
		// 返回地址
		dataMap.put("ret", returnUrl); //$NON-NLS-1$
		// 用户手机号码
		dataMap.put("userMobile", user.userMobile); //$NON-NLS-1$
		String paramsStr = CommonUtils.buildSignSource(dataMap) + "YOUR_LOTTERY_SIGN_KEY"; //$NON-NLS-1$
		// The sign comes from the map values as given; only the copies written into the query
		// string are passed through Uri.encode.
		String sign = FileNameResolver.getInstance().encode(paramsStr);
		StringBuilder urlBuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : dataMap.entrySet()) {
			// Each pair starts with "&" and the values are URL-encoded; the first pair follows
			// serverUri directly.
			urlBuilder.append("&" + entry.getKey() + "=" + android.net.Uri.encode(entry.getValue())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// sign and from=native always come last, after the sorted pairs.
		urlBuilder.append("&sign=" + sign + "&from=native"); //$NON-NLS-1$ //$NON-NLS-2$
		return serverUri + urlBuilder.toString();
	}

	@Override
	protected final void initViews() {
		super.initViews();
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("万里通彩票");
		findViewById(R.id.btnTitleNext).setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.wvLottery);
		// 加载方式设置
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		// 滚动条不使用时自动隐藏
		webView.setScrollbarFadingEnabled(true);
		webView.setWebViewClient(new LotteryWebViewClient(this));
		webView.setWebChromeClient(new LotteryWebChromeClient(this));
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// 首页未登录，直接加载链接
		webView.loadUrl(UrlConfig.getUrl(this.getApplicationContext(), "caipiao"));
	}

	@Override
	public final void onResponse(Object obj, int status) {}

	@Override
	protected final void initListeners() {
		super.initListeners();
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_base_with_left_menu;
	}

	/**
	 * 打开登录页面
	 */
	protected final void openLogin() {
		// Request code 1; onActivityResult does not check it.
		startActivityForResult(new Intent(this, LoginActivity.class), 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK reloads; a cancelled login leaves the current page as it is.
		if (resultCode == Activity.RESULT_OK)
			// 登录成功后加载带登录参数的链接
			webView.loadUrl(buildLoginUrl());
	}
	
	@Override
	public void onBackPressed() {
		if (menuDrawer.isMenuVisible())
			menuDrawer.closeMenu();
		else{
			if (webView.canGoBack())
				webView.goBack();
			else{
				// A separate WebView is created just to request the logout URL, and the activity
				// closes without waiting for that load.
				new WebView(this).loadUrl(UrlConfig.getUrl(this.getApplicationContext(), "caipiaoLogout"));
				super.onBackPressed();
			}
		}
	}
}
