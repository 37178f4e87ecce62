/*
 * Posted to the main thread to pass one result's data and request id to the client's onError.
 */
package com.pingan.common.request;

/**
 * 描述：服务器响应回调
 * 
 * 
 */
final class ResponseRunnable implements Runnable {

	final ResponseHandler owner;
	/**
	 * In ResponseHandler's argument order, extra receives the response length and argument the
	 * request's what.
	 */
	private final int code, extra, argument;
	private final Object data;

	ResponseRunnable(ResponseHandler owner, final int code, final Object data, final int extra, final int argument) {
		this.owner = owner;
		this.code = code;
		this.data = data;
		this.extra = extra;
		this.argument = argument;
	}

	@Override
	public final void run() {
		owner.client.onError(this.data, this.argument);
	}

}
