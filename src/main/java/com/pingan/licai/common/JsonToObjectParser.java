/*
 * Parses JSON into an instance of the given class through one shared Gson, and lets any parse
 * failure reach the caller as an exception.
 */
package com.pingan.licai.common;

import com.google.gson.Gson;

/**
 * JSON 转为对象：按字段名填充公共字段，包括嵌套对象和对象列表。
 */
public final class JsonToObjectParser {

	private static final Gson GSON = new Gson();

	public static <T> T readValue(String json, Class<T> cls) throws Exception {
		return GSON.fromJson(json, cls);
	}
}
