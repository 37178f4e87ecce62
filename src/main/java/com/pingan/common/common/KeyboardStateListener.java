package com.pingan.common.common;

/***
 *
 * 描述： 键盘状态监听接口
 *
 * 
 */
public interface KeyboardStateListener {
}
