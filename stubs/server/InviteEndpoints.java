package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the server stand-in: invites (invite code and what it earned, friends on the linked
 * networks, invites by network, QQ, WeChat and SMS) and the credit for WeChat shares.
 */
class InviteEndpoints {

	/** Coins a person earns for each one a person they invited invites in turn. */
	static final int COINS_PER_SECOND_INVITE = 20;

	static void register(StubServer s) {
		s.add("/invite/info.json", InviteEndpoints::info);
		s.add("/me/sns_friend.json", req -> friends(req, req.intParam("site_id", 0), null));
		s.add("/me/sns_friend_search.json", req -> friends(req, req.intParam("sns_id", 0), req.param("search_word", "")));
		s.add("/me/invite_sns_new.json", InviteEndpoints::inviteSnsNew);
		s.add("/me/invite_sns.json", InviteEndpoints::inviteSns);
		s.add("/me/invite_qq.json", InviteEndpoints::inviteQq);
		s.add("/me/invite_mobile.json", InviteEndpoints::inviteMobile);
		s.add("/me/invite_weixin.json", InviteEndpoints::inviteWeixin);
		s.add("/sns/weixin_share.json", InviteEndpoints::weixinShare);
	}

	private static List<Person> invitedBy(long id) {
		List<Person> list = new ArrayList<Person>();
		for (Person p : Store.persons()) {
			if (p.invitedBy == id)
				list.add(p);
		}
		return list;
	}

	/** GET: the caller's invite code, the invite texts carrying it, and what invites earned (§4.10 #64). */
	static Object info(Request req) throws ApiError {
		Person me = req.caller();
		long code = LoginEndpoints.inviteCode(me);
		List<Person> first = invitedBy(me.id);
		int second = 0;
		for (Person p : first) {
			second += invitedBy(p.id).size();
		}
		String url = StubServer.baseUrl() + "/invite/page?code=" + code;
		String article = "我在麦圈换物免费换东西，注册时填我的邀请码" + code + "，一起来换吧！";
		return Json.obj("invite_code", code, "invite_article", article, "num", first.size(), "solviza",
				first.size() * PersonEndpoints.COINS_PER_INVITE, "2num", second, "2maiquan",
				second * COINS_PER_SECOND_INVITE, "be_invited", me.invitedBy != 0 ? 1 : 0, "invite_article_sms",
				article + " " + url + "&from=sms", "invite_article_qq", article, "invite_article_wx", article,
				"url_qq", url + "&from=qq", "url_wx", url + "&from=wx");
	}

	/** GET (list): the caller's friends on a network: the other persons signed in through it. */
	static Object friends(Request req, int site, String word) throws ApiError {
		Person me = req.caller();
		List<Person> rows = new ArrayList<Person>();
		for (Person p : Store.persons()) {
			String openId = p.snsIds.get(site);
			if (p != me && openId != null && (word == null || p.name.contains(word)))
				rows.add(p);
		}
		return Store.page(rows, p -> p.id, p -> {
			String openId = p.snsIds.get(site);
			return Json.obj("person_id", p.regStep >= 2 ? p.id : 0, "relation", me.following.contains(p.id) ? 1 : 0,
					"nick", p.name, "name", p.name, "invite_id", openId, "open_id", openId, "logo", p.logo,
					"is_invited", me.invitesSent.contains("sns" + site + ":" + openId) ? 1 : 0);
		}, req);
	}

	private static void addSns(Person me, Object site, Object openIds) {
		if (openIds instanceof JSONArray) {
			for (Object o : (JSONArray) openIds)
				me.invitesSent.add("sns" + site + ":" + o);
		}
	}

	/** POST invite: {"<site>": {invite_ids: [..], open_ids: [..]}}, the friends picked per network. */
	static Object inviteSnsNew(Request req) throws ApiError {
		Person me = req.caller();
		Object invite;
		try {
			invite = JSON.parse(req.param("invite", ""));
		} catch (RuntimeException e) {
			invite = null;
		}
		if (!(invite instanceof JSONObject) || ((JSONObject) invite).isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "请选择要邀请的好友");
		for (java.util.Map.Entry<String, Object> e : ((JSONObject) invite).entrySet()) {
			Object picked = e.getValue();
			if (picked instanceof JSONObject)
				addSns(me, e.getKey(), ((JSONObject) picked).get("open_ids"));
		}
		return new JSONObject(true);
	}

	/** POST sns_id, invite_ids, open_ids (comma lists). */
	static Object inviteSns(Request req) throws ApiError {
		Person me = req.caller();
		String openIds = req.param("open_ids", "");
		if (openIds.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "请选择要邀请的好友");
		JSONArray ids = new JSONArray();
		for (String id : openIds.split(","))
			if (!id.isEmpty())
				ids.add(id);
		addSns(me, req.longParam("sns_id", 0), ids);
		return new JSONObject(true);
	}

	/** GET source: an invite shared to QQ. */
	static Object inviteQq(Request req) throws ApiError {
		req.caller().invitesSent.add("qq");
		return new JSONObject(true);
	}

	/** GET phone: numbers invited by SMS, each ending in ";" as the contact picker joins them. */
	static Object inviteMobile(Request req) throws ApiError {
		Person me = req.caller();
		int n = 0;
		for (String phone : req.param("phone", "").split("[;,]")) {
			phone = phone.trim();
			if (!phone.isEmpty()) {
				me.invitesSent.add("mobile:" + phone);
				n++;
			}
		}
		if (n == 0)
			throw new ApiError(ApiError.BAD_REQUEST, "请选择联系人");
		return new JSONObject(true);
	}

	/**
	 * GET is_session, source, optional article. Sent once when the invite goes to WeChat and again,
	 * with the article, when WeChat answers that it was shared: only that confirmed share earns
	 * the credit.
	 */
	static Object inviteWeixin(Request req) throws ApiError {
		Person me = req.caller();
		if (req.has("article"))
			me.wxShareCredits++;
		else
			me.invitesSent.add(req.intParam("is_session", 0) == 1 ? "weixin:session" : "weixin:timeline");
		return new JSONObject(true);
	}

	/**
	 * A share WeChat confirmed: GET commodity_id or medal_id, is_session, source, article; or POST
	 * source, article, id. Earns the share credit; an item's share count goes up.
	 */
	static Object weixinShare(Request req) throws ApiError {
		Person me = req.caller();
		long commodityId = req.longParam("commodity_id", 0);
		if (commodityId > 0) {
			Commodity c = Store.commodity(commodityId);
			if (c == null)
				throw new ApiError(ApiError.NOT_FOUND, "宝贝不存在");
			c.shareNum++;
		}
		me.wxShareCredits++;
		return new JSONObject(true);
	}
}
