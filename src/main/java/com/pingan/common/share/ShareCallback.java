package com.pingan.common.share;

/**
 * <p>
 * 分享回调
 */
public interface ShareCallback {
	/**
	 * 取消分享
	 */
	void onCancel();

	/**
	 * 分享发生错误
	 * 
	 * @param error
	 *            错误信息
	 */
	void onError(String error);

	/**
	 * 分享发生异常
	 * 
	 * @param exception
	 *            异常信息
	 */
	void onException(String exception);

	/**
	 * 微博未安装
	 */
	void onNotInstalled();

	/**
	 * 无网络
	 */
	void onNoNetwork();
}
