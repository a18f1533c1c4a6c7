package solviza.activity.distribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Category;
import server.Commodity;
import server.Person;
import server.StubServer;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.activity.CategorySelectorActivity;
import solviza.activity.RectangleImageActivity;
import solviza.activity.TabBarContainerActivity;
import solviza.android.R;
import solviza.dialog.SnsBindPromptDialog;

import util.misc.JsonUtils;

/** Jobs 39-43: post an item with photos, filters, auction rules, place and topic tag. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PostJobsTest extends AppTestBase {

	/** Where the location stand-in says this machine is (manifest meta-data "location"). */
	static final double LAT = 31.2304, LNG = 121.4737;

	static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The screen's last startActivityForResult, checked to open screen. */
	static ShadowActivity.IntentForResult asked(Activity from, String screen) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull(next);
		if (screen != null)
			assertEquals(screen, next.intent.getComponent().getClassName());
		return next;
	}

	/** Hands the finished screen's result to the one that asked for it. */
	static void answer(Activity asker, ShadowActivity.IntentForResult asked, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(asker).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** A photo in the gallery: a PNG file. */
	static File photo() throws Exception {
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
		String sep = pathAndQuery.contains("?") ? "&" : "?";
		URL url = new URL(StubServer.baseUrl() + pathAndQuery + sep + "auth_token=" + as.token);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			c.disconnect();
		}
	}

	/** The ids of the items in the Discover feed near here, merged rows opened. */
	static String merged(Token as) throws Exception {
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
		return ids.toString();
	}

	/** The photo screen as asked for by from: the gallery answers with a photo, the filter step is confirmed. */
	static void takePhoto(Activity from) throws Exception {
		ShadowActivity.IntentForResult toRect = asked(from, RectangleImageActivity.class.getName());
		RectangleImageActivity rect = open(RectangleImageActivity.class, toRect.intent).get();
		ShadowActivity.IntentForResult gallery = asked(rect, null);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(rect).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		idleFor(100);
		rect.findViewById(R.id.button_image_crop).performClick(); // crop
		idleFor(100);
		rect.findViewById(R.id.button_image_crop).performClick(); // use the filtered photo
		answer(from, toRect, rect);
	}

	// ---- job 39

	@Test
	public void postAnItemWithPhotos() throws Exception {
		Token t = login("小明");
		Person me = Store.person(t.personId);
		me.lat = LAT;
		me.lng = LNG;
		Category cat = Store.addCategory("数码", "");

		// tab 3 while logged in: where the photo comes from, then the form
		ActivityController<TabBarContainerActivity> tabsC = Robolectric.buildActivity(TabBarContainerActivity.class).setup();
		TabBarContainerActivity tabs = tabsC.get();
		tabs.findViewById(R.id.tab_login).performClick();
		AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(source).clickOnItem(1); // 选择手机中的照片
		ShadowActivity.IntentForResult toForm = asked(tabs, DistributeCommodityActivity.class.getName());
		DistributeCommodityActivity form = open(DistributeCommodityActivity.class, toForm.intent).get();
		takePhoto(form);
		idleUntil(() -> JsonUtils.length(form.content.get("images")) == 1 && form.content.get("poi") != null);
		assertEquals(1, Store.image(Long.parseLong(JsonUtils.getString(JsonUtils.getObject(form.content.get("images"), 0),
				"image_id", "0"))).type);

		// the category from the category screen
		form.findViewById(R.id.distribution_category).performClick();
		ShadowActivity.IntentForResult toCat = asked(form, CategorySelectorActivity.class.getName());
		CategorySelectorActivity picker = open(CategorySelectorActivity.class, toCat.intent).get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		idleUntil(() -> picker.mData.mList.length > 0);
		list.performItemClick(null, 0, 0);
		answer(form, toCat, picker);

		((EditText) form.findViewById(R.id.edit_commodity_title)).setText("旧相机");
		((EditText) form.findViewById(R.id.edit_commodity_specification)).setText("九成新");
		ViewGroup grid = (ViewGroup) form.findViewById(R.id.rectangle_image_grid);
		idleUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.commodity_view_image))
				.getDrawable() instanceof BitmapDrawable);
		form.findViewById(R.id.distribute_post_bottom_action_FB).performClick();
		idleUntil(() -> form.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		Commodity c = Store.commodities().get(0);
		assertEquals("旧相机", c.name);
		assertEquals("九成新", c.specification);
		assertEquals(cat.id, c.categoryId);
		assertEquals(1, c.imageIds.size());
		assertEquals(15, c.bidDays);
		assertEquals(LAT, c.poi.getDoubleValue("lat"), 1e-6);
		assertTrue(merged(t).contains(c.id + " "));

		// back on Discover with the prompt to link networks; the WeChat Moments share went out
		idleFor(100);
		Intent back = null, wx = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			String screen = i.getComponent().getClassName();
			if (screen.equals(TabBarContainerActivity.class.getName()))
				back = i;
			else if (screen.endsWith(".wxapi.WXEntryActivity"))
				wx = i;
		}
		assertNotNull(wx);
		assertNotNull(back);
		tabsC.newIntent(back);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SnsBindPromptDialog);
	}
}
