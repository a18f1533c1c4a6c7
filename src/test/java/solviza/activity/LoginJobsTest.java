/*
 * Drives the login and registration screens through Robolectric against the in-process Store. Each
 * test seeds persons or tokens in Store and clicks through TabBarContainerActivity,
 * LoginWapActivity or FinishLoginPersonActivity2. It then waits with idleUntil for the background
 * replies and checks both Common's account singletons and the Store records. Started screens are
 * not run automatically. A test takes the next started intent from the shadow, builds that
 * activity itself and, where a result is expected, hands the result intent back with
 * receiveResult.
 */
package solviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import server.Person;
import server.Store;
import server.StubServer;
import server.Token;
import solviza.AppTestBase;
import solviza.MyApplication;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.msg.ListActivity;
import solviza.activity.person.PersonActivity;
import solviza.data.Common;
import solviza.data.UserAccount;
import solviza.msg.activity.SessionActivity;
import util.misc.JsonUtils;

/** Jobs 4-9 and 11: social, web and repeated login, finishing registration, push and deep links. */
public class LoginJobsTest extends AppTestBase {

	/**
	 * setup runs create, start and resume, so the login bar and tab bar already have their final
	 * visibility before a test clicks.
	 */
	private static TabBarContainerActivity tabs(Intent intent) {
		return Robolectric.buildActivity(TabBarContainerActivity.class, intent).setup().get();
	}

	private static TabBarContainerActivity tabs() {
		// A plain start with no push or link extras, so the screen opens no further screen by
		// itself.
		return tabs(new Intent(RuntimeEnvironment.getApplication(), TabBarContainerActivity.class));
	}

	/** A registered person known to a network under openId. */
	private static Person member(String name, int site, String openId) {
		Person p = Store.addPerson(name);
		// snsIds maps a site number to the person's id on that network; the tests expect a login
		// through that site to be matched to this person by the pair.
		p.snsIds.put(site, openId);
		return p;
	}

	private static void clickText(ViewGroup bar, String text) {
		// Every child whose text matches is clicked, not only the first; a child that is not a
		// TextView makes the cast throw, so the bar must hold only text views.
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (text.equals(((TextView) bar.getChildAt(i)).getText().toString()))
				bar.getChildAt(i).performClick();
		}
	}

	private static void assertLoggedInOnTabs(TabBarContainerActivity tabs, Person p) {
		UserAccount main = Common.GetSingletonsInstance().getAccount();
		// The login ends on a background reply, so the test waits until the account reports logged
		// in before reading its ids.
		idleUntil(main::IsLogin);
		assertEquals(p.id, main.getPersonID());
		// The token the app holds must map, in Store, to the same person, so an id set without a
		// working server token fails here.
		assertEquals(p.id, Store.token(main.getAuthToken()).personId);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_bar).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.login_promt).getVisibility());
	}

	@Test
	public void qqFromTheLoginBar() {
		Person p = member("老王", 2, "qq_openid_1");
		TabBarContainerActivity tabs = tabs();
		clickText((ViewGroup) tabs.findViewById(R.id.login_promt), "QQ登录");
		assertLoggedInOnTabs(tabs, p);
	}

	@Test
	public void qqFromTheLoginPageRegistersThere() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWapActivity.class);
		// With is_login set, the page starts the registration screen for a result and ends the
		// login only when that result comes back, as the later steps check.
		intent.putExtra("is_login", true);
		LoginWapActivity wap = Robolectric.buildActivity(LoginWapActivity.class, intent).setup().get();
		wap.findViewById(R.id.qq).performClick();
		idleUntil(() -> shadowOf(wap).peekNextStartedActivityForResult() != null);
		Intent reg = shadowOf(wap).getNextStartedActivityForResult().intent;
		// Only create runs, not setup; the calling activity is set next so that the registration
		// screen's result is addressed to the login page.
		FinishLoginPersonActivity2 finish = Robolectric.buildActivity(FinishLoginPersonActivity2.class, reg).create().get();
		shadowOf(finish).setCallingActivity(wap.getComponentName());
		((EditText) finish.findViewById(R.id.name_field)).setText("小麦");
		finish.findViewById(R.id.register_submit).performClick();
		idleUntil(finish::isFinishing);
		// the login page ends the login with the result it gets back
		UserAccount main = Common.GetSingletonsInstance().getAccount();
		// Before the result is handed back the main account is still logged out, so the
		// registration screen alone does not log the app in.
		assertFalse(main.IsLogin());
		shadowOf(wap).receiveResult(reg, Activity.RESULT_OK, shadowOf(finish).getResultIntent());
		Person p = Store.person(main.getPersonID());
		assertEquals("小麦", p.name);
		assertEquals("qq_openid_1", p.snsIds.get(2));
		assertTrue(wap.isFinishing());
		// The memory account, which held the half-registered person, is left logged out once the
		// login page has finished the login.
		assertFalse(Common.GetSingletonsInstance().getMemoryAccount().IsLogin());
	}

	@Test
	public void renrenFromTheLoginTip() {
		Person p = member("人人小张", 4, "1");
		TabBarContainerActivity tabs = tabs();
		clickText((ViewGroup) tabs.findViewById(R.id.login_promt), "登录");
		Dialog tip = ShadowDialog.getLatestDialog();
		// Clicks a button of the login tip by its raw resource id; the person stored under site 4
		// with openId 1 must then be logged in on the tabs.
		tip.findViewById(2131100269).performClick();
		assertLoggedInOnTabs(tabs, p);
	}

	@Test
	public void weiboNewPersonFinishesRegistration() {
		TabBarContainerActivity tabs = tabs();
		MyApplication.ShowLoginAlert(tabs);
		ShadowDialog.getLatestDialog().findViewById(2131099792).performClick();
		idleUntil(() -> shadowOf(tabs).peekNextStartedActivityForResult() != null);
		Intent reg = shadowOf(tabs).getNextStartedActivityForResult().intent;
		assertEquals(FinishLoginPersonActivity2.class.getName(), reg.getComponent().getClassName());
		// A person new to the network already exists in Store at registration step 1, held by the
		// memory account while the form is still open.
		Person p = Store.person(Common.GetSingletonsInstance().getMemoryAccount().getPersonID());
		assertEquals("weibo_uid_1", p.snsIds.get(3));
		assertEquals(1, p.regStep);

		FinishLoginPersonActivity2 finish = Robolectric.buildActivity(FinishLoginPersonActivity2.class, reg).setup().get();
		assertEquals(p.name, ((EditText) finish.findViewById(R.id.name_field)).getText().toString());
		((EditText) finish.findViewById(R.id.name_field)).setText("麦子");
		finish.findViewById(R.id.ib_sex).performClick();
		// Position 1 of the sex list; the checks below expect sex 2, so the list position and the
		// stored value differ by one.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		((EditText) finish.findViewById(R.id.mobile_field)).setText("13800138000");
		finish.findViewById(R.id.get_sms_code).performClick();
		// Asking for a code sets mobileCode and pendingMobile on the Store person; submit is
		// pressed only after both are there.
		idleUntil(() -> p.mobileCode != null);
		assertEquals("13800138000", p.pendingMobile);
		finish.findViewById(R.id.register_submit).performClick();
		idleUntil(finish::isFinishing);

		// Submitting moves the registration step from 1 to 2 and turns pendingMobile into mobile.
		assertEquals(2, p.regStep);
		assertEquals("麦子", p.name);
		assertEquals(2, p.sex);
		assertEquals("13800138000", p.mobile);
		assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
		// The app also sends a text itself, to the number carried in the intent's sky extra,
		// ending in the person id, so person 5 gets the fixed prefix followed by 5.
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(reg.getStringExtra("sky"), sms.getDestinationAddress());
		assertEquals("麦圈验证" + p.id, sms.getText());
		// Unlike the login-page path, no result is handed back by hand here, yet the main account
		// must end logged in on the tab screen.
		assertLoggedInOnTabs(tabs, p);
		assertEquals("麦子", JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "name", ""));
		// the rest of the profile comes from the server, as after a returning person's login
		idleUntil(() -> JsonUtils.getLong(Common.GetSingletonsInstance().getAccount().getMe().getData(), "invite_code", 0) == 10000000L + p.id);
	}

	@Test
	public void registrationMistakesAreShown() {
		Token t = Store.createLoggedInPerson("QQ用户1");
		Store.person(t.personId).regStep = 1;
		// Step 1 with only the memory account logged in is the state a new social login leaves
		// before registration is finished.
		Common.GetSingletonsInstance().getMemoryAccount().loginAs(Common.GetSingletonsInstance().GetAnonymousAccount(),
				t.personId, t.token);
		HashMap<String, Object> person = new HashMap<String, Object>();
		person.put("reg_step", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishLoginPersonActivity2.class);
		intent.putExtra("person", person);
		FinishLoginPersonActivity2 finish = Robolectric.buildActivity(FinishLoginPersonActivity2.class, intent).setup().get();
		// With the name empty, submit only shows an alert; the alert text is compared with the
		// string resource.
		finish.findViewById(R.id.register_submit).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(finish.getString(R.string.login_thirdparty_err_name_empty_hint),
				shadowOf(alert).getMessage().toString());
		// With no mobile entered, asking for a code alerts in the same way instead of calling the
		// server.
		finish.findViewById(R.id.get_sms_code).performClick();
		assertEquals(finish.getString(R.string.login_thirdparty_err_mobile_empty_hint),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither refused action moves the server's registration step.
		assertEquals(1, Store.person(t.personId).regStep);
	}

	@Test
	public void inviteCodeFromEarnMq() {
		Person inviter = Store.addPerson("老李");
		Token me = login("小明");
		HashMap<String, Object> person = new HashMap<String, Object>();
		// The test relies on reg_step 3 opening the invite-code part of the screen.
		person.put("reg_step", 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishLoginPersonActivity2.class);
		intent.putExtra("from", "sns");
		intent.putExtra("person", person);
		FinishLoginPersonActivity2 finish = Robolectric.buildActivity(FinishLoginPersonActivity2.class, intent).setup().get();
		((EditText) finish.findViewById(R.id.invite_code_edit)).setText(String.valueOf(10000000L + inviter.id));
		// The first press only looks the code up and shows the inviter's name; the second press,
		// after the name is there, records invitedBy and finishes with RESULT_OK.
		finish.findViewById(R.id.invite_submit).performClick();
		TextView name = (TextView) finish.findViewById(R.id.inviter_name);
		idleUntil(() -> "老李".equals(name.getText().toString()));
		finish.findViewById(R.id.invite_submit).performClick();
		idleUntil(finish::isFinishing);
		assertEquals(inviter.id, Store.person(me.personId).invitedBy);
		assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
	}

	@Test
	public void webLoginPage() throws Exception {
		Person p = member("网页用户", 2, "qq_openid_1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWapActivity.class);
		// site_id 2 must appear in the query of the first page the web view loads.
		intent.putExtra("site_id", 2);
		LoginWapActivity wap = Robolectric.buildActivity(LoginWapActivity.class, intent).setup().get();
		WebView web = (WebView) wap.findViewById(R.id.wap_view);
		idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.contains("/person/goto_sns.json?") && page.contains("site_id=2"));

		String html;
		// Robolectric's WebView loads nothing, so the page is fetched from the running server
		// here, and its redirect target is passed to onPageStarted, as a browser following it
		// would.
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher m = Pattern.compile("location.href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, m.find());
		shadowOf(web).getWebViewClient().onPageStarted(web, m.group(1), null);

		UserAccount main = Common.GetSingletonsInstance().getAccount();
		idleUntil(wap::isFinishing);
		assertEquals(p.id, main.getPersonID());
		assertEquals(p.id, Store.token(main.getAuthToken()).personId);
		Intent next = shadowOf(wap).getNextStartedActivity();
		assertEquals(TabBarContainerActivity.class.getName(), next.getComponent().getClassName());
		// The tab screen is restarted with extra 1 set to tqb1; the refused-token test expects the
		// same intent.
		assertEquals("tqb1", next.getStringExtra("1"));
	}

	@Test
	public void refusedTokenLeadsBackToLogin() {
		Token t = login("小明");
		TabBarContainerActivity tabs = tabs();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_bar).getVisibility());
		// the server forgets the token: the next call is answered "token broken"
		Store.refreshToken(t.token);
		// refresh(0) forces a profile fetch, the next call to meet the forgotten token.
		Common.GetSingletonsInstance().getAccount().getMe().refresh(0);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登陆信息失效，请重新", shadowOf(dialog).getMessage().toString());
		// The login bar is already back before the alert's button is pressed.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.login_promt).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(TabBarContainerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("tqb1", next.getStringExtra("1"));
	}

	@Test
	public void pushMessagesAndDeepLinks() {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), TabBarContainerActivity.class);
		push.putExtra("type", 1);
		// Type 1 with a commodity_id payload makes the tab screen open the item page as soon as it
		// starts.
		push.putExtra("payload", "{\"commodity_id\":5}".getBytes(StandardCharsets.UTF_8));
		TabBarContainerActivity tabs = tabs(push);
		assertEquals(5L, assertOpened(tabs, CommodityDetailActivity.class).getLongExtra("commodity_id", 0));

		// Type 6 opens a profile, type 3 the list with its own type extra 2, and type 14 a chat
		// session, each taking its id from the JSON payload.
		tabs.handlePushMessage(6, "{\"person_id\":1001}".getBytes(StandardCharsets.UTF_8));
		assertEquals(1001L, assertOpened(tabs, PersonActivity.class).getLongExtra("person_id", 0));
		tabs.handlePushMessage(3, "{}".getBytes(StandardCharsets.UTF_8));
		assertEquals(2, assertOpened(tabs, ListActivity.class).getIntExtra("type", 0));
		tabs.handlePushMessage(14, "{\"person_id\":1002,\"session_id\":9,\"name\":\"小红\"}".getBytes(StandardCharsets.UTF_8));
		assertEquals(9L, assertOpened(tabs, SessionActivity.class).getLongExtra("session_id", 0));

		// an item's shared link, opened outside the app: the system finds the screen for it
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.baseUrl() + "/commodity/detail.json?commodity_id=7"));
		link.addCategory(Intent.CATEGORY_BROWSABLE);
		// A null component here would mean no browsable filter in the manifest takes the item
		// link.
		link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
		assertNotNull(link.getComponent());
		TabBarContainerActivity linked = tabs(link);
		assertEquals(7L, assertOpened(linked, CommodityDetailActivity.class).getLongExtra("commodity_id", 0));
	}

	private Intent assertOpened(Activity from, Class<?> screen) {
		// Each call removes the intent it returns, so successive calls check successive screens in
		// the order they were started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
