package solviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.FaceDetector;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;

import me.solviza.wxapi.WXEntryActivity;
import server.Person;
import server.Store;
import server.Token;
import server.Warrant;
import solviza.AppTestBase;
import solviza.activity.person.DoJSAction;
import solviza.activity.person.PostArrestOrderActivity;
import util.misc.ActionManager;

/** Jobs 81-82: the shopaholic self-test selfie and "arresting" a friend from a photo. */
public class GameChopJobsTest extends AppTestBase {

	/**
	 * The device's face library (libFFTEm behind android.media.FaceDetector), which Robolectric
	 * lacks: there every findFaces answers 0. Here it finds the one face of the photo.
	 */
	@Implements(FaceDetector.class)
	public static class OneFaceLibrary {
		/**
		 * Robolectric calls this in place of the native detection. The 1 it returns is what
		 * findFaces reports for any bitmap, whatever is drawn.
		 */
		@Implementation
		protected int fft_detect(Bitmap bitmap) {
			return 1;
		}
	}

	/** A web banner's action run on a screen: the face screen it asks for, opened. */
	private static RectangleFaceActivty openFaceScreen(String action) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.doAction(host, action);
		if (action.endsWith("chopCatchNear"))
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // "从相册中选择"
		// This call consumes the recorded request, so a second call would find nothing.
		Intent face = shadowOf(host).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(RectangleFaceActivty.class, face).setup().get();
	}

	/**
	 * The gallery hands back a photo written to file; the user takes it. (A camera launch with a
	 * file:// output fails in Robolectric's framework, so chopTest falls back to the gallery too.)
	 */
	private static void pickPhotoAndUse(RectangleFaceActivty face, File file) throws Exception {
		// Detection does not depend on this drawing: OneFaceLibrary always reports one face and
		// the plain detector none. The photo only has to be a readable PNG of 300 by 400 pixels.
		Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(photo);
		c.drawColor(Color.WHITE);
		Paint skin = new Paint();
		skin.setColor(0xffe0b090);
		c.drawOval(60, 80, 240, 330, skin);
		// FileOutputStream throws if the directory is missing, so the directories are made first.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowActivity.IntentForResult pick = shadowOf(face).getNextStartedActivityForResult();
		// The face screen must have asked the gallery. A camera request would fail the test here
		// rather than later.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Lets the work queued by the result run before confirm is tapped.
		idleFor(50);
		face.findViewById(R.id.confirm).performClick();
	}

	/** The result page the face screen opened, loaded. */
	private static WebView resultPage() {
		Intent[] opened = new Intent[1];
		// A lambda cannot assign a local, so the intent goes through a one-slot array. Each poll
		// consumes one started activity.
		idleUntil(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(PostArrestOrderActivity.class.getName(), opened[0].getComponent().getClassName());
		PostArrestOrderActivity page = Robolectric.buildActivity(PostArrestOrderActivity.class, opened[0]).setup().get();
		return (WebView) page.findViewById(R.id.webview);
	}

	@Test
	@Config(shadows = OneFaceLibrary.class)
	public void job81_selfTestSelfieOpensTheTestResult() throws Exception {
		Token me = login("Alice");
		RectangleFaceActivty face = openFaceScreen("mqApi|chopTest");
		pickPhotoAndUse(face, new File(RuntimeEnvironment.getApplication().getCacheDir(), "selfie.png"));
		String url = shadowOf(resultPage()).getLastLoadedUrl();
		// The upload is looked up as image 1. The owner check ties it to the person logged in
		// above.
		server.Image selfie = Store.image(1);
		assertEquals(me.personId, selfie.ownerId);
		// Both ids must reach the result page. The order is image_id then person_id.
		assertTrue(url, url.contains("/chopHand/self.json?image_id=" + selfie.id + "&person_id=" + me.personId));
		// Once the result page is open, the face screen must close.
		assertTrue(face.isFinishing());
	}

	@Test
	@Config(shadows = OneFaceLibrary.class)
	public void job82_arrestAFriendFromAnAlbumPhotoAndShareThePoster() throws Exception {
		Token me = login("Alice");
		RectangleFaceActivty face = openFaceScreen("mqApi|chopCatchNear");
		pickPhotoAndUse(face, new File(RuntimeEnvironment.getApplication().getCacheDir(), "friend.png"));
		WebView web = resultPage();
		Warrant w = Store.warrants().get(0);
		assertEquals(me.personId, w.makerId);
		assertEquals(String.valueOf(Store.image(1).id), w.imageId);

		// the poster's share button: solviza.publish(JSON.stringify(share)) with the page's share
		String html;
		// The shadow WebView records the URL but runs no page script, so the page is fetched again
		// to read its share object.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The 12 is the length of "var share = ". The text from there up to ";</script>" is the
		// JSON the page would pass to publish.
		String share = html.substring(html.indexOf("var share = ") + 12, html.indexOf(";</script>"));
		((DoJSAction) shadowOf(web).getJavascriptInterface("solviza")).publish(share);
		String sharedUrl = JSON.parseObject(share).getString("share_url");
		// The server records the share asynchronously, so the test polls until the shared URL
		// appears.
		idleUntil(() -> w.shares.contains(sharedUrl));

		// WeChat answers through the app's WXEntryActivity, which reports the share
		Intent[] wx = new Intent[1];
		// Same one-slot polling as in resultPage. Each poll consumes one started activity.
		idleUntil(() -> (wx[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(WXEntryActivity.class.getName(), wx[0].getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, wx[0]).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Person p = Store.person(me.personId);
		// A single reported share must be worth exactly one credit.
		idleUntil(() -> p.wxShareCredits == 1);
	}

	/** Robolectric's own FaceDetector (no face library) finds no face in any photo. */
	@Test
	public void noFaceFoundAsksForAnotherPhotoAndUploadsNothing() throws Exception {
		login("Alice");
		RectangleFaceActivty face = openFaceScreen("mqApi|chopTestAlbum");
		pickPhotoAndUse(face, new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png"));
		// The title is read only once the dialog is actually showing.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("这是火星人吗？", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		// Gives any upload time to run, so the null below proves that nothing was sent.
		idleFor(300);
		assertNull(Store.image(1));
	}
}
