/*
 * Exercises the wanted-centre game against the in-process Store: the wanted and caught tabs, the
 * catch confirmation, the friend picker and the guide page. Tests seed people that carry
 * network-site open ids, plus warrants and catch records, open the screens under Robolectric, and
 * wait with idleUntil for server replies. They then assert both the drawn rows and the warrants
 * and records Store holds afterwards. The wanted centre is opened through the guide activity's JS
 * listener, so it gets the Intent the app itself builds.
 */
package solviza.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Person;
import server.Store;
import server.StubServer;
import server.Token;
import server.Warrant;
import solviza.AppTestBase;
import solviza.R;
import solviza.SnsPickerActivity;
import solviza.activity.disc.DiscoveryActivity;
import solviza.data.Common;
import solviza.data.action.AcionCommond;
import util.misc.JsonUtils;

/** Jobs 83-84: the wanted centre, confirming a catch, posting a warrant to friends, the game's guide. */
public class WantedJobsTest extends AppTestBase {

	/** A person on the app who signed in through the network site with this open id. */
	private static Person friend(String name, int site, String openId) {
		Person p = Store.addPerson(name);
		// The site and open id are what the wanted list and the picker match people by. The logo
		// URL is built from the open id, so "o-bob" gives baseUrl + "/img/0o-bob.jpg".
		p.snsIds.put(site, openId);
		p.logo = StubServer.baseUrl() + "/img/0" + openId + ".jpg";
		return p;
	}

	/** A warrant of maker on a friend's row, as the wanted centre makes it. */
	private static Warrant warrant(Person maker, int site, String openId) {
		// siteId and openId tie the warrant to the friend row with the same pair.
		Warrant w = Store.addWarrant(maker.id, "logo-" + openId);
		w.siteId = site;
		w.openId = openId;
		return w;
	}

	/** The row of the list data whose field key is value, drawn by the list's adapter. */
	private static View row(solviza.data.ListData data, solviza.adapter.ListDataAdapter adapter, String key, String value) {
		// The raw JSON rows are searched with a default of "", so rows lacking the key never
		// match. Only the matching index is drawn, with a fresh FrameLayout as the parent.
		for (int i = 0; i < data.mList.length; i++) {
			if (value.equals(JsonUtils.getString(data.mList[i], key, "")))
				return adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		}
		throw new AssertionError("no row " + value);
	}

	/** The wanted centre, opened from the game's guide page. */
	private static WantedCenter openWantedCenter() {
		ChopTestActivity guide = Robolectric.buildActivity(ChopTestActivity.class).setup().get();
		// The listener's action starts the wanted centre from the guide. Its recorded Intent is
		// then built as the real screen.
		new ChopTestJsListener(guide).doAction("mqApi|chopCatchDistance");
		return Robolectric.buildActivity(WantedCenter.class, shadowOf(guide).getNextStartedActivity()).setup().get();
	}

	@Test
	public void job83_theWantedListShowsMyWarrantsAndPutsThemUp() {
		Person me = Store.person(login("Alice").personId);
		// The friends use the same site value the discovery screen holds, so they fall on the site
		// the centre lists.
		int site = (int) DiscoveryActivity.mSnsSite;
		friend("Bob Lee", site, "o-bob").regStep = 1; // not on the app yet, no warrant
		friend("Carol", site, "o-carol");
		warrant(me, site, "o-carol").deadLine = Store.nowSeconds() - 1; // run out
		Person eve = friend("Eve", site, "o-eve");
		warrant(me, site, "o-eve"); // running, and Eve is on the app

		WantedCenter centre = openWantedCenter();
		PrisonerListFragment wanted = (PrisonerListFragment) centre.getFragment(0);
		idleUntil(() -> wanted.mData.mList.length == 3);
		idleUntil(() -> centre.headText.getText().toString().startsWith("你有1张通缉令"));
		// Each row adds its nick, its status and a space. For example, Bob Lee with status 1 adds
		// "Bob Lee1 ".
		String states = "";
		for (Object row : wanted.mData.mList)
			states += JsonUtils.getString(row, "nick", "") + JsonUtils.getInteger(row, "status", 0) + " ";
		assertEquals("Bob Lee1 Carol3 Eve4 ", states); // no warrant, run out, running on someone on the app
		// Each row's status icon is clicked, but only Eve, who runs a warrant and is on the app,
		// gets a catch record. The list's prisoners are then 2: Bob's new warrant and Carol's
		// renewed one.
		for (String name : new String[] { "Bob Lee", "Carol", "Eve" })
			row(wanted.mData, wanted.mAdapter, "nick", name).findViewById(R.id.icon_status).performClick();
		idleUntil(() -> wanted.getPrisoners().size() == 2 && !Store.chopRecords().isEmpty());
		Warrant.Record asked = Store.chopRecords().get(0);
		assertEquals(eve.id, asked.targetId);

		// The back button posts the warrants before it starts the poster page, so the wait holds
		// until that start is recorded.
		centre.findViewById(R.id.btn_back2).performClick();
		idleUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
		Intent poster = shadowOf(centre).getNextStartedActivity();
		assertEquals(PostArrestOrderActivity.class.getName(), poster.getComponent().getClassName());
		List<Warrant> all = Store.warrants();
		assertEquals(4, all.size()); // Bob's new one and Carol's again
		// Indexes 2 and 3 are the warrants created by the clicks above; indexes 0 and 1 are the
		// seeded ones.
		assertTrue(all.get(2).published && all.get(3).published);
		assertEquals("Bob Lee", all.stream().filter(w -> "o-bob".equals(w.openId)).findFirst().get().snsName);
		Object last = ((Object[]) wanted.getPrisoners().get(1))[0];
		assertTrue(poster.getStringExtra("url").endsWith("?chop_id=" + last));

		// on the poster page, a link on the app's server stays in it; another site opens outside
		PostArrestOrderActivity page = Robolectric.buildActivity(PostArrestOrderActivity.class, poster).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		String own = poster.getStringExtra("url") + "&page=2";
		// A URL on the app's own server loads inside the WebView. The foreign one instead starts
		// an ACTION_VIEW Intent, which is why the last loaded URL stays the own one.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/");
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		Intent outside = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://example.com/", outside.getDataString());
	}

	@Test
	public void job83_theCaughtTabShowsMyCatchesAndAsksASuspect() {
		Person me = Store.person(login("Alice").personId);
		// my profile, as loaded after a login: the tab takes my invite code from it
		solviza.data.Person mine = Common.GetSingletonsInstance().getAccount().getMe();
		// My profile must be loaded before the tab opens, because the tab takes my invite code
		// from it.
		mine.refresh(0);
		idleUntil(() -> mine.getData() != null);
		Person dave = Store.addPerson("Dave");
		Warrant.Record caught = Store.addChopRecord(me.id, dave.id, 0);
		// An agreed record makes Dave count as caught, giving the summary of 1 catch and 10
		// reward.
		caught.status = Warrant.Record.AGREED;
		caught.agreedAt = Store.nowSeconds();

		WantedCenter centre = openWantedCenter();
		CaughtListFragment tab = (CaughtListFragment) centre.getFragment(1);
		idleUntil(() -> tab.mData != null && tab.mData.mList.length == 1);
		assertEquals("累计成功抓捕1名剁手族，获得奖赏10", tab.caughtSummary.getText().toString());
		TextView caption = (TextView) row(tab.mData, tab.mAdapter, "nick", "Dave").findViewById(R.id.hint);
		assertTrue(caption.getText().toString(), caption.getText().toString().startsWith("Dave，"));

		// the suspect by invite code: looked up, then asked; one already caught is refused
		tab.inviteCodeInput.setText(String.valueOf(10000000L + dave.id));
		tab.inviteButton.performClick();
		idleUntil(() -> tab.loaded);
		assertEquals("Dave", tab.inviterNameInput.getText().toString());
		tab.inviteButton.performClick();
		idleUntil(() -> "TA已经被你抓捕归案了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", tab.inviterNameInput.getText().toString());
		assertEquals(1, Store.chopRecords().size());

		// on the same visit a second suspect is looked up and asked
		Person erin = Store.addPerson("Erin");
		tab.inviteCodeInput.setText(String.valueOf(10000000L + erin.id));
		tab.inviteButton.performClick();
		idleUntil(() -> "Erin".equals(tab.inviterNameInput.getText().toString()));
		tab.inviteButton.performClick();
		idleUntil(() -> Store.chopRecords().size() == 2);
		assertEquals(erin.id, Store.chopRecords().get(1).targetId);

		// my own code: the app refuses it and keeps the fields, with no request sent
		idleUntil(() -> !tab.loaded);
		tab.inviteCodeInput.setText(String.valueOf(10000000L + me.id));
		tab.inviteButton.performClick();
		idleUntil(() -> "Alice".equals(tab.inviterNameInput.getText().toString()));
		tab.inviteButton.performClick();
		// Without any change to wait for, a fixed idle gives a request time to arrive before the
		// toast and field are checked.
		idleFor(500);
		assertEquals("不能抓捕自己", ShadowToast.getTextOfLatestToast());
		assertEquals("Alice", tab.inviterNameInput.getText().toString());

		// an empty code with no suspect's person id: the toast, and nothing sent
		tab.inviteCodeInput.setText("");
		// With both the code and pendingId empty, the click has no suspect, so it gives the toast,
		// and the record count stays at 2.
		tab.pendingId = 0;
		tab.inviteButton.performClick();
		idleFor(500);
		assertEquals("你没有填写疑犯编号，无法验证疑犯身份", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Store.chopRecords().size());
	}

	@Test
	public void job84_confirmingACatchAsksThePickedFriendWhoAgrees() {
		Person me = Store.person(login("Alice").personId);
		me.snsIds.put(3, "o-alice");
		Token bobToken = Store.createLoggedInPerson("Bob");
		Person bob = Store.person(bobToken.personId);
		bob.snsIds.put(3, "o-bob");
		Warrant w = Store.addWarrant(me.id, "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmCatchActivity.class)
				.putExtra("image_url", "").putExtra("invite_code", String.valueOf(10000000L + me.id))
				.putExtra("chop_id", (int) w.id);
		ConfirmCatchActivity confirm = Robolectric.buildActivity(ConfirmCatchActivity.class, intent).setup().get();

		// my own code: looked up, then refused on the spot
		confirm.inviteCodeEdit.setText(String.valueOf(10000000L + me.id));
		confirm.confirmButton.performClick();
		// Here too the first click looks up and the second confirms. The refusal of my own code
		// happens on the spot, so it is checked with no wait.
		idleUntil(() -> confirm.itemSelected);
		confirm.confirmButton.performClick();
		assertEquals("不能抓捕自己", ShadowToast.getTextOfLatestToast());

		idleUntil(() -> confirm.mData.mList.length == 1);
		((ListView) confirm.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertEquals("Bob", confirm.nameEdit.getText().toString());
		confirm.confirmButton.performClick();
		idleUntil(() -> "身份验证请求已成功发送".equals(ShadowToast.getTextOfLatestToast()));
		Warrant.Record asked = Store.chopRecords().get(0);
		assertEquals(w.id, asked.warrantId);

		// Bob, told so, agrees
		Common.GetSingletonsInstance().getAccount().loginAs(Common.GetSingletonsInstance().getAccount(), bob.id,
				bobToken.token);
		AcionCommond.chopAgree(asked.id);
		idleUntil(() -> Store.warrant(w.id).state == Warrant.CAUGHT);
		assertEquals(bob.id, w.prisonerId);
		assertEquals(10, me.solviza);
	}

	@Test
	public void job84_aSuspectIsLookedUpByANameWithASpace() {
		Person me = Store.person(login("Alice").personId);
		Person bob = Store.addPerson("Bob Smith");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmCatchActivity.class)
				.putExtra("image_url", "").putExtra("invite_code", String.valueOf(10000000L + me.id)).putExtra("chop_id", 1);
		ConfirmCatchActivity confirm = Robolectric.buildActivity(ConfirmCatchActivity.class, intent).setup().get();

		// The lookup goes by a name that contains a space, and the person id it finds must be
		// Bob's.
		confirm.nameEdit.setText("Bob Smith");
		confirm.confirmButton.performClick();
		idleUntil(() -> confirm.itemSelected);
		assertEquals(bob.id, confirm.personId);
	}

	@Test
	public void job84_theFriendPickerPostsMyWarrantToThePickedFriends() {
		Person me = Store.person(login("Alice").personId);
		friend("Bob", 3, "o-bob");
		friend("Carol", 3, "o-carol");
		Warrant w = Store.addWarrant(me.id, "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsPickerActivity.class).putExtra("chop_id", w.id);
		SnsPickerActivity picker = Robolectric.buildActivity(SnsPickerActivity.class, intent).setup().get();
		idleUntil(() -> picker.mData.mList.length == 2);
		View carol = row(picker.mData, picker.mAdapter, "name", "Carol");
		// Only Carol is picked, so only her pair 3:o-carol ends up in postedTo.
		carol.findViewById(R.id.item_catch).performClick();

		// The left bar button posts the warrant to the picked friends and then closes the picker.
		picker.findViewById(R.id.BarLeftButtonIcon).performClick();
		idleUntil(() -> w.published);
		assertEquals("[3:o-carol]", w.postedTo.toString());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void job84_theGuidePageComesFromTheApiHost() throws Exception {
		login("Alice");
		ChopTestActivity guide = Robolectric.buildActivity(ChopTestActivity.class).setup().get();
		// The broadcast with the test step makes the guide load its WebView. The wait holds until
		// the view exists and has loaded a URL.
		guide.sendBroadcast(new Intent(ChopTestActivity.ACTION_CHOP_GUIDE).putExtra("step", ChopTestActivity.CHOP_GUIDE_STEP_TEST));
		idleUntil(() -> guide.findViewById(R.id.wv_chop_test) != null
				&& shadowOf((WebView) guide.findViewById(R.id.wv_chop_test)).getLastLoadedUrl() != null);
		String url = shadowOf((WebView) guide.findViewById(R.id.wv_chop_test)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Common.GetSingletonsInstance().getAccount().getLoginUrl() + "/wap/splash.json?"));
		// The page is fetched for real from the login host, and it must greet Alice with her
		// warrant count of 0.
		String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("Alice，你已发出0张通缉令"));
	}
}
