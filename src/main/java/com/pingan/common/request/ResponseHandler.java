/*
 * Sends HTTP requests, or replays asset files when the host app's isPseudoData constant is "true",
 * and routes each result to the UI. In onResponse, failures, timeouts and replies with statusCode
 * "1030" go either to the requesting AbsBaseActivity's handler as a Message or to the client's
 * onError on the main thread. Other successes go to a SuccessRunnable posted on the main thread.
 * Successful replies to LoginActivity or RegisterActivity also copy the Set-Cookie header into the
 * host app's Constants.Set_Cookie. A send method must run first, because it stores the context
 * that onResponse reads.
 */
package com.pingan.common.request;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pingan.common.base.AbsBaseActivity;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.Logger;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.net.http.core.BaseRequestHandler;
import com.pingan.net.http.core.HttpCallback;
import com.pingan.net.http.core.HttpRequest;
import com.pingan.net.http.core.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：网络请求回调
 * 
 * 
 */
public final class ResponseHandler extends BaseRequestHandler {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Holds the context of the most recent send call. While it is null, onResponse takes the
	 * non-activity branches and skips cookie capture.
	 */
	private Context context;
	final HttpCallback client;

	public ResponseHandler(HttpCallback client) {
		super(client);
		this.client = client;
	}

	@Override
	protected final void onResponse(final int code, final Object data, final int length, final int what) {
		Logger.print(new StringBuilder(String.valueOf(code)).toString());
		if (code == CODE_SUCCESS) {
			// 返回内容为空判断
				if (data != null) {
					byte[] byData = (byte[]) data;
					// Decoded with the platform default charset. A body that is not a JSON object
					// throws JSONException, which is only printed, and the reply is then treated
					// as an ordinary success.
					String statusCode = new String(byData);
					try {
						JSONObject statusObject = new JSONObject(statusCode);
						// A statusCode of "1030" diverts the reply: an AbsBaseActivity gets a
						// Message with arg1 = 2, and any other context gets onError. The return
						// skips both the success callback and cookie capture.
						if ("1030".equals(statusObject.optString("statusCode"))) {

							if (context instanceof AbsBaseActivity) {
								Message message = new Message();
								message.arg1 = 2;
								((AbsBaseActivity) context).handler.sendMessage(message);
							} else {
								mainHandler.post(new ResponseRunnable(this, code, data, length, what));
							}
							return;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 登录、注册页面把响应中的Set-Cookie写回 Constants.Set_Cookie
				if(context != null && (TextUtils.equals("LoginActivity", context.getClass().getSimpleName()) 
						|| TextUtils.equals("RegisterActivity", context.getClass().getSimpleName()))){
					Map<String, List<String>> responseHeadersMap = HttpUtils.getResponseHeaders();
					if (responseHeadersMap != null) {
						Iterator<String> iterator = responseHeadersMap.keySet().iterator();
						while (iterator.hasNext()) {
							String headKey = iterator.next();
							if ("Set-Cookie".equals(headKey)) {
								StringBuffer sbf = new StringBuffer();
								List<String> mapList = responseHeadersMap.get(headKey);
								// Joins multiple Set-Cookie values with commas, so ["a=1", "b=2"]
								// becomes "a=1,b=2"; a single value is copied unchanged.
								for (int i = 0; i < mapList.size(); i++) {
									if (i == mapList.size() - 1) {
										sbf.append(mapList.get(i));
									} else {
										sbf.append(new StringBuilder(String.valueOf(mapList.get(i))).append(",")
										        .toString());
									}
								}
								if (!"".equals(sbf.toString())) {
									String packgeName = context.getPackageName();
									String value = sbf.toString();
									String clzField = "common.Constants.Set_Cookie";
									if (clzField.contains(".")) {
										try {

											// Example: "common.Constants.Set_Cookie" splits into 3
											// parts, so <package>.common.Constants is loaded and
											// its static Set_Cookie field is set. Reflection
											// failures are printed, and the success callback still
											// runs.
											String[] temp = clzField.split("\\.");
											if (3 == temp.length) {
												Class<?> clz = Class.forName(packgeName + "." + temp[0] + "."
												        + temp[1]);
												Field field = clz.getField(temp[2]);
												field.setAccessible(true);
												field.set(null, value);

											}
										} catch (ClassNotFoundException e1) {
											e1.printStackTrace();
										} catch (SecurityException e1) {
											e1.printStackTrace();
										} catch (NoSuchFieldException e1) {
											e1.printStackTrace();
										} catch (IllegalArgumentException e1) {
											e1.printStackTrace();
										} catch (IllegalAccessException e1) {
											e1.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
				// Runs for every success not diverted above, including one with null data.
				mainHandler.post(new SuccessRunnable(this, code, data, length, what));

		} else if (code == CODE_TIMEOUT) {
			// A timeout reaches an AbsBaseActivity as arg1 = 3 with the request id in arg2; other
			// contexts get onError.
			if (context instanceof AbsBaseActivity) {
				Message message = new Message();
				message.arg1 = 3;
				message.arg2 = what;
				((AbsBaseActivity) context).handler.sendMessage(message);
			} else {
				mainHandler.post(new ResponseRunnable(this, code, data, length, what));
			}

		} else {
			// Every other code reaches an AbsBaseActivity as arg1 = 1 with the request id in arg2,
			// or goes to onError.
			if (context instanceof AbsBaseActivity) {
				Message message = new Message();
				message.arg1 = 1;
				message.arg2 = what;
				((AbsBaseActivity) context).handler.sendMessage(message);
			} else {
				mainHandler.post(new ResponseRunnable(this, code, data, length, what));
			}
		}
	}

	public final void sendRawRequest(String requestBody, String url, int what, String localFile, Context context) {
		this.context = context;
		// In pseudo-data mode, localFile is read from assets and onResponse is called with code 0
		// on the calling thread. If the file cannot be read, the error is only printed and no
		// callback follows.
		if ("true".equalsIgnoreCase(ResourceUtils.getFieldValue(context.getPackageName(),
		        "common.Constants.isPseudoData"))) {
			AssetManager manager = context.getAssets();
			try {
				InputStream inputStream = manager.open(localFile);
				String response = CommonUtils.readStream(inputStream);
				onResponse(0, response.getBytes(), 0, what);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			// Sends the body as given in a type-101 request with no headers, no network check and
			// no timeout set here.
			HttpRequest request = new HttpRequest();
			request.body = requestBody;
			request.type = 101;
			request.url = url;
			request.headers = null;
			request.what = what;
			request.useCache = false;

			execute(request);
		}
	}

	public final void sendRequest(final Map<String, String> params, String url, final int what, String fileName,
	        Context context) {
		sendRequestWithType(params, url, what, fileName, context, false);
	}

	/**
	 * 描述：发送请求
	 * 
	 * @param params
	 *            Map 请求参数
	 * @param url
	 *            String 请求地址
	 * @param what
	 *            int 请求id
	 * @param fileName
	 *            String 使用本地模拟数据时读取的assets文件名
	 * @param context
	 *            Context 发起请求的页面
	 * @param isGet
	 *            boolean 是否把参数拼接在URL上发送
	 */
	public final void sendRequestWithType(final Map<String, String> params, final String url, final int what,
	        final String fileName, final Context context, final boolean isGet) {
		doSendRequest(params, url, what, fileName, context, isGet);
	}

	public final void sendRequestWithDefaults(final Map<String, String> params, final String url,
	        final String fileName, final Context context) {
		// Fixes the request id at 1 and sends the parameters in the body.
		sendRequestWithType(params, url, 1, fileName, context, false);
	}

	/**
	 * 描述 真正执行发送请求
	 * 
	 * @param params
	 * @param url
	 * @param what
	 * @param fileName
	 * @param context
	 * @param isGet
	 */
	public final void doSendRequest(final Map<String, String> params, final String url, final int what,
	        final String fileName, final Context context, boolean isGet) {
		this.context = context;
		// The pseudo-data check comes before the network check, so asset replies work offline.
		if ("true".equalsIgnoreCase(ResourceUtils.getFieldValue(context.getPackageName(),
		        "common.Constants.isPseudoData"))) {
			this.context = context;
			AssetManager manager = this.context.getAssets();
			try {
				InputStream inputStream = manager.open(fileName);
				String response = CommonUtils.readStream(inputStream);
				onResponse(0, response.getBytes(), 0, what);

			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			// 102：参数拼接在URL上；101：参数放在请求体中
			RequestBuilder requestBuilder = new RequestBuilder(context, params, url).setWhat(what)
			        .setRequestType(isGet ? 102 : 101);

			if (requestBuilder == null) {
				throw new IllegalArgumentException("requestBuilder should not be null.");
			}
			this.context = requestBuilder.context;
			// An offline request is not sent; onResponse gets code 11 and null data on the calling
			// thread.
			if (!CommonUtils.isNetworkAvailable(requestBuilder.context))

			{
				onResponse(11, null, 0, requestBuilder.what);
				return;
			}

			HttpRequest request = requestBuilder.build();
			execute(request);

		}
	}

}
