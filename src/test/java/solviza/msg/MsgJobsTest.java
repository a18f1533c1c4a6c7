package solviza.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import server.ChatMessage;
import server.Commodity;
import server.Image;
import server.Json;
import server.Notification;
import server.Person;
import server.Store;
import server.StubServer;
import server.Token;
import solviza.AppTestBase;
import solviza.ListDataActivity;
import solviza.R;
import solviza.activity.AppMainActivity;
import solviza.activity.SystemDialogActivity;
import solviza.activity.TabBarContainerActivity;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.msg.ListActivity;
import solviza.activity.msg.MsgCenterMainActivity;
import solviza.activity.person.BindPhoneActivity;
import solviza.activity.person.MedalDetailActivity;
import solviza.activity.person.PersonActivityChop;
import solviza.activity.person.setting.AddressActivity;
import solviza.data.Common;
import solviza.data.MessageNumber;
import solviza.msg.activity.DoodleActivity;
import solviza.msg.activity.PositionActivity;
import solviza.msg.activity.PrivateMsgMainActivity;
import solviza.msg.activity.SessionActivity;
import solviza.msg.db.Message;
import util.network.APIManager;

/**
 * Jobs 67-75 (messages and notifications), each from the start: the launcher, the tab container,
 * then tab 4 (MsgCenterMainActivity) started with the Intent the container gives it, since the tab
 * host does not start its tabs' screens under Robolectric. The other person of a chat is a second
 * account that talks to the server stand-in over HTTP with its own token; the app receives by
 * polling.
 */
public class MsgJobsTest extends AppTestBase {

	// ---- the second person, through the API

	/** GET path (with its query) as that person; the answer's JSON. */
	private static JSONObject api(Token as, String pathAndQuery) throws Exception {
		String sep = pathAndQuery.contains("?") ? "&" : "?";
		URL url = new URL(StubServer.baseUrl() + pathAndQuery + sep + "auth_token=" + as.token);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			c.disconnect();
		}
	}

	/** The other person starts a chat with the app's user and says text; returns the message id. */
	private static long say(Token from, long toPersonId, String text) throws Exception {
		long session = api(from, "/message/start_session.json?user_id_list=" + toPersonId + "," + from.personId)
				.getJSONObject("result").getLongValue("sessionId");
		JSONObject sent = api(from, "/message/send.json?session_id=" + session + "&type=1&content="
				+ URLEncoder.encode(text, "UTF-8"));
		assertEquals(1, sent.getIntValue("code"));
		return sent.getJSONObject("result").getLongValue("message_id");
	}

	/** The messages the app's user sent so far, oldest first. */
	private static List<ChatMessage> sentBy(Token t) {
		List<ChatMessage> mine = new ArrayList<ChatMessage>();
		for (ChatMessage m : Store.chatMessages()) {
			if (m.senderId == t.personId)
				mine.add(m);
		}
		return mine;
	}

	// ---- screens

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen an activity started, opened; checks its class. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** The launcher, its splash run out, then the tab container it opens. */
	private static TabBarContainerActivity tabsFromTheStart() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(AppMainActivity.class, main).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next;
		do {
			next = shadowOf(app).getNextStartedActivity();
		} while (!TabBarContainerActivity.class.getName().equals(next.getComponent().getClassName()));
		TabBarContainerActivity tabs = Robolectric.buildActivity(TabBarContainerActivity.class, next).setup().get();
		shadowOf(app).clearNextStartedActivities();
		return tabs;
	}

	/**
	 * Tab 4 from the start. Under Robolectric the tab host does not start its tabs' screens, so
	 * the screen is started with the Intent the tab container gives tab 4.
	 */
	private static MsgCenterMainActivity tab4() {
		return tab4(tabsFromTheStart());
	}

	private static MsgCenterMainActivity tab4(TabBarContainerActivity tabs) {
		return open(MsgCenterMainActivity.class, new Intent(tabs, MsgCenterMainActivity.class));
	}

	private static void clickGrid(MsgCenterMainActivity center, int position) {
		GridView grid = (GridView) center.findViewById(R.id.message_grid_view_layout);
		grid.performItemClick(null, position, position);
	}

	/** All the text shown under a view. */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString() + "\n";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				sb.append(texts(g.getChildAt(i)));
		}
		return sb.toString();
	}

	/** The list of a list screen (inside its pull-to-refresh frame, if any). */
	private static ListView listOf(ListDataActivity screen) {
		View list = screen.findViewById(R.id.list);
		return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView()
				: (ListView) list;
	}

	/** The rows of a list screen, as its adapter draws them. */
	private static List<View> rows(ListDataActivity screen) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < screen.mAdapter.getCount(); i++)
			rows.add(screen.mAdapter.getView(i, null, listOf(screen)));
		return rows;
	}

	private static String listText(ListDataActivity screen) {
		if (screen.mAdapter == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (View row : rows(screen))
			sb.append(texts(row));
		return sb.toString();
	}

	/** A tap on a data row; list positions count the list's header rows. */
	private static void clickRow(ListDataActivity screen, int row) {
		ListView list = listOf(screen);
		View view = screen.mAdapter.getView(row, null, list);
		int position = row + list.getHeaderViewsCount();
		list.getOnItemClickListener().onItemClick(list, view, position, position);
	}

	private static void longClickRow(ListDataActivity screen, int row) {
		ListView list = listOf(screen);
		View view = screen.mAdapter.getView(row, null, list);
		int position = row + list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, view, position, position);
	}

	/** Tab 4 → 私信 → the session with the other person → the chat. */
	private SessionActivity chatFromTab4(String otherName) {
		PrivateMsgMainActivity sessions = sessionsFromTab4();
		idleUntil(() -> listText(sessions).contains(otherName));
		clickRow(sessions, 0);
		SessionActivity chat = next(sessions, SessionActivity.class);
		idleUntil(() -> chat.mData.mList.length > 0);
		return chat;
	}

	private PrivateMsgMainActivity sessionsFromTab4() {
		MsgCenterMainActivity center = tab4();
		clickGrid(center, 2);
		return next(center, PrivateMsgMainActivity.class);
	}

	private static void type(SessionActivity chat, String text) {
		((EditText) chat.findViewById(R.id.input_bg)).setText(text);
		chat.findViewById(R.id.input_send).performClick();
	}

	/** "更多" → one item of the more pop-up. */
	private static void more(SessionActivity chat, int item) {
		chat.findViewById(R.id.input_pad_other).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(item).performClick();
	}

	/** A JPEG file as the camera or the gallery leaves it. */
	private static File photo() throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** The latest message of the app's user once the server holds it. */
	private static ChatMessage awaitSent(Token me, int count) {
		idleUntil(() -> sentBy(me).size() == count && Engine.pendingMessageIds.isEmpty());
		return sentBy(me).get(count - 1);
	}

	/**
	 * Engine and DBServer keep their state in statics that outlive a test (its screens are never
	 * backed out of, here or in the other screens' tests that open a chat): the polling stops, the
	 * database worker finishes what it was given, and each test starts them afresh, as a new
	 * process would.
	 */
	@Before
	@After
	public void freshMessaging() throws Exception {
		setStatic(Engine.class, "serverReady", false);
		APIManager.CancelSpecific(Engine.pollingTaskId);
		Handler worker = (Handler) getStatic(DBServer.class, "workerHandler");
		if (worker != null) {
			CountDownLatch done = new CountDownLatch(1);
			worker.post(done::countDown);
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (DBServer.db != null)
			DBServer.quit();
		DBServer.db = null;
		setStatic(Engine.class, "refCount", 0);
		Engine.pollingTaskId = 0;
		Engine.pollingBusy = false;
		Engine.pendingMessageIds.clear();
		Engine.readMessageIds.clear();
		((java.util.Map<?, ?>) getStatic(Engine.class, "fakeSessionMap")).clear();
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	// ---- job 67

	@Test
	public void chatWithAPerson() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		long hello = say(bob, amy.personId, "你好，还在吗？");

		SessionActivity chat = chatFromTab4("bob");
		assertEquals("bob", ((TextView) chat.findViewById(R.id.BarTileText)).getText().toString());
		idleUntil(() -> listText(chat).contains("你好，还在吗？"));
		// showing it reads it: a second later bob is told
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		idleUntil(() -> Store.chatMessage(hello).status == ChatMessage.STATUS_READ);

		type(chat, "在的，明天见");
		ChatMessage reply = awaitSent(amy, 1);
		assertEquals("在的，明天见", reply.content);
		assertEquals(Store.chatMessage(hello).sessionId, reply.sessionId);
		assertTrue(listText(chat).contains("在的，明天见"));
		// bob, polling, hears his message was read and receives the reply; his acknowledgement
		// marks it sent on amy's side
		JSONArray events = api(bob, "/message/polling.json").getJSONObject("result").getJSONArray("list");
		JSONObject read = null, received = null;
		for (int i = 0; i < events.size(); i++) {
			JSONObject e = events.getJSONObject(i);
			if (e.getIntValue("bossjiao") == 1)
				received = e;
			else if (e.getIntValue("change_status_to") == ChatMessage.STATUS_READ)
				read = e;
		}
		assertEquals(hello, read.getLongValue("message_id"));
		assertEquals("在的，明天见", received.getJSONArray("content").getJSONObject(0).getString("D"));
		api(bob, "/message/feedback.json?feedback_id=" + received.getString("feedback_id"));
		idleUntil(() -> {
			Message local = DBServer.getMessage(reply.id);
			return local != null && local.status == Message.STATUS_SENDED;
		});

		// an emoji from the panel (emoji.plist), then a "hi"
		chat.findViewById(R.id.input_pad_msg).performClick();
		View panel = chat.findViewById(R.id.input_emotion_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView page = (GridView) ((ViewGroup) panel.findViewById(R.id.emotion_panel_switch)).getChildAt(0);
		page.performItemClick(null, 0, 0);
		chat.findViewById(R.id.input_send).performClick();
		assertEquals("\uD83D\uDE01", awaitSent(amy, 2).content);
		more(chat, R.id.send_text);
		assertEquals(2, awaitSent(amy, 3).type);
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		say(bob, amy.personId, "hi");
		SessionActivity chat = chatFromTab4("bob");
		int shown = chat.mData.mList.length;

		type(chat, "  \n\n  ");
		idleFor(500);
		assertEquals(shown, chat.mData.mList.length);
		assertTrue(sentBy(amy).isEmpty());
	}

	// ---- job 68

	@Test
	public void sendAPhoto() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		say(bob, amy.personId, "发张照片看看");
		SessionActivity chat = chatFromTab4("bob");

		more(chat, R.id.send_photo);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(1); // 选择手机中的照片
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

		ChatMessage sent = awaitSent(amy, 1);
		assertEquals(3, sent.type);
		JSONObject content = JSON.parseObject(sent.content);
		Image img = Store.image(content.getLongValue("image_id"));
		assertEquals(3, img.type);
		assertEquals(img.url(), content.getString("url"));
	}

	// ---- job 69

	@Test
	public void sendADoodle() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		say(bob, amy.personId, "画个图");
		SessionActivity chat = chatFromTab4("bob");

		more(chat, R.id.send_doodle);
		Intent toDoodle = shadowOf(chat).getNextStartedActivityForResult().intent;
		DoodleActivity doodle = open(DoodleActivity.class, toDoodle);
		View board = doodle.findViewById(R.id.paint_view);
		board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 50, 0));
		doodle.findViewById(R.id.BarRightButtonText).performClick(); // 发送
		assertTrue(doodle.isFinishing());
		Intent drawn = shadowOf(doodle).getResultIntent();
		assertTrue(new File(drawn.getStringExtra("bmp")).length() > 0);
		shadowOf(chat).receiveResult(toDoodle, Activity.RESULT_OK, drawn);

		ChatMessage sent = awaitSent(amy, 1);
		assertEquals(3, sent.type);
		Image img = Store.image(JSON.parseObject(sent.content).getLongValue("image_id"));
		assertEquals(3, img.type);
	}

	// ---- job 70

	@Test
	public void sendMyPlace() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		say(bob, amy.personId, "你在哪");
		SessionActivity chat = chatFromTab4("bob");

		more(chat, R.id.send_position);
		Intent toMap = shadowOf(chat).getNextStartedActivityForResult().intent;
		PositionActivity map = open(PositionActivity.class, toMap);
		map.findViewById(R.id.BarRightButtonText).performClick(); // 发送
		Intent place = shadowOf(map).getResultIntent();
		assertEquals(31.2304, place.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(121.4737, place.getDoubleExtra("lng", 0), 1e-6);
		shadowOf(chat).receiveResult(toMap, Activity.RESULT_OK, place);

		ChatMessage sent = awaitSent(amy, 1);
		assertEquals(4, sent.type);
		JSONObject content = JSON.parseObject(sent.content);
		assertEquals(31.2304, content.getDoubleValue("lat"), 1e-6);
		assertEquals(121.4737, content.getDoubleValue("lng"), 1e-6);
		assertFalse(content.getString("address").isEmpty());
	}

	// ---- job 71

	@Test
	public void sendMyShippingAddress() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		say(bob, amy.personId, "寄到哪里？");
		SessionActivity chat = chatFromTab4("bob");

		// none saved yet: 立即创建 opens the address screen
		more(chat, R.id.send_address);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AddressActivity address = next(chat, AddressActivity.class);
		assertNotNull(address);
		assertTrue(sentBy(amy).isEmpty());

		// once saved, the address goes out as a text message
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("address" + amy.personId, "上海市黄浦区南京东路1号 张三 13800000000").commit();
		more(chat, R.id.send_address);
		ChatMessage sent = awaitSent(amy, 1);
		assertEquals(1, sent.type);
		assertEquals("上海市黄浦区南京东路1号 张三 13800000000", sent.content);
	}

	// ---- job 72

	@Test
	public void sessionsDeleteCopyAndResend() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		Token cat = Store.createLoggedInPerson("cat");
		say(bob, amy.personId, "来自bob");
		say(cat, amy.personId, "来自cat");

		PrivateMsgMainActivity sessions = sessionsFromTab4();
		idleUntil(() -> listText(sessions).contains("来自bob") && listText(sessions).contains("来自cat"));

		// long press a session: deleted
		longClickRow(sessions, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		idleUntil(() -> sessions.mData.mList.length == 1);
		assertTrue(listText(sessions).contains("来自bob"));
		assertFalse(listText(sessions).contains("来自cat"));

		clickRow(sessions, 0);
		SessionActivity chat = next(sessions, SessionActivity.class);
		idleUntil(() -> listText(chat).contains("来自bob"));

		// long press a message: copy
		longClickRow(chat, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 复制
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("来自bob", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// a message that could not go out is resent
		StubServer.stop();
		type(chat, "断网时写的");
		idleUntil(() -> {
			for (Object id : chat.mData.mList) {
				if ((Long) id < 0 && !Engine.IsPending((Long) id))
					return true;
			}
			return false;
		});
		StubServer.start();
		int failed = chat.mData.mList.length - 1;
		longClickRow(chat, failed);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 重发
		ChatMessage resent = awaitSent(amy, 1);
		assertEquals("断网时写的", resent.content);

		// and a message is deleted
		longClickRow(chat, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 删除这条私信
		idleUntil(() -> !listText(chat).contains("来自bob"));
	}

	@Test
	public void resendInAChatStartedOffline() throws Exception {
		Token amy = login("amy");
		Person bob = Store.addPerson("bob");
		PersonActivityChop profile = open(PersonActivityChop.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonActivityChop.class).putExtra("person_id", bob.id));
		idleUntil(() -> "bob".equals(((TextView) profile.findViewById(R.id.BarTileText)).getText().toString()));

		// the chat opens on a local session while the server is unreachable
		StubServer.stop();
		profile.MessageClick(null);
		Intent toChat = started(SessionActivity.class);
		assertTrue(toChat.getLongExtra("session_id", 0) < 0);
		SessionActivity chat = open(SessionActivity.class, toChat);
		type(chat, "离线时开的聊天");
		idleUntil(() -> chat.mData.mList.length == 1 && (Long) chat.mData.mList[0] < 0
				&& !Engine.IsPending((Long) chat.mData.mList[0]));
		StubServer.start();
		longClickRow(chat, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 重发
		assertEquals("离线时开的聊天", awaitSent(amy, 1).content);
	}

	@Test
	public void deletingTheLatestMessageShowsThePreviousInSessions() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		say(bob, amy.personId, "第一条");
		say(bob, amy.personId, "第二条");

		PrivateMsgMainActivity sessions = sessionsFromTab4();
		idleUntil(() -> listText(sessions).contains("第二条"));
		clickRow(sessions, 0);
		SessionActivity chat = next(sessions, SessionActivity.class);
		idleUntil(() -> listText(chat).contains("第一条") && listText(chat).contains("第二条"));

		longClickRow(chat, rowShowing(chat, "第二条"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 删除这条私信
		idleUntil(() -> !listText(chat).contains("第二条"));
		idleUntil(() -> listText(sessions).contains("第一条"));
		assertFalse(listText(sessions).contains("第二条"));
	}

	// ---- job 73

	@Test
	public void unreadCountsOnTheTabAndTheGrid() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		Commodity lamp = Store.addCommodity(amy.personId, "台灯", "九成新", 10, 3, null);
		Store.addNotification(amy.personId, Notification.SOLD, lamp.row());
		Store.addNotification(amy.personId, Notification.SOLD, lamp.row());
		Store.addNotification(amy.personId, Notification.COMMENT,
				Json.obj("person", Store.person(bob.personId).brief(), "say", Json.ht("还能便宜吗"), "commodity_id", lamp.id));
		say(bob, amy.personId, "在吗");

		TabBarContainerActivity tabs = tabsFromTheStart();
		discoverRefreshesCounts();
		TextView badge = (TextView) tabs.findViewById(R.id.tab_message).findViewById(R.id.unread_badge);
		idleUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("4", badge.getText().toString());

		MsgCenterMainActivity center = tab4(tabs);
		GridView grid = (GridView) center.findViewById(R.id.message_grid_view_layout);
		assertEquals("2", count(grid, 0));
		assertEquals(null, count(grid, 1));
		assertEquals("1", count(grid, 2));
		assertEquals("1", count(grid, 3));

		// reading the comments clears their count
		clickGrid(center, 3);
		ListActivity comments = next(center, ListActivity.class);
		idleUntil(() -> "3".equals(badge.getText().toString()));
		assertEquals(null, count(grid, 3));
	}

	/** What the Discover tab does when it starts (DiscoveryActivity.onStart). */
	private static void discoverRefreshesCounts() {
		((MessageNumber) Common.GetSingletonsInstance().mDataFactory.CreateData(MessageNumber.class, null)).refresh(0);
	}

	/** The badge of a grid cell, null when hidden. */
	private static String count(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		TextView badge = (TextView) cell.findViewById(R.id.MsgIconCount);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
	}

	// ---- job 74

	@Test
	public void notificationListsOpenWhatTheyTellOf() throws Exception {
		Token amy = login("amy");
		Token bob = Store.createLoggedInPerson("bob");
		Person bobP = Store.person(bob.personId);
		Commodity lamp = Store.addCommodity(amy.personId, "台灯", "九成新", 10, 3, null);
		// bob's bid, comment and follow make amy's notifications
		bobP.solviza = 20;
		assertEquals(1, api(bob, "/commodity/bid.json?commodity_id=" + lamp.id + "&price=12").getIntValue("code"));
		assertEquals(1, api(bob, "/commodity/comment.json?commodity_id=" + lamp.id + "&say="
				+ URLEncoder.encode("还能便宜吗", "UTF-8")).getIntValue("code"));
		assertEquals(1, api(bob, "/person/follow.json?person_id=" + amy.personId).getIntValue("code"));
		Notification sold = Store.notifications(amy.personId, Notification.SOLD).get(0);
		// amy's follow back gets her a medal (社交达人, id 2); a bind-phone notice of a phone not bound
		assertEquals(1, api(amy, "/person/follow.json?person_id=" + bob.personId).getIntValue("code"));
		Store.addNotification(amy.personId, Notification.NOTICE,
				Json.obj("type", 21, "title", Json.ht("绑定手机"), "content", Json.ht("找到通讯录里的朋友"), "relation", 0));

		// 拍出: the row is marked read and opens the item
		MsgCenterMainActivity center = tab4();
		clickGrid(center, 0);
		ListActivity sales = next(center, ListActivity.class);
		idleUntil(() -> listText(sales).contains("台灯"));
		clickRow(sales, 0);
		Intent detail = shadowOf(sales).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		idleUntil(() -> sold.read);

		// 评论: the comment opens the item
		clickGrid(center, 3);
		ListActivity comments = next(center, ListActivity.class);
		idleUntil(() -> listText(comments).contains("还能便宜吗"));
		clickRow(comments, 0);
		detail = shadowOf(comments).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(lamp.id, detail.getLongExtra("commodity_id", 0));

		// 通知: a follow opens the person, the bind-phone notice the binding, the medal its detail
		clickGrid(center, 4);
		ListActivity notices = next(center, ListActivity.class);
		idleUntil(() -> listText(notices).contains("bob 关注了你"));
		clickRow(notices, rowShowing(notices, "bob 关注了你"));
		Intent person = shadowOf(notices).getNextStartedActivity();
		assertEquals(PersonActivityChop.class.getName(), person.getComponent().getClassName());
		assertEquals(bob.personId, person.getLongExtra("person_id", 0));
		clickRow(notices, rowShowing(notices, "绑定手机"));
		assertEquals(BindPhoneActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
		clickRow(notices, rowShowing(notices, "社交达人"));
		Intent medal = shadowOf(notices).getNextStartedActivity();
		assertEquals(MedalDetailActivity.class.getName(), medal.getComponent().getClassName());
		assertEquals(2, medal.getLongExtra("medal_id", 0));
	}

	/** The first row of a list screen that shows text. */
	private static int rowShowing(ListDataActivity screen, String text) {
		List<View> rows = rows(screen);
		for (int i = 0; i < rows.size(); i++) {
			if (texts(rows.get(i)).contains(text))
				return i;
		}
		throw new AssertionError("no row shows " + text + ": " + listText(screen));
	}

	@Test
	public void noticeRowsShowOnlyTheirOwnButtons() throws Exception {
		Token amy = login("amy");
		JSONArray btns = new JSONArray();
		btns.add(Json.obj("name", "去看看", "action", "jumpInApp|commodity|1"));
		Store.addNotification(amy.personId, Notification.NOTICE,
				Json.obj("type", 27, "title", Json.ht("联合通知"), "content", Json.ht("一个按钮"), "btns", btns));
		Store.addNotification(amy.personId, Notification.NOTICE, Json.obj("type", 24, "title", Json.ht("抓捕请求"),
				"content", Json.obj("body", "同意后你将被抓捕归案", "chopHandRecordId", 5, "status", 3)));

		MsgCenterMainActivity center = tab4();
		clickGrid(center, 4);
		ListActivity notices = next(center, ListActivity.class);
		idleUntil(() -> listText(notices).contains("一个按钮") && listText(notices).contains("同意后你将被抓捕归案"));
		// the united notice: its one button, no other button, spinner or image button
		View united = rows(notices).get(rowShowing(notices, "一个按钮"));
		assertEquals(View.VISIBLE, united.findViewById(R.id.btn1).getVisibility());
		assertEquals(View.GONE, united.findViewById(R.id.btn2).getVisibility());
		assertEquals(View.GONE, united.findViewById(R.id.progress2).getVisibility());
		assertEquals(View.GONE, united.findViewById(R.id.imagebtn).getVisibility());
		// the pending chop request: its buttons, no spinner
		View chop = rows(notices).get(rowShowing(notices, "同意后你将被抓捕归案"));
		assertEquals(View.VISIBLE, chop.findViewById(R.id.agree).getVisibility());
		assertEquals(View.GONE, chop.findViewById(R.id.agreeProgress).getVisibility());
		assertEquals(View.GONE, chop.findViewById(R.id.rejectProgress).getVisibility());
	}

	@Test
	public void aRecycledNoticeRowShowsItsMarkAndMedalShare() throws Exception {
		Token amy = login("amy");
		Store.addNotification(amy.personId, Notification.NOTICE, Json.obj("type", 10, "title", Json.ht("你获得了勋章"),
				"content", Json.ht("社交达人"), "medal", Json.obj("medal_id", 2, "logo", "")));
		Store.addNotification(amy.personId, Notification.NOTICE,
				Json.obj("type", 21, "title", Json.ht("绑定手机"), "content", Json.ht("找到通讯录里的朋友"), "relation", 0));

		MsgCenterMainActivity center = tab4();
		clickGrid(center, 4);
		ListActivity notices = next(center, ListActivity.class);
		idleUntil(() -> listText(notices).contains("社交达人") && listText(notices).contains("绑定手机"));
		int medal = rowShowing(notices, "社交达人"), bind = rowShowing(notices, "绑定手机");
		// the list reuses the medal row's view for the bind-phone row, then that view for the medal
		View row = notices.mAdapter.getView(medal, null, listOf(notices));
		row = notices.mAdapter.getView(bind, row, listOf(notices));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView1).getVisibility());
		row = notices.mAdapter.getView(medal, row, listOf(notices));
		assertEquals(View.VISIBLE, row.findViewById(R.id.right_layout).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.image_share).getVisibility());
	}

	// ---- job 75

	@Test
	public void serverPopUpActsOnItsButton() throws Exception {
		Token amy = login("amy");
		Commodity lamp = Store.addCommodity(amy.personId, "台灯", "九成新", 10, 3, null);
		JSONArray btns = new JSONArray();
		btns.add(Json.obj("name", "去看看", "action", "jumpInApp|commodity|" + lamp.id));
		Store.addPopup(amy.personId, Json.obj("type", 25, "title", "系统通知", "content", Json.ht("你的台灯有新出价"), "btns", btns));

		tab4();
		discoverRefreshesCounts();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		idleUntil(() -> app.peekNextStartedActivity() != null
				&& SystemDialogActivity.class.getName().equals(app.peekNextStartedActivity().getComponent().getClassName()));
		SystemDialogActivity dialog = open(SystemDialogActivity.class, app.getNextStartedActivity());
		assertEquals("系统通知", ((TextView) dialog.findViewById(R.id.system_dialog_title_txt)).getText().toString());
		assertEquals("你的台灯有新出价", ((TextView) dialog.findViewById(R.id.system_dialog_content_txt)).getText().toString());
		ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.system_dialog_buttons);
		assertEquals("去看看", ((TextView) buttons.getChildAt(0)).getText().toString());
		buttons.getChildAt(0).performClick();
		Intent detail = shadowOf(dialog).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
	}
}
