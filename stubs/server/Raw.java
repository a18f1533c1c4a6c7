// Stand-in for the app's own backend (server side, not app code): a non-JSON answer.
package server;

import java.nio.charset.StandardCharsets;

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

	/** An HTML page (UTF-8) of that title and body. */
	public static Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
		return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Text (null as "") made safe for an HTML page, in text or in a quoted attribute. */
	public static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
