/*
 * Lets the user recommend the app by Weibo, Weixin or SMS. The share content is fetched from the
 * server only on demand. The reply is a Base64-encoded JSON body parsed into shareProduct, and it
 * is kept only when it is not an error. Every button and every reply posts a Message to uiHandler,
 * whose callback does the actual sending. The button either sends the cached content at once or
 * first triggers a fetch. The Weixin and SMS buttons post the same message type and differ only in
 * isSharingToFriend. initData must install the Weibo and Weixin share callbacks before any share,
 * and onActivityResult forwards results to the Weibo helper.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.pingan.net.http.core.HttpCallback;
import com.pingan.common.request.ResponseHandler;
import com.pingan.common.share.ShareHelper;
import com.pingan.common.share.WeiboShareHelper;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.ShareProductBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.share.ShareConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐给好友页面
 * 
 */
public class AppRecommendFriend extends BaseActivity implements View.OnClickListener,
		HttpCallback {

	/** 从服务器请求下来的分享需要的数据 */
	protected ShareProductBean shareProduct = null;

	/**
	 * Set to true by the Weixin button and false by the SMS button. Both post the same message, so
	 * this field records which button was pressed.
	 */
	protected boolean isSharingToFriend = false;

	@Override
	protected final int getLayoutId() {
		return R.layout.act_app_recommend_friend;
	}

	/**
	 * 向服务器请求分享内容
	 * 
	 * @param isSharingWeibo
	 *            是否是分享到微博
	 */
	private void requestShareContent(boolean isSharingWeibo) {
		// Content is fetched at most once. After a good reply has been stored, the buttons reuse it.
		if (shareProduct != null) {
			return;
		}

		// With no network, only a message is shown, and shareProduct stays null so a later tap
		// tries again.
		if (!CommonUtils.isNetworkAvailable(this)) {
			loadingHelper.showMessage(getString(R.string.app_recommend_net_error), this,
					false);
		} else {
			loadingHelper.showLoading();
			// The request is a JSON object naming the business type plus the device id and device
			// token.
			JSONObject json = new JSONObject();
			try {
				json.put("biztype", "RequestMessageContent");
				json.put("deviceid",
						LicaiApplication.getDeviceId(AppRecommendFriend.this));
				json.put("devicetoken", LicaiApplication
						.getDeviceToken(AppRecommendFriend.this));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ResponseHandler httpReqHelper = new ResponseHandler(this);
			String jsonData = json.toString();
			// The Weibo or Weixin request-type constant passed here is the same value onResponse
			// branches on.
			httpReqHelper.sendRawRequest(jsonData, UrlConfig.getUrl(
					getApplicationContext(), "request_url"),
					isSharingWeibo ? ShareConstant.REQUEST_TYPE_WEIBO : ShareConstant.REQUEST_TYPE_WEIXIN, "", this);
		}
	}

	/**
	 * Every share step is posted as a Message here and handled by
	 * AppRecommendFriendMessageHandler.
	 */
	Handler uiHandler = new Handler(new AppRecommendFriendMessageHandler(this));

	@Override
	protected final void initViews() {
		findViewById(R.id.ll_navi_nb).setVisibility(View.VISIBLE);
		findViewById(R.id.product_detail_title).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_nb_tv))
				.setText("推荐给好友");
		findViewById(R.id.title_nb_tv).setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// Registers the app key, the redirect URL and the comma-separated permission scopes with
		// the Weibo helper before any share is attempted.
		WeiboShareHelper.getInstance().init(this,
				"YOUR_WEIBO_APP_KEY",
				"http://www.redirect.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		// Weibo and Weixin share results are reported to these listeners, which hold a reference
		// to this activity.
		WeiboShareHelper.getInstance().setCallback(new AppRecommendWeiboShareListener(this));

		ShareHelper.getInstance().setCallback(new AppRecommendWeixinShareListener(this));
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.app_recommend_by_weibo_btn).setOnClickListener(this);
		findViewById(R.id.app_recommend_by_weixin_btn).setOnClickListener(this);
		findViewById(R.id.app_recommend_by_sms_btn).setOnClickListener(this);
		findViewById(R.id.ll_navi_nb).setOnClickListener(this);
	}

	@Override
	public final void onResponse(Object message, int httpcode) {
		if (httpcode == ShareConstant.REQUEST_TYPE_WEIXIN) {
			byte[] body = (byte[]) message;
			// The body is Base64 text whose decoded bytes are the JSON share content.
			byte[] decode = Base64.decode(body, Base64.DEFAULT);
			String jsonStr = new String(decode);

			shareProduct = new ShareProductBean();
			try {
				shareProduct = JsonToObjectParser.readValue(jsonStr,
						ShareProductBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				shareProduct = null;
			}

			Message msg = new Message();
			// Error code "001" counts as a failure just like a parse error.
			if (shareProduct == null || "001".equals(shareProduct.errcode)) {
				// An error or unparsed reply is not kept, so the next tap asks again.
				shareProduct = null;
				// what 0 tells the handler the fetch failed.
				msg.what = 0;
			} else {
				// A Weixin success carries no obj; the content stays in shareProduct.
				msg.what = ShareConstant.REQUEST_WEIXIN_SENDMSG;
			}

			// The result goes through uiHandler, so it is handled on the looper of the thread that
			// created the activity.
			uiHandler.sendMessage(msg);
		} else if (httpcode == ShareConstant.REQUEST_TYPE_WEIBO) {
			byte[] body = (byte[]) message;
			byte[] decode = Base64.decode(body, Base64.DEFAULT);
			String jsonStr = new String(decode);

			shareProduct = new ShareProductBean();
			try {
				shareProduct = JsonToObjectParser.readValue(jsonStr,
						ShareProductBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				shareProduct = null;
			}

			Message msg = new Message();
			// A Weibo reply also needs non-null content, which is carried to the handler in
			// msg.obj.
			if (shareProduct == null || "001".equals(shareProduct.errcode)
					|| shareProduct.content == null) {
				shareProduct = null;
				msg.what = 0;
			} else {
				msg.obj = shareProduct.content;
				msg.what = ShareConstant.REQUEST_WEIBO_SENDMSG;
			}

			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;

		if (v.getId() == R.id.app_recommend_by_weibo_btn) {
			// Cached content is reused without a new request; otherwise a Weibo fetch is started.
			if (shareProduct != null && shareProduct.content != null) {
				Message msg = new Message();
				msg.what = ShareConstant.REQUEST_WEIBO_SENDMSG;
				msg.obj = shareProduct.content;
				uiHandler.sendMessage(msg);
			} else {
				requestShareContent(true);
			}
		} else if (v.getId() == R.id.app_recommend_by_weixin_btn) {
			// The flag is set before either path, so it is already in place when the handler
			// receives the message.
			isSharingToFriend = true;
			if (shareProduct != null) {
				Message msg = new Message();
				msg.what = ShareConstant.REQUEST_WEIXIN_SENDMSG;
				uiHandler.sendMessage(msg);
			} else {
				requestShareContent(false);
			}
		} else if (v.getId() == R.id.app_recommend_by_sms_btn) {
			isSharingToFriend = false;
			if (shareProduct != null) {
				Message msg = new Message();
				msg.what = ShareConstant.REQUEST_WEIXIN_SENDMSG;
				uiHandler.sendMessage(msg);
			} else {
				requestShareContent(false);
			}
		} else if (v.getId() == R.id.ll_navi_nb) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The Weibo helper receives every activity result so it can finish its own authorization
		// flow.
		super.onActivityResult(requestCode, resultCode, data);
		WeiboShareHelper.getInstance().onActivityResult(requestCode,
				resultCode, data);
	}

	
}
