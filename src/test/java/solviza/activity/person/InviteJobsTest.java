/*
 * Robolectric tests that drive the invite, invite-centre, WeChat-share, item-share and bind-prompt
 * screens against the in-process Store, then check what the store recorded. Screens are started
 * with start, and the screens they open are found with next, which drains the application's queue
 * of started Intents. A fake contacts provider, registered by contacts(), feeds the contact
 * pickers. The WeChat tests share static fields on WXAPIFactory: lastReq holds the last request
 * sent, and nextErrCode sets the error code of the reply that comes back through WXEntryActivity.
 */
package solviza.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.solviza.wxapi.WXEntryActivity;
import server.Commodity;
import server.Image;
import server.Person;
import server.Store;
import server.Token;
import solviza.AppTestBase;
import solviza.R;
import solviza.activity.SelectContactActivity;
import solviza.activity.TabBarContainerActivity;
import solviza.activity.commodity.ShareCommodityActivity;
import solviza.dialog.ShareCommodityDialog;
import util.misc.ActionManager;

/** Jobs 76-80: invite friends, the invite centre, WeChat share, item share, the bind prompt. */
public class InviteJobsTest extends AppTestBase {

	/** The phone's contacts, as the contacts provider serves their phone rows. */
	public static class Contacts extends ContentProvider {
		/**
		 * Returning true tells the framework that the provider is ready to take queries.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets the same two rows, whatever its uri, projection, selection or sort.
			// The columns are display_name and data1, the names the contacts provider uses for a
			// phone row's contact name and number.
			MatrixCursor c = new MatrixCursor(new String[] { "display_name", "data1" });
			c.addRow(new Object[] { "张三", "13800000001" });
			c.addRow(new Object[] { "李四", "13800000002" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining overrides do nothing: no MIME type, no insert, and zero rows deleted
			// or updated.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void contacts() {
		// A new Contacts is registered under the contacts authority, so each query the app sends
		// through the content resolver reaches these two fixed rows.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume; idleFor(50) from the base
		// class then runs the looper so the screen's first requests can answer.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		idleFor(50);
		return a;
	}

	static Intent next(Class<?> type) {
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()))
				found = i;
		return found;
	}

	static void tapRow(ListView list, String name) {
		// Rows are built fresh with getView(i, null, list) and matched on their contact_name text,
		// so only the adapter's data matters, not which rows are on screen. The click passes id 0,
		// and a missing name fails the test.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.contact_name)).getText().toString().equals(name)) {
				list.performItemClick(row, i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	SnsInviteActivity openInvite(Token t) {
		SnsInviteActivity a = start(SnsInviteActivity.class, new Intent(RuntimeEnvironment.getApplication(), SnsInviteActivity.class));
		// The screen is ready once a positive invite code has come back from the store.
		idleUntil(() -> a.inviteCode > 0);
		return a;
	}

	@Test
	public void job76_invitesContactsBySmsAndQqFriends() {
		Token t = login("小王");
		contacts();
		SnsInviteActivity a = openInvite(t);
		assertTrue(((TextView) a.findViewById(R.id.invite_code)).getText().toString().contains("1000"));

		// Position 1 of the invite list opens the SMS contact list on the same screen; position 2
		// below shares to QQ.
		new SnsInviteItemClickListener(a).onItemClick(1, null);
		tapRow((ListView) a.findViewById(R.id.pinned_header_list), "张三");
		a.findViewById(R.id.titleBar).findViewById(R.id.BarRightButtonText).performClick();
		Person me = Store.person(t.personId);
		// The store records an SMS invite as mobile: plus the number, here the number the fake
		// provider gives for 张三. The size check then shows that only the tapped contact was
		// invited.
		idleUntil(() -> me.invitesSent.contains("mobile:13800000001"));
		assertEquals(1, me.invitesSent.size());

		new SnsInviteItemClickListener(a).onItemClick(2, null);
		idleUntil(() -> me.invitesSent.contains("qq"));
	}

	@Test
	public void job77_inviteCentreTellsAContactPickedUnderItsLetter() {
		Token t = login("小王");
		contacts();
		SnsCenterActivity center = start(SnsCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), SnsCenterActivity.class));
		idleUntil(() -> center.inviteCode > 0);
		// The code reads 1000, two spaces, then the person id zero-padded to four digits; for
		// person id 7 that is 1000  0007.
		assertEquals("1000  " + String.format("%04d", t.personId), ((TextView) center.findViewById(R.id.invite_code)).getText().toString());

		center.findViewById(R.id.invite_layout).performClick();
		Intent pick = next(SelectContactActivity.class);
		SelectContactActivity select = start(SelectContactActivity.class, pick);
		ListView list = (ListView) select.findViewById(R.id.pinned_header_list);
		tapRow(list, "李四");
		// 李四 files under L, and L comes first among the sections, ahead of Z for 张三.
		assertEquals("L", ((android.widget.SectionIndexer) list.getAdapter()).getSections()[0]);
		select.findViewById(R.id.BarRightButtonText).performClick();
		// The picker's result code and Intent are handed back to the centre as if the system had
		// returned them, which is what sends the invite.
		shadowOf(center).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		Person me = Store.person(t.personId);
		idleUntil(() -> me.invitesSent.contains("mobile:13800000002"));
	}

	@Test
	public void contactPickerKeepsTheLastLetterBeforeContactsWithoutOne() {
		login("小王");
		// 10086 has no letter and sorts after 张三
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				MatrixCursor c = (MatrixCursor) super.query(uri, projection, selection, args, sort);
				c.addRow(new Object[] { "10086", "10086" });
				return c;
			}
		});
		SnsCenterActivity center = start(SnsCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), SnsCenterActivity.class));
		center.findViewById(R.id.invite_layout).performClick();
		SelectContactActivity select = start(SelectContactActivity.class, next(SelectContactActivity.class));
		ListView list = (ListView) select.findViewById(R.id.pinned_header_list);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// The sections come out as L, Z, then the literal string null for the row whose name has
		// no letter.
		assertEquals(java.util.Arrays.asList("L", "Z", "null"),
				java.util.Arrays.asList(((android.widget.SectionIndexer) list.getAdapter()).getSections()));
	}

	/** The WeChat tab, its choice dialog, and WeChat's answer coming back to WXEntryActivity. */
	void shareInviteToMoments(SnsInviteActivity a) {
		// Position 3 is the WeChat entry. Its choice dialog's second item shares to Moments, which
		// the store records as weixin:timeline.
		new SnsInviteItemClickListener(a).onItemClick(3, null);
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choice).clickOnItem(1);
		idleFor(50);
		Intent answer = next(WXEntryActivity.class);
		// The fake WeChat answers by starting WXEntryActivity. Building that screen delivers the
		// answer, and the screen finishes at once.
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		assertTrue(wx.get().isFinishing());
	}

	@Test
	public void job78_wechatMomentsShareEarnsTheCredit() {
		Token t = login("小王");
		SnsInviteActivity a = openInvite(t);
		shareInviteToMoments(a);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Person me = Store.person(t.personId);
		idleUntil(() -> me.wxShareCredits == 1);
		assertTrue(me.invitesSent.contains("weixin:timeline"));
	}

	@Test
	public void job78_aShareActionGoesToTheSceneItNames() {
		Token t = login("小王");
		Activity host = openInvite(t);
		String pic = Store.addImage(PNG, 1, t.personId).url();
		// lastReq is cleared first, so the wait below detects this request and not one left over
		// from earlier.
		WXAPIFactory.lastReq = null;
		ActionManager.doAction(host, "mqApi|sharewx|/sns/weixin_share.json|http://127.0.0.1/a|标题|说明|7|1|" + pic);
		idleUntil(() -> WXAPIFactory.lastReq != null);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
		idleFor(50);
		// The credit is earned only when WeChat's answer is delivered, which is why the test waits
		// for it after this step.
		Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup();
		idleUntil(() -> Store.person(t.personId).wxShareCredits == 1);
		ActionManager.doAction(host, "mqApi|sharewx|/sns/weixin_share.json|http://127.0.0.1/a|标题|说明|7|0|" + pic);
		idleUntil(() -> ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene == SendMessageToWX.Req.WXSceneSession);
	}

	@Test
	public void cancelledWechatShareEarnsNoCredit() {
		Token t = login("小王");
		SnsInviteActivity a = openInvite(t);
		// The next answer reports that the user cancelled. The invite is still recorded, but no
		// credit should follow.
		WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		shareInviteToMoments(a);
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
		Person me = Store.person(t.personId);
		idleUntil(() -> me.invitesSent.contains("weixin:timeline"));
		// The extra idle gives a late credit time to land, so the zero below means one was never
		// granted.
		idleFor(300);
		assertEquals(0, me.wxShareCredits);
	}

	@Test
	public void job79_sharesAnItemWithAComment() {
		Token t = login("小王");
		Commodity c = Store.addCommodity(t.personId, "旧自行车", "八成新", 10, 3, new java.util.ArrayList<Long>());
		Activity host = start(SnsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), SnsListActivity.class));
		ShareCommodityDialog.createDialog(host, c.id);
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(2131100277)).setText("好东西");
		dlg.findViewById(2131100278).performClick();
		// Sending from the dialog stores one share, and its say field holds the typed words.
		idleUntil(() -> c.shareNum == 1);
		assertEquals("好东西", c.shares.get(0).getString("say"));

		// the share screen, by its Intent: the prefilled words and more, to Weibo (bound) and WeChat
		Person me = Store.person(t.personId);
		// The person is bound to network id 3, which the second share must name in sns_ids.
		me.boundSns.add(3L);
		Image img = Store.addImage(PNG, 1, me.id);
		Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareCommodityActivity.class).putExtra("commodity_id", c.id)
				.putExtra("name", "旧自行车").putExtra("price", 10).putExtra("image", "{\"url\":\"" + img.url() + "\"}");
		ShareCommodityActivity a = start(ShareCommodityActivity.class, share);
		ViewGroup networks = (ViewGroup) a.findViewById(R.id.share_ssv);
		// Sending waits until the weixin toggle exists and the item picture has loaded as a
		// bitmap.
		idleUntil(() -> networks.findViewWithTag("weixin") != null
				&& ((ImageView) a.findViewById(R.id.commodity_image)).getDrawable() instanceof BitmapDrawable);
		EditText say = (EditText) a.findViewById(R.id.commodity_edit);
		// The edit box starts with the share_statement text filled with the item's name and price.
		// Appending 快来拍 gives the expected words.
		String words = a.getString(R.string.share_statement, "旧自行车", 10) + "快来拍";
		say.append("快来拍");
		a.findViewById(R.id.share_send_button).performClick();
		idleUntil(() -> c.shares.size() == 2);
		assertEquals(words, c.shares.get(1).getString("say"));
		assertEquals("3", c.shares.get(1).getString("sns_ids"));
		// WeChat's answer to the item share earns one credit, the same as an invite share.
		Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup();
		idleUntil(() -> me.wxShareCredits == 1);

		// WeChat turned off: Weibo alone
		networks.findViewWithTag("weixin").performClick();
		say.setText("再说一句");
		a.findViewById(R.id.share_send_button).performClick();
		idleUntil(() -> c.shares.size() == 3);
		assertEquals("再说一句", c.shares.get(2).getString("say"));
		// No WXEntryActivity was started, so WeChat was not sent this share.
		assertNull(next(WXEntryActivity.class));

		// leaving by the bar's back button keeps the success for the caller
		idleUntil(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
		a.findViewById(R.id.BarLeftButtonIcon).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void job80_bindPromptAfterPostingOpensTheNetworks() {
		login("小王");
		ActivityController<TabBarContainerActivity> tabs = Robolectric.buildActivity(TabBarContainerActivity.class).setup();
		idleFor(50);
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("type", "bindhint");
		// The bindhint action for tab 1 comes back to the tab screen as a new Intent, which
		// newIntent delivers before the prompt shows.
		TabBarContainerActivity.DoAction(tabs.get(), TabBarContainerActivity.TAB_TAG_1, info);
		tabs.newIntent(next(TabBarContainerActivity.class));
		idleFor(50);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.view240).performClick();
		// The prompt's view240 button opens the list of networks.
		assertTrue(next(SnsListActivity.class) != null);
	}

	@Test
	public void aRefusedFriendInviteShowsTheServersReason() {
		// no one logged in: the server refuses the invite
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsPersonListActivity.class).putExtra("sns_id", 3L);
		SnsPersonListActivity list = Robolectric.buildActivity(SnsPersonListActivity.class, intent).setup().get();
		// The selection lists are filled directly, standing for a chosen friend, so pressing the
		// bar's right button sends the invite.
		list.selectedKeys.add("1");
		list.selectedValues.add("o-bob");
		list.findViewById(R.id.BarRightButtonText).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast shows the server's own refusal text for a request without a login.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
