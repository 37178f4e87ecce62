/*
 * Maps a JSON reply onto AppRemmendDetailsBean. Any exception from the parse, including one from
 * malformed JSON, is swallowed and returned as null, so callers must check for null.
 */
package com.pingan.licai.parser;

import com.pingan.licai.bean.AppRemmendDetailsBean;
import com.pingan.licai.common.JsonToObjectParser;

/**
 * 解析应用详情的应答；无法解析时返回 null。
 */
public class AppDetailsParser {

	public Object parseAppDetails(String json) {
		try {
			return JsonToObjectParser.readValue(json, AppRemmendDetailsBean.class);
		} catch (Exception e) {
			return null;
		}
	}
}
