/*
 * Result callback keyed by request id. onError does nothing by default, so only clients that
 * handle failures need to override it.
 */
package com.pingan.net.http.core;

/**
 * 描述：网络请求结果回调。data 为服务器返回的 byte[]，what 为请求 id。
 */
public interface HttpCallback {

	void onResponse(Object data, int what);

	/** 请求失败（非页面的调用方）；页面的失败由其 handler 处理。 */
	default void onError(Object data, int what) { }
}
