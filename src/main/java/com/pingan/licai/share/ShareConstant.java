package com.pingan.licai.share;

/**
 * 分享常量
 *
 */
public class ShareConstant {
	
	/**分享的是微信*/
    public static final int REQUEST_TYPE_WEIXIN = 0;
    /**分享的是微博*/
    public static final int REQUEST_TYPE_WEIBO = 1;

    /**分享到微信类型*/
    public static final int REQUEST_WEIXIN_SENDMSG = 10;
    /**分享到微博类型*/
    public static final int REQUEST_WEIBO_SENDMSG = 13;
}
