/*
 * Drives a request chain whose responses all arrive in onResponse, told apart by request code. The
 * init request returns the sid, which loadAppList and startDownload both send. Each list response
 * replaces or extends appList and re-enables paging, and a detail response opens filepath. Paging
 * state, appList and downloadAppId are package-visible, so the adapter and listeners built with
 * this activity can reach them.
 */
package com.pingan.licai;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.AppRemmendBean;
import com.pingan.licai.bean.AppRemmendBean.AppRemmendDetailBean;
import com.pingan.licai.bean.AppRemmendDetailsBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.net.http.core.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品推荐：先向应用墙取得 sid，再分页取应用列表；滑到底部加载下一页，点下载打开应用的下载地址。
 */
public class AppRecommendActivity extends BaseActivity implements HttpCallback {

	/**
	 * Request codes are passed as what and returned unchanged to onResponse, which branches on
	 * them.
	 */
	private static final int REQUEST_SID = 1;
	private static final int REQUEST_PAGE = 2;
	private static final int REQUEST_DOWNLOAD = 3;

	final List<AppRemmendDetailBean> appList = new ArrayList<AppRemmendDetailBean>();
	AppRemmendBean recommendBean;
	String downloadAppId;
	/**
	 * Pages are numbered from 1.
	 */
	int currentPage = 1;
	int totalPages;
	/** 一页加载中时为 false，避免重复加载 */
	boolean canLoadMore;
	/** 0 首次加载（替换列表），1 追加下一页 */
	int loadMode;

	private View footer;
	private AppRecommendAdapter adapter;

	/**
	 * Static entry point for other classes to show the paging footer, which is private.
	 */
	static void showLoadingFooter(AppRecommendActivity activity) {
		activity.footer.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initViews() {
		findViewById(R.id.product_detail_title).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_nb_tv)).setText(R.string.recommend_app);
		ListView listView = (ListView) findViewById(R.id.app_recommend_list);
		// Inflated against the list but not attached, so it gets list layout parameters and is
		// added only by addFooterView.
		footer = getLayoutInflater().inflate(R.layout.app_recommend_footer, listView, false);
		footer.setVisibility(View.GONE);
		// Added before setAdapter and marked not selectable, so taps on the footer do nothing.
		listView.addFooterView(footer, null, false);
		adapter = new AppRecommendAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppRecommendItemClickListener(this));
		listView.setOnScrollListener(new AppRecommendScrollListener(this));
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Map<String, String> params = new HashMap<String, String>();
		params.put("imei", LicaiApplication.getDeviceId(this));
		params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		params.put("screen", metrics.widthPixels + "*" + metrics.heightPixels);
		params.put("terminal", "android-phone");
		params.put("versionname", "2.0");
		// Starts the chain; nothing is listed until this sid response reports error "0".
		send("url_appremmend_init", params, REQUEST_SID);
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.ll_navi_nb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_app_recommend;
	}

	/** 请求第 currentPage 页。 */
	void loadAppList() {
		// Cleared before sending so a second page is not requested while one is in flight; only a
		// successful page sets it back to true.
		canLoadMore = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", recommendBean.sid);
		params.put("page", String.valueOf(currentPage));
		send("url_appremmend_list", params, REQUEST_PAGE);
	}

	/** 取 downloadAppId 的详情，打开它的下载地址。 */
	void startDownload() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", recommendBean.sid);
		params.put("appid", downloadAppId);
		send("url_appremmend_detals", params, REQUEST_DOWNLOAD);
	}

	private void send(String urlKey, Map<String, String> params, int what) {
		// The blocking loading dialog appears for sid, detail and first-page requests; in append
		// mode (loadMode 1) a page request shows none.
		if (what != REQUEST_PAGE || loadMode == 0) {
			loadingHelper.showLoading();
		}
		new ResponseHandler(this).sendRequestWithType(params, UrlConfig.getUrl(this, urlKey), what, null, this, true);
	}

	@Override
	public void onResponse(Object data, int what) {
		// Dismissed first for every response, including failures.
		loadingHelper.dismissLoading();
		try {
			// The body is treated as raw bytes and decoded as UTF-8; a body that is not byte[]
			// throws and ends in the error path.
			String json = new String((byte[]) data, "UTF-8");
			if (what == REQUEST_SID) {
				recommendBean = JsonToObjectParser.readValue(json, AppRemmendBean.class);
				// A non-"0" error falls through to the shared failure handling below.
				if ("0".equals(recommendBean.error)) {
					loadAppList();
					return;
				}
			} else if (what == REQUEST_PAGE) {
				AppRemmendBean page = JsonToObjectParser.readValue(json, AppRemmendBean.class);
				if ("0".equals(page.error)) {
					// Mode 0 replaces the list, e.g. on first load; mode 1 appends the page to the
					// rows already shown.
					if (loadMode == 0) {
						appList.clear();
					}
					appList.addAll(page.list);
					// Refreshed on every page, so paging follows the latest total reported by the
					// server.
					totalPages = page.totalpage;
					footer.setVisibility(View.GONE);
					canLoadMore = true;
					adapter.notifyDataSetChanged();
					return;
				}
			} else if (what == REQUEST_DOWNLOAD) {
				AppRemmendDetailsBean details = JsonToObjectParser.readValue(json, AppRemmendDetailsBean.class);
				if ("0".equals(details.error)) {
					// If no app can handle the URI, the exception is caught and the error message
					// is shown.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(details.filepath)));
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any non-"0" error, an unknown code or any exception: the footer is hidden and
		// the network error message is shown.
		footer.setVisibility(View.GONE);
		loadingHelper.showMessage(getString(R.string.app_recommend_net_error), this, false);
	}
}
