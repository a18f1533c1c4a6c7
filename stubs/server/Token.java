// Stand-in for the app's own backend (server side, not app code): an auth_token as the server keeps it.
package server;

/** An issued auth_token; personId 0 means an anonymous token. */
public class Token {

	public final String token;
	public final long personId;
	/** Seconds. */
	public final long issuedAt;
	/** An expired token is answered with {@link ApiError#TOKEN_EXPIRED} until it is refreshed. */
	public boolean expired;
	/** What /auth/anonymous.json, /app/active.json and /app/version.json were sent with this token. */
	public String uuid;
	public String pushToken;
	public double lat;
	public double lng;
	public String version;

	Token(String token, long personId, long issuedAt) {
		this.token = token;
		this.personId = personId;
		this.issuedAt = issuedAt;
	}

	public boolean isAnonymous() {
		return personId == 0;
	}
}
