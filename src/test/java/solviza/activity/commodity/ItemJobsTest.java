package solviza.activity.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.solviza.wxapi.WXEntryActivity;
import server.ChatSession;
import server.Commodity;
import server.Image;
import server.Person;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.activity.ComplainActivity;
import solviza.activity.FriendSelectorActivity;
import solviza.activity.ViewLargeImageActivity;
import solviza.activity.person.PersonActivityChop;
import solviza.adapter.PersonSelectorAdapter;
import solviza.data.Common;
import solviza.dialog.BidDialog;
import solviza.dialog.BidFailDialog;
import solviza.dialog.BidSuccessDialog;
import solviza.dialog.DiscussionCommodityDialog;
import solviza.dialog.PriceIntroduceDialog;
import solviza.msg.activity.SessionActivity;
import solviza.view.Container;
import solviza.view.SlideImageView;
import util.misc.JsonUtils;

/** Jobs 23-27, 29, 30 and 38: the item page and what it opens, on an item posted to the server. */
public class ItemJobsTest extends AppTestBase {

	/**
	 * Set by post(); the later assertions compare against the seller of the latest item.
	 */
	private Person seller;
	/** The item pages opened, closed after each test so that their live price stops. */
	private static final List<ActivityController<CommodityDetailActivity>> opened = new ArrayList<ActivityController<CommodityDetailActivity>>();

	/** Closes the item pages; AppTestBase then ends their long poll with the store and lets the answers in. */
	@After
	public void closePages() {
		// Walks each page through the rest of its lifecycle in order; destroy is what stops its
		// live price.
		for (ActivityController<CommodityDetailActivity> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/** An item with one photo, put up by a new seller. */
	private Commodity post(String name, int startingPrice) {
		seller = Store.person(Store.createLoggedInPerson("老王").personId);
		Image img = Store.addImage(PNG, 1, seller.id);
		// The seller's own item, so the logged-in person who opens it is always someone else.
		return Store.addCommodity(seller.id, name, "九成新，周末可面交", startingPrice, 3, Arrays.asList(img.id));
	}

	/** Logs the app in as a new person with coins, their profile loaded as after a login. */
	private static Person loginWithCoins(String name, int coins) {
		Person p = Store.person(login(name).personId);
		// Sets the coins on the store's record first; the refresh below is what brings them into
		// the app.
		p.solviza = coins;
		solviza.data.Person me = Common.GetSingletonsInstance().getAccount().getMe();
		me.refresh(0);
		// Without this wait, the bid dialog could read a profile that is not loaded yet.
		idleUntil(() -> me.getData() != null);
		return p;
	}

	/** Opens the item the way the lists do (is_read 2: from an auction's outcome notice). */
	private static CommodityDetailActivity open(long id, int isRead) {
		Application app = RuntimeEnvironment.getApplication();
		// Only is_read 2 goes through the three-argument launch; every other value opens the item
		// the plain way.
		if (isRead == 2)
			CommodityDetailActivity.launch(app, id, isRead);
		else
			CommodityDetailActivity.launch(app, id);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<CommodityDetailActivity> c = Robolectric.buildActivity(CommodityDetailActivity.class, intent)
				.setup();
		opened.add(c);
		CommodityDetailActivity a = c.get();
		// A hidden loading view marks the item as loaded from the store.
		idleUntil(() -> a.findViewById(R.id.commodity_loadingView).getVisibility() == View.GONE);
		return a;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// String.valueOf turns "no toast yet" into the text "null", so equals and startsWith never
		// throw inside idleUntil.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Runs the pending main-thread work first, so a start posted by the click has already
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The next screen started from the application (new task), once it is. */
	private static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the Intent out; the loop ends when the first
		// one arrives.
		idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void bid(CommodityDetailActivity a, String price) {
		a.findViewById(R.id.action_bid_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BidDialog);
		((EditText) dialog.findViewById(R.id.distribute_price_setting)).setText(price);
		dialog.findViewById(R.id.submit).performClick();
	}

	/** Job 23: the item's photo, name, description, price and seller, and its price kept live. */
	@Test
	public void viewAnItemWithItsLivePrice() {
		Commodity item = post("旧自行车", 10);
		login("小李");
		CommodityDetailActivity a = open(item.id, 1);
		assertEquals("旧自行车", text(a.headerView, R.id.name));
		assertEquals("九成新，周末可面交", text(a.headerView, R.id.commodity_description));
		assertEquals("10", a.priceView.getText().toString());
		// header, then the base information with the seller
		assertEquals("老王", text(a.addedViews.get(1), R.id.name));
		SlideImageView photos = (SlideImageView) a.headerView.findViewById(R.id.image_container);
		// One photo posted, so the slide's first page holds exactly one child.
		assertEquals(1, ((ViewGroup) photos.getChildAt(0)).getChildCount());

		// someone else bids meanwhile: the long poll brings the new price and the bid preview
		Store.addBid(item, Store.createLoggedInPerson("路人").personId, 25);
		// No reload happens here; only the long poll can bring the price of 25.
		idleUntil(() -> "25".equals(a.priceView.getText().toString()));
		assertEquals("当前共1次出价", text(a.bidPreviewView, R.id.bid_num_count));
	}

	/** Job 24: a photo full screen, then reported from there. */
	@Test
	public void photoFullScreenAndReport() {
		Commodity item = post("旧自行车", 10);
		login("小李");
		CommodityDetailActivity a = open(item.id, 1);
		SlideImageView photos = (SlideImageView) a.headerView.findViewById(R.id.image_container);
		// Calls the click handler directly for page 0, as a tap on the first photo would.
		photos.onPageItemClicked(photos, photos.getChildAt(0), 0, 0, 0);
		ViewLargeImageActivity large = follow(a, ViewLargeImageActivity.class);
		Container container = (Container) large.findViewById(R.id.images);
		assertEquals(1, container.getAdapter().getCount());

		// Long press on position 0; no row view is needed.
		container.getOnItemLongClickListener().onItemLongClick(container, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ComplainActivity complain = follow(large, ComplainActivity.class);
		ListView reasons = (ListView) complain.findViewById(R.id.listView);
		// Picks the second reason in the list, which the store then records as type 2.
		reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
		((EditText) complain.findViewById(R.id.etPartyName)).setText("图片是网上找的");
		complain.findViewById(R.id.btnSubmit).performClick();
		idleUntil(complain::isFinishing);
		assertEquals(1, item.reports.size());
		assertEquals(2, item.reports.get(0).type);
		assertEquals("图片是网上找的", item.reports.get(0).content);
	}

	/** Job 25: how the price works, then a bid that the coins cover. */
	@Test
	public void bidWithCoins() {
		Commodity item = post("旧自行车", 10);
		Person me = loginWithCoins("小李", 100);
		CommodityDetailActivity a = open(item.id, 1);
		a.priceView.performClick();
		Dialog intro = ShadowDialog.getLatestDialog();
		assertTrue(intro instanceof PriceIntroduceDialog);
		assertEquals("10", text(intro.getWindow().getDecorView(), R.id.text_price));
		intro.dismiss();

		bid(a, "30");
		idleUntil(() -> item.bids.size() == 1);
		// 100 coins less the 30 bid leaves 70, as the toast says.
		idleUntil(() -> toast().startsWith("提交成功！你还有70麦圈。"));
		assertEquals(30, item.topPrice());
		assertEquals(70, me.solviza);
		idleUntil(() -> "30".equals(a.priceView.getText().toString()));
	}

	/** Job 25, refused: a bid under the current price leaves price and coins as they were. */
	@Test
	public void bidUnderTheCurrentPriceIsRefused() {
		Commodity item = post("旧自行车", 10);
		// An earlier bid of 50 sets the current price, so a bid of 40 falls under it.
		Store.addBid(item, Store.createLoggedInPerson("路人").personId, 50);
		Person me = loginWithCoins("小李", 100);
		CommodityDetailActivity a = open(item.id, 1);
		assertEquals("50", a.priceView.getText().toString());

		bid(a, "40");
		idleUntil(() -> "出价必须高于当前价格50麦圈".equals(toast()));
		// Still only the earlier bid: the refused one never reached the store.
		assertEquals(1, item.bids.size());
		assertEquals(50, item.topPrice());
		assertEquals(100, me.solviza);
	}

	/** Job 26: from the bid preview to the list of bidders, the leader first. */
	@Test
	public void seeWhoBid() {
		Commodity item = post("旧自行车", 10);
		Store.addBid(item, Store.createLoggedInPerson("阿强").personId, 20);
		Store.addBid(item, Store.createLoggedInPerson("阿珍").personId, 35);
		Store.addBid(item, Store.createLoggedInPerson("阿美").personId, 40);
		login("小李");
		CommodityDetailActivity a = open(item.id, 1);
		// Three bids of 20, 35 and 40.
		assertEquals("当前共3次出价", text(a.bidPreviewView, R.id.bid_num_count));
		a.bidPreviewView.performClick();
		BidPersonListActivity list = follow(a, BidPersonListActivity.class);
		idleUntil(() -> list.mAdapter != null && list.mData.mList != null && list.mData.mList.length == 3);
		ListView listView = (ListView) list.findViewById(R.id.list);
		View first = list.mAdapter.getView(0, null, listView);
		// The leader, with 40, gets row 0 to themselves.
		assertEquals("阿美", text(first, R.id.name));
		assertEquals("40", text(first, R.id.bid_price));
		View second = list.mAdapter.getView(1, null, listView);
		// Row 1 shows two bidders side by side in descending order: 35 in the first slot, then 20.
		assertEquals("阿珍", text(second.findViewById(R.id.bid_layout1), R.id.name));
		assertEquals("阿强", text(second.findViewById(R.id.bid_layout2), R.id.name));
	}

	/**
	 * Job 27: a comment with an @-mention, a reply, copying and deleting a comment. A screen tall
	 * enough for every row: each comment change smooth-scrolls the page to its last row, and
	 * Robolectric runs frames back to back, so a scroll towards a row that a delete took away
	 * would never end.
	 */
	@Test
	@Config(qualifiers = "h4000dp")
	public void commentMentionReplyCopyDelete() {
		Commodity item = post("旧自行车", 10);
		Person me = loginWithCoins("小李", 0);
		Person friend = Store.person(Store.createLoggedInPerson("Amy").personId);
		// Following exactly one person makes the selector list exactly one friend.
		me.following.add(friend.id);
		CommodityDetailActivity a = open(item.id, 1);

		a.findViewById(R.id.action_commend).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DiscussionCommodityDialog);
		dialog.findViewById(R.id.btn_mention).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		FriendSelectorActivity selector = Robolectric.buildActivity(FriendSelectorActivity.class, pick.intent).setup()
				.get();
		ListView friends = (ListView) selector.findViewById(R.id.customer_list_view);
		PersonSelectorAdapter adapter = (PersonSelectorAdapter) friends.getAdapter();
		idleUntil(() -> adapter.getCount() == 1);
		adapter.onItemClick(friends, adapter.getView(0, null, friends), 0, 0);
		selector.findViewById(R.id.friend_selector_confirm).performClick();
		assertTrue(selector.isFinishing());
		// The result has to be handed back by hand; the item page only sees the chosen friend once
		// it arrives.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		EditText input = (EditText) dialog.findViewById(R.id.comment_input);
		// The mention is inserted with a space on each side: " @Amy " plus "快来看" gives " @Amy
		// 快来看", which is stored without the leading space.
		assertEquals(" @Amy ", input.getText().toString());

		input.append("快来看");
		dialog.findViewById(R.id.object_compad_comment).performClick();
		idleUntil(() -> item.comments.size() == 1);
		assertEquals("@Amy 快来看", item.comments.get(0).say);
		idleUntil(() -> a.mData.mList != null && a.mData.mList.length == 1);

		// reply to the comment's author (here: me), as the row's reply button does
		Object row = a.mData.mList[0];
		// Position -1 together with the row's person stands for the reply button; the reply is
		// stored with the prefix "回复小李：".
		a.onItemClick("评论回复", -1, JsonUtils.getObject(row, "person"));
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.comment_input)).setText("好的");
		reply.findViewById(R.id.object_compad_comment).performClick();
		idleUntil(() -> item.comments.size() == 2);
		assertEquals(me.id, item.comments.get(1).replyTo);
		assertEquals("回复小李：好的", item.comments.get(1).say);

		// long press: copy, then delete
		a.onItemLongClick(null, 0, row);
		// The long-press menu lists copy at item 0 and delete at item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("@Amy 快来看", clip.getPrimaryClip().getItemAt(0).getText().toString());
		a.onItemLongClick(null, 0, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Deleting the first comment leaves only the reply, which is now at index 0.
		idleUntil(() -> item.comments.size() == 1);
		assertEquals("回复小李：好的", item.comments.get(0).say);
		idleUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Jobs 29 and 30: chat with the seller, open the seller's profile. */
	@Test
	public void chatWithTheSellerAndOpenTheirProfile() {
		Commodity item = post("旧自行车", 10);
		Person me = Store.person(login("小李").personId);
		CommodityDetailActivity a = open(item.id, 1);
		a.findViewById(R.id.BarRightButtonText).performClick();
		// The store's first chat session is looked up by id 1.
		idleUntil(() -> Store.chatSession(1) != null);
		ChatSession session = Store.chatSession(1);
		assertEquals(new LinkedHashSet<Long>(Arrays.asList(seller.id, me.id)), session.members);
		// The chat opens from the application as a new task, so it is read from the application
		// and not from the item page.
		assertEquals(SessionActivity.class.getName(), nextStarted().getComponent().getClassName());

		a.headerContainer.findViewById(R.id.owner_view2).performClick();
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonActivityChop.class.getName(), profile.getComponent().getClassName());
		// 0 is the default when the extra is missing, which would also fail against the seller's
		// id.
		assertEquals(seller.id, profile.getLongExtra("person_id", 0));
	}

	/** Job 38: the winner opens the ended auction, sees they won and shares it; a loser sees they lost. */
	@Test
	public void wonOrLostAndShare() throws Exception {
		Commodity item = post("旧自行车", 10);
		Token loser = Store.createLoggedInPerson("阿强");
		Store.addBid(item, loser.personId, 20);
		loginWithCoins("小李", 0);
		// This bid of 30 beats the loser's 20, so the logged-in person wins.
		Store.addBid(item, Common.GetSingletonsInstance().getAccount().getPersonID(), 30);
		// A deadline one second in the past ends the auction.
		item.deadLine = Store.nowSeconds() - 1;

		open(item.id, 2);
		Dialog won = ShadowDialog.getLatestDialog();
		assertTrue(won instanceof BidSuccessDialog);
		won.findViewById(R.id.footer_btn).performClick();
		// The share is counted before the answer comes back through the WeChat entry screen.
		idleUntil(() -> item.shareNum == 1);
		Intent answer = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Building the entry screen delivers the share answer; that is what shows the toast.
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertEquals("分享成功", toast());

		// Changes who is logged in to the loser, so the same item opens with the losing dialog.
		Common.GetSingletonsInstance().getAccount().loginAs(Common.GetSingletonsInstance().getAccount(), loser.personId,
				loser.token);
		open(item.id, 2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof BidFailDialog);
	}
}
