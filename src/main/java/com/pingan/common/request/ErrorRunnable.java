package com.pingan.common.request;

/**
 * 描述：超时（code 12）：在主线程通过 onError 报告。
 */
final class ErrorRunnable implements Runnable {

	private final ResponseHandler owner;
	private final Object data;
	private final int what;

	ErrorRunnable(ResponseHandler owner, int code, Object data, int length, int what) {
		this.owner = owner;
		this.data = data;
		this.what = what;
	}

	@Override
	public final void run() {
		owner.client.onError(data, what);
	}
}
