package solviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.GeoPoint;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import server.Commodity;
import server.Image;
import server.Json;
import server.Person;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.R;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.msg.ActiveActivity;
import solviza.activity.person.PersonActivityChop;
import solviza.data.Common;
import util.activity.qr.CaptureActivity;
import util.activity.qr.decoding.CaptureActivityHandler;

/** Jobs 81-90: the photo game, map, QR codes, events and "play MQ" screens. */
public class GameJobsTest extends AppTestBase {

	/** The events page of the logged-in person, their profile loaded, with their QR code shown. */
	private static Bitmap showMyQr(ActiveActivity active) {
		Common.GetSingletonsInstance().getAccount().getMe().refresh(0);
		// The looper runs until the refresh answer has set the profile data, so the tab click
		// below finds the profile loaded.
		idleUntil(() -> Common.GetSingletonsInstance().getAccount().getMe().getData() != null);
		active.findViewById(R.id.bottom_bar_3).performClick();
		ImageView image = (ImageView) active.findViewById(R.id.active_qr_image);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The image must hold a BitmapDrawable, or the cast throws and the test fails.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** The view with this id under root that reacts to a click, or null. */
	private static View clickable(View root, int id) {
		// Depth-first, in child order; a view needs both the id and a click listener, so a same-id
		// view without a listener is passed over and its children searched.
		if (root.getId() == id && root.hasOnClickListeners())
			return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View v = clickable(((android.view.ViewGroup) root).getChildAt(i), id);
				if (v != null)
					return v;
			}
		return null;
	}

	@Test
	public void job88_showMyQrCodeDrawsMyProfileCode() throws Exception {
		Token me = login("Alice");
		ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
		Bitmap qr = showMyQr(active);
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		// Pixels are read as ARGB ints with row stride w; decode throws if no QR code is found,
		// which fails the test.
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		String text = new QRCodeReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		assertTrue(text, text.startsWith("profile://" + me.personId + "-"));
	}

	@Test
	public void job87_scanningAFriendsShownCodeOpensTheirProfile() {
		Token bob = login("Bob");
		Bitmap qr = showMyQr(Robolectric.buildActivity(ActiveActivity.class).setup().get());
		// Logging in as Alice replaces the main account, so Bob's code is scanned by another
		// person.
		login("Alice");
		ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
		active.findViewById(R.id.bottom_bar_1).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(active).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		capture.surfaceCreated(preview.getHolder());
		// a preview frame (NV21) of the camera pointed at Bob's code
		int w = qr.getWidth(), h = qr.getHeight();
		// NV21 is w*h luma bytes followed by w*h/2 chroma bytes; for 200x200 that is 40000 + 20000
		// = 60000. Filling with 128 makes the chroma neutral, and the loop then sets luma to 0 for
		// black pixels and 255 for all others.
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				frame[y * w + x] = (byte) (qr.getPixel(x, y) == android.graphics.Color.BLACK ? 0 : 255);
		// The message carries width in arg1, height in arg2 and the frame as obj; the scanner
		// finishing is the sign that a code was read.
		Message.obtain(((CaptureActivityHandler) capture.getHandler()).getDecodeHandler(),
				R.id.decode_message, w, h, frame).sendToTarget();
		idleUntil(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// The capture's result intent goes back to the events page as the answer to its scan
		// request, and getLongExtra's default of 0 makes a missing person_id fail the check.
		shadowOf(active).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PersonActivityChop.class.getName(), opened.getComponent().getClassName());
		assertEquals(bob.personId, opened.getLongExtra("person_id", 0));
	}

	@Test
	public void job85_theAppReportsMyPlaceOnceItHasAFix() {
		Token me = login("Alice");
		// the app's start registered its location listener; it reports ten seconds later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Person p = Store.person(me.personId);
		idleUntil(() -> p.lat != 0);
		assertEquals(31.2304, p.lat, 1e-6);
		assertEquals(121.4737, p.lng, 1e-6);
	}

	@Test
	public void job86_theItemsMapShowsItsPlace() {
		login("Alice");
		Person seller = Store.addPerson("老王");
		Image img = Store.addImage(PNG, 1, seller.id);
		Commodity c = Store.addCommodity(seller.id, "自行车", "九成新", 100, 3, java.util.Arrays.asList(img.id));
		// The place is set on the Store record before the detail screen asks for it, so the answer
		// carries it.
		c.poi = Json.obj("name", "人民广场", "lat", 31.2304, "lng", 121.4737);
		Application app = RuntimeEnvironment.getApplication();
		CommodityDetailActivity.launch(app, c.id);
		CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// the place's map in the item's base information (the header holds another, unused one)
		View[] map0 = new View[1];
		// Polling continues until the detail answer has built the view; the header's map has no
		// listener, so clickable skips it.
		idleUntil(() -> (map0[0] = clickable(detail.getWindow().getDecorView(), R.id.commodity_location_map)) != null);
		map0[0].performClick();

		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(ItemizedOverlayDemo.class.getName(), map.getComponent().getClassName());
		ItemizedOverlayDemo demo = Robolectric.buildActivity(ItemizedOverlayDemo.class, map).setup().get();
		// the marker stands at the map's centre, the place turned into the map's coordinates
		GeoPoint centre = ItemizedOverlayDemo.mapView.getMapCenter();
		// The map's coordinates are in millionths of a degree, and the 0.02 tolerance allows for
		// the place being turned into the map's coordinates.
		assertEquals(31.2304, centre.getLatitudeE6() / 1E6, 0.02);
		assertEquals(121.4737, centre.getLongitudeE6() / 1E6, 0.02);
		assertTrue(ItemizedOverlayDemo.mapView.getOverlays().contains(demo.poiOverlay));
		assertEquals(1, demo.poiOverlay.size());
	}

	@Test
	public void job89_theEventsPageOpensWhenThereAreNewEvents() {
		Token me = login("Alice");
		Store.addEvent("双十二拍卖会");
		ActiveActivity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
		// The expected URL is compared whole, including the "?&" it holds.
		active.initActivitiesNum();
		WebView web = (WebView) active.findViewById(R.id.active_web_view);
		idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(Common.GetSingletonsInstance().getAccount().getHost() + "/activity/list.json?&auth_token=" + me.token,
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void job90_playMqKnowsIHaveEnteredAnInviteCode() {
		Person alice = Store.person(login("Alice").personId);
		// The inviter is set on the Store record after login but before the screen is built, so
		// its fetch sees it.
		alice.invitedBy = Store.addPerson("Bob").id;
		PlayMQActivity play = Robolectric.buildActivity(PlayMQActivity.class).setup().get();
		// The wait lasts until the screen has switched to its about items; only then is row 2
		// clicked, with no view and an id of 0.
		idleUntil(() -> play.useAboutItems);
		ListView menu = (ListView) play.findViewById(R.id.menu_list);
		menu.performItemClick(null, 2, 0);
		assertEquals("你已经填写过好友的邀请码，无法再次填写", ShadowToast.getTextOfLatestToast());
	}
}
