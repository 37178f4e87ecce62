/*
 * Stand-in for the product server (licai_new_url and request_url of server.properties): products
 * and banks from stubs/server/data/products.json, followed products and devices in memory.
 * Every reply is the Base64 of its JSON text, as the app expects.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ProductService {

	/** The newest app version the server announces. */
	public volatile String version;
	public volatile String versionUrl;
	/** Bank deposit rates: period (days, 0 = demand) and rate (%). */
	public final JsonArray bankRates;
	/** The text members share with friends (none: the reply has no content). */
	public volatile String shareText;
	/** Feedback received, as the app sends it. */
	public final java.util.List<String> feedback = new java.util.ArrayList<>();
	/** When set, every licai_new_url request fails with this rspCode. */
	public volatile String failWith;

	final JsonArray products;
	final JsonArray banks;
	/** Device token → member, bound by SynMobieInfo. */
	public final Map<String, String> members = new HashMap<>();
	/** Member → followed product ids. */
	public final Map<String, Set<Integer>> follows = new HashMap<>();
	/** Member → subscription conditions (price in 10000 yuan, increase_year, seller_name, period, protect_flag). */
	public final Map<String, JsonObject> conditions = new HashMap<>();
	/** Members who turned their subscription off. */
	public final Set<String> unsubscribed = new LinkedHashSet<>();
	/** Member → subscribed products already announced by the order push. */
	final Map<String, Set<Integer>> announced = new HashMap<>();
	/** The product push: its id and the products it announces. */
	String pushId;
	public final java.util.List<Integer> pushed = new java.util.ArrayList<>();
	private int pushCount;

	ProductService() {
		JsonObject data = load("/products.json");
		version = data.get("version").getAsString();
		versionUrl = data.get("versionUrl").getAsString();
		banks = data.getAsJsonArray("banks");
		bankRates = data.getAsJsonArray("bankRates");
		shareText = data.get("shareText").getAsString();
		products = data.getAsJsonArray("products");
		for (JsonElement product : products) {
			JsonObject p = product.getAsJsonObject();
			p.addProperty("start", resolveDate(p.get("start").getAsString()));
			p.addProperty("end", resolveDate(p.get("end").getAsString()));
		}
		JsonObject push = data.getAsJsonObject("push");
		pushId = push.get("id").getAsString();
		for (JsonElement id : push.getAsJsonArray("productIds")) {
			pushed.add(id.getAsInt());
		}
	}

	static JsonObject load(String resource) {
		try (Reader reader = new InputStreamReader(ProductService.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
	}

	/** "today+N" / "today-N" become a date N days from today; other values stay. */
	static String resolveDate(String value) {
		if (!value.startsWith("today")) {
			return value;
		}
		long days = value.length() > 5 ? Long.parseLong(value.substring(5).replace("+", "")) : 0;
		return LocalDate.now().plusDays(days).toString();
	}

	synchronized String handleForm(Map<String, String> form) {
		String action = form.getOrDefault("actiontype", "");
		JsonObject body = new JsonObject();
		if (failWith != null) {
			return envelope(failWith, body);
		}
		switch (action) {
		case "RequestProductList":
			body.add("list", products.deepCopy());
			return envelope("0", body);
		case "GetBankInfo":
			body.add("list", banks.deepCopy());
			return envelope("0", body);
		case "SynMobieInfo":
			members.put(form.get("deviceToken"), form.get("memberId"));
			return envelope("0", body);
		case "GetAttention":
			body.add("list", productsOf(follows.getOrDefault(form.get("memberId"), Set.of())));
			return envelope("0", body);
		case "GetOrderInfo":
			body.add("list", productsOf(subscribedProducts(form.get("memberId"))));
			return envelope("0", body);
		case "GetOrderCondition":
			JsonObject condition = conditions.get(form.get("memberId"));
			return envelope("0", condition == null ? body : condition.deepCopy());
		case "UserOrder":
			// orderState is the state the member is in now; the order flips it.
			if ("1".equals(form.get("orderState"))) {
				unsubscribed.add(form.get("memberId"));
			} else {
				unsubscribed.remove(form.get("memberId"));
			}
			return envelope("0", body);
		case "OrderPushForAndroid":
			body.addProperty("message", orderNotice(members.get(form.get("deviceId"))));
			return envelope("0", body);
		default:
			return envelope("1", body);
		}
	}

	synchronized String handleJson(String text) {
		JsonObject request = JsonParser.parseString(text).getAsJsonObject();
		String biz = request.has("biztype") ? request.get("biztype").getAsString() : "";
		JsonObject reply = new JsonObject();
		switch (biz) {
		case "GetVersionInfo":
			reply.addProperty("errcode", "000");
			reply.addProperty("version", version);
			reply.addProperty("url", versionUrl);
			break;
		case "GetBankRate":
			reply.addProperty("errcode", bankRates.size() == 0 ? "001" : "000");
			reply.add("list", bankRates.deepCopy());
			break;
		case "Feedback":
			feedback.add(text(request, "feedback"));
			reply.addProperty("errcode", "000");
			break;
		case "RequestMessageContent":
			reply.addProperty("errcode", "000");
			reply.addProperty("content", shareText);
			break;
		case "AddPushFromServer":
			reply.addProperty("errcode", "000");
			reply.addProperty("id", pushed.isEmpty() ? "" : pushId);
			reply.addProperty("productid", pushed.size() == 1 ? pushed.get(0) : 0);
			reply.addProperty("content", pushed.size() == 1 ? "新品上线：" + product(pushed.get(0)).get("name").getAsString()
					: pushed.size() + "款新产品上线");
			if (pushed.size() == 1) {
				JsonObject detail = product(pushed.get(0)).deepCopy();
				detail.addProperty("currencyType", 1);
				reply.add("productdetail", detail);
			}
			break;
		case "PostAttentionProduct":
		case "DelAttentionProduct":
			String member = members.getOrDefault(text(request, "devicetoken"), text(request, "deviceid"));
			Set<Integer> followed = follows.computeIfAbsent(member, k -> new LinkedHashSet<>());
			boolean known = true;
			for (String id : text(request, "productid").split(",")) {
				int productId = Integer.parseInt(id.trim());
				known &= product(productId) != null;
				if (biz.equals("PostAttentionProduct")) {
					followed.add(productId);
				} else {
					followed.remove(productId);
				}
			}
			reply.addProperty("errcode", known ? "000" : "001");
			break;
		default:
			reply.addProperty("errcode", "001");
			reply.addProperty("errmsg", "unknown biztype " + biz);
		}
		return encode(reply);
	}

	static String text(JsonObject request, String key) {
		return request.has(key) ? request.get(key).getAsString() : "";
	}

	JsonObject product(int productId) {
		for (JsonElement p : products) {
			if (p.getAsJsonObject().get("productId").getAsInt() == productId) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	JsonArray productsOf(Set<Integer> ids) {
		JsonArray list = new JsonArray();
		for (int id : ids) {
			JsonObject product = product(id);
			if (product != null) {
				list.add(product.deepCopy());
			}
		}
		return list;
	}

	/** Products of the data that match the member's conditions, while the subscription is on. */
	Set<Integer> subscribedProducts(String member) {
		Set<Integer> ids = new LinkedHashSet<>();
		JsonObject c = conditions.get(member);
		if (c == null || unsubscribed.contains(member)) {
			return ids;
		}
		for (JsonElement e : products) {
			JsonObject p = e.getAsJsonObject();
			boolean match = (!c.has("price") || p.get("amount").getAsDouble() <= c.get("price").getAsDouble() * 10000)
					&& (!c.has("increase_year") || p.get("rate").getAsDouble() >= c.get("increase_year").getAsDouble())
					&& (!c.has("seller_name") || p.get("bankName").getAsString().equals(c.get("seller_name").getAsString()))
					&& (!c.has("period") || p.get("interval").getAsInt() <= Integer.parseInt(c.get("period").getAsString()))
					&& (!c.has("protect_flag") || protectFlag(p) == c.get("protect_flag").getAsInt());
			if (match) {
				ids.add(p.get("productId").getAsInt());
			}
		}
		return ids;
	}

	/** 1 principal protected, fixed income; 2 protected, floating; 3 not protected. */
	static int protectFlag(JsonObject p) {
		if ("2".equals(p.get("protect_flag").getAsString())) {
			return 3;
		}
		return "固定收益".equals(p.get("increase_type").getAsString()) ? 1 : 2;
	}

	/** The next subscribed product on sale that the member has not been told about yet, or "". */
	String orderNotice(String member) {
		Set<Integer> told = announced.computeIfAbsent(String.valueOf(member), k -> new LinkedHashSet<>());
		for (int id : subscribedProducts(member)) {
			JsonObject p = product(id);
			if (!LocalDate.parse(p.get("start").getAsString()).isAfter(LocalDate.now()) && told.add(id)) {
				return "订阅推送：您订阅的产品" + p.get("name").getAsString() + "已开售";
			}
		}
		return "";
	}

	/** Adds products to the data and announces them with a new product push (for tests and demos). */
	public synchronized void addProducts(JsonArray added) {
		pushed.clear();
		for (JsonElement e : added) {
			products.add(e.deepCopy());
			pushed.add(e.getAsJsonObject().get("productId").getAsInt());
		}
		pushId = "P" + (++pushCount + 100);
	}

	/** The products a member follows (for tests). */
	public synchronized Set<Integer> followedBy(String member) {
		return new LinkedHashSet<>(follows.getOrDefault(member, Set.of()));
	}

	static String envelope(String rspCode, JsonObject body) {
		JsonObject head = new JsonObject();
		head.addProperty("rspCode", rspCode);
		head.addProperty("rspTime", String.valueOf(System.currentTimeMillis()));
		JsonObject reply = new JsonObject();
		reply.add("head", head);
		reply.add("body", body);
		return encode(reply);
	}

	static String encode(JsonObject reply) {
		return Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8));
	}
}
