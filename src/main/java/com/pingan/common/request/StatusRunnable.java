package com.pingan.common.request;

/**
 * 描述：statusCode 为 1030：在主线程通过 onError 报告。
 */
final class StatusRunnable implements Runnable {

	private final ResponseHandler owner;
	private final Object data;
	private final int what;

	StatusRunnable(ResponseHandler owner, int code, Object data, int length, int what) {
		this.owner = owner;
		this.data = data;
		this.what = what;
	}

	@Override
	public final void run() {
		owner.client.onError(data, what);
	}
}
