/*
 * Stand-in for the servers the app talks to (product server, app wall, sign-in server, lottery
 * site): one small HTTP server on 127.0.0.1, answering the paths that
 * src/main/assets/server.properties names. Data comes from stubs/server/data, state is kept in
 * memory. Run it with the README's server command, or start it from a test.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalServer {

	public static final int PORT = 18080;

	private static LocalServer running;

	private final HttpServer server;
	public volatile ProductService products;
	public volatile SignInService signIn;
	public volatile AppWall appWall;

	private LocalServer(int port) throws IOException {
		products = new ProductService();
		signIn = new SignInService();
		appWall = new AppWall();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/licai/new", exchange -> reply(exchange, "text/plain",
				products.handleForm(parseForm(readBody(exchange)))));
		server.createContext("/licai/request", exchange -> reply(exchange, "text/plain",
				products.handleJson(readBody(exchange))));
		server.createContext("/wlt/validateCode", exchange -> reply(exchange, "image/png",
				signIn.captcha(parseForm(readBody(exchange)))));
		server.createContext("/wlt/login", exchange -> reply(exchange, "application/json",
				signIn.login(parseForm(readBody(exchange)))));
		server.createContext("/wlt/systemTime", exchange -> reply(exchange, "application/json",
				signIn.systemTime(parseForm(readBody(exchange)))));
		server.createContext("/wlt/checkRegistered", exchange -> reply(exchange, "application/json",
				signIn.checkRegistered(parseForm(readBody(exchange)))));
		server.createContext("/wlt/msgCode", exchange -> reply(exchange, "application/json",
				signIn.sendSmsCode(parseForm(readBody(exchange)))));
		server.createContext("/wlt/register", exchange -> reply(exchange, "application/json",
				signIn.register(parseForm(readBody(exchange)))));
		server.createContext("/caipiao/", exchange -> reply(exchange, "text/html",
				Lottery.page(exchange.getRequestURI())));
		server.createContext("/appwall/init", exchange -> reply(exchange, "application/json",
				appWall.init(parseForm(exchange.getRequestURI().getRawQuery()))));
		server.createContext("/appwall/list", exchange -> reply(exchange, "application/json",
				appWall.list(parseForm(exchange.getRequestURI().getRawQuery()))));
		server.createContext("/appwall/details", exchange -> reply(exchange, "application/json",
				appWall.details(parseForm(exchange.getRequestURI().getRawQuery()))));
		server.createContext("/appwall/img/", exchange -> reply(exchange, "image/png",
				AppWall.image(exchange.getRequestURI().getPath())));
		server.setExecutor(null);
		server.start();
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized LocalServer start() throws IOException {
		if (running == null) {
			running = new LocalServer(PORT);
		}
		return running;
	}

	/** Puts the server state back to the data files' (for tests). */
	public synchronized void reset() {
		products = new ProductService();
		signIn = new SignInService();
		appWall = new AppWall();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("local server on http://127.0.0.1:" + PORT + "/ (Ctrl-C to stop)");
	}

	static String readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	static Map<String, String> parseForm(String text) {
		Map<String, String> form = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void reply(HttpExchange exchange, String type, String body) throws IOException {
		reply(exchange, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
