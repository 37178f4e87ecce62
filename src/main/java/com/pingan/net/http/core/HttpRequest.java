/*
 * Plain mutable request description. BaseRequestHandler.perform reads url, timeout, headers, type,
 * body and what, and what comes back with the result.
 */
package com.pingan.net.http.core;

import java.util.HashMap;

/**
 * 描述：一次 HTTP 请求。type 101 把 body 放在请求体中 POST，102 的参数已拼在 url 上。
 */
public class HttpRequest {
	public String body;
	public int type;
	public String url;
	public HashMap<String, String> headers;
	public int what;
	public boolean useCache;
	public boolean secure;
	public int timeout;
}
