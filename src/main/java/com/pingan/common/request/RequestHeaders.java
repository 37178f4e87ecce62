/*
 * Builds the HTTP header map sent with requests from device data, values of the host app's
 * Constants fields read by package name, and the current user's details. The map is static and
 * built once per process from the first context. Later calls only refresh the three user fields
 * and return the same instance, so every caller holding it sees the update.
 */
package com.pingan.common.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pingan.common.common.UserSessionManager;
import com.pingan.common.tools.ResourceUtils;

import java.util.HashMap;

/** 描述： HTTP报文头信息
 * 
 */
public final class RequestHeaders {

	private static HashMap<String, String> headerCache;

	/** 描述：设备，系统，协议等信息 */
	public static HashMap<String, String> getHeaders(Context context) {
		if (headerCache == null) {
			headerCache = new HashMap<String, String>();
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			SharedPreferences spf = context.getSharedPreferences("screen", Context.MODE_PRIVATE);
			headerCache.put("moblieNo", "");
			headerCache.put("loginId", "");
			headerCache.put("memberId", "");
			// Falls back to 480x800 when no size was stored in the screen preferences.
			headerCache.put("screenSize", spf.getString("screenSize", "480x800"));
			headerCache.put("platform", "android");
			headerCache.put("udid", telephonyManager.getDeviceId());
			headerCache.put("clientVer", ResourceUtils.getFieldValue(context.getPackageName(), "common.Constants.VERSION"));
			headerCache.put("protocolVer", ResourceUtils.getFieldValue(context.getPackageName(),
			        "common.Constants.PROTOCOlVER"));
			headerCache.put("sourceId", ResourceUtils.getFieldValue(context.getPackageName(),
			        "common.Constants.SOURCEID"));
			headerCache.put("subSourceId", ResourceUtils.getFieldValue(context.getPackageName(),
			        "common.Constants.SUBSOURCEID"));
			headerCache.put("model", Build.MODEL);
			headerCache.put("carrier", "");
			String Set_Cookie = ResourceUtils.getFieldValue(context.getPackageName(),
			        "common.Constants.Set_Cookie");
			// The Set-Cookie entry is added only when the value is non-empty, and like the fields
			// above it is read only while the cache is first built.
			if(!TextUtils.isEmpty(Set_Cookie)){
				headerCache.put("Set-Cookie", Set_Cookie);
			}
		}

		// These keys are always present after the build, so the user fields are refreshed on every
		// call. getInstance must return a session, and getUserInfo a non-null account.
		if (headerCache.containsKey("moblieNo")) {
			headerCache.put("moblieNo", UserSessionManager.getInstance(context).getUserInfo()
			        .getUserMobile());
		}

		if (headerCache.containsKey("loginId")) {
			headerCache.put("loginId", UserSessionManager.getInstance(context).getUserInfo()
			        .getLoginId());
		}

		if (headerCache.containsKey("memberId")) {
			headerCache.put("memberId", UserSessionManager.getInstance(context).getUserInfo()
			        .getMemberId());
		}

		return headerCache;
	}
}
