package solviza.activity.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Commodity;
import server.Json;
import server.Person;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.activity.AppMainActivity;
import solviza.activity.DealActivity;
import solviza.activity.IntroduceActivity;
import solviza.activity.PoiSelectorActivity;
import solviza.activity.RankingActivity;
import solviza.activity.SecondKillNotiActivity;
import solviza.activity.SelectorActivity;
import solviza.activity.TabBarContainerActivity;
import solviza.activity.commodity.ClassifiedCommodityActivity;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.commodity.DynamicActivity;
import solviza.activity.person.DoJSAction;
import solviza.activity.person.EarnMqActivity;
import solviza.activity.person.PersonActivityChop;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.view.expandable.ActionSlideExpandableListView;


/** Jobs 12-19 of the Discover tab, from the start; job 20's screens by their Intents; an empty feed. */
public class DiscoverJobsTest extends AppTestBase {

	// The location stand-in puts this machine at 31.2304,121.4737 (manifest meta-data "location"):
	// the places below lie 67 m (31.2310) and 44 m (31.2306) north of it, or in Beijing.

	TabBarContainerActivity tabs;
	/** The screen that holds the Discover tab: the tab container, or the Discover screen itself when started alone. */
	ActivityController<? extends Activity> host;

	/** CommodityList keeps the place and region in statics, which outlive a test. */
	@Before
	public void forgetPlace() throws Exception {
		// The flags are private statics set to false through reflection, so each test starts with
		// no coordinate and no forced place, whatever an earlier test picked.
		for (String name : new String[] { "haveCoordinate", "useForceCoordinate", "coordinateFrozen" }) {
			Field f = CommodityList.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, false);
		}
		CommodityList.mAddress = null;
		// Job 16 leaves the region at near or city; country keeps every feed unnarrowed until a
		// test picks otherwise.
		CommodityList.mRegion = CommodityList.REGION_COUNTRY;
	}

	// ---- the app

	/**
	 * Starts the launcher, lets the splash run out and opens the tab container; returns the Discover
	 * tab's screen. Under Robolectric the tab host does not start its tabs' screens (its
	 * LocalActivityManager fails in ActivityThread), so the screen is then started with the Intent
	 * the tab container gives that tab.
	 */
	DiscoveryActivity discover() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<AppMainActivity> splash = Robolectric.buildActivity(AppMainActivity.class, main).setup();
		// Advancing the main looper's clock by 1.5 s lets the splash's delayed posts run, which
		// start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next;
		// Drains started Intents until the tab container's. If it never started, nextStarted()
		// returns null and getComponent() throws, which fails the test here.
		while (!TabBarContainerActivity.class.getName().equals((next = nextStarted()).getComponent().getClassName()))
			;
		ActivityController<TabBarContainerActivity> container = Robolectric.buildActivity(TabBarContainerActivity.class, next).setup();
		tabs = container.get();
		host = container;
		// Drops what the container started on creation, so a later nextStarted() sees only what
		// the test itself set off.
		shadowOf(app).clearNextStartedActivities();
		shadowOf(Looper.getMainLooper()).idle();
		Activity tab = tabs.getLocalActivityManager().getActivity(TabBarContainerActivity.TAB_TAG_1);
		// The tab host started no screen, so the Discover screen stands alone, and host now points
		// at it so returnFrom drives the screen that asked for the result.
		if (tab == null) {
			host = Robolectric.buildActivity(DiscoveryActivity.class, new Intent(tabs, DiscoveryActivity.class)).setup();
			tab = host.get();
		}
		return (DiscoveryActivity) tab;
	}

	/**
	 * A screen opened for a result over another and finished: the one under it stops meanwhile and
	 * gets the result before it resumes, as the system does it.
	 */
	static void returnFrom(ActivityController<? extends Activity> under, Intent request, Supplier<Activity> away) {
		// The screen underneath stops before the other one is built, and gets the result before it
		// restarts, so onActivityResult runs ahead of onResume.
		under.pause().stop();
		Activity screen = away.get();
		// A screen that has not finished has set no result, and passing its code on would hide
		// that.
		assertTrue(screen.isFinishing());
		shadowOf(under.get()).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		under.restart().start().resume();
	}

	/** The pull-to-refresh list of a feed page. */
	static PullToRefreshListView feed(DiscoveryActivity disc, int page) {
		return (PullToRefreshListView) disc.getFragment(page).getView().findViewById(R.id.list);
	}

	static ListView list(DiscoveryActivity disc, int page) {
		return feed(disc, page).getRefreshableView();
	}

	/** The rows the list's adapter gives, as the screen draws them. */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getView(i, null, list));
		return rows;
	}

	/** The texts of the TextViews under v, depth first. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	static List<String> texts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list))
			out.addAll(texts(row));
		return out;
	}

	/** Lets the app work until the list shows every one of these texts. */
	static void waitShown(ListView list, String... wanted) {
		try {
			// The caught error is replaced with one naming both the wanted and the shown texts;
			// the original message is lost.
			idleUntil(() -> texts(list).containsAll(Arrays.asList(wanted)));
		} catch (AssertionError e) {
			throw new AssertionError("waiting for " + Arrays.asList(wanted) + ", shown: " + texts(list));
		}
	}

	/** The position of the first row showing text. */
	static int position(ListView list, String text) {
		List<View> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (texts(rows.get(i)).contains(text))
				return i;
		}
		throw new AssertionError("no row shows " + text + ": " + texts(list));
	}

	static View row(ListView list, String text) {
		return rows(list).get(position(list, text));
	}

	/** The row on screen that shows text. */
	static View shownRow(ListView list, String text) {
		// Only the attached children hold state that clicks changed, such as a merged row's page,
		// which rows() would rebuild from the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		}
		throw new AssertionError("no row on screen shows " + text + ": " + texts((View) list));
	}

	/** Taps the first row showing text, as the list reports a tap. */
	static void tapRow(ListView list, String text) {
		int position = position(list, text);
		// getAdapter() includes any header rows the list wraps in, so this position matches the
		// one the item listener receives.
		list.performItemClick(rows(list).get(position), position, 0);
	}

	/** Logs a QQ member in through the tab container's login bar (its first button, QQ登录). */
	void loginFromTheBar(String name) {
		Store.addPerson(name).snsIds.put(2, "qq_openid_1");
		((ViewGroup) tabs.findViewById(R.id.login_promt)).getChildAt(0).performClick();
		idleUntil(Common.GetSingletonsInstance().getAccount()::IsLogin);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertStarted(Class<? extends Activity> screen, Intent intent) {
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	// ---- the store

	static JSONObject poi(String name, String address, double lat, double lng) {
		return Json.obj("name", name, "address", address, "lat", lat, "lng", lng);
	}

	static Person seller(String name, JSONObject poi) {
		Person p = Store.addPerson(name);
		p.poi = poi;
		return p;
	}

	static Commodity item(Person seller, String name, int price) {
		return Store.addCommodity(seller.id, name, "九成新", price, 3, null);
	}

	// ---- jobs

	/** Job 12: people nearby and what they put up, nearest first, under the current address; a row opens the person. */
	@Test
	public void nearbyPeopleAndTheirItems() {
		Person far = seller("老王", poi("天安门", "北京东城区", 39.9087, 116.3975));
		item(far, "旧台灯", 10);
		Person near = seller("小红", poi("人民广场", "黄浦区人民大道200号", 31.2310, 121.4737));
		item(near, "旧自行车", 20);
		login("小明");

		ListView list = list(discover(), 0);
		waitShown(list, "发布了 旧自行车", "当前位置 黄浦区人民大道200号");
		List<String> shown = texts(list);
		// 67 m against about 1,000 km to Beijing puts 小红 ahead of 老王.
		assertTrue(shown.indexOf("小红") < shown.indexOf("老王"));
		// 31.2310 − 31.2304 = 0.0006° of latitude, and 0.0006 × ~111 km per degree ≈ 67 m.
		assertTrue(shown.contains("67m"));

		row(list, "小红").performClick();
		Intent person = nextStarted();
		assertStarted(PersonActivityChop.class, person);
		assertEquals(near.id, person.getExtras().getLong("person_id"));
	}

	/** Job 13: logged out, the Discover tab opens on the hot items, busiest first; a cell opens the item. */
	@Test
	public void hotItems() {
		Person seller = seller("小红", null);
		Commodity quiet = item(seller, "安静的台灯", 10);
		Commodity busy = item(seller, "抢手的相机", 50);
		Token fan = Store.createLoggedInPerson("阿强");
		busy.favorers.add(fan.personId);
		Store.addBid(busy, fan.personId, 60);
		quiet.favorers.add(fan.personId);

		DiscoveryActivity disc = discover();
		// Logged out, the pager opens on page 1, the hot list, rather than page 0.
		assertEquals(1, disc.mViewPager.getCurrentItem());
		ListView list = list(disc, 1);
		waitShown(list, "抢手的相机");
		List<String> shown = texts(list);
		assertTrue(shown.indexOf("抢手的相机") < shown.indexOf("安静的台灯"));
		assertTrue(shown.contains("竞拍价 60"));

		tapRow(list, "抢手的相机");
		Intent detail = nextStarted();
		assertStarted(CommodityDetailActivity.class, detail);
		assertEquals(busy.id, detail.getExtras().getLong("commodity_id"));
	}

	/** Job 14: the latest items, newest first; one seller's run of items makes one row paged through, which a reload keeps. */
	@Test
	public void latestItemsWithMergedRow() {
		Person a = seller("小红", null);
		Person b = seller("老王", null);
		item(b, "旧吉他", 30);
		Commodity older = item(a, "旧书", 5);
		item(a, "旧书架", 8);

		DiscoveryActivity disc = discover();
		disc.mViewPager.setCurrentItem(2);
		ListView list = list(disc, 2);
		waitShown(list, "旧吉他");
		// 小红's two items share one row, paged "1/2"; the next click moves it to the second item.
		View merged = shownRow(list, "1/2");
		assertTrue(texts(merged).contains("旧书架"));
		merged.findViewById(R.id.page_next).performClick();
		// the reload redraws the rows with the same items
		PullToRefreshListView feed = feed(disc, 2);
		feed.setRefreshing();
		idleUntil(() -> !feed.isRefreshing());
		// After the reload the row still shows page 2. Newest first puts 旧书架 on page 1 and 旧书 on
		// page 2.
		merged = shownRow(list, "2/2");
		assertTrue(texts(merged).contains("旧书"));
		// Runs pending posts first, which may still set the page buttons.
		shadowOf(Looper.getMainLooper()).idle();
		// On the last page next is hidden and prev shown.
		assertEquals(View.GONE, merged.findViewById(R.id.page_next).getVisibility());
		assertEquals(View.VISIBLE, merged.findViewById(R.id.page_prev).getVisibility());

		// Tapping the item opens the one on the current page, the older 旧书.
		merged.findViewById(R.id.page_item).performClick();
		Intent detail = nextStarted();
		assertStarted(CommodityDetailActivity.class, detail);
		assertEquals(older.id, detail.getExtras().getLong("commodity_id"));
	}

	/** Job 15: after a login through the login bar, a pull reloads the feed; so does a double tap on the Discover tab. */
	@Test
	public void pullToRefreshAndDoubleTap() {
		Person seller = seller("小红", poi("人民广场", "黄浦区", 31.2310, 121.4737));
		item(seller, "旧自行车", 20);
		DiscoveryActivity disc = discover();
		loginFromTheBar("小明");
		ListView list = list(disc, 0);
		waitShown(list, "发布了 旧自行车");

		item(seller, "旧雨伞", 3);
		feed(disc, 0).setRefreshing();
		waitShown(list, "发布了 旧雨伞");

		item(seller, "旧风扇", 6);
		View discoverTab = tabs.findViewById(R.id.tab_discover);
		discoverTab.performClick();
		// Two clicks in a row are the double tap. The new item shows only if this reloads the
		// feed.
		discoverTab.performClick();
		waitShown(list, "发布了 旧风扇");
	}

	/**
	 * Job 16: after a login through the login bar, the floating menu narrows the feed to the region
	 * picked, and opens the introduction and earning coins.
	 */
	@Test
	public void floatingRegionMenu() {
		item(seller("老王", poi("天安门", "北京东城区", 39.9087, 116.3975)), "旧台灯", 10);
		item(seller("小红", poi("人民广场", "黄浦区", 31.2310, 121.4737)), "旧自行车", 20);
		// About 9.7 km south and 17.5 km east, roughly 20 km off: left out of the near feed but
		// kept in the city feed.
		item(seller("阿强", poi("迪士尼", "浦东新区", 31.1434, 121.6580)), "旧帐篷", 15);
		DiscoveryActivity disc = discover();
		loginFromTheBar("小明");
		ListView list = list(disc, 0);
		waitShown(list, "发布了 旧台灯", "发布了 旧自行车", "发布了 旧帐篷");

		View panel = disc.findViewById(R.id.floating_choice_panel);
		disc.findViewById(R.id.floating_choice_button).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		disc.findViewById(R.id.floating_choice_nearby).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(CommodityList.REGION_NEAR, CommodityList.mRegion);
		// The old rows stay until the reload finishes, so this waits for 旧帐篷 to go before checking
		// the rest.
		idleUntil(() -> !texts(list).contains("发布了 旧帐篷"));
		assertTrue(texts(list).contains("发布了 旧自行车"));
		assertFalse(texts(list).contains("发布了 旧台灯"));

		disc.findViewById(R.id.floating_choice_button).performClick();
		disc.findViewById(R.id.floating_choice_city).performClick();
		assertEquals(CommodityList.REGION_CITY, CommodityList.mRegion);
		waitShown(list, "发布了 旧自行车", "发布了 旧帐篷");
		assertFalse(texts(list).contains("发布了 旧台灯"));

		disc.findViewById(R.id.floating_choice_button).performClick();
		disc.findViewById(R.id.floating_choice_intro).performClick();
		Intent intro = nextStarted();
		assertStarted(IntroduceActivity.class, intro);
		disc.findViewById(R.id.floating_choice_button).performClick();
		disc.findViewById(R.id.floating_choice_earn).performClick();
		assertStarted(EarnMqActivity.class, nextStarted());

		// Nothing builds the screen from the captured Intent, so it is built here.
		IntroduceActivity page = Robolectric.buildActivity(IntroduceActivity.class, intro).setup().get();
		ListView sections = (ListView) page.findViewById(R.id.list);
		waitShown(sections, "麦圈是什么");
		assertTrue(texts(sections).contains("怎样赚麦圈"));
	}

	/** Job 17: a place picked near here becomes the place of the nearby feed, which reloads from it. */
	@Test
	public void pickThePlaceOfTheNearbyFeed() {
		item(seller("小红", poi("人民广场", "黄浦区", 31.2310, 121.4737)), "旧自行车", 20);
		seller("阿强", poi("街角咖啡馆", "南京东路1号", 31.2306, 121.4737));
		login("小明");
		DiscoveryActivity disc = discover();
		NearbyFragment nearby = (NearbyFragment) disc.getFragment(0);
		ListView list = list(disc, 0);
		waitShown(list, "67m");

		// the banner's own place button (the fragment keeps it hidden)
		nearby.bannerView.findViewById(R.id.nearby_banner_nav).performClick();
		Intent pick = nextStarted();
		assertStarted(PoiSelectorActivity.class, pick);
		returnFrom(host, pick, () -> {
			// past the app's first ten seconds, whose position report holds the location client
			// (the stand-in gives one fix per start, the device one a second)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			PoiSelectorActivity picker = Robolectric.buildActivity(PoiSelectorActivity.class, pick).setup().get();
			ListView places = (ListView) picker.findViewById(R.id.list);
			waitShown(places, "街角咖啡馆");
			tapRow(places, "街角咖啡馆");
			return picker;
		});
		// The picked place replaces the device's fix as the feed's coordinate.
		assertEquals(31.2306, CommodityList.getLatitude(), 1e-9);
		// Measured from the picked 31.2306 to 小红 at 31.2310: 0.0004° × ~111 km ≈ 44 m.
		waitShown(list, "44m");
	}

	/** Job 18: the introduction panel beside the tabs lists the guide; a tap folds a section open. */
	@Test
	public void introductionPanel() {
		item(seller("小红", null), "旧自行车", 20);
		login("小明");
		DiscoveryActivity disc = discover();
		// the Discover screen's own left button (its bar is hidden) slides the panel in, through the tab container
		if (disc.getParent() != null)
			disc.findViewById(R.id.BarLeftButtonIcon).performClick();
		else
			tabs.switchLeft();
		ActionSlideExpandableListView guide = (ActionSlideExpandableListView) tabs.findViewById(R.id.introduce_exlist);
		waitShown(guide, "怎样发布宝贝");

		int section = position(guide, "怎样发布宝贝");
		assertEquals(View.GONE, rows(guide).get(section).findViewById(R.id.expandable).getVisibility());
		tapRow(guide, "怎样发布宝贝");
		// The adapter rebuilds the section expanded, so the expanded state lives in the adapter,
		// not in a detached view.
		assertEquals(View.VISIBLE, rows(guide).get(section).findViewById(R.id.expandable).getVisibility());
		// Row 0 stays folded, so the tap opened just the section tapped.
		assertEquals(View.GONE, rows(guide).get(0).findViewById(R.id.expandable).getVisibility());
	}

	/** Job 19: actions a web banner sends open an item, a person, the browser, earning coins, or call the server. */
	@Test
	public void actionLinksFromTheBanner() {
		Commodity bike = item(seller("小红", poi("人民广场", "黄浦区", 31.2310, 121.4737)), "旧自行车", 20);
		Person other = Store.addPerson("阿强");
		Token me = login("小明");
		DiscoveryActivity disc = discover();
		NearbyFragment nearby = (NearbyFragment) disc.getFragment(0);
		idleUntil(() -> nearby.bannerWebView != null);
		WebView banner = nearby.bannerWebView;
		// The banner page reaches the app through the interface registered under this name.
		DoJSAction page = (DoJSAction) shadowOf(banner).getJavascriptInterface("solviza");

		page.doAction("jumpInApp|commodity|" + bike.id);
		assertEquals(bike.id, nextStarted().getExtras().getLong("commodity_id"));
		page.doAction("jumpInApp|person|" + other.id);
		assertStarted(PersonActivityChop.class, nextStarted());
		page.doAction("openBrowser|http://example.com/event");
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/event", browser.getDataString());
		page.doAction("mqApi|earnmq");
		assertStarted(EarnMqActivity.class, nextStarted());

		page.doAction("callRpc|/person/follow.json?person_id=" + other.id + "|7");
		// The call runs in the background, so this waits for the follow to reach the store.
		idleUntil(() -> Store.person(me.personId).following.contains(other.id));
	}

	/** Job 20: deals, and the coin ranking narrowed to a city from its picker. */
	@Test
	public void dealsAndRanking() {
		Application app = RuntimeEnvironment.getApplication();
		Person seller = seller("小红", poi("人民广场", "黄浦区", 31.2310, 121.4737));
		seller.solviza = 300;
		Person winner = seller("老王", poi("天安门", "北京东城区", 39.9087, 116.3975));
		winner.solviza = 500;
		Commodity sold = item(seller, "旧相机", 40);
		Store.addBid(sold, winner.id, 45);
		// A deadline a minute past ends the auction, making 老王's 45 bid a deal.
		sold.deadLine = Store.nowSeconds() - 60;
		Token me = login("小明");
		Store.person(me.personId).solviza = 100;

		Activity dealScreen = Robolectric.buildActivity(DealActivity.class, new Intent(app, DealActivity.class)).setup().get();
		ListView deals = (ListView) dealScreen.findViewById(R.id.list);
		waitShown(deals, "老王 拍得");
		assertTrue(texts(deals).contains("旧相机"));

		ActivityController<RankingActivity> controller = Robolectric.buildActivity(RankingActivity.class,
				new Intent(app, RankingActivity.class)).setup();
		RankingActivity ranking = controller.get();
		ListView board = (ListView) ranking.findViewById(R.id.list);
		// Coins of 500, 300 and 100 put 小明 third in the country.
		waitShown(board, "老王", "全国排名：第3名");

		row(board, "全国排名：第3名").performClick();
		// Read from the ranking screen, which started the picker for a result.
		Intent pick = shadowOf(ranking).getNextStartedActivity();
		assertStarted(SelectorActivity.class, pick);
		returnFrom(controller, pick, () -> {
			SelectorActivity cities = Robolectric.buildActivity(SelectorActivity.class, pick).setup().get();
			ListView cityList = (ListView) cities.findViewById(R.id.customer_list_view);
			waitShown(cityList, "北京");
			tapRow(cityList, "北京");
			return cities;
		});
		// 小明 has no place, so in Beijing he has no rank and shows 0. Only 老王 is listed, because 小红
		// is in Shanghai.
		waitShown(board, "北京排名：第0名");
		assertTrue(texts(board).contains("老王"));
		assertFalse(texts(board).contains("小红"));
	}

	/** Job 20: one category of items (the ones ending soon), friends' activity, and the flash-sale notice. */
	@Test
	public void categoryFriendsActivityAndFlashSaleNotice() {
		Application app = RuntimeEnvironment.getApplication();
		Person friend = seller("小红", null);
		Commodity soon = item(friend, "马上结束的台灯", 10);
		// Ends an hour from now, which makes it one of the items ending soon. The other keeps the
		// deadline the store gave it.
		soon.deadLine = Store.nowSeconds() + 3600;
		item(friend, "还早的书架", 10);
		Token me = login("小明");
		Store.person(me.personId).following.add(friend.id);

		// A bare screen gives the launch helpers a context to start from.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ClassifiedCommodityActivity.launch(from, CommodityList.SECOND_KILL, "秒杀");
		Activity categoryScreen = Robolectric.buildActivity(ClassifiedCommodityActivity.class, nextStarted()).setup().get();
		ListView category = (ListView) categoryScreen.findViewById(R.id.list);
		waitShown(category, "马上结束的台灯");
		assertFalse(texts(category).contains("还早的书架"));

		DynamicActivity.launch(from);
		Activity feedScreen = Robolectric.buildActivity(DynamicActivity.class, nextStarted()).setup().get();
		ListView feed = (ListView) feedScreen.findViewById(R.id.list);
		waitShown(feed, "小红 发布了宝贝");

		Intent notice = new Intent(app, SecondKillNotiActivity.class);
		notice.putExtra("type", 19);
		notice.putExtra("commodity_msg", "你关注的台灯马上结束");
		notice.putExtra("commodity_id", soon.id);
		SecondKillNotiActivity noti = Robolectric.buildActivity(SecondKillNotiActivity.class, notice).setup().get();
		assertEquals("你关注的台灯马上结束", ((TextView) noti.findViewById(R.id.secondkill_body)).getText().toString());
		noti.findViewById(R.id.secondkill_detail_button).performClick();
		assertEquals(soon.id, nextStarted().getExtras().getLong("commodity_id"));
		// The detail button also finishes the notice.
		assertTrue(noti.isFinishing());
	}

	/** An empty feed: nothing anyone bids on, so the hot list shows its empty hint. */
	@Test
	public void emptyHotFeed() {
		// No bids and no favorers, so the hot list leaves this item out and falls back to its
		// empty hint.
		item(seller("小红", null), "没人理的台灯", 10);
		ListView list = list(discover(), 1);
		waitShown(list, "这里没有宝贝，去其他地方看看吧");
		assertFalse(texts(list).contains("没人理的台灯"));
	}
}
