/*
 * Shows the details of one recommended app, found by the "appid" extra. If a "sid" extra is also
 * given, the details request goes out at once; otherwise an init request runs first and its reply
 * supplies the sid before the details request is chained. requestType records which of the two
 * replies is expected, and requestId is raised before each request, so onResponse drops any reply
 * whose code is not the newest one. A receiver for the per-minute time tick is registered only
 * when an appid is present. Once an hour has passed since the last request, it clears the page and
 * starts again from the init request.
 */
package com.pingan.licai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pingan.net.http.core.HttpCallback;
import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.view.OneGallery;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.AppRemmendDetailsBean;
import com.pingan.licai.parser.AppDetailsParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用详情页面
 * 
 */
public class AppRecommendDetailActivity extends BaseActivity implements
		HttpCallback {

	/**
	 * Starts at 20000 and is incremented before every request is sent, so only the code of the
	 * most recent request passes the check in onResponse.
	 */
	int requestId = 20000;

	/** 是否已经加载成功数据了 */
	boolean loaded = false;

	/**
	 * Created in initViews and reused by both requestInitData and requestDetails.
	 */
	private ResponseHandler httpRequester;

	private OneGallery gallery;

	AppRemmendDetailsBean detailsBean;
	private String sid;
	private String appId;

	/**
	 * 0 before any request, 1 after an init request is sent and 2 after a details request;
	 * onResponse chooses how to read the body by this value.
	 */
	private int requestType = 0;

	AppRecommendImageAdapter adapter;
	/**
	 * The three screenshot URLs from the details reply, in the order screen1, screen2, screen3;
	 * the tick receiver sets this to null when it clears the page.
	 */
	String[] screenUrls;

	/**
	 * Set from System.nanoTime() when an init or details request is sent, and compared with
	 * nanoTime in TimeTickReceiver.
	 */
	long lastRequestTime = -1;
	/**
	 * 60 * 60 * 1000 = 3,600,000 still fits in an int, and multiplying by 1000000L gives
	 * 3,600,000,000,000 nanoseconds as a long, which is one hour.
	 */
	private final long oneHourNanos = 60 * 60 * 1000 * 1000000L;

	/**
	 * Registered in initData only when appId is non-empty, and onDestroy uses the same test before
	 * unregistering.
	 */
	TimeTickReceiver timeTickReceiver = new TimeTickReceiver(this);

	@Override
	protected final int getLayoutId() {
		return R.layout.act_app_recommend_detail;
	}

	@Override
	protected final void initViews() {
		findViewById(R.id.ll_navi_nb).setVisibility(View.VISIBLE);
		findViewById(R.id.product_detail_title).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_nb_tv))
				.setText(getString(R.string.app_recommend_index));
		findViewById(R.id.title_nb_tv).setVisibility(View.VISIBLE);

		gallery = (OneGallery) findViewById(R.id.activity_advertisement_gallery);

		httpRequester = new ResponseHandler(this);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		if (getIntent() != null) {
			sid = getIntent().getExtras().getString("sid");
			appId = getIntent().getExtras().getString("appid");

			// Without an appid, nothing is requested and the receiver is not registered.
			if (!TextUtils.isEmpty(appId)) {
				if (!TextUtils.isEmpty(sid)) {
					requestDetails();
				} else {
					requestInitData();
				}
				// ACTION_TIME_TICK is broadcast once a minute and is only delivered to receivers
				// registered in code, so it is registered here rather than declared statically.
				IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
				registerReceiver(timeTickReceiver, filter);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 注册过的接收器随页面一起注销
		if (!TextUtils.isEmpty(appId))
			unregisterReceiver(timeTickReceiver);
		super.onDestroy();
	}

	@Override
	public final void onResponse(Object message, int httpcode) {
		// The loading indicator is dismissed before the stale-reply check, so even a dropped reply
		// hides it.
		loadingHelper.dismissLoading();

		if (requestId != httpcode) {
			return;
		}

		// A null message is shown to the user as a network error.
		if (message == null) {
			loadingHelper.showMessage(getString(R.string.app_recommend_net_error), this,
					false);
			return;
		}

		if (requestType == 1) {
			byte[] body = (byte[]) message;
			String str = new String(body);
			try {
				JSONObject json = new JSONObject(str);
				String err = json.optString("error");
				// Only error "0" is accepted. Any other value, or a JSON parse failure, leaves the
				// page unchanged with the loading indicator already gone.
				if ("0".equals(err)) {
					sid = json.optString("sid");

					// The literal text "null" is also rejected, because optString yields that text
					// when the field holds JSON null.
					if (!TextUtils.isEmpty(sid)
							&& !TextUtils.equals("null", sid)) {
						requestDetails();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestType == 2) {
			byte[] body = (byte[]) message;
			String str = new String(body);
			detailsBean = (AppRemmendDetailsBean) new AppDetailsParser()
					.parseAppDetails(str);
			// Either a parser failure or a non-"0" error code shows the network error message
			// instead of any details.
			if (detailsBean == null || !"0".equals(detailsBean.error)) {
				loadingHelper.showMessage(getString(R.string.app_recommend_net_error),
						this, false);
			} else {
				screenUrls = new String[] { detailsBean.screen1,
						detailsBean.screen2, detailsBean.screen3 };

				// The adapter is built once and reused when the details are loaded again.
				if (adapter == null) {
					adapter = new AppRecommendImageAdapter(this, this);
				}
				gallery.setAdapter(adapter);

				this.loadImage(detailsBean.appicon,
						findViewById(R.id.app_detail_image),
						R.drawable.app_icon_default);
				((TextView) findViewById(R.id.app_detail_name))
						.setText(detailsBean.appname);

				if (!TextUtils.isEmpty(detailsBean.filesize)) {
					TextView tvSize = (TextView) findViewById(R.id.app_detail_size);

					// filesize is a byte count. For example, 1572864 gives "1.5MB", 2048 gives
					// "2.0KB" and 512 gives "512.0B".
					int filesize = Integer.parseInt(detailsBean.filesize);
					String sizeStr = "";

					if (filesize >= 1024 * 1024) {
						sizeStr = String.format("%.1f", ((filesize * 1.0d) / (1024.0d * 1024.0d))) + "MB";
					} else if (filesize >= 1024) {
						sizeStr = String.format("%.1f", ((filesize * 1.0d) / 1024.0d)) + "KB";
					} else {
						sizeStr = String.format("%.1f", ((filesize * 1.0d))) + "B";
					}

					tvSize.setText("软件大小 : " + sizeStr);
				}

				((TextView) findViewById(R.id.app_detail_version))
						.setText("版本 : " + detailsBean.versionname);
				((TextView) findViewById(R.id.app_detail_download))
						.setText("下载 : " + detailsBean.downloadnum + "次");

				// The Java literal "\\%" is a backslash followed by a percent sign, so escaped
				// percent signs become plain ones before the text is rendered as HTML.
				String htmlStr = detailsBean.appdesc.replace("\\%", "%");
				((TextView) findViewById(R.id.app_recommend_detail_content))
						.setText(Html.fromHtml(htmlStr));
			}
		}
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.app_detail_share).setOnClickListener(
				new AppRecommendOpenLinkListener(this));

		findViewById(R.id.app_detail_hot_apps_btn).setOnClickListener(
				new AppRecommendToggleListener(this));

		findViewById(R.id.app_detail_click_hot_app).setOnClickListener(
				new AppRecommendExpandListener(this));

		findViewById(R.id.ll_navi_nb).setOnClickListener(
				new AppRecommendBackListener(this));
	}

	public final void requestInitData() {
		// With no network, no request is sent, and requestType and lastRequestTime keep their old
		// values.
		if (!CommonUtils.isNetworkAvailable(this)) {
			loadingHelper.showMessage(getString(R.string.app_recommend_net_error), this,
					false);
		} else {
			loadingHelper.showLoading();
			requestId++;

			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telManager.getSubscriberId();

			Map<String, String> params = new HashMap<String, String>();

			params.put("imei", com.pingan.licai.common.LicaiApplication.getDeviceId(getApplicationContext()));
			params.put("imsi", imsi);
			params.put("sdk", String.valueOf(Build.VERSION.SDK));

			WindowManager wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();
			// The screen size is sent as width*height, for example "1080*1920".
			params.put("screen", String.valueOf(w) + "*" + String.valueOf(h));

			params.put("terminal", "android-phone");
			params.put("versionname", "1.0.0");
			params.put("buildversion", "1.0.0");
			params.put("versioncode", "100");

			params.put("phonename", "");
			params.put("channel", "");

			// The hourly check in TimeTickReceiver measures from this moment.
			lastRequestTime = System.nanoTime();
			requestType = 1;
			httpRequester.sendRequestWithType(
					params,
					UrlConfig.getUrl(getApplicationContext(),
							"url_appremmend_init"), requestId,
					"url_appremmend_init.txt", this, true);
		}
	}

	/**
	 * Needs sid and appId to be set already: either from the intent extras or from the init reply.
	 */
	private void requestDetails() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			loadingHelper.showMessage(getString(R.string.app_recommend_net_error), this,
					false);
		} else {
			loadingHelper.showLoading();
			requestId++;

			Map<String, String> inMap = new HashMap<String, String>();
			inMap.put("sid", sid);
			inMap.put("appid", appId);

			lastRequestTime = System.nanoTime();
			requestType = 2;
			httpRequester.sendRequestWithType(inMap,
					UrlConfig.getUrl(getApplicationContext(),
							"url_appremmend_detals"), requestId,
					"url_appremmend_detals.txt", this, true);
		}
	}

	public static class TimeTickReceiver extends BroadcastReceiver {
		final AppRecommendDetailActivity activity;

		public TimeTickReceiver(AppRecommendDetailActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action)) {
				// 每隔一分钟调用一次
				long nanoTime = System.nanoTime();
				// When requestInitData cannot send because there is no network, lastRequestTime is
				// not updated, so this branch fires again on the next minute's tick.
				if (nanoTime - activity.lastRequestTime >= activity.oneHourNanos) {
					// The old details are cleared before reloading, so stale screenshots and text
					// are not shown while the new request is pending.
					activity.screenUrls = null;
					if (activity.adapter != null)
						activity.adapter.notifyDataSetChanged();

					activity.findViewById(R.id.app_detail_image).setBackgroundResource(R.drawable.app_icon_default);
					((TextView) activity.findViewById(R.id.app_detail_name)).setText("");
					((TextView) activity.findViewById(R.id.app_detail_size)).setText("");
					((TextView) activity.findViewById(R.id.app_detail_version)).setText("");
					((TextView) activity.findViewById(R.id.app_detail_download))
							.setText("");
					((TextView) activity.findViewById(R.id.app_recommend_detail_content))
							.setText("");

					// Reloading always starts from the init request, so a fresh sid is fetched
					// even if the page was opened with one.
					activity.requestInitData();
				}
			}

		}

	}
}
