/*
 * Tests the app's HTTP path end to end: each case starts a call through the singleton
 * MultiTaskManager, waits until the Answer listener holds a result, then checks the JSON "code"
 * and the records kept by the server-side Store. The cases cover getting an anonymous token, a
 * code other than 1, refreshing an expired token and replaying the call, and a multipart bitmap
 * upload.
 */
package util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;

import server.Image;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.data.Common;
import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;

/** The app's way to its server: APIManager over HttpManager, against the server stand-in. */
public class NetworkPathTest extends AppTestBase {

	/** Keeps the answer the app's HTTP layer hands its listener. */
	static class Answer implements HttpManagerListener {
		/**
		 * Stays null until httpFinished runs, which is what the waits below poll for.
		 */
		HttpResult result;

		public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit transit, int statusCode) {
			this.result = result;
		}

		public void httpDownloadProgress(int current, int total, AsyncTaskTransit transit) {
		}

		public void httpUploadProgress(int current, int total, AsyncTaskTransit transit) {
		}

		int code() {
			// A missing "code" reads as -100, which no assertion here expects.
			return JsonUtils.getInteger(result.mJson, "code", -100);
		}
	}

	private static Answer get(String url) {
		Answer a = new Answer();
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, a, null, 0);
		// code() reads result.mJson, so it must not run before httpFinished has set result.
		idleUntil(() -> a.result != null);
		return a;
	}

	@Test
	public void anAnonymousTokenComesFirstAndTheCallCarriesIt() {
		assertNull(Common.GetSingletonsInstance().GetAnonymousAccount().getAuthToken());
		Answer a = get("/app/active.json?&lat=30.5&lng=114.3&auth_token=");
		assertEquals(1, a.code());
		String token = Common.GetSingletonsInstance().GetAnonymousAccount().getAuthToken();
		assertNotNull(token);
		// The server's record for the new token holds the latitude sent (30.5), which shows the
		// call carried that token.
		assertEquals(30.5, Store.token(token).lat, 0.0001);
	}

	@Test
	public void aCodeOtherThanOneReachesTheListenerAsAnError() {
		Answer a = get("/no/such/call.json?&auth_token=");
		assertEquals(404, a.code());
		// GetError must return the same text as the raw "error" field of the answer.
		assertEquals(JsonUtils.getString(a.result.mJson, "error", null), JsonUtils.GetError(a.result.mJson, 200));
	}

	@Test
	public void anExpiredTokenIsRefreshedAndTheCallReplayed() {
		Token t = login("阿强");
		// Expiring the token only on the server means the next call must refresh it before it can
		// return code 1.
		Store.expireToken(t.token);
		Answer a = get("/app/active.json?&lat=22.5&lng=113.9&auth_token=");
		assertEquals(1, a.code());
		String now = Common.GetSingletonsInstance().getAccount().getAuthToken();
		assertNotEquals(t.token, now);
		assertEquals(22.5, Store.token(now).lat, 0.0001);
	}

	@Test
	public void aMultipartUploadArrivesWhole() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Hashtable<String, Object> fields = new Hashtable<String, Object>();
		fields.put("ufile", bitmap);
		fields.put("type", "1");
		Answer a = new Answer();
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/image/upload.json?&auth_token=", fields, a, null, 0);
		idleUntil(() -> a.result != null);
		assertEquals(1, a.code());
		Object result = JsonUtils.getObject(a.result.mJson, "result");
		Image image = Store.image(Long.parseLong(JsonUtils.getString(result, "image_id", "0")));
		Bitmap stored = BitmapFactory.decodeByteArray(image.bytes, 0, image.bytes.length);
		// A 40 by 30 decode of the stored bytes shows the upload arrived whole.
		assertEquals(40, stored.getWidth());
		assertEquals(30, stored.getHeight());
	}
}
