// Stand-in for the app's own backend (server side, not app code): the endpoints of the network
// path itself (api.md §2.2, §2.3, §4.1 #1-2, §4.14 #90, #92-93, §4.15 #95) and image serving.
package server;

import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSONObject;

/** Anonymous login, token refresh, server time, activity report, version check, image upload. */
public final class CoreEndpoints {

	private CoreEndpoints() {
	}

	static void register(StubServer s) {
		s.addNoTokenCheck("/auth/anonymous.json", CoreEndpoints::anonymous);
		s.addNoTokenCheck("/auth/refresh_token.json", CoreEndpoints::refreshToken);
		s.add("/general/time.json", req -> Store.nowMillis());
		s.add("/app/active.json", CoreEndpoints::active);
		s.add("/app/version.json", CoreEndpoints::version);
		s.add("/image/upload.json", CoreEndpoints::uploadImage);
		s.addPrefix(Image.PATH_PREFIX, CoreEndpoints::image);
	}

	/** A new anonymous token: {person_id:0, auth_token}. */
	static Object anonymous(Request req) {
		Token t = Store.issueToken(0);
		t.uuid = req.param("uuid");
		return Json.obj("person_id", t.personId, "auth_token", t.token);
	}

	/** The token sent (expired or not) is replaced by a new one: {auth_token}. */
	static Object refreshToken(Request req) throws ApiError {
		Token t = Store.refreshToken(req.token());
		if (t == null)
			throw new ApiError(ApiError.TOKEN_BROKEN, "登录已失效，请重新登录");
		return Json.obj("auth_token", t.token);
	}

	/** Records the push token or the position sent (GpsLocationListener, MyApplication). */
	static Object active(Request req) {
		Token t = req.tokenRecord();
		String pushToken = req.param("push_token");
		boolean located = req.has("lat") && req.has("lng");
		double lat = req.doubleParam("lat", 0);
		double lng = req.doubleParam("lng", 0);
		if (t != null) {
			if (pushToken != null)
				t.pushToken = pushToken;
			if (located) {
				t.lat = lat;
				t.lng = lng;
			}
		}
		Person p = req.person();
		if (p != null && located) {
			p.lat = lat;
			p.lng = lng;
		}
		return new JSONObject(true);
	}

	/**
	 * {} unless a version was set (Store.setLatestVersion) that is newer than the "version" the
	 * client sent; then {version, url, description}.
	 */
	static Object version(Request req) {
		Token t = req.tokenRecord();
		if (t != null)
			t.version = req.param("version");
		String latest = Store.latestVersion();
		if (latest == null || !isNewer(latest, req.param("version")))
			return new JSONObject(true);
		return Json.obj("version", latest, "url", Store.latestVersionUrl(), "description",
				Store.latestVersionDescription());
	}

	/** Dot-separated numbers compared left to right; a missing current version is older. */
	static boolean isNewer(String latest, String current) {
		if (current == null || current.isEmpty())
			return true;
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0;
			int y = i < b.length ? number(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Stores the "ufile" part: {image_id (string), url}. */
	static Object uploadImage(Request req) throws ApiError {
		byte[] bytes = req.file("ufile");
		if (bytes == null || bytes.length == 0)
			throw new ApiError(ApiError.BAD_REQUEST, "没有收到图片");
		Image img = Store.addImage(bytes, req.intParam("type", 0), req.personId());
		return img.toJson();
	}

	/** GET /img/<id>.<ext>: the stored bytes. */
	static Object image(Request req) {
		String name = req.path.substring(Image.PATH_PREFIX.length());
		int dot = name.indexOf('.');
		long id;
		try {
			id = Long.parseLong(dot < 0 ? name : name.substring(0, dot));
		} catch (NumberFormatException e) {
			id = 0;
		}
		Image img = Store.image(id);
		if (img == null)
			return new Raw(404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
		return new Raw(img.contentType, img.bytes);
	}
}
