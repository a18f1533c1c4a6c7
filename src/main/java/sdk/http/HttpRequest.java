package sdk.http;

import java.io.InputStream;

/**
 * One request of the push module: a url, an optional body (bytes or a stream), and the answer.
 */
public class HttpRequest {
	public String url;
	public byte[] body;
	public InputStream bodyStream;
	public long streamLength;
	public byte[] response;

	public void setResponse(byte[] response) {
		// Keeps the caller's array itself; later changes to it show here.
		this.response = response;
	}
}
