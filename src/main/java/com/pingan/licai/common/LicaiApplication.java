/*
 * Application subclass that runs once at process start: it stores itself in a static field and
 * creates the analytics agent and the WeChat and Weibo API objects, which the share helpers then
 * read from static fields. It also offers static helpers used across screens. One gives a device
 * id that falls back to a stored random value, one rounds dp to pixels, and one shows an exit
 * dialog that closes every activity. The static fields are shared mutable state with no
 * synchronization.
 */
package com.pingan.licai.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.pingan.common.share.ShareHelper;
import com.pingan.common.share.WeiboShareHelper;
import com.pingan.common.tools.AbsInitApplication;
import com.pingan.common.tools.AppManager;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.R;
import com.pingan.licai.bean.MKPoiInfoBean;
import com.sina.weibo.sdk.api.WeiboSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 应用对象。
 */
public class LicaiApplication extends AbsInitApplication {

	public static LicaiApplication instance;

	/** 地图引擎，第一次打开地图时创建。 */
	public static BMapManager mBMapMan;
	public static String mStrKey = "YOUR_BAIDU_MAP_KEY";
	/** 最近一次搜索到的附近网点。 */
	public static List<MKPoiInfoBean> geoPointList = new ArrayList<MKPoiInfoBean>();

	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		TCAgent.init(this);
		// The share helpers keep these APIs in static fields, so sharing works only after this
		// method has run.
		ShareHelper.wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
		WeiboShareHelper.weiboApi = WeiboSDK.createWeiboAPI(this, WEIBO_APP_KEY);
	}

	/**
	 * 设备号：IMEI；取不到时用第一次生成并保存的随机号。
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		// A missing TelephonyManager, a denied permission and an empty IMEI all fall through to
		// the stored id below.
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephony == null ? null : telephony.getDeviceId();
		} catch (SecurityException e) {
			deviceId = null;
		}
		if (deviceId == null || deviceId.length() == 0) {
			// The generated id is committed synchronously under "deviceId". Later calls, including
			// after a restart, return the same 32-character hex string.
			SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			deviceId = prefs.getString("deviceId", null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("deviceId", deviceId).commit();
			}
		}
		return deviceId;
	}

	/** 推送令牌：与设备号相同。 */
	public static String getDeviceToken(Context context) {
		// Returns whatever getDeviceId gives at that moment, including its stored fallback.
		return getDeviceId(context);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 退出确认：确定关闭所有页面。 */
	public static void showExitDialog(Activity activity) {
		// The layout and style ids are looked up by resource name at run time, so those resources
		// must keep these names.
		final CommonDialog dialog = new CommonDialog(activity,
				ResourceUtils.getResourceId(activity.getPackageName(), "R.layout.layout_confirm_dialog"),
				ResourceUtils.getResourceId(activity.getPackageName(), "R.style.dialog"), true);
		dialog.setTitleText(activity.getString(R.string.exit));
		dialog.setMessageText(activity.getString(R.string.exit_message));
		dialog.setConfirmText(activity.getString(R.string.confirm));
		dialog.setCancelText(activity.getString(R.string.cancel));
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm dismisses the dialog and then finishes every activity tracked by
				// AppManager; cancel only dismisses it.
				dialog.dismiss();
				AppManager.getInstance().finishAll();
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
