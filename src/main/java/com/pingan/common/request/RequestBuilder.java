/*
 * Turns parameters, a URL and a request type into an HttpRequest: type 102 appends the encoded
 * parameters to the URL and type 101 puts them in the body. Headers come from the builder or, by
 * default, from RequestHeaders. The timeout defaults to 30000, caching is off, and the final URL
 * and body are logged.
 */
package com.pingan.common.request;

import android.content.Context;

import com.pingan.common.tools.Logger;
import com.pingan.net.http.core.HttpRequest;
import com.pingan.net.http.core.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public final class RequestBuilder {

	private final String url;
	private final Map<String, String> params;
	private boolean secure;
	private HashMap<String, String> headers;
	// 101：参数放在请求体中；102：参数拼接在URL上
	private int requestType = 101;
	int what;
	private int timeout;

	final Context context;

	public RequestBuilder(Context context, Map<String, String> params, String url) {
		this.context = context;
		this.params = params;
		this.url = url;
	}

	public final RequestBuilder setRequestType(int requestType) {
		// Any other value throws here, before it can reach build.
		if (requestType != 101 && requestType != 102) {
			throw new IllegalArgumentException("invalid requestType:" + requestType);
		}
		this.requestType = requestType;
		return this;
	}

	public final RequestBuilder setWhat(int what) {
		this.what = what;
		return this;
	}

	public final HttpRequest build() {
		HttpRequest request = new HttpRequest();
		request.type = requestType;

		if (this.requestType == 102) {
			// With non-empty params the URL becomes url + "?" + the encodeParams result; null or
			// empty params leave the URL unchanged, with no trailing "?".
			if (params != null && params.size() > 0) {
				request.url = new StringBuilder(String.valueOf(url)).append("?").append(HttpUtils.encodeParams(params)).toString();
			} else {
				request.url = url;
			}
		} else if (this.requestType == 101) {
			request.body = HttpUtils.encodeParams(params);
			request.url = url;
		} else {
			throw new IllegalStateException("not defined request type:" + this.requestType);
		}
		// One fixed package name gets no headers at all. Other packages use headers set on the
		// builder if there are any, else the shared RequestHeaders map.
		if (context.getPackageName().equals("com.pingan.licai")) {
			request.headers = null;
		} else if (headers != null) {
			request.headers = headers;
		} else {
			request.headers = RequestHeaders.getHeaders(context);
		}
		request.what = what;
		request.useCache = false;
		// 设置是否需要ssl加密
		request.secure = secure;
		// 超时设置
		if (timeout > 0) {
			request.timeout = timeout;
		} else {
			request.timeout = 30000;
		}

		Logger.log("url", new StringBuilder(String.valueOf(request.url)).append("?").append(request.body).toString());
		return request;
	}
}
