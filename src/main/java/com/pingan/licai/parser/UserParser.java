/*
 * Parses the reply into a fresh UserParser and copies its three fields onto this one, so the class
 * is both the JSON shape and the result holder. A failed parse sets all three fields to null, so
 * no earlier result remains.
 */
package com.pingan.licai.parser;

import com.pingan.licai.bean.UserBean;
import com.pingan.licai.common.JsonToObjectParser;

/**
 * 解析登录应答：{"statusCode":"0000","message":"...","user":{...}}。
 */
public class UserParser {

	public String statusCode;
	public String message;
	public UserBean user;

	public void parseLoginResponse(String json) {
		try {
			UserParser parsed = JsonToObjectParser.readValue(json, UserParser.class);
			statusCode = parsed.statusCode;
			message = parsed.message;
			user = parsed.user;
		} catch (Exception e) {
			statusCode = null;
			message = null;
			user = null;
		}
	}
}
