// Stand-in for the app's own backend (server side, not app code): one incoming API call.
package server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

/**
 * A parsed call: the query string (GET, and any on a POST) and the multipart form fields
 * (POST) as params, file parts by field name, and the caller resolved from auth_token.
 * timestamp and signature arrive as plain params and are ignored.
 */
public class Request {

	private static final Pattern DISPOSITION_PARAM = Pattern
			.compile("(?i)(?:^|[;\\s])(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

	public final String method;
	public final String path;

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> fileNames = new LinkedHashMap<String, String>();
	/** Extra top-level keys of the answer, beside code and result/error. */
	final Map<String, Object> top = new LinkedHashMap<String, Object>();

	Token tokenRecord;
	Person person;

	Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	static Request read(HttpExchange ex) throws IOException {
		Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
		parseQuery(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = boundary(type);
			if (boundary != null)
				req.parseMultipart(body, boundary);
		}
		return req;
	}

	// ---- params

	/** The value sent, or null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v != null ? v : def;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	public int intParam(String name) {
		return intParam(name, 0);
	}

	/** def when absent or not a number. */
	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public long longParam(String name) {
		return longParam(name, 0);
	}

	public long longParam(String name, long def) {
		try {
			return Long.parseLong(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public double doubleParam(String name, double def) {
		try {
			return Double.parseDouble(params.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public Map<String, String> params() {
		return Collections.unmodifiableMap(params);
	}

	// ---- files

	/** The bytes of a file part (a part with a filename), or null. */
	public byte[] file(String name) {
		return files.get(name);
	}

	public String fileName(String name) {
		return fileNames.get(name);
	}

	public Map<String, byte[]> files() {
		return Collections.unmodifiableMap(files);
	}

	// ---- caller

	/** The auth_token sent, or null. */
	public String token() {
		String t = params.get("auth_token");
		return t == null || t.isEmpty() ? null : t;
	}

	/** The record of the token sent, or null when none was sent. */
	public Token tokenRecord() {
		return tokenRecord;
	}

	/** The calling person, or null when anonymous. */
	public Person person() {
		return person;
	}

	/** The calling person; an anonymous call is refused. */
	public Person caller() throws ApiError {
		if (person == null)
			throw new ApiError(ApiError.BAD_REQUEST, "请先登录");
		return person;
	}

	/** The calling person's id, or 0 when anonymous. */
	public long personId() {
		return person != null ? person.id : 0;
	}

	/** Adds a key beside code and result/error at the top of the answer (e.g. "messageNo"). */
	public void top(String key, Object value) {
		top.put(key, value);
	}

	// ---- parsing

	static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static String boundary(String contentType) {
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring(9);
				if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\""))
					b = b.substring(1, b.length() - 1);
				return b;
			}
		}
		return null;
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0)
			return;
		pos += first.length;
		while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			if (body[pos] == '\r' && body[pos + 1] == '\n')
				pos += 2;
			int next = indexOf(body, delim, pos);
			if (next < 0)
				return;
			int headerEnd = indexOf(body, blank, pos);
			if (headerEnd >= 0 && headerEnd < next) {
				String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
				addPart(headers, data);
			}
			pos = next + delim.length;
		}
	}

	private void addPart(String headers, byte[] data) {
		String name = null;
		String fileName = null;
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:"))
				continue;
			Matcher m = DISPOSITION_PARAM.matcher(line.substring(line.indexOf(':') + 1));
			while (m.find()) {
				String v = m.group(2) != null ? m.group(2) : m.group(3);
				if (m.group(1).equalsIgnoreCase("name"))
					name = v;
				else
					fileName = v;
			}
		}
		if (name == null)
			return;
		if (fileName != null) {
			files.put(name, data);
			fileNames.put(name, fileName);
		} else {
			params.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}
}
