/*
 * Runs as a started, unbound service that holds the state shared by its two polling threads:
 * device id and token, the latest product or subscription push, the last notified id, preferences
 * and the notification manager. onStartCommand launches ProductPushThread and OrderPushThread
 * once, and the threads read and write these package-private fields directly. buildRegisterJson
 * and buildNotification serve both threads, and onDestroy clears running so the threads end.
 */
package com.pingan.licai.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.pingan.licai.R;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.bean.ProductBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

	Notification notification = null;
	
	NotificationManager notificationManager = null;
	
	/**
	 * Both threads use this one id, so each new notification replaces the one before it.
	 */
	int notificationId = 100;
	
	/**
	 * Both threads of this service check this at the top of each loop. onDestroy sets it false, so
	 * they stop only after their current sleep ends; a service started again runs its own threads.
	 */
	volatile boolean running = true;

	/**
	 * 推送的产品ID，为0时打开产品列表，大于0时打开产品详情
	 */
	int productId = 0;
	
	/**
	 * 推送消息的ID，不为空则可显示提示消息
	 */
	String pushId = null;
	
	/**
	 * 上次提示过的消息ID
	 */
	String lastNotifiedId = "";
	
	/**
	 * 推送消息的内容，显示在通知中
	 */
	String content = null;
	
	/**
	 * 标识设备ID
	 */
	String deviceId = null;
	
	/**
	 * Set by the threads to the same value as deviceId once an id is found.
	 */
	String deviceToken = null;
	
	/**
	 * Subscription text from the order reply. It is null when the last reply had a non-zero code.
	 */
	String message = null;

	private ProductPushThread productThread = null;
	
	private OrderPushThread orderThread = null;
	
	ProductBean product = null;

	/** 推送产品的详情，点击通知时交给产品详情页 */
	AppAttrBean productDetail = null;
	
	SharedPreferences prefs = null;

	private final long orderPushInterval = 86400000L;

	private final long productPushInterval = 3600000L;

	private final long deviceIdRetryInterval = 300000L;
		
	/**
	 * When deviceId or deviceToken is null, org.json's put drops that key instead of writing it.
	 * On a JSONException the method returns null.
	 */
	final String buildRegisterJson() {
		final String TAG = "AddPushFromServer";
		String dataString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("biztype", TAG);
			json.put("deviceid", deviceId);
			json.put("devicetoken", deviceToken);
			dataString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataString;
	}
	
	/** 通知：标题、内容与点击时打开的页面。 */
	final Notification buildNotification(String text, PendingIntent pending) {
		// setWhen(0) sets the shown time to 0, auto-cancel removes the notification when tapped,
		// and the default sound plays.
		return new Notification.Builder(this).setSmallIcon(R.drawable.notification).setWhen(0)
				.setTicker(getString(R.string.notification_title)).setContentTitle(getString(R.string.notification_title))
				.setContentText(text).setContentIntent(pending).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Every start builds a new notification; the first also starts the two polling threads.
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.notification;
		notification.when = 0;
		notification.tickerText = getString(R.string.notification_title);
		notification.defaults = Notification.DEFAULT_SOUND;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// A non-null productThread means this instance's threads are already running, so later
		// starts only refresh the notification fields.
		if (productThread != null) {
			return super.onStartCommand(intent, flags, startId);
		}
		productThread = new ProductPushThread(this);
		productThread.start();
		
		orderThread = new OrderPushThread(this);
		orderThread.start();
		
		return super.onStartCommand(intent, flags, startId);
	}
}
