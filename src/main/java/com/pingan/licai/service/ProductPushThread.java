/*
 * Polls for a recommended product about once an hour and turns a new recommendation into a
 * notification through the shared PushService. Each round makes sure a device id exists and waits
 * until an hour has passed since productPushTime. It then posts the JSON from buildRegisterJson,
 * written by PushBodyWriter, to request_url, and Base64-decodes the reply. parseProductPush copies
 * the reply into the service's fields, and run compares pushId with lastNotifiedId so each push is
 * shown once. Any 200 reply stamps productPushTime.
 */
package com.pingan.licai.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.ProductActivity;
import com.pingan.licai.ProductDetailActivity;
import com.pingan.licai.R;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.bean.ProductBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class ProductPushThread extends Thread {

	final PushService service;
	
	ProductPushThread(PushService service) {
		this.service = service;
	}
	
	/**
	 * 解析推荐的产品
	 * 
	 * @param data
	 */
	private boolean parseProductPush(String data) {
		// Only errcode "000" changes the service fields. Any other code returns true and keeps the
		// previous round's values, and lastNotifiedId stops those from being shown again.
		boolean succ = true;
		try {
			JSONObject json = new JSONObject(data);
			String errcode = json.optString("errcode");
			if (errcode.equals("000")) {
				service.productId = json.optInt("productid");
				service.pushId = json.optString("id");
				service.content = json.optString("content");
				JSONObject productDetail = json.optJSONObject("productdetail");
				// productdetail is read twice: once into an AppAttrBean for the detail screen, and
				// once field by field into a fresh ProductBean below.
				service.productDetail = productDetail == null ? null : JsonToObjectParser.readValue(productDetail.toString(), AppAttrBean.class);
				// product is replaced even when productdetail is absent, so it is non-null after
				// any "000" reply.
				service.product = new ProductBean();
				if (productDetail != null) {
					service.product.amount = productDetail.optInt("amount");
					service.product.area = productDetail.optString("area");
					service.product.bankId = productDetail.optInt("bankId");
					service.product.currency = productDetail.optInt("currencyType");
					// optString returns an empty string for a missing key, and the yyyy-MM-dd
					// parse rejects that. So a missing end or start returns false after the
					// earlier fields have already been written.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					try {
						service.product.end = df.parse(productDetail.optString("end"));
					} catch (ParseException e) {
						e.printStackTrace();
						return false;
					}
					service.product.id = productDetail.optInt("id");
					service.product.name = productDetail.optString("name");
					service.product.period = productDetail.optString("period");
					service.product.period2 = productDetail.optInt("period2");
					service.product.productId = productDetail.optInt("productId");
					service.product.rate = productDetail.optDouble("rate");
					try {
						service.product.start = df.parse(productDetail.optString("start"));
					} catch (ParseException e) {
						e.printStackTrace();
						return false;
					}
					service.product.status = productDetail.optInt("status");
					service.product.type = productDetail.optInt("type");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}
	
	@Override
	public final void run() {
		while (service.running) {
			try {
				if (service.deviceId == null) {
					service.deviceId = LicaiApplication.getDeviceId(service);
					if (service.deviceId != null) {
						service.deviceToken = service.deviceId;
					} else {
						Thread.sleep(5 * 60 * 1000);
						continue;
					}
				}
				// 产品推荐
				service.prefs = service.getSharedPreferences("pushTime", Context.MODE_PRIVATE);
				long prevPushTime = service.prefs.getLong("productPushTime", 0);
				long intervalTime = System.currentTimeMillis() - prevPushTime;
				// Example: a stamp 40 minutes old leads to a 20-minute sleep. A missing stamp, or
				// one in the future, skips the wait.
				if (intervalTime >= 0 && intervalTime < 60 * 60 * 1000) {
					Thread.sleep(60 * 60 * 1000 - intervalTime);
				}
				HttpClient ht = new DefaultHttpClient();
				HttpPost post = new HttpPost(UrlConfig.getUrl(service.getApplicationContext(), "request_url"));
				// The request body is streamed as the register JSON when the client writes the
				// entity.
				HttpEntity entity = new EntityTemplate(new PushBodyWriter(this));
				post.setEntity(entity);
				try {
					HttpResponse resp = ht.execute(post);
					if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						byte[] data = EntityUtils.toByteArray(resp.getEntity());
						data = Base64.decode(data, Base64.DEFAULT);
						String dataString = new String(data);
						boolean success = parseProductPush(dataString);
						if (success) {
							// productId 0 opens the product list. A positive productId, with
							// non-empty content and a product, opens the detail screen carrying
							// productDetail. Both cases need a non-empty pushId that differs from
							// the last one shown.
							if (service.productId == 0
									&& !TextUtils.isEmpty(service.pushId)
									&& !service.pushId.equals(service.lastNotifiedId)) {
								Intent intent = new Intent();
								intent.setClass(service, ProductActivity.class);
								PendingIntent pending = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								service.notification = service.buildNotification(service.content, pending);
								service.notificationManager.notify(service.notificationId, service.notification);
								// Recording the id stops the same push from notifying again on the
								// next hourly round.
								service.lastNotifiedId = service.pushId;
							} else if (service.productId > 0
									&& !TextUtils.isEmpty(service.pushId) // 不可为空
									&& !service.pushId.equals(service.lastNotifiedId) // 上次提示不可重复
									&& !TextUtils.isEmpty(service.content) // 提示内容不可为空
									&& service.product != null) {
								Intent intent = new Intent();
								intent.setClass(service, ProductDetailActivity.class);
								intent.putExtra("productbean", service.productDetail);
								PendingIntent pending = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								service.notification = service.buildNotification(service.content, pending);
								service.notificationManager.notify(service.notificationId, service.notification);
								service.lastNotifiedId = service.pushId;
							}
						}
						// The time is stamped on every 200 reply, even when parsing failed or
						// nothing was shown.
						service.prefs = service.getSharedPreferences("pushTime", Context.MODE_PRIVATE);
						service.prefs.edit().putLong("productPushTime", System.currentTimeMillis()).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 每轮新建的客户端用完即关闭其连接
				ht.getConnectionManager().shutdown();
				// After this fixed hour of sleep, the next round's interval check usually adds no
				// further wait.
				Thread.sleep(60 * 60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
