/*
 * Starts the app from the manifest's launcher intent through the splash screen and checks what the
 * first screens show while logged out. launch builds the splash, idles the main looper for
 * SPLASH_MILLIS and collects every intent the splash started. opening and tabs pick one screen out
 * of that list and build it. The first-use guide test calls launch twice, and the guide must
 * appear only in the first list, so the order of those calls matters.
 */
package solviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.data.Common;
import solviza.data.UserAccount;
import solviza.dialog.LoginTipDialog;

/** Jobs 1-3: open the app onto the tabs, the first-use guide, the login gate. */
public class StartJobsTest extends AppTestBase {

	/** Starts the manifest's launcher and lets the splash run out; returns the screens it started. */
	private static List<Intent> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<AppMainActivity> splash = Robolectric.buildActivity(AppMainActivity.class, main).setup();
		// Idles exactly the splash length; the splash must have finished by then, or the next
		// assert fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppMainActivity.SPLASH_MILLIS));
		assertTrue(splash.get().isFinishing());
		List<Intent> started = new ArrayList<Intent>();
		Intent next;
		// Each intent returned is removed, so the loop ends at null with every started screen
		// collected in start order.
		while ((next = shadowOf(splash.get()).getNextStartedActivity()) != null)
			started.add(next);
		return started;
	}

	/** The started intent that opens screen, or null. */
	private static Intent opening(List<Intent> started, Class<?> screen) {
		for (Intent intent : started) {
			// Matching is by class name only; the first matching intent is returned.
			if (screen.getName().equals(intent.getComponent().getClassName()))
				return intent;
		}
		return null;
	}

	private static ActivityController<TabBarContainerActivity> tabs(List<Intent> started) {
		Intent intent = opening(started, TabBarContainerActivity.class);
		assertNotNull(intent);
		return Robolectric.buildActivity(TabBarContainerActivity.class, intent).setup();
	}

	@Test
	public void openTheAppAndLandOnTheTabs() {
		TabBarContainerActivity tabs = tabs(launch()).get();
		// logged out: the login bar stands where the tab bar would be
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.login_promt).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.tab_bar).getVisibility());

		UserAccount anonymous = Common.GetSingletonsInstance().GetAnonymousAccount();
		// The anonymous account gets its token in the background; its uuid and version are then
		// read from the Store record for that token.
		idleUntil(() -> anonymous.getAuthToken() != null);
		Token token = Store.token(anonymous.getAuthToken());
		assertNotNull(token.uuid);
		idleUntil(() -> token.version != null);
		assertEquals("1.0.0", token.version);
		// the first position goes out ten seconds after the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		idleUntil(() -> token.lat != 0);
		// The sent position must match these coordinates to within 1e-6.
		assertEquals(31.2304, token.lat, 1e-6);
		assertEquals(121.4737, token.lng, 1e-6);
	}

	@Test
	public void firstUseGuideOnFirstLaunchOnly() {
		List<Intent> first = launch();
		// The first launch starts two screens, the tabs and the guide; the second launch starts
		// only the tabs.
		assertEquals(2, first.size());
		assertNotNull(opening(first, TabBarContainerActivity.class));
		Intent guideIntent = opening(first, MeetStyleFirstUseGuide.class);
		MeetStyleFirstUseGuide guide = Robolectric.buildActivity(MeetStyleFirstUseGuide.class, guideIntent).setup().get();
		TextView text = (TextView) guide.findViewById(R.id.text);
		assertEquals(guide.getString(R.string.meet_guide_assist_text1), text.getText().toString());
		// The next-step button changes the guide text from the first hint to the second.
		guide.findViewById(R.id.next_step_btn).performClick();
		assertEquals(guide.getString(R.string.meet_guide_assist_text2), text.getText().toString());

		List<Intent> second = launch();
		assertEquals(1, second.size());
		assertNotNull(opening(second, TabBarContainerActivity.class));
	}

	@Test
	public void loginGateWhileLoggedOut() {
		ActivityController<TabBarContainerActivity> controller = tabs(launch());
		TabBarContainerActivity tabs = controller.get();
		ViewGroup loginBar = (ViewGroup) tabs.findViewById(R.id.login_promt);
		for (int i = 0; i < loginBar.getChildCount(); i++) {
			View v = loginBar.getChildAt(i);
			if ("登录".equals(((TextView) v).getText().toString()))
				v.performClick();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The bar's login button opens a LoginTipDialog, and its exit button only dismisses it.
		assertTrue(dialog instanceof LoginTipDialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button_exit).performClick();
		assertFalse(dialog.isShowing());

		// once logged in, the tab bar comes back
		login("小明");
		// The bars are checked after a pause and resume, the point at which the screen is expected
		// to read the login again.
		controller.pause().resume();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_bar).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.login_promt).getVisibility());
	}
}
