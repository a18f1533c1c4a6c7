/*
 * Robolectric tests that drive the Search tab against the Store. Each test seeds people,
 * categories and commodities, logs in and opens the tab the way a launch would. It then follows
 * the started Intents into the result screens, checking which rows appear and which screen a tap
 * opens. openSearchTab walks from AppMainActivity through TabBarContainerActivity. rows and
 * assertRows read a list by rendering its adapter's views and joining their texts, waiting with
 * idleUntil until the expected number of rows has arrived.
 */
package solviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import server.Category;
import server.Commodity;
import server.Person;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.person.PersonActivityChop;
import solviza.activity.person.PersonSearchListActivity;
import solviza.activity.person.SearchPersonListActivity;
import solviza.cell.ListCell;

/** Jobs 21-22: the Search tab, searching commodities (word, category, type) and people. */
public class SearchJobsTest extends AppTestBase {

	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * From the launcher onto the tabs, then a tap on the Search tab. Robolectric's TabHost keeps the
	 * tabs' Intents but runs none: the Search tab's Intent is run here as the framework would, as a
	 * child of the container.
	 */
	private static CommoditySearchActivity openSearchTab() {
		Application application = RuntimeEnvironment.getApplication();
		Intent main = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		ActivityController<AppMainActivity> splash = Robolectric.buildActivity(AppMainActivity.class, main).setup();
		// Runs the main looper through the splash time so AppMainActivity starts the tab
		// container; the next started Intent is that start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppMainActivity.SPLASH_MILLIS));
		Intent tabsIntent = shadowOf(splash.get()).getNextStartedActivity();
		TabBarContainerActivity tabs = Robolectric.buildActivity(TabBarContainerActivity.class, tabsIntent).setup().get();
		// Cleared so that later started-activity checks see only what the Search tab itself opens.
		app().clearNextStartedActivities();
		tabs.findViewById(R.id.tab_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The current tab spec after the click is the Search tab's, and its content Intent is what
		// the container would have run.
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<CommoditySearchActivity> search = Robolectric.buildActivity(CommoditySearchActivity.class, content)
				.create();
		// mParent is set between create and start, so the rest of the lifecycle runs with the
		// container as the activity's parent.
		ReflectionHelpers.setField(search.get(), "mParent", tabs);
		return search.start().postCreate(null).resume().visible().get();
	}

	private static void texts(View v, StringBuilder into) {
		if (v instanceof TextView)
			into.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), into);
		}
	}

	/** The texts of the list's data rows (rows drawn by a ListCell), one string per row. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Views that are null or not tagged with a ListCell are left out of the row count.
			if (row != null && row.getTag() instanceof ListCell) {
				StringBuilder sb = new StringBuilder();
				texts(row, sb);
				rows.add(sb.toString());
			}
		}
		return rows;
	}

	private static void assertRows(ListView list, String... names) {
		// Waits for the exact row count first, then checks that each name is a substring of some
		// row; row order is not checked.
		idleUntil(() -> rows(list).size() == names.length);
		List<String> rows = rows(list);
		for (String name : names) {
			boolean found = false;
			for (String row : rows)
				found |= row.contains(name);
			assertTrue(name + " not in " + rows, found);
		}
	}

	private static Commodity item(Token seller, String name, Category category) {
		// Each item's specification is its name followed by "，九成新"; it has no images, and its
		// category is set afterwards.
		Commodity c = Store.addCommodity(seller.personId, name, name + "，九成新", 50, 3, null);
		c.categoryId = category.id;
		return c;
	}

	private static void search(CommoditySearchActivity tab, String word) {
		((EditText) tab.findViewById(R.id.search_edit)).setText(word);
		tab.findViewById(R.id.search_button).performClick();
	}

	@Test
	public void searchItemsByWordFromTheSearchTab() {
		Token me = login("小明");
		Category digital = Store.addCategory("数码", "");
		item(me, "索尼相机", digital);
		Commodity canon = item(me, "佳能相机", digital);
		item(me, "山地自行车", digital);

		CommoditySearchActivity tab = openSearchTab();
		search(tab, "相机");
		TextView offer = (TextView) tab.findViewById(R.id.pop_option_1);
		// The offer row must quote the typed word exactly.
		assertEquals("搜索“相机”", offer.getText().toString());
		tab.findViewById(R.id.view435).performClick();

		CommoditySearchResultActivity result = Robolectric
				.buildActivity(CommoditySearchResultActivity.class, started(CommoditySearchResultActivity.class)).setup().get();
		ListView list = (ListView) result.findViewById(R.id.list);
		// The bicycle shares the category but not the word, so exactly the two cameras must be
		// listed.
		assertRows(list, "索尼相机", "佳能相机");

		// newest first: the tap on the first row opens the Canon's page
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(canon.id, started(CommodityDetailActivity.class).getLongExtra("commodity_id", 0));
	}

	@Test
	public void aWordWithASpaceFindsItsItem() {
		Token me = login("小明");
		Category digital = Store.addCategory("数码", "");
		item(me, "索尼 相机", digital);
		item(me, "佳能相机", digital);

		CommoditySearchActivity tab = openSearchTab();
		// The inner space is part of the word: only the item named 索尼 相机 contains it, so 佳能相机 must
		// not be listed.
		search(tab, "索尼 相机");
		tab.findViewById(R.id.view435).performClick();
		CommoditySearchResultActivity result = Robolectric
				.buildActivity(CommoditySearchResultActivity.class, started(CommoditySearchResultActivity.class)).setup().get();
		assertRows((ListView) result.findViewById(R.id.list), "索尼 相机");
	}

	@Test
	public void browseACategoryAndFilterByTypeAndMail() {
		Token me = login("小明");
		Category digital = Store.addCategory("数码", "");
		Category books = Store.addCategory("图书", "");
		item(me, "索尼相机", digital);
		Commodity ended = item(me, "佳能相机", digital);
		ended.deadLine = Store.nowSeconds() - 60;
		Commodity mailed = item(me, "尼康相机", digital);
		mailed.deadLine = Store.nowSeconds() - 60;
		mailed.supportMail = 4; // 卖家包邮
		item(me, "三体", books);

		CommoditySearchActivity tab = openSearchTab();
		ListView categories = (ListView) tab.findViewById(R.id.list);
		// seven fixed rows come first; the eighth is the first category
		idleUntil(() -> rows(categories).size() == 7 + 2);
		View digitalRow = categories.getAdapter().getView(7, null, categories);
		assertTrue(rows(categories).get(7).contains("数码"));
		categories.performItemClick(digitalRow, 7, 7);

		ActivityController<CommoditySearchResultActivity> controller = Robolectric
				.buildActivity(CommoditySearchResultActivity.class, started(CommoditySearchResultActivity.class)).setup();
		CommoditySearchResultActivity result = controller.get();
		ListView list = (ListView) result.findViewById(R.id.list);
		// Browsing a category lists its three items, ended ones included, and leaves out 三体 from
		// the other category.
		assertRows(list, "索尼相机", "佳能相机", "尼康相机");

		result.findViewById(R.id.senior_search_button).performClick();
		Intent filterIntent = shadowOf(result).getNextStartedActivityForResult().intent;
		CommoditySeinorSearchActivity filter = Robolectric.buildActivity(CommoditySeinorSearchActivity.class, filterIntent)
				.setup().get();
		ListView types = (ListView) filter.findViewById(R.id.senior_search_type_list);
		// Index 3 of the type list is picked; the filter screen must finish on confirm.
		types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3); // 已经结束
		filter.findViewById(R.id.senior_search_mail_one).performClick(); // 支持邮寄
		filter.findViewById(R.id.senior_search_confirm).performClick();
		assertTrue(filter.isFinishing());

		// The result page is paused and stopped while the filter screen is on top, then gets the
		// result and restarts, which is the order in which the platform delivers a result.
		controller.pause().stop();
		shadowOf(result).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		controller.restart().resume();
		idleUntil(() -> rows(list).size() == 1);
		// Only the Nikon is both ended and mailed by the seller; the Canon is ended without mail,
		// and the Sony has not ended.
		assertTrue(rows(list).get(0).contains("尼康相机"));
	}

	@Test
	public void searchPeopleByNameFromTheSearchTab() {
		login("小明");
		Person red = Store.addPerson("小红");
		Store.addPerson("红豆");
		Store.addPerson("大卫");

		CommoditySearchActivity tab = openSearchTab();
		search(tab, "红");
		tab.findViewById(R.id.view436).performClick();

		PersonSearchListActivity result = Robolectric
				.buildActivity(PersonSearchListActivity.class, started(PersonSearchListActivity.class)).setup().get();
		ListView list = (ListView) result.findViewById(R.id.list);
		// The single character 红 matches 小红 and 红豆 but not 大卫.
		assertRows(list, "小红", "红豆");

		// oldest account first: the first row is 小红, whose page opens
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
		// The tap goes to the row's item_layout, not through performItemClick, and must start the
		// person page with 小红's id.
		assertEquals(red.id, started(PersonActivityChop.class).getLongExtra("person_id", 0));

		// the stand-alone search screen (no caller) opens by its Intent, which the system resolves
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchPersonListActivity.class);
		// A non-null result means the manifest declares the screen; the test fails here rather
		// than in buildActivity.
		assertTrue(open.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0) != null);
		SearchPersonListActivity screen = Robolectric.buildActivity(SearchPersonListActivity.class, open).setup().get();
		((EditText) screen.findViewById(R.id.editSearch)).setText("红");
		screen.findViewById(R.id.btnSearch).performClick();
		assertRows((ListView) screen.findViewById(R.id.listView), "小红", "红豆");
	}

	@Test
	public void anEmptyWordOffersNoSearch() {
		login("小明");
		CommoditySearchActivity tab = openSearchTab();
		ViewGroup container = (ViewGroup) tab.findViewById(R.id.search_popup_container);

		search(tab, "  ");
		// A word made only of spaces adds no offer row, so view435 is never created.
		assertNull(tab.findViewById(R.id.view435));

		// a word offers the two searches; clearing it and pressing Done takes the offer back
		search(tab, "相机");
		// A real word shows the two search offers, commodities and people.
		assertEquals(2, container.getChildCount());
		EditText edit = (EditText) tab.findViewById(R.id.search_edit);
		edit.setText("");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(1, container.getChildCount());
		// Pressing Done on an empty box opens no screen and does not close the tab.
		assertNull(app().getNextStartedActivity());
		assertFalse(tab.isFinishing());
	}
}
