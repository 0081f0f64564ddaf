// Backend replacement: a stand-in for the app's own server, which can't be had. A small HTTP
// server on this machine that answers every call of api.ApiInterface, api.Api and the sign-up
// service on its own stored data. Reference data (the plans it offers) is read from plans.json.
package footballtracker.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call is {@code POST <base url>api/<method>} with a JSON body (loginOadext: form fields),
 * answered with JSON. The body carries the caller's credentials ("token", "id_player"); a token
 * that is given must belong to that player. Answers of actions carry their code in "status"
 * (200 is success) with HTTP 200; answers that are objects or lists fail with the HTTP code too.
 */
public final class BackendServer {

	static final ObjectMapper MAPPER = new ObjectMapper();

	/** Calls made before signing in: their token is not checked. */
	private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
			"signUp", "login", "recoverPassword", "loginOadext", "logoutHttpPost"));

	final Store db = new Store();
	final ObjectNode reference;
	private final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService executor;

	private BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("plans.json")) {
			if (in == null) {
				throw new IOException("footballtracker/server/plans.json is not on the class path");
			}
			reference = (ObjectNode) MAPPER.readTree(in);
		}
		new Accounts(this).register();
		new Teams(this).register();
		new Matches(this).register();
		new Competitions(this).register();
		new Content(this).register();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::serve);
		http.start();
	}

	/**
	 * Starts the server on 127.0.0.1.
	 *
	 * @param port the port, 0 for a free one
	 */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	/** Runs the server on its own: {@code BackendServer [port]}, by default 8080, the app's default address. */
	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend replacement listening on " + server.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address to give the app ("footballtracker.server"), ending with "/". */
	public String baseUrl() {
		return "http://localhost:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Forgets every user, team, match... and session: the server is empty again. */
	public synchronized void reset() {
		db.clear();
	}

	/**
	 * For tests only: puts the user on the plan. No call of the app can raise a plan, since the
	 * billing stand-in never confirms a payment.
	 */
	public synchronized void setPlan(long userId, long planId) {
		ObjectNode account = db.get("account", userId);
		if (account == null || Base.plan(reference, planId) == null) {
			throw new IllegalArgumentException("no user " + userId + " or plan " + planId);
		}
		account.put("plan", planId);
	}

	/** Runs a call as the app would post it, without HTTP; gives the answer's JSON. */
	public synchronized JsonNode call(String method, ObjectNode body) {
		return dispatch(method, body).json.deepCopy();
	}

	/** A copy of the stored objects of a kind ("player", "team", "event", "competition", ...). */
	public synchronized List<ObjectNode> stored(String kind) {
		List<ObjectNode> copies = db.all(kind);
		copies.replaceAll(ObjectNode::deepCopy);
		return copies;
	}

	void route(String method, Handler handler, boolean action) {
		if (routes.put(method, new Route(handler, action)) != null) {
			throw new IllegalStateException("two handlers for " + method);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			// "/api/getTeam" or, for the downloads, "/api/getTeam/12"
			String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/+", "").split("/");
			String method = parts.length > 1 && parts[0].equals("api") ? parts[1] : "";
			byte[] raw = exchange.getRequestBody().readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			ObjectNode body = parseBody(new String(raw, StandardCharsets.UTF_8), type);
			if (parts.length > 2 && !body.hasNonNull("_id") && parts[2].matches("-?\\d+")) {
				body.put("_id", Long.parseLong(parts[2]));
			}
			answer = dispatch(method, body);
		} catch (IOException | RuntimeException e) {
			answer = new Answer(400, Base.o().put("status", 400).put("error", "bad request: " + e.getMessage()));
		}
		byte[] out = MAPPER.writeValueAsBytes(answer.json);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer.code, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
		exchange.close();
	}

	private static ObjectNode parseBody(String text, String type) throws IOException {
		ObjectNode body = Base.o();
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					body.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} else if (!text.trim().isEmpty()) {
			JsonNode json = MAPPER.readTree(text);
			if (json instanceof ObjectNode) {
				body = (ObjectNode) json;
			}
		}
		return body;
	}

	private synchronized Answer dispatch(String method, ObjectNode body) {
		Route route = routes.get(method);
		if (route == null) {
			return new Answer(404, Base.o().put("status", 404).put("error", "unknown call " + method));
		}
		try {
			ObjectNode user = PUBLIC.contains(method) ? null : authenticate(body);
			JsonNode out = route.handler.handle(new Req(body, user));
			if (out == null) {
				out = Base.ok();
			} else if (out instanceof ObjectNode && !out.has("status")) {
				((ObjectNode) out).put("status", 200);
			}
			return new Answer(200, out);
		} catch (ApiError e) {
			ObjectNode error = Base.o().put("status", e.code).put("error", e.getMessage());
			return new Answer(route.action ? 200 : e.code, error);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ObjectNode error = Base.o().put("status", 500).put("error", String.valueOf(e));
			return new Answer(route.action ? 200 : 500, error);
		}
	}

	/** The signed-in player, null for a guest (no token). A wrong token is refused. */
	private ObjectNode authenticate(ObjectNode body) {
		String token = body.path("token").asText("");
		if (token.isEmpty() || body.path("token").isNull()) {
			return null;
		}
		Long id = db.tokens.get(token);
		if (id == null || id != body.path("id_player").asLong()) {
			throw new ApiError(401, "The session has expired, please log in again");
		}
		return db.get("player", id);
	}

	interface Handler {
		JsonNode handle(Req request);
	}

	/** A failed call: its code goes into "status", the message into "error". */
	static final class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** The body of a call and the signed-in player. */
	static final class Req {
		final ObjectNode body;
		private final ObjectNode user;

		Req(ObjectNode body, ObjectNode user) {
			this.body = body;
			this.user = user;
		}

		/** The signed-in player; a guest gets 401. */
		ObjectNode user() {
			if (user == null) {
				throw new ApiError(401, "Please log in first");
			}
			return user;
		}

		ObjectNode userOrNull() {
			return user;
		}

		long uid() {
			return user == null ? -1 : user.path("_id").asLong();
		}

		/** The id of the element the call is about. */
		long id() {
			return l("_id");
		}

		JsonNode n(String key) {
			return body.path(key);
		}

		long l(String key) {
			JsonNode n = body.path(key);
			if (n.isTextual()) {
				try {
					return Long.parseLong(n.asText().trim());
				} catch (NumberFormatException e) {
					return 0;
				}
			}
			return n.isBoolean() ? (n.asBoolean() ? 1 : 0) : n.asLong();
		}

		int i(String key) {
			return (int) l(key);
		}

		boolean b(String key) {
			JsonNode n = body.path(key);
			return n.isBoolean() ? n.asBoolean() : l(key) != 0 || n.asText().equalsIgnoreCase("true");
		}

		/** Text of the key, null when absent or null. */
		String s(String key) {
			JsonNode n = body.get(key);
			return n == null || n.isNull() ? null : n.isValueNode() ? n.asText() : n.toString();
		}

		/** The key as an object (a model sent whole, e.g. "player"), never null. */
		ObjectNode obj(String key) {
			JsonNode n = body.get(key);
			if (n != null && n.isTextual()) {
				try {
					n = MAPPER.readTree(n.asText());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			return n instanceof ObjectNode ? (ObjectNode) n : Base.o();
		}
	}

	private static final class Route {
		final Handler handler;
		final boolean action;

		Route(Handler handler, boolean action) {
			this.handler = handler;
			this.action = action;
		}
	}

	private static final class Answer {
		final int code;
		final JsonNode json;

		Answer(int code, JsonNode json) {
			this.code = code;
			this.json = json;
		}
	}
}
