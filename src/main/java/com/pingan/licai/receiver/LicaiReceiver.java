/*
 * Reacts to system and app broadcasts: after boot it starts PushService, after login or
 * registration it sends two requests to the licai_new_url endpoint with this receiver as the
 * callback, and after logout it clears the stored user and the followed-product cache. onResponse
 * Base64-decodes each reply. It replaces that cache only for the followed-products request when
 * rspCode is "0".
 */
package com.pingan.licai.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.pingan.net.http.core.HttpCallback;
import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.ProductAppBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.service.PushService;
import com.pingan.licai.tools.FocusedProductCache;

import java.util.HashMap;

/**
 * 接收器 :
 * 接收系统广播~
 */
public class LicaiReceiver extends BroadcastReceiver implements HttpCallback{

	private final String tag = getClass().getSimpleName();
	/**
	 * Read from the stored user on each login or register broadcast, and sent by both requests as
	 * memberId.
	 */
	private String loginId;
	/**
	 * Must match the 10006 branch in onResponse, the only branch that uses its reply.
	 */
	private final int requestCode = 10006;
	
	//创建公共参数
	private static HashMap<String, String> buildCommonParams() {
		return BaseActivity.buildCommonParams();
	}
	
	/**
	 * Every reply is Base64-decoded first, even for 10005. For 10006, a parse failure leaves the
	 * bean null, and a null bean or any rspCode other than "0" leaves the cache unchanged.
	 */
	@Override
	public final void onResponse(Object responseEntity, int requestType) {
		byte[] data = (byte[]) responseEntity;
		String info = new String(Base64.decode(data, Base64.DEFAULT));
		switch (requestType) {
		case 10005:
			break;

		case 10006:
			ProductAppBean productAppbean = null;
			try {
				productAppbean = JsonToObjectParser.readValue(info, ProductAppBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (productAppbean != null && "0".equals(productAppbean.head.rspCode)) {
				FocusedProductCache.replaceFocusedProducts(productAppbean.body.list);
			}
			break;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction(); 
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// Starting the service makes its first onStartCommand launch both polling threads.
			context.startService(new Intent(context, PushService.class));
		} else if (action.equals("com.pingan.licai.action.LOG_IN_SUCCESS") || action.equals("com.pingan.licai.action.REGISTER_SUCCESS")) {
			// Both requests use the same loginId. 10005 sends the device token, and requestCode
			// (10006) fetches the followed products that onResponse loads into the cache.
			loginId = UserInfoCommon.getInstance(LicaiApplication.instance).getUserInfo().getLoginId();
			HashMap<String, String> syncParams = buildCommonParams();
			syncParams.put("actiontype", "SynMobieInfo");
			syncParams.put("memberId", loginId);
			syncParams.put("deviceToken", LicaiApplication.getDeviceToken(LicaiApplication.instance));
			ResponseHandler syncHandler = new ResponseHandler(this);
			syncHandler.sendRequestWithType(syncParams, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"), 10005, null, LicaiApplication.instance, false);
			
			HashMap<String, String> attentionParams = buildCommonParams();
			attentionParams.put("actiontype", "GetAttention");
			attentionParams.put("memberId", loginId);
			ResponseHandler attentionHandler = new ResponseHandler(this);
			attentionHandler.sendRequestWithType(attentionParams, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"), requestCode, null, LicaiApplication.instance, false);
		} else if (action.equals("com.pingan.licai.action.LOG_OUT_SUCCESS")) {
			// Logout clears the stored user first and then the followed-product cache, so neither
			// keeps data from the previous account.
			UserInfoCommon.getInstance(context).clearUserInfo();
			FocusedProductCache.clearFocusedProducts();
		}
	}
}
