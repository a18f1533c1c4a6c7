/*
 * Drives the app's profile, follow, block, medal, coin and credit screens under Robolectric
 * against the in-process Store, and checks both what the screens show and what the taps change in
 * the stored people and items. A test logs in, seeds Store, opens a screen with open(), waits with
 * idleUntil for the asynchronous loads, and then asserts. Screens that a tap starts are picked up
 * with started() and built in turn, so a flow is a chain of open calls. The list helpers read a
 * list by asking its adapter to draw every position, so they see rows as the adapter draws them,
 * including rows not laid out on screen.
 */
package solviza.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.solviza.wxapi.WXEntryActivity;
import server.Commodity;
import server.Person;
import server.Store;
import server.StubServer;
import server.Token;
import solviza.AppTestBase;
import solviza.R;
import solviza.activity.AppMainActivity;
import solviza.activity.ComplainActivity;
import solviza.activity.TabBarContainerActivity;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.msg.ListActivity;
import solviza.data.action.AcionCommond;
import solviza.dialog.DemandDialog;
import solviza.msg.activity.SessionActivity;
import util.misc.ActionManager;

/** Jobs 44-54 and 57-59: profiles, follows and fans, follow, block, beg, medals, coins, credit. */
public class PersonJobsTest extends AppTestBase {

	// ---- the app

	/** Starts the launcher, opens the tab container and taps the Me tab (job 44 "from the start"). */
	static MeActivityChop meTab() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(AppMainActivity.class, main).setup().get();
		// Idling the main looper for 1500 ms lets work that the launcher posted with a delay run,
		// so the Intent it starts for the tab container is recorded before it is read on the next
		// line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		TabBarContainerActivity tabs = Robolectric.buildActivity(TabBarContainerActivity.class, next).setup().get();
		// Empties the queue of recorded started Intents, so nothing from the launch sequence is
		// left for a later test to read.
		shadowOf(app).clearNextStartedActivities();
		tabs.findViewById(R.id.tab_me).performClick();
		// The tab switch from the click is processed only after this idle, and the current tab
		// spec read below depends on it.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's TabHost keeps the tabs' Intents but runs none: the Me tab's Intent is run
		// here as the framework would, as a child of the container.
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The activity is only created here, not fully set up, so that mParent can be set before
		// start, postCreate and resume run; getParent() returns that field, so those later steps
		// see the container as the parent.
		ActivityController<MeActivityChop> me = Robolectric.buildActivity(MeActivityChop.class, content).create();
		ReflectionHelpers.setField(me.get(), "mParent", tabs);
		return me.start().postCreate(null).resume().visible().get();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// the screen the system finds for the Intent: none when the manifest does not declare it
		assertNotNull(intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));
		// setup() runs create, start, postCreate, resume and visible, so the returned activity has
		// its views inflated and laid out.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts of the TextViews under v, depth first. */
	static List<String> texts(View v) {
		// Walks the tree in preorder: a view's own text comes before its children's texts.
		// EditText and Button are TextViews, so their texts are included. For example, a row
		// holding a name label and a price label gives those two strings, in layout order.
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The rows the list's adapter gives, as the screen draws them. */
	static List<View> rows(AdapterView<?> list) {
		List<View> rows = new ArrayList<View>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A missing adapter gives an empty list. Each position is drawn with a null convertView,
		// so every call builds new view objects, and a click on one reaches only that fresh view.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getView(i, null, list));
		return rows;
	}

	static List<String> texts(AdapterView<?> list) {
		// Joins the texts of all rows into one list, so contains() asks whether any row shows the
		// text anywhere.
		List<String> out = new ArrayList<String>();
		for (View row : rows(list))
			out.addAll(texts(row));
		return out;
	}

	/** The position of the first row showing text. */
	static int position(AdapterView<?> list, String text) {
		// Returns the first matching index only. When no row matches, the AssertionError lists
		// every row's texts, which shows what the list did hold.
		List<View> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (texts(rows.get(i)).contains(text))
				return i;
		}
		throw new AssertionError("no row shows " + text + ": " + texts(list));
	}

	static View row(AdapterView<?> list, String text) {
		// position() draws the rows once and rows() draws them again here, so the view returned is
		// a new one built for that index, not one of the views that position() looked at.
		return rows(list).get(position(list, text));
	}

	static ListView list(Fragment page) {
		// getView() is null until the fragment has created its view, so callers check it before
		// calling this.
		return (ListView) page.getView().findViewById(R.id.list);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- the store

	static Commodity item(long sellerId, String name, int price) {
		// Only seller, name and price change between items. The text and the two trailing
		// arguments are the same for every item these tests create.
		return Store.addCommodity(sellerId, name, "九成新", price, 3, null);
	}

	/** An item whose bidding has ended, with a bid by bidder (none when 0). */
	static Commodity ended(long sellerId, String name, long bidderId) {
		// The start price of 10 and the optional bid of 20 are the same for every ended item.
		// Setting deadLine 60 seconds before Store's clock is what makes the item count as ended.
		Commodity c = item(sellerId, name, 10);
		if (bidderId != 0)
			Store.addBid(c, bidderId, 20);
		c.deadLine = Store.nowSeconds() - 60;
		return c;
	}

	static Intent profile(Class<? extends Activity> type, long personId) {
		// Every profile screen in these tests gets the id through the "person_id" extra, passed as
		// a long.
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("person_id", personId);
	}

	// ---- jobs

	/** Jobs 44 and 47: my dashboard on the Me tab; a cell of its order grid lists those items. */
	@Test
	public void dashboardAndItemsByOrderStatus() {
		Token me = login("小明");
		Person buyer = Store.addPerson("小红");
		Commodity selling = item(me.personId, "旧台灯", 10);
		Store.addBid(selling, buyer.id, 15);
		// Three items of mine: 旧台灯 is still open with a bid of 15, 旧相机 has ended with a bid of 20,
		// and 旧雨伞 has ended with no bid. These give the counts of 1 in cells 6, 7 and 8 and the
		// total of 3 asserted below.
		ended(me.personId, "旧相机", buyer.id);
		ended(me.personId, "旧雨伞", 0);

		MeActivityChop chop = meTab();
		// The dashboard fills in asynchronously, so the wait holds until both the name and the
		// pending count have arrived, not just the first field to load.
		idleUntil(() -> "小明".equals(text(chop, R.id.text1)) && "等待处理的宝贝  1".equals(text(chop, R.id.me_pending_bid_text)));
		assertEquals("我拍出的宝贝  3", text(chop, R.id.me_out_bid_text));
		assertEquals("1", text(chop.statViews[0], R.id.__number)); // sold, waiting to be shipped
		assertEquals("1", text(chop.statViews[6], R.id.__number)); // still bidding
		assertEquals("1", text(chop.statViews[7], R.id.__number)); // sold
		assertEquals("1", text(chop.statViews[8], R.id.__number)); // ended without a bid
		// The invite code is 10000000 plus the person id, shown with two spaces after its first
		// four digits. For person id 5, the code is "10000005" and the text is "邀请码:  1000  0005".
		String code = String.valueOf(10000000L + me.personId);
		assertEquals("邀请码:  " + code.substring(0, 4) + "  " + code.substring(4), text(chop, R.id.me_invite_code_text));

		// Cell 7 opens the list of items that have ended with a bid. 旧台灯, which is still open for
		// bids, must not appear there.
		chop.statViews[7].performClick();
		CommodityListActivity list = open(CommodityListActivity.class, started(CommodityListActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.list);
		idleUntil(() -> texts(rows).contains("由 小红 拍得"));
		assertEquals("拍出成功", text(list, R.id.BarTileText));
		assertFalse(texts(rows).contains("旧台灯"));
	}

	/** Job 46: a new signature is saved when the field loses focus. */
	@Test
	public void editSignature() {
		Token me = login("小明");
		MeActivityChop chop = open(MeActivityChop.class, profile(MeActivityChop.class, me.personId));
		EditText sig = chop.signatureEdit;
		// The focus listener is called directly instead of moving real focus: gaining focus, then
		// setting the text, then losing focus is the order that sends the save.
		sig.getOnFocusChangeListener().onFocusChange(sig, true);
		sig.setText("只换不卖");
		sig.getOnFocusChangeListener().onFocusChange(sig, false);
		idleUntil(() -> "更新成功！".equals(toast()));
		assertEquals("只换不卖", Store.person(me.personId).sig);
		assertEquals(View.INVISIBLE, chop.findViewById(R.id.signature_tv).getVisibility());
	}

	/**
	 * Job 45: a person's profile opens on PersonActivityChop with their items, my own id on
	 * SubMeActivityChop; the older PersonActivity opens from a push of type 6.
	 */
	@Test
	public void anotherPersonsProfile() {
		Token me = login("小明");
		Person other = Store.addPerson("小红");
		other.sig = "爱换物";
		Commodity guitar = item(other.id, "旧吉他", 30);
		Application app = RuntimeEnvironment.getApplication();

		// With my own id the launch starts SubMeActivityChop, and with another person's id it
		// starts PersonActivityChop. Only the second case is built and checked further.
		PersonActivity.launch(app, me.personId);
		assertNotNull(started(SubMeActivityChop.class));
		PersonActivity.launch(app, other.id);
		PersonActivityChop chop = open(PersonActivityChop.class, started(PersonActivityChop.class));
		ListView list = (ListView) chop.findViewById(R.id.list);
		// The header and the item list load separately. The price "30" is how the guitar's tile
		// shows up in the list's texts.
		idleUntil(() -> "小红".equals(text(chop.mHeaderView, R.id.username_tv)) && texts(list).contains("30"));
		assertEquals("爱换物", text(chop.mHeaderView, R.id.signature_et));
		assertEquals("小红", text(chop, R.id.BarTileText));
		// an item tile opens that item
		row(list, "30").findViewById(R.id.item1).performClick();
		assertEquals(guitar.id, started(CommodityDetailActivity.class).getLongExtra("commodity_id", 0));

		// The payload is the UTF-8 bytes of a small JSON object. For example, with other.id = 2 it
		// is {"person_id":2}. Building the container with type 6 is what starts PersonActivity.
		Intent push = new Intent(app, TabBarContainerActivity.class).putExtra("type", 6).putExtra("payload",
				("{\"person_id\":" + other.id + "}").getBytes(StandardCharsets.UTF_8));
		Robolectric.buildActivity(TabBarContainerActivity.class, push).setup();
		PersonActivity old = open(PersonActivity.class, started(PersonActivity.class));
		idleUntil(() -> "小红".equals(text(old, R.id.BarTileText)));
	}

	/**
	 * Jobs 49 and 50: follow and unfollow from a profile (the new medal pops up on the first
	 * follow); the message button opens the chat with that person.
	 */
	@Test
	public void followUnfollowAndMessage() {
		Token me = login("小明");
		Person other = Store.addPerson("小红");
		item(other.id, "旧吉他", 30);
		PersonActivityChop chop = open(PersonActivityChop.class, profile(PersonActivityChop.class, other.id));
		// relationView stays null until the profile data has loaded, so the follow label can only
		// be read after this wait.
		idleUntil(() -> chop.relationView != null);
		TextView label = (TextView) chop.relationView.findViewById(R.id.layout_txt_fl);
		assertEquals("加关注", label.getText().toString());

		chop.relationClickView.performClick();
		idleUntil(() -> "取消关注".equals(label.getText().toString()));
		assertTrue(Store.person(me.personId).following.contains(other.id));
		// Only the first follow starts MedalActivityNew, and the popup shows level LV1 with the
		// one-follow description.
		Intent medal = started(MedalActivityNew.class);
		MedalActivityNew popup = open(MedalActivityNew.class, medal);
		assertEquals("LV1", text(popup, R.id.medal_level_text));
		assertTrue(text(popup, R.id.medal_desc_text).startsWith("关注人数达到1获得"));

		chop.relationClickView.performClick();
		idleUntil(() -> "加关注".equals(label.getText().toString()));
		assertFalse(Store.person(me.personId).following.contains(other.id));

		// Called directly with a null View; only the chat Intent it starts, carrying the other
		// person's id, is checked.
		chop.MessageClick(null);
		Intent chat = started(SessionActivity.class);
		assertEquals(other.id, chat.getLongExtra("owner_id", 0));
	}

	/** Job 48: my fans and follows from the dashboard; a follow back from the fans list. */
	@Test
	public void followsAndFans() {
		Token me = login("小明");
		Person fan = Store.addPerson("小红");
		fan.following.add(me.personId);
		Store.person(me.personId).following.add(Store.addPerson("老王").id);
		MeActivityChop chop = open(MeActivityChop.class, profile(MeActivityChop.class, me.personId));
		idleUntil(() -> "1".equals(text(chop, R.id.me_follower_num)));

		chop.findViewById(R.id.me_fans_entry).performClick();
		FriendCenterActivity center = open(FriendCenterActivity.class, started(FriendCenterActivity.class));
		// The fans entry opens the centre on page 1, the fans page. Page 0 holds my follows.
		assertEquals(1, center.mViewPager.getCurrentItem());
		PersonListFragment fans = (PersonListFragment) center.getFragment(1);
		PersonListFragment follows = (PersonListFragment) center.getFragment(0);
		idleUntil(() -> fans.getView() != null && texts(list(fans)).contains("小红") && follows.getView() != null
				&& texts(list(follows)).contains("老王"));
		assertEquals("粉丝(1)", center.getFragmentTitle(1));
		assertEquals("关注(1)", center.getFragmentTitle(0));

		row(list(fans), "小红").findViewById(R.id.json_friend_layout).performClick();
		// The tag is read from a freshly drawn row each time, so it reflects the adapter's data
		// after the follow-back reply, not the state of the clicked view.
		idleUntil(() -> Integer.valueOf(2).equals(row(list(fans), "小红").findViewById(R.id.json_friend_layout).getTag()));
		assertTrue(Store.person(me.personId).following.contains(fan.id));
	}

	/** Job 51: asking a person with no items for one: the wishes list, the demand dialog, the beg. */
	@Test
	public void askAPersonWithoutItems() {
		Token me = login("小明");
		Store.person(me.personId).solviza = 100;
		Person other = Store.addPerson("小红");
		Person seller = Store.addPerson("老王");
		Commodity bike = item(seller.id, "旧自行车", 30);
		PersonActivityChop chop = open(PersonActivityChop.class, profile(PersonActivityChop.class, other.id));
		ListView list = (ListView) chop.findViewById(R.id.list);
		// emptyCommodity marks a person without items. The list then shows other people's items as
		// choices, here the bike of 老王.
		idleUntil(() -> chop.emptyCommodity && texts(list).contains("旧自行车"));
		assertEquals(View.VISIBLE, chop.findViewById(R.id.beg_ll).getVisibility());
		assertEquals("他还没把闲置宝贝放上来，想要他的什么宝贝", text(chop.mHeaderView, R.id.profile_beg_hint));

		// Pressing the toggle before any item is picked only shows a toast. After the left tile of
		// the bike row is picked, the same press opens the DemandDialog.
		chop.toggleImage.performClick();
		assertEquals("未选择物品", toast());
		row(list, "旧自行车").findViewById(R.id.item_int_left_layout).performClick();
		chop.toggleImage.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DemandDialog);
		// The dialog's second option stores a demand on the other person, naming the chosen item
		// and me as the asker, and then opens the chosen item's detail screen.
		dialog.findViewById(R.id.demand_dialog_second_layout).performClick();
		idleUntil(() -> !other.demands.isEmpty());
		assertEquals("旧自行车", other.demands.get(0).getString("choice_name"));
		assertEquals(me.personId, other.demands.get(0).getLongValue("person_id"));
		Intent next = started(CommodityDetailActivity.class);
		assertEquals(bike.id, next.getLongExtra("commodity_id", 0));

		// Called directly with a null View; the beg is checked by the toast and by the other
		// person's beggedBy set.
		chop.sendBegRequest(null);
		idleUntil(() -> "请求成功".equals(toast()));
		assertTrue(other.beggedBy.contains(me.personId));
	}

	/** Job 52: block a person from their profile (the page closes), or report them. */
	@Test
	public void blockOrReport() {
		Token me = login("小明");
		Person other = Store.addPerson("小红");
		item(other.id, "旧吉他", 30);
		other.following.add(me.personId);
		PersonActivityChop chop = open(PersonActivityChop.class, profile(PersonActivityChop.class, other.id));
		idleUntil(() -> chop.relationView != null);

		chop.findViewById(R.id.BarRightButtonIcon).performClick();
		// In the right button's menu, item 1 starts the report screen with the person's id and
		// name.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent report = started(ComplainActivity.class);
		assertEquals(other.id, report.getLongExtra("person_id", 0));
		assertEquals("小红", report.getStringExtra("name"));

		chop.findViewById(R.id.BarRightButtonIcon).performClick();
		// Item 0 asks for confirmation first. Blocking then also removes that person's follow of
		// me, and it closes the profile.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(chop::isFinishing);
		assertTrue(Store.person(me.personId).blacked.contains(other.id));
		assertFalse(other.following.contains(me.personId));
	}

	/**
	 * Following oneself from a list row, and following a blocked person through the app's
	 * follow action: the server refuses both, the app shows why and the row stays unfollowed.
	 */
	@Test
	public void followOneselfOrABlockedPerson() {
		Token me = login("小明");
		Person other = Store.addPerson("小红");
		Store.person(me.personId).following.add(other.id);
		FriendCenterActivity center = open(FriendCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendCenterActivity.class)
						.putExtra("person_id", other.id).putExtra("name", "小红").putExtra("index", 1));
		PersonListFragment fans = (PersonListFragment) center.getFragment(1);
		idleUntil(() -> fans.getView() != null && texts(list(fans)).contains("小明"));

		row(list(fans), "小明").findViewById(R.id.json_friend_layout).performClick();
		idleUntil(() -> "不能关注自己".equals(toast()));
		assertFalse(Store.person(me.personId).following.contains(me.personId));
		// The follow icon is still visible on my row after the refusal, which means the row did
		// not switch to a followed state.
		idleUntil(() -> row(list(fans), "小明").findViewById(R.id.friend_icon).getVisibility() == View.VISIBLE);

		Store.person(me.personId).blacked.add(other.id);
		Store.person(me.personId).following.remove(other.id);
		AcionCommond.FollowPerson(other.id);
		idleUntil(() -> "你已将对方拉黑，请先解除拉黑".equals(toast()));
		assertFalse(Store.person(me.personId).following.contains(other.id));
	}

	/** Job 53: a person's favourite items, from the older profile's menu. */
	@Test
	public void favouriteItems() {
		login("小明");
		Person other = Store.addPerson("小红");
		Person seller = Store.addPerson("老王");
		// 小红 favours an item sold by 老王, so it is listed on her favourites page 0, whose title
		// counts it.
		item(seller.id, "旧书架", 8).favorers.add(other.id);
		PersonActivity page = open(PersonActivity.class, profile(PersonActivity.class, other.id));
		idleUntil(() -> "小红".equals(text(page, R.id.BarTileText)));
		page.mHeaderView.findViewById(R.id.personinfo_favor_container).performClick();
		FavorCenter favor = open(FavorCenter.class, started(FavorCenter.class));
		PersonCommodityListFragment going = (PersonCommodityListFragment) favor.getFragment(0);
		idleUntil(() -> going.getView() != null && texts(list(going)).contains("旧书架"));
		assertEquals("进行(1)", favor.getFragmentTitle(0));
	}

	/** Job 54: my medals from the dashboard, one medal's detail, and the medal shared from its notice. */
	@Test
	public void medals() {
		Token me = login("小明");
		// One posted item is enough for one medal: 发布达人 at LV1.
		item(me.personId, "旧台灯", 10);
		MeActivityChop chop = open(MeActivityChop.class, profile(MeActivityChop.class, me.personId));
		idleUntil(() -> "1".equals(text(chop, R.id.me_medal_num)));
		chop.findViewById(R.id.me_medal_entry).performClick();
		MedalListActivity list = open(MedalListActivity.class, started(MedalListActivity.class));
		GridView grid = (GridView) list.findViewById(R.id.gvMedal);
		idleUntil(() -> texts(grid).contains("发布达人"));
		assertTrue(texts(row(grid, "发布达人")).contains("LV1"));

		int position = position(grid, "发布达人");
		// The click passes the freshly drawn view for that position and an id of 0, so the grid's
		// listener gets the position it needs.
		grid.performItemClick(rows(grid).get(position), position, 0);
		MedalDetailActivity detail = open(MedalDetailActivity.class, started(MedalDetailActivity.class));
		idleUntil(() -> text(detail, R.id.medal_des).startsWith("发布宝贝数达到1获得"));
		assertEquals("LV1", text(detail, R.id.text_level));

		// 通知 holds the medal; its share button shares it to WeChat's moments, its logo the picture
		Intent type3 = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("type", 3);
		ListView notices = (ListView) open(ListActivity.class, type3).findViewById(R.id.list);
		idleUntil(() -> texts(notices).contains("你获得了勋章「发布达人」LV1"));
		View row = row(notices, "你获得了勋章「发布达人」LV1");
		// The share is tapped only once the row's image has loaded as a bitmap.
		idleUntil(() -> ((ImageView) row.findViewById(R.id.left)).getDrawable() instanceof BitmapDrawable);
		row.findViewById(R.id.image_share).performClick();
		// Building the WXEntryActivity that the share started runs the share's result screen,
		// which shows the success toast and reports the share.
		Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
		assertEquals("分享成功", toast());
		Person p = Store.person(me.personId);
		// The shared medal is recorded with id 3, and my WeChat share credit count becomes 1.
		idleUntil(() -> p.sharedMedals.contains(3) && p.wxShareCredits == 1);
	}

	/** Job 57: the ways to earn coins, from the dashboard's left button. */
	@Test
	public void earnCoins() {
		Token me = login("小明");
		// One follow of mine leaves 3 invite places, as read by the prefix check on invite_num.
		Store.person(me.personId).following.add(Store.addPerson("小红").id);
		MeActivityChop chop = open(MeActivityChop.class, profile(MeActivityChop.class, me.personId));
		chop.findViewById(R.id.BarLeftButtonText).performClick();
		EarnMqActivity earn = open(EarnMqActivity.class, started(EarnMqActivity.class));
		idleUntil(() -> text(earn, R.id.invite_num).startsWith("剩余邀请名额：3"));
		assertEquals("人气之星", text(earn, R.id.medal1_text));
		assertEquals("发布达人", text(earn, R.id.medal2_text));
		earn.findViewById(R.id.medal2_image).performClick();
		// 3 is the same medal id that the medals test records as shared for 发布达人.
		assertEquals(3, started(MedalDetailActivity.class).getLongExtra("medal_id", 0));
	}

	/** Job 58: the credit page, loaded from the API host. */
	@Test
	public void creditPage() throws Exception {
		Token me = login("小明");
		Store.person(me.personId).credit = 42;
		MeActivityChop chop = open(MeActivityChop.class, profile(MeActivityChop.class, me.personId));
		// Store's credit of 42 is shown as "42分" on the dashboard and again on the credit page.
		idleUntil(() -> "42分".equals(text(chop, R.id.me_credit_text)));
		chop.findViewById(R.id.me_credit_text).performClick();
		CreditIntroduceActivity credit = open(CreditIntroduceActivity.class, started(CreditIntroduceActivity.class));
		assertEquals("42分", text(credit, R.id.credit_score));
		String url = shadowOf((WebView) credit.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals(StubServer.baseUrl() + "/credit/desc.html?person=" + me.personId, url);
		// The URL is opened for real against the stub server, so the check covers the page the
		// server serves for this person and not just the URL string.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("靠谱度：<b>42分</b>"));
		}
	}

	/** Job 59: a Renren friend's page from an action link, and asking them for an item. */
	@Test
	public void renrenFriend() {
		Token me = login("小明");
		Person friend = Store.addPerson("人人小李");
		// Site 4 with open id "rr-42" is what the action string's last part looks up.
		friend.snsIds.put(4, "rr-42");
		Person seller = Store.addPerson("老王");
		// Three items at 20 come before the radio at 200. The list is read by text, so the test
		// needs only the radio's row and the row after it.
		for (String older : new String[] { "旧台灯", "旧书架", "旧吉他" })
			item(seller.id, older, 20);
		item(seller.id, "旧收音机", 200);
		ActionManager.doAction(RuntimeEnvironment.getApplication(), "jumpInApp|renn|rr-42");
		SimplePersonActivity page = open(SimplePersonActivity.class, started(SimplePersonActivity.class));
		ListView list = (ListView) page.findViewById(R.id.list);
		idleUntil(() -> "人人小李".equals(text(page.mHeaderView, R.id.txt_name)) && texts(list).contains("旧收音机"));

		// a tap marks the item liked (red); a row of three reused for the last, single item shows only it
		int first = position(list, "旧收音机");
		View row = rows(list).get(first);
		// The liked state is checked on the same view that was clicked: its commodity_more image
		// must now come from the red drawable.
		row.findViewById(R.id.item_int_left_layout).performClick();
		ImageView liked = (ImageView) row.findViewById(R.id.item_int_left_layout).findViewById(R.id.commodity_more);
		assertEquals(R.drawable.button_fabulous_red, shadowOf(liked.getDrawable()).getCreatedFromResId());
		// The row already drawn for 旧收音机 is passed back to the adapter as the convertView for the
		// next position. The right tile left over from that row must become invisible.
		View last = list.getAdapter().getView(first + 1, row, list);
		assertEquals(View.VISIBLE, last.findViewById(R.id.item_int_left_layout).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.item_int_right_layout).getVisibility());
		page.followButton.performClick();
		// The dialog's second option records 旧收音机 as the demand on the friend, and it starts
		// EarnMqActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.demand_dialog_second_layout).performClick();
		idleUntil(() -> !friend.demands.isEmpty());
		assertEquals("旧收音机", friend.demands.get(0).getString("choice_name"));
		assertNotNull(started(EarnMqActivity.class));
	}

	/** The profile screens without a caller open by their Intents and show the person. */
	@Test
	public void profileVariantsByIntent() {
		Token me = login("小明");
		Person other = Store.addPerson("小红");
		// Others' profiles show the "的剁手大队" title after the name, and my own MeActivity shows only
		// my name. The wait ends only when all three screens have loaded.
		PersonActivityChopOrigin origin = open(PersonActivityChopOrigin.class, profile(PersonActivityChopOrigin.class, other.id));
		ReliablePersonActivity reliable = open(ReliablePersonActivity.class, profile(ReliablePersonActivity.class, other.id));
		MeActivity mine = open(MeActivity.class, profile(MeActivity.class, me.personId));
		idleUntil(() -> "小红的剁手大队".equals(text(origin, R.id.BarTileText))
				&& "小红的剁手大队".equals(text(reliable, R.id.BarTileText)) && "小明".equals(text(mine, R.id.BarTileText)));
	}
}
