/*
 * Runs each HttpRequest on a shared cached thread pool and reports the outcome through onResponse:
 * success with the body bytes, a timeout, or an error. onResponse is called on the worker thread,
 * so subclasses must pass results to the main thread themselves. Every request also overwrites the
 * process-wide last response headers held in HttpUtils.
 */
package com.pingan.net.http.core;

import com.pingan.common.tools.CommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：在后台线程用 HttpURLConnection 执行请求，结果交给 onResponse：
 * 0 成功（data 为响应体），12 超时，其他非 0 为失败。
 */
public abstract class BaseRequestHandler {

	public static final int CODE_SUCCESS = 0;
	public static final int CODE_TIMEOUT = 12;
	public static final int CODE_ERROR = 13;

	/**
	 * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
	 * queue behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/** The subclass keeps the client and hands results on to it. */
	protected BaseRequestHandler(HttpCallback client) {
	}

	protected abstract void onResponse(int code, Object data, int length, int what);

	public void execute(final HttpRequest request) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				perform(request);
			}
		});
	}

	private void perform(HttpRequest request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setConnectTimeout(request.timeout);
			connection.setReadTimeout(request.timeout);
			if (request.headers != null) {
				for (Map.Entry<String, String> header : request.headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// Only type 101 sends a body; every other type goes out as HttpURLConnection's default
			// GET, with its parameters already in the url.
			if (request.type == 101) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				// Set after the caller's headers, so it replaces any Content-Type they supplied.
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(request.body == null ? new byte[0] : request.body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			HttpUtils.setResponseHeaders(connection.getHeaderFields());
			// Headers were already recorded above for every status. Anything other than 200,
			// including another 2xx code, is reported as CODE_ERROR with no data.
			if (status != HttpURLConnection.HTTP_OK) {
				onResponse(CODE_ERROR, null, 0, request.what);
				return;
			}
			byte[] body = CommonUtils.readBytes(connection.getInputStream());
			onResponse(CODE_SUCCESS, body, body.length, request.what);
		} catch (SocketTimeoutException e) {
			onResponse(CODE_TIMEOUT, null, 0, request.what);
		} catch (IOException e) {
			onResponse(CODE_ERROR, null, 0, request.what);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
