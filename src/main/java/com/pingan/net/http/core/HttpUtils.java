/*
 * Static request helpers: form encoding of parameters, and one slot that holds the headers of the
 * most recently finished response.
 */
package com.pingan.net.http.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public final class HttpUtils {

	/**
	 * volatile, so a map written by a worker thread is visible to other threads. With several
	 * requests in flight, it holds the headers of whichever request finished last.
	 */
	private static volatile Map<String, List<String>> responseHeaders;

	/** 把参数编码为 k1=v1&k2=v2（UTF-8）；null 得到 ""。 */
	public static String encodeParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Pairs follow the map's iteration order, and a null value still writes its key.
				// Iterating "a b"="1&2" then "k"=null gives a+b=1%262&k=.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** 最近一次响应的头。 */
	public static Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}

	static void setResponseHeaders(Map<String, List<String>> headers) {
		responseHeaders = headers;
	}
}
