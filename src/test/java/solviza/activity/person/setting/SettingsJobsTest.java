/*
 * Runs each settings job from the app's launcher: the splash, the tab container, the Me tab run by
 * hand as the container's child, then the screen under test. Every activity is started through
 * start, which keeps its controller, so pause and resume can later drive the platform lifecycle on
 * it; screens that save only when they go to the back depend on that. follow drains the queue of
 * started Intents and starts the last one after checking its class. Outcomes are read back from
 * the Store and from toasts, dialogs and the shadows of the notification manager and web views.
 */
package solviza.activity.person.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Person;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.MyApplication;
import solviza.activity.AppMainActivity;
import solviza.activity.RectangleImageActivity;
import solviza.activity.TabBarContainerActivity;
import solviza.activity.person.BindPhoneActivity;
import solviza.activity.person.LinkSnsActivity;
import solviza.activity.person.MeActivityChop;
import solviza.activity.person.SealListActivity;
import solviza.activity.person.SnsListActivity;
import solviza.data.Common;
import solviza.msg.activity.SessionActivity;
import util.share.IFileUtil;

/**
 * The settings jobs (10, 55, 56, 60-66), each from the start: the launcher, the tab container,
 * the Me tab, then its settings or edit button.
 */
public class SettingsJobsTest extends AppTestBase {

	/**
	 * Filled only by start, and by follow through it; pause and resume look a screen up here, so
	 * they need a screen opened that way.
	 */
	final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
	/**
	 * Set by meTab and null before it runs; the logout test uses it to deliver the container's new
	 * Intent.
	 */
	ActivityController<TabBarContainerActivity> tabs;

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs the whole start-up, from create to visible, before the controller is kept.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controllers.put(c.get(), c);
		idleFor(50);
		return c.get();
	}

	/** The screen goes to the back (another one covers it, or it closes). */
	void pause(Activity a) {
		// pause then stop is the order the platform uses when another screen covers this one or it
		// closes.
		controllers.get(a).pause().stop();
		idleFor(20);
	}

	/** The screen comes to the front again. */
	void resume(Activity a) {
		// restart then resume is the platform's order for bringing a stopped screen back to the
		// front.
		controllers.get(a).restart().resume();
		idleFor(20);
	}

	/** Starts the screen the app asked for last, after checking that it is the one expected. */
	<T extends Activity> T follow(Class<T> type) {
		// Drains the queue and keeps the last Intent of any type; with [X, E] and type E it starts
		// E, while [E, X] fails the class check.
		Intent next = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			next = i;
		assertNotNull("nothing was started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/**
	 * The launcher, the tab container and its Me tab (run here as the container's child, since
	 * Robolectric's TabHost keeps the tabs' Intents but runs none).
	 */
	MeActivityChop meTab() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher Intent comes from the package manager, so the test starts at the activity
		// the manifest marks as the entry point.
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(AppMainActivity.class, main).setup().get();
		// 1.5 s of main-looper time gives the splash the time it takes to ask for its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		tabs = Robolectric.buildActivity(TabBarContainerActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup();
		// Clears what the start-up queued, so later follow calls see only the Intents caused by
		// the test.
		shadowOf(app).clearNextStartedActivities();
		tabs.get().findViewById(R.id.tab_me).performClick();
		// Robolectric's TabHost keeps the tab's content Intent without starting it, so the Intent
		// is read from the current tab spec.
		Intent content = shadowOf(shadowOf(tabs.get().getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<MeActivityChop> me = Robolectric.buildActivity(MeActivityChop.class, content).create();
		// mParent is set after create and before start, so from start on the Me tab sees the
		// container as its parent.
		ReflectionHelpers.setField(me.get(), "mParent", tabs.get());
		me.start().postCreate(null).resume().visible();
		idleFor(50);
		return me.get();
	}

	/** Me → the settings button on the right of the title bar. */
	PreferenceActivity openSettings() {
		meTab().findViewById(R.id.BarRightButtonIcon).performClick();
		return follow(PreferenceActivity.class);
	}

	/** Me → the edit button. */
	EditActivity openEditor() {
		meTab().findViewById(R.id.me_music_edit).performClick();
		return follow(EditActivity.class);
	}

	/** Taps a row as a user does: the row view the adapter builds, handed to the list's listener. */
	static void tapRow(AdapterView<?> list, int position) {
		// A real row view is built and passed so listeners that read the clicked view see its
		// content; the item id comes from the adapter.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idleFor(20);
	}

	static TextView rowText(AdapterView<?> list, int position, int id) {
		// Builds a fresh row for the position, so its text reflects the adapter's data now, not
		// what was last drawn.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int which) {
		// which is one of DialogInterface's button constants, such as BUTTON_POSITIVE.
		dialog.getButton(which).performClick();
		idleFor(20);
	}

	static void toastIs(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void job10_logoutLeavesForDiscoverWithTheLoginBar() {
		login("Alice");
		PreferenceActivity settings = openSettings();
		settings.findViewById(2131099945).performClick();
		// The logout asks for confirmation first; only the positive button logs out.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

		assertFalse(Common.GetSingletonsInstance().getAccount().IsLogin());
		assertTrue(settings.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TabBarContainerActivity.class.getName(), next.getComponent().getClassName());
		// The container Intent carries the first tab's tag under the extra "1".
		assertEquals(TabBarContainerActivity.TAB_TAG_1, next.getStringExtra("1"));
		// the container is singleTask: it gets the Intent and comes to the front
		tabs.newIntent(next).resume();
		assertEquals(TabBarContainerActivity.TAB_TAG_1, tabs.get().getTabHost().getCurrentTabTag());
		// After logout the login bar shows and the tab bar hides.
		assertEquals(View.VISIBLE, tabs.get().findViewById(R.id.login_promt).getVisibility());
		assertEquals(View.GONE, tabs.get().findViewById(R.id.tab_bar).getVisibility());
	}

	/** Name row → the once-only warning → the name dialog, then save. */
	static void renameAndSave(EditActivity edit, String name) {
		ListView info = (ListView) edit.findViewById(R.id.table1_list);
		// Row 0 is the name row; it shows a warning before the name dialog, and both are confirmed
		// with the positive button.
		tapRow(info, 0);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog nameDialog = latestDialog();
		((EditText) shadowOf(nameDialog).getView()).setText(name);
		press(nameDialog, DialogInterface.BUTTON_POSITIVE);
		// The name only reaches the server when profile_commit is pressed.
		edit.findViewById(R.id.profile_commit).performClick();
	}

	@Test
	public void job55_editProfileSavesNameGenderAndCompany() {
		Token t = login("Alice");
		Person colleague = Store.addPerson("Bob");
		// A person with an organisation near these coordinates makes that organisation appear in
		// the company list.
		colleague.orgnization = "麦圈科技";
		colleague.lat = 31.2304;
		colleague.lng = 121.4737;

		EditActivity edit = openEditor();
		// the company row lists the companies near the location stand-in
		AdapterView<?> companies = (AdapterView<?>) edit.findViewById(R.id.table4_list4);
		// Two rows, with the nearby organisation at position 1.
		idleUntil(() -> companies.getAdapter().getCount() == 2);
		assertEquals("麦圈科技", rowText(companies, 1, R.id.title).getText().toString());
		// the company row's listener is its adapter
		edit.mCompanyAdapter.onItemClick(companies, companies.getAdapter().getView(1, null, companies), 1, 0);

		ListView info = (ListView) edit.findViewById(R.id.table1_list);
		tapRow(info, 1);
		// In the gender dialog item 1 shows "女" on the row and is stored as sex 2.
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals("女", rowText(info, 1, R.id.table1_content).getText().toString());

		renameAndSave(edit, "Alice Wang");
		toastIs("保存成功");
		Person me = Store.person(t.personId);
		assertEquals("Alice Wang", me.name);
		assertEquals(2, me.sex);
		assertEquals("麦圈科技", me.orgnization);

		// a new avatar picture: the first cell of the picture row (its listener is its adapter),
		// the album, and the picture the photo screen hands back
		AdapterView<?> logos = (AdapterView<?>) edit.findViewById(R.id.logo_list);
		// The first cell of the picture row opens the picture source dialog, whose item 1 picks
		// the album.
		edit.mLogoAdapter.onItemClick(logos, logos.getAdapter().getView(0, null, logos), 0, 0);
		shadowOf(latestDialog()).clickOnItem(1);
		Intent photo = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The cropped bitmap is taken from this static list, so it must be filled before the
		// result is delivered.
		RectangleImageActivity.mResultBitmap.add(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		// RESULT_OK with an empty Intent is enough, since the picture itself comes from that list.
		shadowOf(edit).receiveResult(photo, Activity.RESULT_OK, new Intent());
		// A count of 3 means the new picture is shown; it is saved as the only logo id and becomes
		// the profile's logo url.
		idleUntil(() -> edit.mLogoAdapter.getCount() == 3);
		assertEquals(1, me.logoIds.size());
		assertEquals(Store.image(me.logoIds.get(0)).url(), me.logo);
		// the edit cell, then the new picture's cross and 确定 delete it again
		edit.mLogoAdapter.onItemClick(logos, logos.getAdapter().getView(1, null, logos), 1, 0);
		// The delete cross belongs to the new picture's cell at position 2, and the confirm dialog
		// must be accepted.
		logos.getAdapter().getView(2, null, logos).findViewById(R.id.deleteLogo).performClick();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		idleUntil(() -> edit.mLogoAdapter.getCount() == 2);
		assertTrue(me.logoIds.isEmpty());
	}

	@Test
	public void job55_anEmptyNameIsRefusedWithItsMessage() {
		Token t = login("Alice");
		// An empty name goes through the same steps as a real rename.
		renameAndSave(openEditor(), "");
		toastIs("昵称不能为空");
		// The refused save leaves the stored name as it was.
		assertEquals("Alice", Store.person(t.personId).name);
	}

	@Test
	public void job56_shippingAddressIsSavedFromTheEditor() {
		Token t = login("Alice");
		EditActivity edit = openEditor();
		edit.findViewById(R.id.address_container).performClick();
		AddressActivity address = follow(AddressActivity.class);
		type(address, R.id.name, "王小丽");
		type(address, R.id.phone, "13800138000");
		type(address, R.id.zip, "200000");
		type(address, R.id.city, "上海");
		// Spaces and an ampersand in the detail field must come back unchanged after the round
		// trip to the server and back.
		type(address, R.id.detail, "南京东路 2号 3楼&后门");
		address.findViewById(R.id.save).performClick();

		idleUntil(address::isFinishing);
		// The address screen closes with RESULT_OK once the server has saved the address.
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		assertEquals("上海", Store.person(t.personId).address.getString("city"));
		// opened again, the screen shows the saved address
		AddressActivity again = start(AddressActivity.class, new Intent(edit, AddressActivity.class));
		idleUntil(() -> "王小丽".equals(((EditText) again.findViewById(R.id.name)).getText().toString()));
		assertEquals("南京东路 2号 3楼&后门", ((EditText) again.findViewById(R.id.detail)).getText().toString());
	}

	@Test
	public void job60_pushSwitchIsSavedWhenLeaving() {
		Token t = login("Alice");
		PreferenceActivity settings = openSettings();
		tapRow((ListView) settings.findViewById(2131099705), 0);
		PushActivity push = follow(PushActivity.class);
		// The switches are only there after the push settings have loaded.
		idleUntil(() -> push.preference.getData() != null);
		tapRow((ListView) push.findViewById(2131099705), 1);
		// The back button finishes the screen, but the save only happens when pause drives it to
		// the back.
		push.findViewById(R.id.BarLeftButtonText).performClick();
		assertTrue(push.isFinishing());
		pause(push);
		toastIs("设置成功");
		// After tapping row 1 the stored push settings read bid 0 and commodity 1.
		assertEquals(0, Store.person(t.personId).pushSettings.getIntValue("bid"));
		assertEquals(1, Store.person(t.personId).pushSettings.getIntValue("commodity"));
	}

	@Test
	public void job61_linkAndUnlinkANetworkAndBindAPhone() throws Exception {
		Token t = login("Alice");
		PreferenceActivity settings = openSettings();
		tapRow((ListView) settings.findViewById(2131099705), 1);
		SnsListActivity sns = follow(SnsListActivity.class);
		ListView list = (ListView) sns.findViewById(R.id.list);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		assertEquals("QQ", rowText(list, 0, R.id.item_title_bind).getText().toString());
		// Every network starts unbound, so row 0 shows the unbound label.
		assertEquals("未绑定", rowText(list, 0, R.id.item_bind_button).getText().toString());

		// QQ: the web bind page, which the test loads as the web view would
		tapRow(list, 0);
		// The link screen covers the list; pausing it here is what lets resume later bring it
		// back.
		pause(sns);
		LinkSnsActivity link = follow(LinkSnsActivity.class);
		WebView web = (WebView) link.findViewById(R.id.webview);
		String bindUrl = shadowOf(web).getLastLoadedUrl();
		// Reads the bind page at the web view's url and checks that it leads on to the callback
		// url with a code.
		try (InputStream in = new URL(bindUrl).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("http://xxx/?code=1"));
		}
		// Starting to load that callback url is what makes the link screen bind network 2 and
		// close.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://xxx/?code=1", null);
		assertTrue(link.isFinishing());
		assertTrue(Store.person(t.personId).boundSns.contains(2L));

		// back on the list: QQ shows as linked, and a tap unlinks it
		resume(sns);
		idleUntil(() -> "解除绑定".equals(rowText(list, 0, R.id.item_bind_button).getText().toString()));
		tapRow(list, 0);
		// Tapping a linked row unlinks it on the server; the label only changes after the list has
		// reloaded.
		idleUntil(() -> Store.person(t.personId).boundSns.isEmpty());
		idleUntil(() -> "未绑定".equals(rowText(list, 0, R.id.item_bind_button).getText().toString()));

		// the phone row
		assertEquals("绑定手机", rowText(list, 3, R.id.item_title_bind).getText().toString());
		tapRow(list, 3);
		BindPhoneActivity phone = follow(BindPhoneActivity.class);
		type(phone, R.id.et_bind_mobile_phone, "13800138000");
		phone.findViewById(R.id.btn_bind_get_code).performClick();
		toastIs("已发送短信验证码");
		// The verification code is read from the Store, which holds the code it sent.
		type(phone, R.id.et_bind_get_code, Store.person(t.personId).mobileCode);
		phone.findViewById(R.id.btn_bind_submit_code).performClick();
		toastIs("绑定成功！");
		assertEquals("13800138000", Store.person(t.personId).mobile);
		assertTrue(phone.isFinishing());
	}

	@Test
	public void job62_autoShareSwitchIsSavedWhenLeaving() {
		Token t = login("Alice");
		PreferenceActivity settings = openSettings();
		tapRow((ListView) settings.findViewById(2131099705), 2);
		AutoShareSettingActivity share = follow(AutoShareSettingActivity.class);
		idleUntil(() -> share.shareSetting.getData() != null);
		// Row 0 of the table toggles one switch; after the pause the stored share settings read
		// publish 0 and favor 1.
		tapRow((ListView) share.findViewById(R.id.activity_person_center_table1), 0);
		share.findViewById(R.id.BarLeftButtonText).performClick();
		pause(share);
		toastIs("设置成功");
		assertEquals(0, Store.person(t.personId).shareSettings.getIntValue("publish"));
		assertEquals(1, Store.person(t.personId).shareSettings.getIntValue("favor"));
	}

	@Test
	public void job63_blacklistShowsTheBlockedAndUnblocks() {
		Token t = login("Alice");
		Person spammer = Store.addPerson("Spammer");
		// One blacklisted person makes the settings row show a count of 1.
		Store.person(t.personId).blacked.add(spammer.id);

		PreferenceActivity settings = openSettings();
		ListView blackRow = (ListView) settings.findViewById(2131099944);
		idleUntil(() -> "1".equals(rowText(blackRow, 0, 2131099845).getText().toString()));
		tapRow(blackRow, 0);
		SealListActivity seal = follow(SealListActivity.class);
		ListView list = (ListView) seal.findViewById(R.id.list);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
				&& "Spammer".equals(rowText(list, 0, 2131100007).getText().toString()));
		tapRow(list, 0);
		// Unblocking needs the confirm dialog's positive button.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		toastIs("已解除");
		assertTrue(Store.person(t.personId).blacked.isEmpty());
	}

	@Test
	public void job64_clearTheImageCache() {
		login("Alice");
		// a memory card is put in: the image cache moves onto it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RuntimeEnvironment.getApplication()
				.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		idleFor(20);
		// The image file helper is the application's shared one, so a file written here is the one
		// the settings screen clears.
		IFileUtil images = MyApplication.mFileManager.GetImageFileUtil();
		images.WriteToFile("cached.jpg", new byte[] { 1, 2, 3 });
		assertTrue(images.IsExist("cached.jpg"));

		PreferenceActivity settings = openSettings();
		// Row 0 of this list clears the cache; the toast and the missing file both confirm it.
		tapRow((ListView) settings.findViewById(2131099840), 0);
		toastIs("已清除");
		assertFalse(images.IsExist("cached.jpg"));
		// the cache keeps working after it is cleared
		images.WriteToFile("again.jpg", new byte[] { 4, 5, 6 });
		assertTrue(images.IsExist("again.jpg"));
	}

	@Test
	public void job65_feedbackOpensTheChatWithTheServicePerson() {
		Person service = Store.addPerson("麦圈客服");
		// The service flag must be set before login, so the profile loaded after login names this
		// person.
		service.isService = true;
		login("Alice");
		PreferenceActivity settings = openSettings();
		// the Me tab has loaded the profile, which names the service person
		idleUntil(() -> Common.GetSingletonsInstance().getAccount().getMe().getData() != null);
		// Row 1 is feedback, which opens the chat instead of a web page.
		tapRow((ListView) settings.findViewById(2131099840), 1);
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with the service person as its owner.
		assertEquals(service.id, chat.getLongExtra("owner_id", 0));

		// the web version, which nothing opens, loads the feedback page of the API host
		FeedBackActivity web = start(FeedBackActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
		String url = shadowOf((WebView) web.findViewById(R.id.content_help_web)).getLastLoadedUrl();
		// The feedback page url starts from the account's login url, the API host.
		assertTrue(url, url.startsWith(Common.GetSingletonsInstance().getAccount().getLoginUrl() + "/feedback/list.json"));
	}

	@Test
	public void job66_helpPageAndUpdateCheck() {
		login("Alice");
		PreferenceActivity settings = openSettings();
		ListView list2 = (ListView) settings.findViewById(2131099840);
		// Row 2 opens help; its page url starts from the login url as well.
		tapRow(list2, 2);
		HelpActivity help = follow(HelpActivity.class);
		String url = shadowOf((WebView) help.findViewById(R.id.content_help_web)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Common.GetSingletonsInstance().getAccount().getLoginUrl() + "/wap/help.json"));

		// nothing newer: said so; then a newer version: a notification that opens its download
		tapRow(list2, 3);
		toastIs("已经是最新版本");
		// A newer version on the server makes the next check post a notification instead.
		Store.setLatestVersion("99.0", "http://127.0.0.1:18080/app/solviza-99.apk", "新版本");
		tapRow(list2, 3);
		NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		// The notification's content Intent opens the version's download url given to
		// setLatestVersion.
		Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals("http://127.0.0.1:18080/app/solviza-99.apk", open.getDataString());
	}
}
