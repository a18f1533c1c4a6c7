// Stand-in for the app's own backend, which can't be had: a small HTTP server on 127.0.0.1:18080
// (the manifest meta-data apiurl) that answers the API of api.md from the in-memory Store.
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The server: one per JVM, started by tests and by the start command with {@link #start()}.
 * Every answer is HTTP 200, application/json; charset=utf-8, uncompressed:
 * {"code":1,"result":...} or {"code":n,"error":"..."}. Areas add their endpoints in a class of
 * their own with a static register(StubServer) method, listed in {@link #registerAll()}.
 */
public class StubServer {

	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;

	/**
	 * Robolectric loads this class once per sandbox, while com.sun.net.httpserver is shared by
	 * the whole JVM; the running HttpServer is kept under this system-properties key so that a
	 * start() from another sandbox takes the port over instead of failing to bind.
	 */
	private static final String RUNNING_KEY = "server.StubServer.running";

	private static StubServer instance;

	private final Map<String, Route> exact = new ConcurrentHashMap<String, Route>();
	private final Map<String, Route> prefixes = new ConcurrentHashMap<String, Route>();
	private HttpServer http;
	private ExecutorService executor;

	private static class Route {
		final Endpoint endpoint;
		final boolean checkToken;

		Route(Endpoint endpoint, boolean checkToken) {
			this.endpoint = endpoint;
			this.checkToken = checkToken;
		}
	}

	private StubServer() {
		registerAll();
	}

	/** One line per area. */
	private void registerAll() {
		CoreEndpoints.register(this);
		DataEndpoints.register(this);
		PersonEndpoints.register(this);
		SearchEndpoints.register(this);
		MsgEndpoints.register(this);
		SettingsEndpoints.register(this);
		ItemEndpoints.register(this);
		DiscEndpoints.register(this);
		LoginEndpoints.register(this);
		PostEndpoints.register(this);
		OrderEndpoints.register(this);
		InviteEndpoints.register(this);
		GameEndpoints.register(this);
		ChopEndpoints.register(this);
		WantedEndpoints.register(this);
	}

	// ---- life cycle

	/** Starts the server unless it already runs; returns it. */
	public static synchronized StubServer start() {
		if (instance == null)
			instance = new StubServer();
		if (instance.http == null || System.getProperties().get(RUNNING_KEY) != instance.http)
			instance.listen();
		return instance;
	}

	public static synchronized void stop() {
		if (instance == null)
			return;
		if (instance.http != null) {
			System.getProperties().remove(RUNNING_KEY, instance.http);
			instance.http.stop(0);
			instance.executor.shutdownNow();
			instance.http = null;
		}
		instance = null;
	}

	/** Clears the store (persons, tokens, images, commodities...) between tests. */
	public static void reset() {
		Store.clear();
	}

	/** http://127.0.0.1:18080, without a trailing slash: the app's apiurl. */
	public static String baseUrl() {
		return "http://" + HOST + ":" + PORT;
	}

	private void listen() {
		Object other = System.getProperties().get(RUNNING_KEY);
		if (other instanceof HttpServer)
			((HttpServer) other).stop(0);
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
		}
		try {
			http = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
		} catch (IOException e) {
			throw new IllegalStateException("server stand-in cannot listen on " + baseUrl(), e);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
		System.getProperties().put(RUNNING_KEY, http);
	}

	// ---- registration

	/** An API path (e.g. "/image/upload.json"); the caller's token is checked first. */
	public void add(String path, Endpoint endpoint) {
		exact.put(path, new Route(endpoint, true));
	}

	/** An API path that handles the token itself (anonymous login, token refresh). */
	public void addNoTokenCheck(String path, Endpoint endpoint) {
		exact.put(path, new Route(endpoint, false));
	}

	/** Every path under prefix (e.g. "/img/"), unsigned and without token check. */
	public void addPrefix(String prefix, Endpoint endpoint) {
		prefixes.put(prefix, new Route(endpoint, false));
	}

	private Route route(String path) {
		Route r = exact.get(path);
		if (r != null)
			return r;
		for (Map.Entry<String, Route> e : prefixes.entrySet()) {
			if (path.startsWith(e.getKey()))
				return e.getValue();
		}
		return null;
	}

	// ---- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			Request req = Request.read(ex);
			Route route = route(req.path);
			Object result = null;
			int code = 1;
			String error = null;
			if (route == null) {
				System.err.println("server stand-in: no endpoint for " + req.method + " " + req.path);
				code = ApiError.NOT_FOUND;
				error = "接口不存在: " + req.path;
			} else {
				synchronized (Store.class) {
					try {
						req.tokenRecord = Store.token(req.token());
						if (route.checkToken)
							checkToken(req);
						if (req.tokenRecord != null && !req.tokenRecord.isAnonymous())
							req.person = Store.person(req.tokenRecord.personId);
						result = route.endpoint.handle(req);
					} catch (ApiError e) {
						code = e.code;
						error = e.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						code = ApiError.SERVER_ERROR;
						error = "服务器错误: " + e;
					} finally {
						Store.class.notifyAll();
					}
				}
			}
			if (result instanceof Raw) {
				Raw raw = (Raw) result;
				send(ex, raw.status, raw.contentType, raw.body);
				return;
			}
			JSONObject envelope = Json.obj("code", code);
			if (code == 1)
				envelope.put("result", result);
			else
				envelope.put("error", error);
			envelope.putAll(req.top);
			byte[] body = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect)
					.getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "application/json; charset=utf-8", body);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** Unknown tokens are broken (1004), expired ones need a refresh (100115); none is anonymous. */
	private static void checkToken(Request req) throws ApiError {
		if (req.token() == null)
			return;
		if (req.tokenRecord == null)
			throw new ApiError(ApiError.TOKEN_BROKEN, "登录已失效，请重新登录");
		if (req.tokenRecord.expired)
			throw new ApiError(ApiError.TOKEN_EXPIRED, "授权已过期");
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
