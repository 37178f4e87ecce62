/*
 * Stand-in for the app-wall server (the url_appremmend_init, url_appremmend_list and
 * url_appremmend_detals keys of server.properties): recommended apps from
 * stubs/server/data/apps.json, a session id per init, pages of apps, details, and small icon and
 * screenshot images. Plain JSON replies to GET requests.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AppWall {

	private final JsonArray apps;
	private final int pageSize;
	private final Set<String> sessions = new HashSet<>();
	private int nextSession = 1;

	AppWall() {
		JsonObject data = ProductService.load("/apps.json");
		apps = data.getAsJsonArray("apps");
		pageSize = data.get("pageSize").getAsInt();
	}

	static String base() {
		return "http://127.0.0.1:" + LocalServer.PORT + "/appwall/";
	}

	synchronized String init(Map<String, String> query) {
		JsonObject reply = new JsonObject();
		String sid = "S" + nextSession++;
		sessions.add(sid);
		reply.addProperty("error", "0");
		reply.addProperty("sid", sid);
		return reply.toString();
	}

	synchronized String list(Map<String, String> query) {
		JsonObject reply = new JsonObject();
		if (!sessions.contains(query.get("sid"))) {
			reply.addProperty("error", "1");
			return reply.toString();
		}
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * pageSize; i < Math.min(apps.size(), page * pageSize); i++) {
			JsonObject app = apps.get(i).getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("appid", app.get("appid").getAsString());
			row.addProperty("appname", app.get("appname").getAsString());
			row.addProperty("appintro", app.get("appintro").getAsString());
			row.addProperty("appicon", base() + "img/" + app.get("appid").getAsString() + ".png");
			list.add(row);
		}
		reply.addProperty("error", "0");
		reply.addProperty("sid", query.get("sid"));
		reply.addProperty("totalpage", (apps.size() + pageSize - 1) / pageSize);
		reply.add("list", list);
		return reply.toString();
	}

	synchronized String details(Map<String, String> query) {
		JsonObject reply = new JsonObject();
		JsonObject app = null;
		for (JsonElement e : apps) {
			if (e.getAsJsonObject().get("appid").getAsString().equals(query.get("appid"))) {
				app = e.getAsJsonObject();
			}
		}
		if (app == null || !sessions.contains(query.get("sid"))) {
			reply.addProperty("error", "1");
			return reply.toString();
		}
		String id = app.get("appid").getAsString();
		for (String key : new String[] { "appname", "filesize", "versionname", "downloadnum", "appdesc" }) {
			reply.addProperty(key, app.get(key).getAsString());
		}
		reply.addProperty("error", "0");
		reply.addProperty("appicon", base() + "img/" + id + ".png");
		for (int i = 1; i <= 3; i++) {
			reply.addProperty("screen" + i, base() + "img/" + id + "-" + i + ".png");
		}
		reply.addProperty("filepath", base() + "download/" + id + ".apk");
		return reply.toString();
	}

	/** A small solid image for any icon or screenshot path. */
	static byte[] image(String path) {
		return SignInService.captchaImage(String.format("%04d", Math.abs(path.hashCode()) % 10000));
	}
}
