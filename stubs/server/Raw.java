// Stand-in for the app's own backend (server side, not app code): a non-JSON answer.
package server;

/** Returned by an {@link Endpoint} to send bytes as they are (images, HTML pages). */
public class Raw {

	public final int status;
	public final String contentType;
	public final byte[] body;

	public Raw(String contentType, byte[] body) {
		this(200, contentType, body);
	}

	public Raw(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}
}
