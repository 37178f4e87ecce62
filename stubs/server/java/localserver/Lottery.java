/*
 * Stand-in for the lottery site (the caipiao, caipiaoLogin and caipiaoLogout keys of
 * server.properties): small HTML pages. The home page links to native://login; the login page
 * checks the signed query the app builds and shows who signed in.
 */
package localserver;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

final class Lottery {

	/** The app's lottery signing key placeholder. */
	static final String SIGN_KEY = "YOUR_LOTTERY_SIGN_KEY";

	static String page(URI uri) {
		String path = uri.getPath();
		if (path.endsWith("/logout")) {
			return html("已退出", "<p>您已退出彩票站。</p>");
		}
		if (path.endsWith("/login")) {
			Map<String, String> query = new TreeMap<>();
			for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			StringBuilder source = new StringBuilder();
			for (String key : new String[] { "availPoints", "loginId", "memberId", "ret", "userMobile" }) {
				source.append(source.length() > 0 ? "&" : "").append(key).append('=').append(query.get(key));
			}
			boolean ok = SignInService.md5(source + SIGN_KEY).equals(query.get("sign"));
			return ok ? html("彩票站", "<p id=\"user\">欢迎 " + query.get("loginId") + "</p>")
					: html("登录失败", "<p id=\"error\">签名错误</p>");
		}
		return html("彩票站", "<p>双色球 大乐透</p><a id=\"login\" href=\"native://login?ret="
				+ "http://127.0.0.1:" + LocalServer.PORT + "/caipiao/index.html?game=ssq&page=buy\">登录购彩</a>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}
}
