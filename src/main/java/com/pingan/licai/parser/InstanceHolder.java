/*
 * One process-wide static slot, shared by all callers without synchronization.
 */
package com.pingan.licai.parser;

/**
 * 缓存的解析结果，注销时清空。
 */
public final class InstanceHolder {
	public static Object instance;
}
