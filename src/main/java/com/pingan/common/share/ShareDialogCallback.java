package com.pingan.common.share;

/**
 * <p>
 * 分享对话框回调
 */
public interface ShareDialogCallback {
	/**
	 * 微信未安装
	 */
	void onWeChatNotInstalled();

	/**
	 * 微信版本过低，无法分享至朋友圈
	 */
	void onWeChatNotRegistered();

	/**
	 * 不支持微信朋友圈
	 */
	void onTimelineUnsupported();

	/**
	 * 无网络
	 */
	void onNoNetwork();
}
