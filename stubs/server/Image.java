// Stand-in for the app's own backend (server side, not app code): an uploaded image.
package server;

import com.alibaba.fastjson.JSONObject;

/** Uploaded bytes, served back by GET at {@link #url()}. */
public class Image {

	/** Path prefix under which images are served: /img/<id>.<ext>. */
	public static final String PATH_PREFIX = "/img/";

	public final long id;
	public final byte[] bytes;
	public final String contentType;
	public final String ext;
	/** The upload's "type" field (1 commodity / face photo, 2 logo, 3 chat, 0 receipt). */
	public final int type;
	/** Uploader, 0 when anonymous. */
	public final long ownerId;

	Image(long id, byte[] bytes, int type, long ownerId) {
		this.id = id;
		this.bytes = bytes;
		this.type = type;
		this.ownerId = ownerId;
		if (startsWith(bytes, 0x89, 'P', 'N', 'G')) {
			contentType = "image/png";
			ext = "png";
		} else if (startsWith(bytes, 'G', 'I', 'F', '8')) {
			contentType = "image/gif";
			ext = "gif";
		} else if (startsWith(bytes, 'R', 'I', 'F', 'F') && bytes.length > 12 && bytes[8] == 'W' && bytes[9] == 'E'
				&& bytes[10] == 'B' && bytes[11] == 'P') {
			contentType = "image/webp";
			ext = "webp";
		} else if (startsWith(bytes, 0xff, 0xd8)) {
			contentType = "image/jpeg";
			ext = "jpg";
		} else {
			contentType = "application/octet-stream";
			ext = "dat";
		}
	}

	private static boolean startsWith(byte[] b, int... head) {
		if (b.length < head.length)
			return false;
		for (int i = 0; i < head.length; i++) {
			if ((b[i] & 0xff) != head[i])
				return false;
		}
		return true;
	}

	public String url() {
		return StubServer.baseUrl() + PATH_PREFIX + id + "." + ext;
	}

	/** {image_id (string), url}: the upload answer and a commodity's images[] entry. */
	public JSONObject toJson() {
		return Json.obj("image_id", String.valueOf(id), "url", url());
	}
}
