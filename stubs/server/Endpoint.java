// Stand-in for the app's own backend (server side, not app code): one API path.
package server;

/**
 * Handles one path. The returned object becomes "result" of {"code":1,"result":...}
 * (a JSONObject, JSONArray, Number, String or null); a {@link Raw} is sent as it is.
 * Throw {@link ApiError} for a failure; any other exception is answered as code 500.
 * Endpoints run one at a time, holding the lock of {@link Store}.
 */
@FunctionalInterface
public interface Endpoint {
	Object handle(Request req) throws Exception;
}
