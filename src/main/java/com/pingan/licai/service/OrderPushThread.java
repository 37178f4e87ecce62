/*
 * Polls the server about once a day for a subscription message and shows it as a notification
 * through the shared PushService. Each round gets a device id, retrying every five minutes until
 * one exists. It then waits until 24 hours have passed since the time stored under pushMsgTime,
 * posts a form with actiontype OrderPushForAndroid, and Base64-decodes the reply. parseOrderPush
 * stores the message in the service, run decides whether to notify and where the notification
 * leads, and the loop ends once the service clears running.
 */
package com.pingan.licai.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.pingan.common.tools.UrlConfig;
import com.pingan.common.tools.Logger;
import com.pingan.licai.LoginActivity;
import com.pingan.licai.MyFocusActivity;
import com.pingan.licai.ProductActivity;
import com.pingan.licai.R;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.JumpIntents;
import com.pingan.licai.tools.LicaiPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderPushThread extends Thread {

	final PushService service;
	
	OrderPushThread(PushService service) {
		this.service = service;
	}
	
	/**
	 * 解析订阅推送消息
	 * 
	 * 
	 * @param data
	 */
	private boolean parseOrderPush(String data) {
		// Returns false only for malformed JSON. A well-formed reply with an error code still
		// returns true but leaves message null.
		boolean success = true;
		try {
			JSONObject jsonData = new JSONObject(data);
			Logger.log("PushService", "jsonData = " + jsonData);
			JSONObject head = jsonData.optJSONObject("head");
			JSONObject body = jsonData.optJSONObject("body");
			// A missing head or body throws a NullPointerException, which reaches the catch-all in
			// run and skips saving the time. On any code other than "0", message is cleared, so
			// an earlier message is not shown again.
			String errcode = head.optString("rspCode");
			service.message = null;
			if (errcode.equals("0")) {
				service.message = body.optString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	@Override
	public final void run() {
		while (service.running) {
			try {
				// Both threads fill these shared fields, and whichever finds an id first sets
				// them. deviceToken is copied from deviceId, so the form's deviceId field carries
				// the device id itself.
				if (service.deviceId == null) {
					service.deviceId = LicaiApplication.getDeviceId(service);
					if (service.deviceId != null) {
						service.deviceToken = service.deviceId;
					} else {
						Thread.sleep(5 * 60 * 1000);
						continue;
					}
				}
				service.prefs = service.getSharedPreferences("pushTime", Context.MODE_PRIVATE);
				long prevPushTime = service.prefs.getLong("pushMsgTime", 0);
				// Example: a stamp from 20 hours ago gives an interval of 20 h, so the thread
				// sleeps 4 h. A missing stamp (0), or a clock set back below the stamp, skips the
				// wait.
				long intervalTime = System.currentTimeMillis() - prevPushTime;
				if (intervalTime >= 0 && intervalTime < 24 * 60 * 60 * 1000) {
					Thread.sleep(24 * 60 * 60 * 1000 - intervalTime);
				}
				HttpClient ht = new DefaultHttpClient();
				HttpPost post = new HttpPost(UrlConfig.getUrl(service.getApplicationContext(), "licai_new_url"));
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("actiontype", "OrderPushForAndroid"));
				params.add(new BasicNameValuePair("deviceId", service.deviceToken));
				UrlEncodedFormEntity entity = null;
				try {
					entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
					post.setEntity(entity);
					HttpResponse resp = ht.execute(post);
					// A non-200 status neither notifies nor stamps the time, so the next request
					// comes after the fixed 24-hour sleep.
					if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						byte[] data = EntityUtils.toByteArray(resp.getEntity());
						data = Base64.decode(data, Base64.DEFAULT);
						String dataString = new String(data);
						boolean success = parseOrderPush(dataString);
						if (success && !TextUtils.isEmpty(service.message)
								&& !TextUtils.isEmpty(service.message)) {
							Intent intent = new Intent();
							// Only messages containing the subscription-push text, with the
							// subscribe switch on, become notifications. Other messages are
							// dropped but still stamp the time.
							if (service.message.contains("订阅推送")) {//只显示订阅推送
							    if(LicaiPreferences.INSTANCE.isSubscribeSwitchOpen()){
							        // A logged-out user gets an intent built by JumpIntents from
							        // ProductActivity, LoginActivity and the subscribed-tab
							        // MyFocusActivity intent. A logged-in user opens that tab
							        // directly.
							        if (!UserInfoCommon.getInstance(LicaiApplication.instance).isLogined()) {
	                                    Intent myFocusIntent = new Intent();
	                                    myFocusIntent.setClass(service.getApplicationContext(), MyFocusActivity.class);
	                                    myFocusIntent.putExtra("tabSelected", "subscribed");
	                                    intent = JumpIntents.buildJumpIntent(service, ProductActivity.class, LoginActivity.class, myFocusIntent);
	                                } else {
	                                    intent.setClass(service, MyFocusActivity.class);
	                                    intent.putExtra("tabSelected", "subscribed");
	                                }
	                                // Request code 0 with FLAG_UPDATE_CURRENT, plus the shared
	                                // notificationId, means a new notification replaces whatever
	                                // either thread last showed.
	                                PendingIntent pending = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	                                service.notification = service.buildNotification(service.message, pending);
	                                service.notificationManager.notify(service.notificationId, service.notification);
							    }
							}

						}
						// The time is stamped on every 200 reply, even when parsing failed or
						// nothing was shown.
						service.prefs = service.getSharedPreferences("pushTime", Context.MODE_PRIVATE);
						service.prefs.edit().putLong("pushMsgTime", System.currentTimeMillis()).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 每轮新建的客户端用完即关闭其连接
				ht.getConnectionManager().shutdown();
				// Example: after stamping at time T and sleeping 24 h, the next round's interval
				// is just over 24 h, so the check above adds no extra wait.
				Thread.sleep(24 * 60 * 60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
