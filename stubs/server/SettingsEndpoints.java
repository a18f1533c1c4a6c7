// Stand-in for the app's own backend (server side, not app code): the endpoints of the settings
// and profile-editing screens (api.md §4.4 #30, #34-35, §4.1 #7-8, #63, #80-83, #88-89, #96-98,
// #112-113, §5 help and feedback pages).
package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Profile update, avatar pictures, companies nearby, shipping address, push and auto-share
 * switches, linked networks and phone, blacklist, and the help and feedback pages. All state is
 * kept on {@link Person}.
 */
public final class SettingsEndpoints {

	/** The keys of /setting/get.json, in the order PushActivity shows them. */
	static final String[] PUSH_KEYS = { "commodity", "bid", "notification", "comment", "message", "activity",
			"invite", "second_kill" };
	/** The keys of /share/get_settings. */
	static final String[] SHARE_KEYS = { "publish", "favor", "bid" };

	/** The networks a person can link: sns_id → name. */
	static final Map<Long, String> NETWORKS = new LinkedHashMap<Long, String>();
	static {
		NETWORKS.put(2L, "QQ");
		NETWORKS.put(3L, "新浪微博");
		NETWORKS.put(4L, "人人网");
	}

	/** The page a network's bind_url points at; it links the network and ends at http://xxx/?code=. */
	static final String BIND_PAGE = "/sns/bind.html";

	/** Companies within this distance of the place asked for are listed. */
	static final double COMPANY_RADIUS_KM = 50;

	private static final SecureRandom random = new SecureRandom();

	private SettingsEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/person/update.json", SettingsEndpoints::updateProfile);
		s.add("/logo/list.json", SettingsEndpoints::logoList);
		s.add("/logo/add.json", SettingsEndpoints::logoAdd);
		s.add("/logo/delete.json", SettingsEndpoints::logoDelete);
		s.add("/company/list.json", SettingsEndpoints::companyList);
		s.add("/userAddress/getUserAddress.json", SettingsEndpoints::getAddress);
		s.add("/userAddress/saveUserAddress.json", SettingsEndpoints::saveAddress);
		s.add("/setting/get.json", SettingsEndpoints::getPush);
		s.add("/setting/set.json", SettingsEndpoints::setPush);
		s.add("/share/get_settings", SettingsEndpoints::getShare);
		s.add("/share/set_settings.json", SettingsEndpoints::setShare);
		s.add("/sns/list.json", SettingsEndpoints::snsList);
		s.add(BIND_PAGE, SettingsEndpoints::bindPage);
		s.add("/sns/unbind.json", SettingsEndpoints::snsUnbind);
		s.add("/mobile/get_code.json", SettingsEndpoints::mobileCode);
		s.add("/person/bind_mobile.json", SettingsEndpoints::bindMobile);
		s.add("/person/black_list.json", SettingsEndpoints::blackList);
		s.add("/person/unblack.json", SettingsEndpoints::unblack);
		s.add("/wap/help.json", SettingsEndpoints::helpPage);
		s.add("/feedback/list.json", SettingsEndpoints::feedbackPage);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	// ---- profile

	/**
	 * POST with only the changed fields: name, sex (1/2), job, sig, poi (JSON string), birthday
	 * (seconds), orgnization. Nothing is changed when one of them is wrong.
	 */
	static Object updateProfile(Request req) throws ApiError {
		Person me = req.caller();
		String name = req.param("name");
		if (name != null && blank(name))
			throw new ApiError(ApiError.BAD_REQUEST, "昵称不能为空");
		if (name != null && name.trim().length() > 20)
			throw new ApiError(ApiError.BAD_REQUEST, "昵称不能超过20个字");
		int sex = me.sex;
		if (req.has("sex")) {
			sex = req.intParam("sex", -1);
			if (sex != 1 && sex != 2)
				throw new ApiError(ApiError.BAD_REQUEST, "性别不正确");
		}
		long birthday = me.birthday;
		if (req.has("birthday")) {
			birthday = req.longParam("birthday", -1);
			if (birthday <= 0 || birthday > Store.nowSeconds())
				throw new ApiError(ApiError.BAD_REQUEST, "生日不正确");
		}
		JSONObject poi = me.poi;
		if (req.has("poi")) {
			try {
				poi = JSON.parseObject(req.param("poi"));
			} catch (Exception e) {
				poi = null;
			}
			if (poi == null)
				throw new ApiError(ApiError.BAD_REQUEST, "地点不正确");
		}
		if (name != null)
			me.name = name.trim();
		me.sex = sex;
		me.birthday = birthday;
		me.poi = poi;
		if (req.has("job"))
			me.job = req.param("job");
		if (req.has("sig"))
			me.sig = req.param("sig");
		if (req.has("orgnization"))
			me.orgnization = req.param("orgnization").trim();
		return me.toJson();
	}

	// ---- avatar pictures

	private static JSONObject logoRow(long imageId) {
		Image img = Store.image(imageId);
		return Json.obj("image_id", String.valueOf(imageId), "url", img != null ? img.url() : "");
	}

	private static void updateLogo(Person me) {
		Image first = me.logoIds.isEmpty() ? null : Store.image(me.logoIds.get(0));
		me.logo = first != null ? first.url() : "";
	}

	/** The caller's avatar pictures, newest first: rows {image_id, url}. */
	static Object logoList(Request req) throws ApiError {
		Person me = req.caller();
		List<Long> ids = new ArrayList<Long>(me.logoIds);
		return Store.page(positions(ids.size()), i -> ids.size() - i, i -> logoRow(ids.get(i)), req);
	}

	/** 0..n-1: the rows of a list by position, for Store.page with the key n - position (falling). */
	private static List<Integer> positions(int n) {
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < n; i++)
			order.add(i);
		return order;
	}

	/** GET image_id of an uploaded image: it becomes the newest avatar picture and the avatar. */
	static Object logoAdd(Request req) throws ApiError {
		Person me = req.caller();
		long id = req.longParam("image_id", 0);
		Image img = Store.image(id);
		if (img == null || img.ownerId != me.id)
			throw new ApiError(ApiError.NOT_FOUND, "图片不存在");
		me.logoIds.remove(id);
		me.logoIds.add(0, id);
		updateLogo(me);
		return logoRow(id);
	}

	/** POST image_id: takes the picture out of the caller's avatar pictures. */
	static Object logoDelete(Request req) throws ApiError {
		Person me = req.caller();
		long id = req.longParam("image_id", 0);
		if (!me.logoIds.remove(id))
			throw new ApiError(ApiError.NOT_FOUND, "头像不存在");
		updateLogo(me);
		return new JSONObject(true);
	}

	// ---- companies

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/**
	 * GET lat, lng: the companies of the persons located near there, most members first:
	 * [{name, logo_select, logo_unselect}] (no company has a logo here).
	 */
	static Object companyList(Request req) {
		double lat = req.doubleParam("lat", 0);
		double lng = req.doubleParam("lng", 0);
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Person p : Store.persons()) {
			if (blank(p.orgnization) || (p.lat == 0 && p.lng == 0))
				continue;
			if (distanceKm(lat, lng, p.lat, p.lng) > COMPANY_RADIUS_KM)
				continue;
			counts.merge(p.orgnization, 1, Integer::sum);
		}
		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		entries.sort((a, b) -> b.getValue() - a.getValue());
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Integer> e : entries)
			list.add(Json.obj("name", e.getKey(), "logo_select", "", "logo_unselect", ""));
		return list;
	}

	// ---- shipping address

	/** {address: {name, phone, zip, city, detail}}, without address when none is saved. */
	static Object getAddress(Request req) throws ApiError {
		Person me = req.caller();
		JSONObject r = new JSONObject(true);
		if (me.address != null)
			r.put("address", me.address);
		return r;
	}

	/** GET name, phone, zip, city, detail, all required: {formatted_address}. */
	static Object saveAddress(Request req) throws ApiError {
		Person me = req.caller();
		String[] keys = { "name", "phone", "zip", "city", "detail" };
		String[] missing = { "请填写收货人", "请填写电话号码", "请填写邮编", "请填写所在城市", "请填写详细地址" };
		JSONObject address = new JSONObject(true);
		for (int i = 0; i < keys.length; i++) {
			String v = req.param(keys[i]);
			if (blank(v))
				throw new ApiError(ApiError.BAD_REQUEST, missing[i]);
			address.put(keys[i], v.trim());
		}
		me.address = address;
		return Json.obj("formatted_address", formatAddress(address));
	}

	/** The one line the chat sends as "my address". */
	static String formatAddress(JSONObject a) {
		return "收货人：" + a.getString("name") + "，电话：" + a.getString("phone") + "，地址：" + a.getString("city")
				+ a.getString("detail") + "，邮编：" + a.getString("zip");
	}

	// ---- push and auto-share switches

	private static JSONObject switches(JSONObject stored, String[] keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys)
			r.put(k, stored.containsKey(k) ? stored.getIntValue(k) : 1);
		return r;
	}

	/** Every push switch, 1 on / 0 off. */
	static Object getPush(Request req) throws ApiError {
		return switches(req.caller().pushSettings, PUSH_KEYS);
	}

	/** POST setting = JSON object of push switches; the known keys are stored as 0/1. */
	static Object setPush(Request req) throws ApiError {
		Person me = req.caller();
		JSONObject sent;
		try {
			sent = JSON.parseObject(req.param("setting"));
		} catch (Exception e) {
			sent = null;
		}
		if (sent == null)
			throw new ApiError(ApiError.BAD_REQUEST, "设置不正确");
		for (String k : PUSH_KEYS) {
			if (sent.containsKey(k))
				me.pushSettings.put(k, sent.getIntValue(k) != 0 ? 1 : 0);
		}
		return switches(me.pushSettings, PUSH_KEYS);
	}

	/** {list: {publish, favor, bid}}, 1 on / 0 off. */
	static Object getShare(Request req) throws ApiError {
		return Json.obj("list", switches(req.caller().shareSettings, SHARE_KEYS));
	}

	/** POST publish, favor, bid (0/1); the ones sent are stored. */
	static Object setShare(Request req) throws ApiError {
		Person me = req.caller();
		for (String k : SHARE_KEYS) {
			if (req.has(k))
				me.shareSettings.put(k, req.intParam(k, 1) != 0 ? 1 : 0);
		}
		return Json.obj("list", switches(me.shareSettings, SHARE_KEYS));
	}

	// ---- linked networks and phone

	/**
	 * One row per network: {sns_id, name, logo, is_bind, bind_url, invite_title, caninvite,
	 * can_search, sns_list_yes, sns_list_no, ...}, linked when bound here or signed in with;
	 * additional.phone_is_bind. Anonymous callers get the rows without a bind_url.
	 */
	static Object snsList(Request req) {
		Person me = req.person();
		List<Long> ids = new ArrayList<Long>(NETWORKS.keySet());
		JSONObject page = Store.page(ids, id -> id, id -> {
			boolean bound = me != null && (me.boundSns.contains(id) || me.snsIds.containsKey(id.intValue()));
			String bindUrl = me == null ? ""
					: StubServer.baseUrl() + BIND_PAGE + "?sns_id=" + id + "&auth_token=" + req.token();
			String name = NETWORKS.get(id);
			return Json.obj("sns_id", id, "name", name, "logo", "", "is_bind", bound ? 1 : 0, "bind_url", bindUrl,
					"invite_title", "邀请" + name + "好友", "caninvite", 1, "can_search", 1, "sns_list_yes", "",
					"sns_list_no", "", "dis_yes", "", "dis_no", "", "share_selected", "", "share_unselect", "",
					"share_unbind", "");
		}, req);
		page.getJSONObject("additional").put("phone_is_bind", me != null && !me.mobile.isEmpty() ? 1 : 0);
		return page;
	}

	/**
	 * The bind page of a network (opened from bind_url in a web view): links the network to the
	 * token's person and leads the web view to http://xxx/?code=1 (or code=0 with a reason).
	 */
	static Object bindPage(Request req) {
		Person me = req.person();
		long id = req.longParam("sns_id", 0);
		int code;
		String text;
		if (me == null) {
			code = 0;
			text = "请先登录";
		} else if (!NETWORKS.containsKey(id)) {
			code = 0;
			text = "不支持的社交网络";
		} else {
			me.boundSns.add(id);
			code = 1;
			text = "已绑定" + NETWORKS.get(id);
		}
		String back = "http://xxx/?code=" + code;
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head><body><p>" + text
				+ "</p><script>location.href=\"" + back + "\";</script></body></html>";
		return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** GET sns_id: unlinks that network. */
	static Object snsUnbind(Request req) throws ApiError {
		Person me = req.caller();
		long id = req.longParam("sns_id", 0);
		boolean linked = me.boundSns.remove(id);
		// a network signed in with is linked too
		linked |= me.snsIds.remove((int) id) != null;
		if (!linked)
			throw new ApiError(ApiError.BAD_REQUEST, "没有绑定该社交网络");
		return new JSONObject(true);
	}

	/** POST mobile (11 digits): a new 6-digit code for it (sent by SMS on the real server). */
	static Object mobileCode(Request req) throws ApiError {
		Person me = req.caller();
		String mobile = req.param("mobile", "").trim();
		if (!mobile.matches("1\\d{10}"))
			throw new ApiError(ApiError.BAD_REQUEST, "手机号码不正确");
		me.pendingMobile = mobile;
		me.mobileCode = String.format("%06d", random.nextInt(1000000));
		return new JSONObject(true);
	}

	/** POST code, mobile: binds the number when the code is the one last sent to it. */
	static Object bindMobile(Request req) throws ApiError {
		Person me = req.caller();
		String mobile = req.param("mobile", "").trim();
		String code = req.param("code", "").trim();
		if (me.mobileCode == null || !mobile.equals(me.pendingMobile))
			throw new ApiError(ApiError.BAD_REQUEST, "请先获取验证码");
		if (!code.equals(me.mobileCode))
			throw new ApiError(ApiError.BAD_REQUEST, "验证码不正确");
		me.mobile = mobile;
		me.pendingMobile = null;
		me.mobileCode = null;
		return new JSONObject(true);
	}

	// ---- blacklist

	/** The persons the caller has blocked, latest first: rows {person_id, name, logo_url}. */
	static Object blackList(Request req) throws ApiError {
		Person me = req.caller();
		List<Long> ids = new ArrayList<Long>(me.blacked);
		List<Person> rows = new ArrayList<Person>();
		for (int i = ids.size() - 1; i >= 0; i--) {
			Person p = Store.person(ids.get(i));
			if (p != null)
				rows.add(p);
		}
		return Store.page(positions(rows.size()), i -> rows.size() - i,
				i -> Json.obj("person_id", rows.get(i).id, "name", rows.get(i).name, "logo_url", rows.get(i).logo), req);
	}

	/** POST person_id: takes that person off the caller's blacklist. */
	static Object unblack(Request req) throws ApiError {
		Person me = req.caller();
		if (!me.blacked.remove(req.longParam("person_id", 0)))
			throw new ApiError(ApiError.BAD_REQUEST, "该用户不在黑名单中");
		return new JSONObject(true);
	}

	// ---- pages

	private static Raw page(String title, String body) {
		return Raw.page(title, "<h3>" + title + "</h3>" + body);
	}

	/** The help page (HelpActivity). */
	static Object helpPage(Request req) {
		return page("帮助",
				"<p><b>怎样发布宝贝？</b><br>点底部的“发布”，拍照或从相册选图，填写名称、描述和起始麦圈数即可。</p>"
						+ "<p><b>怎样竞拍？</b><br>在宝贝页出价，竞拍结束时出价最高的人拍得宝贝。</p>"
						+ "<p><b>麦圈是什么？</b><br>麦圈是竞拍用的虚拟币，可以通过邀请好友、发布宝贝等方式获得。</p>"
						+ "<p><b>怎样修改资料？</b><br>在“我”的页面点编辑，可以修改头像、昵称、性别、生日、行业和公司。</p>");
	}

	/** The feedback page (FeedBackActivity): who answers, and the caller's account. */
	static Object feedbackPage(Request req) throws ApiError {
		Person me = req.caller();
		return page("意见反馈", "<p>" + Raw.escape(me.name) + "，你好！有任何意见或建议，请在设置里点“意见反馈”给客服发私信。</p>");
	}
}
