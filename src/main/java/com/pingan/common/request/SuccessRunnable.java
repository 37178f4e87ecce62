/*
 * Carries a response body and request code; run hands both to the owner's client onResponse, while
 * code and length are accepted but not stored.
 */
package com.pingan.common.request;

/**
 * 描述：成功响应：在主线程把响应体交给 onResponse。
 */
final class SuccessRunnable implements Runnable {

	private final ResponseHandler owner;
	private final Object data;
	private final int what;

	SuccessRunnable(ResponseHandler owner, int code, Object data, int length, int what) {
		this.owner = owner;
		this.data = data;
		this.what = what;
	}

	@Override
	public final void run() {
		owner.client.onResponse(data, what);
	}
}
