/*
 * Drives the app's posting screens end to end under Robolectric and checks what the server-side
 * Store and the feed hold afterwards. The helpers pass screens to each other: asked takes the
 * caller's pending startActivityForResult, open builds the target screen from that intent, the
 * test drives it, and answer hands its result back, which needs the target to be finishing.
 * takePhoto, openForm, pickCategory and publish combine these into the photo, category and submit
 * steps. seller places the poster at LAT/LNG, the same point merged queries. Some static state is
 * shared between tests, so tests clear mResultBitmap and the ZTagViewController instance before
 * use.
 */
package solviza.activity.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Commodity;
import server.Json;
import server.Person;
import server.StubServer;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.activity.CategorySelectorActivity;
import solviza.activity.CreatePOIActivity;
import solviza.activity.PoiSelectorActivity;
import solviza.activity.RectangleImageActivity;
import solviza.activity.TabBarContainerActivity;
import solviza.activity.post.PostCommodityActivity;
import solviza.activity.post.PostSettingActivity;
import solviza.android.R;
import solviza.dialog.SnsBindPromptDialog;
import solviza.view.SelectSnsView;
import solviza.view.ZTagViewController;
import solviza.view.filter.GPUImageFilterTools;
import solviza.view.filter.SelectiveBlurFilter;

import util.misc.JsonUtils;

/** Jobs 39-43: post an item with photos, filters, auction rules, place and topic tag. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostJobsTest extends AppTestBase {

	/** Where the location stand-in says this machine is (manifest meta-data "location"). */
	static final double LAT = 31.2304, LNG = 121.4737;

	/**
	 * setup() runs the screen through create, start and resume, so its views exist and onCreate's
	 * work has begun; callers take the activity with get().
	 */
	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The screen's last startActivityForResult, checked to open screen. */
	static ShadowActivity.IntentForResult asked(Activity from, String screen) {
		// Each call takes the next queued request off the shadow, so successive calls see
		// successive requests. A null screen skips the class check, which the gallery and camera
		// requests need because they carry only an action.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull(next);
		if (screen != null)
			assertEquals(screen, next.intent.getComponent().getClassName());
		return next;
	}

	/** Hands the finished screen's result to the one that asked for it. */
	static void answer(Activity asker, ShadowActivity.IntentForResult asked, Activity done) {
		assertTrue(done.isFinishing());
		// receiveResult finds the request code by matching the original intent and calls
		// onActivityResult. The finishing check makes the test fail when a screen rejected its
		// input and never set a result.
		shadowOf(asker).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** A photo in the gallery: a PNG file. */
	static File photo() throws Exception {
		// A solid 300x200 bitmap gives the crop and filter steps real pixels; the quality argument
		// has no effect on PNG.
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(Color.rgb(200, 80, 40));
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** GET path (with its query) as that person; the answer's JSON. */
	static JSONObject api(Token as, String pathAndQuery) throws Exception {
		// "/find/merged.json?lat=..." gets "&auth_token=...", while "/person/commodity_poi.json"
		// gets "?auth_token=...".
		String sep = pathAndQuery.contains("?") ? "&" : "?";
		URL url = new URL(StubServer.baseUrl() + pathAndQuery + sep + "auth_token=" + as.token);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		// A non-2xx reply makes getInputStream throw, so a failing endpoint fails the test rather
		// than returning null.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			c.disconnect();
		}
	}

	/** The ids of the items in the Discover feed near here, merged rows opened. */
	static String merged(Token as) throws Exception {
		// Rows come in two shapes: a single item with its own commodity_id, or a merged row whose
		// "data" array holds several items.
		JSONArray list = api(as, "/find/merged.json?lat=" + LAT + "&lng=" + LNG + "&num=20")
				.getJSONObject("result").getJSONArray("list");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			JSONObject row = list.getJSONObject(i);
			JSONArray data = row.getJSONArray("data");
			if (data == null)
				ids.append(row.getLongValue("commodity_id")).append(' ');
			else
				for (int j = 0; j < data.size(); j++)
					ids.append(data.getJSONObject(j).getLongValue("commodity_id")).append(' ');
		}
		// Each id is followed by a space, so a check for id 1 written as contains("1 ") does not
		// match a listed id 12.
		return ids.toString();
	}

	/** The photo screen as asked for by from: the gallery answers with a photo, the filter step is confirmed. */
	static void takePhoto(Activity from) throws Exception {
		// The caller must already have asked for RectangleImageActivity, for example through the
		// photo-source dialog.
		ShadowActivity.IntentForResult toRect = asked(from, RectangleImageActivity.class.getName());
		RectangleImageActivity rect = open(RectangleImageActivity.class, toRect.intent).get();
		ShadowActivity.IntentForResult gallery = asked(rect, null);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery answer is a file Uri for a fresh PNG, as a picker would return.
		shadowOf(rect).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		idleFor(100);
		rect.findViewById(R.id.button_image_crop).performClick(); // crop
		idleFor(100);
		// The same button is pressed a second time, now confirming the filtered photo rather than
		// cropping.
		rect.findViewById(R.id.button_image_crop).performClick(); // use the filtered photo
		answer(from, toRect, rect);
	}

	/** The posting form opened by the Discover screen's post entry, with a photo added through its add tile. */
	static DistributeCommodityActivity openForm() throws Exception {
		// A bare Activity acts as the launcher; launch uses a plain startActivity, hence
		// getNextStartedActivity rather than the for-result queue.
		Activity earn = Robolectric.buildActivity(Activity.class).setup().get();
		DistributeCommodityActivity.launch((Context) earn);
		Intent toForm = shadowOf(earn).getNextStartedActivity();
		DistributeCommodityActivity form = open(DistributeCommodityActivity.class, toForm).get();
		form.addImage();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 选择手机中的照片
		takePhoto(form);
		// The form is only usable once the upload has put one image into content and a place has
		// been filled in; both arrive asynchronously.
		idleUntil(() -> JsonUtils.length(form.content.get("images")) == 1 && form.content.get("poi") != null);
		return form;
	}

	/** Picks the first category on the category screen the form opens. */
	static void pickCategory(DistributeCommodityActivity form) {
		pickCategory(form, R.id.distribution_category);
	}

	/**
	 * Takes the category button's id so the same steps also drive PostCommodityActivity, whose
	 * button is R.id.btnCategory.
	 */
	static void pickCategory(Activity form, int button) {
		form.findViewById(button).performClick();
		ShadowActivity.IntentForResult toCat = asked(form, CategorySelectorActivity.class.getName());
		CategorySelectorActivity picker = open(CategorySelectorActivity.class, toCat.intent).get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		// Categories load asynchronously; clicking position 0 before mList is filled would select
		// nothing.
		idleUntil(() -> picker.mData.mList.length > 0);
		list.performItemClick(null, 0, 0);
		answer(form, toCat, picker);
	}

	/** Fills in name and description, picks the category and posts; waits until the form closes. */
	static void publish(DistributeCommodityActivity form, String name, String description) {
		pickCategory(form);
		((EditText) form.findViewById(R.id.edit_commodity_title)).setText(name);
		((EditText) form.findViewById(R.id.edit_commodity_specification)).setText(description);
		form.findViewById(R.id.distribute_post_bottom_action_FB).performClick();
		// Posting is a server round trip; the form finishes only after it succeeds, and then the
		// success toast is checked.
		idleUntil(() -> form.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	/** A seller standing here, with one category to choose from. */
	static Token seller(String name) {
		Token t = login(name);
		Person me = Store.person(t.personId);
		// Placing the person at LAT/LNG lets merged, which asks for the feed at the same point,
		// find the new item.
		me.lat = LAT;
		me.lng = LNG;
		// Each call adds another category; tests pick position 0 and compare against
		// Store.categories().get(0).
		Store.addCategory("数码", "");
		return t;
	}

	/** The list position of the first row showing text, null while there is none. */
	static Integer row(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		// The adapter check returns null until the list has an adapter, so idleUntil can poll this
		// from the moment the screen opens.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A fresh row view is built for each position, so rows that are not laid out on screen
			// are still searched.
			if (texts(adapter.getView(i, null, list)).contains(text))
				return i;
		}
		return null;
	}

	/**
	 * Collects the text of v and of every descendant depth first; Buttons and EditTexts are
	 * TextViews, so their labels count too.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** A finger's tap on the screen at the middle of v, handed to the view that holds it. */
	static void tap(View v, View holder) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// The centre of v in screen coordinates, sent to holder as one down and one up event.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		holder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, keeping it a tap rather than a long press.
		holder.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper runs the click callbacks the touch events post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	// ---- job 39

	@Test
	public void postAnItemWithPhotos() throws Exception {
		Token t = seller("小明");

		// tab 3 while logged in: where the photo comes from, then the form
		ActivityController<TabBarContainerActivity> tabsC = Robolectric.buildActivity(TabBarContainerActivity.class).setup();
		TabBarContainerActivity tabs = tabsC.get();
		// While logged in, this tab shows a dialog asking where the photo comes from instead of
		// opening a screen.
		tabs.findViewById(R.id.tab_login).performClick();
		AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(source).clickOnItem(1); // 选择手机中的照片
		ShadowActivity.IntentForResult toForm = asked(tabs, DistributeCommodityActivity.class.getName());
		DistributeCommodityActivity form = open(DistributeCommodityActivity.class, toForm.intent).get();
		takePhoto(form);
		idleUntil(() -> JsonUtils.length(form.content.get("images")) == 1 && form.content.get("poi") != null);
		// The uploaded image is read back from Store by the image_id in the form's content; it
		// must be stored with type 1.
		assertEquals(1, Store.image(Long.parseLong(JsonUtils.getString(JsonUtils.getObject(form.content.get("images"), 0),
				"image_id", "0"))).type);

		pickCategory(form);

		((EditText) form.findViewById(R.id.edit_commodity_title)).setText("旧相机");
		((EditText) form.findViewById(R.id.edit_commodity_specification)).setText("九成新");
		// the WeChat cell turns the share off, and on again
		SelectSnsView sns = (SelectSnsView) form.findViewById(R.id.select_sns);
		// The share cells are added asynchronously, so the test waits for the cell tagged "weixin"
		// to appear.
		idleUntil(() -> sns.findViewWithTag("weixin") != null);
		sns.findViewWithTag("weixin").performClick();
		assertFalse(sns.isShareToWX());
		sns.findViewWithTag("weixin").performClick();
		assertTrue(sns.isShareToWX());
		ViewGroup grid = (ViewGroup) form.findViewById(R.id.rectangle_image_grid);
		// Posts only once the first grid cell shows a loaded bitmap.
		idleUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.commodity_view_image))
				.getDrawable() instanceof BitmapDrawable);
		form.findViewById(R.id.distribute_post_bottom_action_FB).performClick();
		idleUntil(() -> form.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Index 0 holds this post, since it is the only item in this test.
		Commodity c = Store.commodities().get(0);
		assertEquals("旧相机", c.name);
		assertEquals("九成新", c.specification);
		assertEquals(Store.categories().get(0).id, c.categoryId);
		assertEquals(1, c.imageIds.size());
		// No auction rules were set, so the stored item has 15 bidding days.
		assertEquals(15, c.bidDays);
		// The place came from the poster's position, so its latitude is LAT.
		assertEquals(LAT, c.poi.getDoubleValue("lat"), 1e-6);
		assertTrue(merged(t).contains(c.id + " "));

		// back on Discover with the prompt to link networks; the WeChat Moments share went out
		idleFor(100);
		Intent back = null, wx = null;
		// Drains every activity the application started; intents without a component map to "" and
		// match neither screen.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			String screen = i.getComponent() != null ? i.getComponent().getClassName() : "";
			if (screen.equals(TabBarContainerActivity.class.getName()))
				back = i;
			else if (screen.endsWith(".wxapi.WXEntryActivity"))
				wx = i;
		}
		assertNotNull(wx);
		assertNotNull(back);
		// Delivers the return intent to the tab screen as a new intent, which is where the prompt
		// dialog must be shown.
		tabsC.newIntent(back);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SnsBindPromptDialog);
	}

	// ---- job 41

	@Test
	public void setTheAuctionRules() throws Exception {
		Token t = seller("小红");
		DistributeCommodityActivity form = openForm();
		form.findViewById(R.id.button_set_price).performClick();
		ShadowActivity.IntentForResult toRules = asked(form, PostSettingActivity.class.getName());
		assertEquals(103, toRules.requestCode);
		PostSettingActivity rules = open(PostSettingActivity.class, toRules.intent).get();
		EditText price = (EditText) rules.findViewById(R.id.price_setting_edit);
		price.setText("300");
		// Calls the save handler directly with a null view.
		rules.DisSettingSvaeClick(null);
		assertEquals("起始麦圈数必须在0到200麦圈之间", ShadowToast.getTextOfLatestToast());
		// A price of 300 is rejected with a toast and the screen stays open; 20 is accepted below.
		assertFalse(rules.isFinishing());

		price.setText("20");
		rules.findViewById(R.id.setting_expire_button).performClick();
		// Item 6 gives 7 days, just as item 2 gives 3 days later on: the day count is the position
		// plus one.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(6); // 7 days
		rules.findViewById(R.id.setting_limit_button).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// The expected label is read from the same static array the screen uses, so the test
		// follows its wording.
		String limit = solviza.data.Commodity.mDistanceStrings[1];
		rules.DisSettingSvaeClick(null);
		answer(form, toRules, rules);
		// After the result, the price button sums up the rules: starting price, days, then the
		// distance label.
		assertEquals("起始20麦圈 竞拍7天 " + limit, ((Button) form.findViewById(R.id.button_set_price)).getText().toString());

		publish(form, "手表", "还能走");
		Commodity c = Store.commodities().get(0);
		assertEquals(20, c.startingPrice);
		assertEquals(7, c.bidDays);
		assertEquals(limit, c.limit);
		assertTrue(merged(t).contains(c.id + " "));
	}

	// ---- job 42

	@Test
	public void chooseWhereTheItemIs() throws Exception {
		Token t = seller("小刚");
		Person cafe = Store.addPerson("阿强");
		// A second person with a saved place 0.0002 degrees north of the poster; the place list
		// should offer it by name.
		cafe.poi = Json.obj("name", "街角咖啡馆", "address", "南京东路1号", "lat", 31.2306, "lng", LNG);
		DistributeCommodityActivity form = openForm();
		form.findViewById(R.id.distribution_poi).performClick();
		ShadowActivity.IntentForResult toPlaces = asked(form, PoiSelectorActivity.class.getName());
		assertEquals(107, toPlaces.requestCode);
		// past the app's first ten seconds, whose position report holds the location client
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		PoiSelectorActivity picker = open(PoiSelectorActivity.class, toPlaces.intent).get();
		ListView places = (ListView) picker.findViewById(R.id.list);
		// Places load asynchronously; the test waits until a row shows the café's name.
		idleUntil(() -> row(places, "街角咖啡馆") != null);
		int at = row(places, "街角咖啡馆");
		// Passes the real row view along with its position, as a user's click would.
		places.performItemClick(places.getAdapter().getView(at, null, places), at, 0);
		answer(form, toPlaces, picker);
		assertEquals("街角咖啡馆", ((Button) form.findViewById(R.id.distribution_poi)).getText().toString());

		publish(form, "咖啡机", "半自动");
		Commodity c = Store.commodities().get(0);
		assertEquals("街角咖啡馆", c.poi.getString("name"));
		assertEquals(31.2306, c.poi.getDoubleValue("lat"), 1e-9);
		assertTrue(merged(t).contains(c.id + " "));
		// the next post starts from this place
		assertEquals("街角咖啡馆", api(t, "/person/commodity_poi.json").getJSONObject("result").getString("name"));

		// the place-making screen, which nothing opens, by its Intent
		CreatePOIActivity create = open(CreatePOIActivity.class, new Intent(form, CreatePOIActivity.class)).get();
		// The field list must contain a row labelled "地点：".
		ListView fields = (ListView) create.findViewById(R.id.poi_list);
		assertNotNull(row(fields, "地点："));
	}

	// ---- job 40

	@Test
	public void takeAPhotoAndApplyAFilter() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// mResultBitmap is static and survives across tests; clearing it makes the size check at
		// the end count only this run.
		RectangleImageActivity.mResultBitmap.clear();
		RectangleImageActivity.launchFromAlbumOrCamera(caller, RectangleImageActivity.RECTANGLE_IMAGE_FROM_CAMERA);
		ShadowActivity.IntentForResult toRect = asked(caller, RectangleImageActivity.class.getName());
		RectangleImageActivity rect = open(RectangleImageActivity.class, toRect.intent).get();
		ShadowActivity.IntentForResult camera = asked(rect, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera writes its shot into the file it was given and answers without data
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen may already have created that file, hence REPLACE_EXISTING.
		Files.copy(photo().toPath(), new File(shot.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(rect).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idleFor(100);
		// After the crop press the filter presets show, one entry per name in GPUImageFilterTools.
		rect.findViewById(R.id.button_image_crop).performClick();
		idleFor(100);

		AdapterView<?> presets = (AdapterView<?>) rect.findViewById(R.id.filter_list);
		assertEquals(View.VISIBLE, presets.getVisibility());
		assertEquals(GPUImageFilterTools.filters.names.size(), presets.getAdapter().getCount());
		// The vignette's index in the filter list is used as its child position, which holds while
		// the strip starts at its first entry.
		int vignette = GPUImageFilterTools.filters.filters.indexOf(GPUImageFilterTools.FilterType.VIGNETTE);
		// A touch tap rather than performItemClick, so the strip's own touch handling chooses the
		// preset.
		tap(presets.getChildAt(vignette), presets);
		rect.findViewById(R.id.fuzzy).performClick();
		GPUImageView photoView = (GPUImageView) rect.findViewById(R.id.gpuimage);
		// The applied filters form a group: the chosen preset comes first and the blur added by
		// "fuzzy" comes last.
		List<GPUImageFilter> applied = ((GPUImageFilterGroup) photoView.getFilter()).getFilters();
		// The list's string is the failure message, so a failing assertion shows what was applied.
		assertTrue(applied.toString(), applied.get(0) instanceof GPUImageVignetteFilter);
		assertTrue(applied.toString(), applied.get(applied.size() - 1) instanceof SelectiveBlurFilter);

		// The second crop press returns the result and leaves exactly one bitmap in mResultBitmap.
		rect.findViewById(R.id.button_image_crop).performClick();
		answer(caller, toRect, rect);
		assertEquals(Activity.RESULT_OK, shadowOf(rect).getResultCode());
		assertEquals(1, RectangleImageActivity.mResultBitmap.size());
	}

	// ---- job 43

	@Test
	public void postUnderATopicTag() throws Exception {
		// someone has an item up under a topic tag
		Token other = Store.createLoggedInPerson("阿美");
		long cute = Store.ztag("最萌的闲置");
		byte[] png = Files.readAllBytes(photo().toPath());
		// The other person's item is put under the existing tag so the tag has content to show.
		Store.addCommodity(other.personId, "玩偶", "", 0, 15,
				java.util.Arrays.asList(Store.addImage(png, 1, other.personId).id)).tagId = cute;
		// The seller is created after that item, so this test's post ends up at index 1.
		Token t = seller("小丽");
		// not the first opening of the app: the guide comes from the server (the guide's
		// controller is process-wide; the tab containers of earlier tests are gone)
		ZTagViewController.getInstance().destroy();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("guide_dis", 2).commit();
		TabBarContainerActivity tabs = Robolectric.buildActivity(TabBarContainerActivity.class).setup().get();
		View decor = tabs.getWindow().getDecorView();
		// The guide is added to the window asynchronously once the server answers.
		idleUntil(() -> decor.findViewById(R.id.ztag_guide_image) != null);
		View guide = decor.findViewById(R.id.ztag_guide_image);
		// The guide image itself may not be clickable; the test climbs to the nearest ancestor
		// that has a click listener.
		while (!guide.hasOnClickListeners())
			guide = (View) guide.getParent();
		guide.performClick();
		Intent toPost = null;
		// Drains every started intent and keeps the last one that opens the post form.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(PostCommodityActivity.class.getName()))
				toPost = i;
		}
		assertNotNull(toPost);
		PostCommodityActivity post = open(PostCommodityActivity.class, toPost).get();
		TextView title = (TextView) post.findViewById(R.id.BarTileText);
		// The form opens under the tag from the guide, shown as its title.
		assertEquals("最萌的闲置", title.getText().toString());

		// a tag of one's own, made in the tag selector and chosen
		title.performClick();
		EditText input = (EditText) post.findViewById(R.id.ztag_input);
		input.setText("好看");
		post.findViewById(R.id.ztag_post_btn).performClick();
		ViewGroup panel = (ViewGroup) post.findViewById(R.id.ztag_panel);
		// The tag made from "好看" comes back as "最好看的闲置", the same shape as the existing tag, and
		// is listed first; the older tag remains in the panel.
		idleUntil(() -> panel.getChildCount() > 0 && texts(panel.getChildAt(0)).contains("最好看的闲置"));
		assertTrue(texts(panel).contains("最萌的闲置"));
		panel.getChildAt(0).performClick();
		assertEquals("最好看的闲置", title.getText().toString());

		post.findViewById(R.id.distribute_button_add_photo).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 选择手机中的照片
		takePhoto(post);
		// Waits for the photo to reach the form's image list before moving on.
		idleUntil(() -> ((AdapterView<?>) post.findViewById(R.id.imageList)).getAdapter().getCount() == 1);
		pickCategory(post, R.id.btnCategory);
		post.findViewById(R.id.btnSetPrice).performClick();
		ShadowActivity.IntentForResult toRules = asked(post, PostSettingActivity.class.getName());
		PostSettingActivity rules = open(PostSettingActivity.class, toRules.intent).get();
		((EditText) rules.findViewById(R.id.price_setting_edit)).setText("5");
		rules.findViewById(R.id.setting_expire_button).performClick();
		// Item 2 gives 3 days.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // 3 days
		rules.DisSettingSvaeClick(null);
		answer(post, toRules, rules);
		((EditText) post.findViewById(R.id.editName)).setText("小熊");
		((EditText) post.findViewById(R.id.editDescription)).setText("毛绒的");
		// Posts only once the place name has loaded into the form.
		idleUntil(() -> !((TextView) post.findViewById(R.id.txtPoiName)).getText().toString().isEmpty());
		post.findViewById(R.id.btnFinishPost).performClick();
		idleUntil(() -> post.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Index 1, because index 0 is the other person's item added at the start.
		Commodity c = Store.commodities().get(1);
		assertEquals("小熊", c.name);
		assertEquals("最好看的闲置", Store.ztag(c.tagId));
		assertEquals(5, c.startingPrice);
		assertEquals(3, c.bidDays);
		assertEquals(1, c.imageIds.size());
		assertTrue(merged(t).contains(c.id + " "));

		// the WeChat share of the new item goes out; WeChat's answer earns the share credit
		Robolectric.buildActivity(me.solviza.wxapi.WXEntryActivity.class, started(me.solviza.wxapi.WXEntryActivity.class)).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The credit is stored on the server asynchronously, so the test polls Store.
		idleUntil(() -> Store.person(t.personId).wxShareCredits == 1);
	}

	// ---- the post form's draft

	@Test
	public void nextAccountDoesNotGetTheDraft() {
		login("Alice");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// the first launch loads the form's class, while Alice is logged in
		PostCommodityActivity.launch(home);
		PostCommodityActivity alices = open(PostCommodityActivity.class, started(PostCommodityActivity.class)).get();
		((EditText) alices.findViewById(R.id.editName)).setText("旧台灯");
		// Backing out through the bar's back icon keeps the typed name as a draft for the first
		// account.
		alices.findViewById(R.id.BarLeftButtonIcon).performClick(); // back: kept as Alice's draft
		assertTrue(alices.isFinishing());

		login("Bob");
		PostCommodityActivity.launch(home);
		Intent toBobs = started(PostCommodityActivity.class);
		// The second account's launch intent must carry no "content" extra, and its form must open
		// with an empty name.
		assertNull("Bob's form is handed a draft", toBobs.getSerializableExtra("content"));
		PostCommodityActivity bobs = open(PostCommodityActivity.class, toBobs).get();
		assertEquals("", ((EditText) bobs.findViewById(R.id.editName)).getText().toString());
	}

	@Test
	public void backOutWithOnlyADescription() {
		Token t = login("小文"); // no place known for her
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		PostCommodityActivity.launch(home);
		PostCommodityActivity post = open(PostCommodityActivity.class, started(PostCommodityActivity.class)).get();
		idleFor(500); // her last place: none
		((EditText) post.findViewById(R.id.editDescription)).setText("九成新");
		// Calls onKeyDown directly with a back key press; having only a description must still
		// close the form.
		post.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(post.isFinishing());

		// the draft the form reopens from holds the description
		String draft = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("distribute_draft_" + t.personId, null);
		assertNotNull("no draft kept", draft);
		// The description is saved in the draft under "specification", the same name the stored
		// item uses.
		assertEquals("九成新", JSON.parseObject(draft).getString("specification"));
	}
}
