// Stand-in for the app's own backend (server side, not app code): a failed API call.
package server;

/**
 * Thrown by an {@link Endpoint}; answered as {"code":code,"error":message} with HTTP 200.
 * The codes the client treats specially are named here (solviza.data.Data); avoid 100
 * (forced logout) unless a test wants it.
 */
public class ApiError extends Exception {

	private static final long serialVersionUID = 1L;

	/** The token is unknown: the anonymous account logs in again, a logged-in one is logged out. */
	public static final int TOKEN_BROKEN = 1004;
	/** The token has expired: the client posts /auth/refresh_token.json and replays the call. */
	public static final int TOKEN_EXPIRED = 100115;
	/** Generic failures, shown to the user through "error". */
	public static final int BAD_REQUEST = 400;
	public static final int NOT_FOUND = 404;
	public static final int SERVER_ERROR = 500;

	public final int code;

	public ApiError(int code, String message) {
		super(message);
		this.code = code;
	}
}
