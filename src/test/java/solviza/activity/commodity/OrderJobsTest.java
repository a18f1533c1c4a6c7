package solviza.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Commodity;
import server.Image;
import server.Json;
import server.Person;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.activity.distribute.ModifyDistributeCommodityActivity;
import solviza.activity.distribute.ReDistributeCommodityActivity;
import solviza.activity.post.ModifyCommodityActivity;
import solviza.activity.post.PostSettingActivity;
import solviza.activity.post.RepostCommodityActivity;
import solviza.data.Common;
import solviza.data.action.AcionCommond;
import solviza.dialog.AppriseCommodityDialog;
import util.misc.JsonUtils;

/**
 * Jobs 28 and 31-37: favouring an item, the owner's edit, delete and re-publish, and the order
 * after a sale (ship with photos, receipt, appeals, rating), on an item posted, bid on and ended
 * on the server.
 */
public class OrderJobsTest extends AppTestBase {

	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private Person seller;
	private Person buyer;

	/** Closes the item pages; AppTestBase then ends their long poll with the store and lets the answers in. */
	@After
	public void closePages() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/**
	 * An item of 老王's up from 10 coins; when price > 0 小李 bid that out of his 100 coins; when
	 * ended its days are over (sold to 小李 when he bid).
	 */
	private Commodity item(int price, boolean ended) {
		seller = Store.person(Store.createLoggedInPerson("老王").personId);
		Image img = Store.addImage(PNG, 1, seller.id);
		Commodity c = Store.addCommodity(seller.id, "旧自行车", "九成新", 10, 3, Arrays.asList(img.id));
		c.categoryId = Store.addCategory("运动", "").id;
		c.poi = Json.obj("name", "人民广场", "address", "上海", "lat", 31.23, "lng", 121.47);
		if (price > 0) {
			buyer = Store.person(Store.createLoggedInPerson("小李").personId);
			buyer.solviza = 100 - price;
			Store.addBid(c, buyer.id, price);
		}
		if (ended)
			c.deadLine = Store.nowSeconds() - 1;
		return c;
	}

	/** The app's account logged in as p. */
	private static void as(Person p) {
		Token t = Store.issueToken(p.id);
		Common c = Common.GetSingletonsInstance();
		c.getAccount().loginAs(c.getAccount(), t.personId, t.token);
	}

	private static CommodityDetailActivity open(long id) {
		Application app = RuntimeEnvironment.getApplication();
		CommodityDetailActivity.launch(app, id);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<CommodityDetailActivity> c = Robolectric.buildActivity(CommodityDetailActivity.class, intent)
				.setup();
		opened.add(c);
		CommodityDetailActivity a = c.get();
		idleUntil(() -> a.findViewById(R.id.commodity_loadingView).getVisibility() == View.GONE);
		return a;
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		// the screen the system finds for the Intent: none when the manifest does not declare it
		ActivityInfo found = next.resolveActivityInfo(from.getPackageManager(), 0);
		assertEquals(type.getName(), found == null ? null : found.name);
		ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
		opened.add(c);
		return c.get();
	}

	/** The order bar's button showing that label, once the page shows it. */
	private static TextView orderButton(CommodityDetailActivity a, String label) {
		TextView[] found = new TextView[1];
		idleUntil(() -> (found[0] = findOrderButton(a, label)) != null);
		return found[0];
	}

	private static TextView findOrderButton(CommodityDetailActivity a, String label) {
		for (View v : new ArrayList<View>(a.addedViews)) {
			View bar = v.findViewById(R.id.operation);
			if (bar == null)
				continue;
			for (int id : new int[] { R.id.right0, R.id.right1, R.id.right2, R.id.right3 }) {
				TextView b = (TextView) bar.findViewById(id);
				if (b.getVisibility() == View.VISIBLE && label.equals(b.getText().toString()))
					return b;
			}
		}
		return null;
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Job 28: the star favours the item, and again takes the favour back. */
	@Test
	public void favourAndUnfavour() {
		Commodity c = item(0, false);
		Person me = Store.person(login("小张").personId);
		CommodityDetailActivity a = open(c.id);
		// one 收藏 shows in the bar: the one that favours
		ArrayList<View> favourLabels = new ArrayList<View>();
		a.bottomBar.findViewsWithText(favourLabels, "收藏", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, favourLabels.size());
		a.bottomBar.findViewById(R.id.action_favor).performClick();
		idleUntil(() -> c.favorers.contains(me.id));
		idleUntil(() -> JsonUtils.getInteger(a.commodity.getData(), "is_favor", 0) == 1);
		a.bottomBar.findViewById(R.id.action_favor).performClick();
		idleUntil(() -> c.favorers.isEmpty());
	}

	/** Job 31: the owner's menu opens the editor; a new start price and a supplement are saved. */
	@Test
	public void editMyItem() {
		Commodity c = item(0, false);
		as(seller);
		CommodityDetailActivity a = open(c.id);
		a.bottomBar.findViewById(R.id.action_manage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ModifyDistributeCommodityActivity edit = follow(a, ModifyDistributeCommodityActivity.class);
		((EditText) edit.findViewById(R.id.edit_commodity_specification)).setText("送车锁");

		edit.findViewById(R.id.button_set_price).performClick();
		ShadowActivity.IntentForResult forSetting = shadowOf(edit).getNextStartedActivityForResult();
		PostSettingActivity setting = Robolectric.buildActivity(PostSettingActivity.class, forSetting.intent).setup()
				.get();
		((EditText) setting.findViewById(R.id.price_setting_edit)).setText("20");
		setting.findViewById(R.id.BarRightButtonText).performClick();
		assertTrue(setting.isFinishing());
		shadowOf(edit).receiveResult(forSetting.intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());

		edit.findViewById(R.id.distribute_post_bottom_action_FB).performClick();
		idleUntil(edit::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals(20, c.startingPrice);
		assertEquals("九成新\n送车锁", c.specification);
	}

	/** The old edit and re-post screens, which nothing opens, work when opened by their Intents. */
	@Test
	public void oldEditAndRepostScreens() {
		Commodity c = item(0, false);
		as(seller);
		// launched from the owner's item page, as its own edit screens are
		CommodityDetailActivity page = open(c.id);
		ModifyCommodityActivity.launch(page, content(c));
		ActivityController<ModifyCommodityActivity> edit = Robolectric
				.buildActivity(ModifyCommodityActivity.class, shadowOf(page).getNextStartedActivity()).setup();
		opened.add(edit);
		// the bar's title opens the tag choice, not the place picker
		edit.get().findViewById(R.id.BarTileText).performClick();
		assertNotNull(edit.get().findViewById(R.id.ztag_panel));
		assertNull(shadowOf(edit.get()).getNextStartedActivity());
		((EditText) edit.get().findViewById(R.id.editDescription)).setText("送车锁");
		edit.get().findViewById(R.id.btnFinishPost).performClick();
		idleUntil(() -> "九成新\n送车锁".equals(c.specification));

		RepostCommodityActivity.launch(page, content(c));
		ActivityController<RepostCommodityActivity> repost = Robolectric
				.buildActivity(RepostCommodityActivity.class, shadowOf(page).getNextStartedActivity()).setup();
		opened.add(repost);
		repost.get().findViewById(R.id.btnFinishPost).performClick();
		idleUntil(() -> Store.commodities().size() == 2);
		assertEquals("旧自行车", Store.commodities().get(1).name);
	}

	/** What the item page hands its edit screens: the item's fields and its rules. */
	private static HashMap<String, Object> content(Commodity c) {
		HashMap<String, Object> setting = new HashMap<String, Object>();
		setting.put("starting_price", c.startingPrice);
		setting.put("bid_days", c.bidDays);
		setting.put("limit", 0);
		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("name", c.name);
		content.put("specification", c.specification);
		content.put("category", Json.obj("category_id", c.categoryId));
		content.put("poi", c.poi);
		content.put("images", c.imagesJson());
		content.put("setting", setting);
		content.put("commodity_id", c.id);
		return content;
	}

	/** Job 32: the owner deletes an item nobody bid on; the page closes. */
	@Test
	public void deleteMyItem() {
		Commodity c = item(0, false);
		as(seller);
		CommodityDetailActivity a = open(c.id);
		a.bottomBar.findViewById(R.id.action_manage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idleUntil(a::isFinishing);
		assertNull(Store.commodity(c.id));
	}

	/** Job 33: an item that ended without bids is put up again as a new item. */
	@Test
	public void republishAnEndedItem() {
		Commodity c = item(0, true);
		as(seller);
		CommodityDetailActivity a = open(c.id);
		a.bottomBar.findViewById(R.id.action_manage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ReDistributeCommodityActivity again = follow(a, ReDistributeCommodityActivity.class);
		again.findViewById(R.id.distribute_post_bottom_action_FB).performClick();
		idleUntil(() -> Store.commodities().size() == 2);
		Commodity copy = Store.commodities().get(1);
		assertEquals("旧自行车", copy.name);
		assertEquals(c.imageIds, copy.imageIds);
		assertEquals(Commodity.STATUS_BIDDING, copy.status);
		assertTrue(copy.deadLine > Store.nowSeconds());
	}

	/** The seller's shipping screen for item c, with a photo of the express slip uploaded. */
	private UploadExpressPhotoActivity slipUploaded(Commodity c) throws Exception {
		as(seller);
		CommodityDetailActivity a = open(c.id);
		orderButton(a, "确认发货").performClick();
		UploadExpressPhotoActivity upload = follow(a, UploadExpressPhotoActivity.class);

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slip.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// what the grid's "add" cell does, then "from the phone's photos"
		upload.onAddImageClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idleUntil(() -> upload.adapter.getCount() == 2);
		return upload;
	}

	/** Job 34: the seller ships with a photo of the express slip. */
	@Test
	public void shipWithExpressPhotos() throws Exception {
		Commodity c = item(30, true);
		UploadExpressPhotoActivity upload = slipUploaded(c);
		upload.findViewById(R.id.upload).performClick();
		idleUntil(upload::isFinishing);
		assertEquals(20, c.orderStatus);
		assertEquals(1, c.expressImageIds.size());
		assertEquals(0, Store.image(c.expressImageIds.get(0)).type);
	}

	/** Job 34, the screen turned after the upload: the photo stays and goes out with the shipping. */
	@Test
	public void shipWithExpressPhotosAfterRotation() throws Exception {
		Commodity c = item(30, true);
		slipUploaded(c);

		// rotated: the screen is made again (follow's controller is the last one opened)
		UploadExpressPhotoActivity turned = (UploadExpressPhotoActivity) opened.get(opened.size() - 1).recreate().get();
		assertEquals(2, turned.adapter.getCount());
		turned.findViewById(R.id.upload).performClick();
		idleUntil(turned::isFinishing);
		assertEquals(1, c.expressImageIds.size());
	}

	/** Jobs 35 and 37: the buyer confirms receipt, the seller is paid, and the buyer rates the deal. */
	@Test
	public void confirmReceiptThenRate() {
		Commodity c = item(30, true);
		c.orderStatus = 20;
		as(buyer);
		CommodityDetailActivity a = open(c.id);
		orderButton(a, "确认收货").performClick();
		confirm();
		idleUntil(() -> c.orderStatus == 30);
		assertEquals(30, seller.solviza);

		// the rating dialog follows the receipt
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppriseCommodityDialog);
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.comment_star_level_3).performClick();
		((EditText) rate.findViewById(R.id.view277)).setText("车况很好");
		rate.findViewById(R.id.view3).performClick();
		idleUntil(() -> c.appraisals.size() == 1);
		assertEquals(1, c.appraisals.get(0).star);
		assertEquals("车况很好", c.appraisals.get(0).word);
		assertEquals(buyer.id, c.appraisals.get(0).personId);
		idleUntil(() -> "评分成功!".equals(toast()));
	}

	/** Job 37, the other side: the seller rates the buyer from the order bar after shipping. */
	@Test
	public void sellerRatesTheBuyer() {
		Commodity c = item(30, true);
		c.orderStatus = 20;
		as(seller);
		CommodityDetailActivity a = open(c.id);
		orderButton(a, "评价").performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof AppriseCommodityDialog);
		rate.findViewById(R.id.comment_star_level_2).performClick();
		rate.findViewById(R.id.view3).performClick();
		idleUntil(() -> c.appraisals.size() == 1);
		assertEquals(0, c.appraisals.get(0).star);
		assertEquals(seller.id, c.appraisals.get(0).personId);
	}

	/**
	 * Job 36: the buyer appeals before shipping asking 20 of his 30 coins back, the seller refuses,
	 * the buyer cancels; appealing again, the seller agrees and the deal ends with the coins shared.
	 */
	@Test
	public void appealRefuseCancelAgree() {
		Commodity c = item(30, true);
		as(buyer);
		CommodityDetailActivity a = open(c.id);
		appeal(a, "20");
		assertEquals(11, c.orderStatus);
		assertEquals(1, c.appealReason);

		as(seller);
		CommodityDetailActivity s = open(c.id);
		orderButton(s, "拒绝").performClick();
		confirm();
		idleUntil(() -> c.orderStatus == 12);

		as(buyer);
		a = open(c.id);
		orderButton(a, "取消申诉").performClick();
		confirm();
		idleUntil(() -> c.orderStatus == 10);
		appeal(open(c.id), "20");

		as(seller);
		s = open(c.id);
		orderButton(s, "同意").performClick();
		confirm();
		idleUntil(() -> c.orderStatus == 41);
		assertEquals(70 + 20, buyer.solviza);
		assertEquals(10, seller.solviza);
	}

	/** The buyer's appeal from the order bar: the first reason, coins asked back. */
	private static void appeal(CommodityDetailActivity a, String coins) {
		orderButton(a, "申诉").performClick();
		AppealActivity appeal = follow(a, AppealActivity.class);
		idleUntil(() -> appeal.mData.mList != null && appeal.mData.mList.length == 3);
		ListView list = (ListView) appeal.findViewById(R.id.list);
		View first = appeal.mAdapter.getView(0, null, list);
		assertEquals("卖家迟迟不发货", ((TextView) first.findViewById(R.id.appeal_reason_text)).getText().toString());
		appeal.onItemClick(null, 0, appeal.mData.mList[0]);
		appeal.priceInput.setText(coins);
		appeal.findViewById(R.id.appeal_confirm_button).performClick();
		idleUntil(appeal::isFinishing);
	}

	/**
	 * An order action in a state that doesn't allow it is refused and its listener hears the
	 * failure; the same action where it is allowed succeeds.
	 */
	@Test
	public void orderActionRefusedThenDone() {
		Commodity c = item(30, true);
		as(buyer);
		int[] heard = { 0 };
		AcionCommond.doCommdodityAction(c.id, "B_BUYER_CONFIRM", result -> heard[0] = result, null);
		idleUntil(() -> heard[0] != 0);
		assertEquals(400, heard[0]);
		assertEquals("当前交易状态不能进行此操作", toast());
		assertEquals(0, c.orderStatus);
		assertEquals(0, seller.solviza);
		assertFalse(AcionCommond.isCommodityActionDoing(c.id));

		c.orderStatus = 20;
		AcionCommond.doCommdodityAction(c.id, "B_BUYER_CONFIRM", result -> heard[0] = result, null);
		idleUntil(() -> heard[0] == 1);
		assertEquals(30, c.orderStatus);
		assertEquals(30, seller.solviza);
	}
}
