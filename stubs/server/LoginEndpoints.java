// Stand-in for the app's own backend (server side, not app code): sign-in and registration
// (api.md §2.4, §4.1 #3-6, §4.10 #66): the social login, the web login page, the registration
// info and step, and the invite code of a new person.
package server;

import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSONObject;

/**
 * /auth/login finds or creates the person of a network's open id; a new person has reg_step 1
 * until /person/reg_step2.json completes the registration.
 */
public final class LoginEndpoints {

	/** The open id the web sign-in page signs in, per site_id: the networks' test accounts. */
	static final String[] WEB_OPEN_IDS = { null, null, "qq_openid_1", "weibo_uid_1", "1" };
	static final String[] SITE_NAMES = { null, null, "QQ", "新浪微博", "人人" };
	/** The number a new person's phone texts to prove it ("sky" of reg_info; api.md §2.4 A). */
	static final long VERIFY_SMS_NUMBER = 1069012345L;

	private LoginEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/auth/login", LoginEndpoints::login);
		s.add("/person/goto_sns.json", LoginEndpoints::webLoginPage);
		s.add("/person/reg_info.json", LoginEndpoints::regInfo);
		s.add("/person/reg_step2.json", LoginEndpoints::regStep2);
		s.add("/invite/get_inviter.json", LoginEndpoints::getInviter);
		s.add("/invite/set_inviter.json", LoginEndpoints::setInviter);
	}

	/** The invite code of a person, as /person/info.json gives it. */
	static long inviteCode(Person p) {
		return 10000000L + p.id;
	}

	private static int site(Request req) throws ApiError {
		int site = req.intParam("site_id", 0);
		if (site < 2 || site >= SITE_NAMES.length)
			throw new ApiError(ApiError.BAD_REQUEST, "不支持的登录方式");
		return site;
	}

	/** The person signed in with this open id on the site, made (unregistered) when new. */
	static Person personOf(int site, String openId) {
		for (Person p : Store.persons()) {
			if (openId.equals(p.snsIds.get(site)))
				return p;
		}
		Person p = Store.addPerson(SITE_NAMES[site] + "用户" + openId.replaceAll("\\D", ""));
		p.snsIds.put(site, openId);
		p.boundSns.add((long) site);
		p.regStep = 1;
		return p;
	}

	/** POST access_token, uid, expires_in, site_id: {person_id, auth_token} of a new token. */
	static Object login(Request req) throws ApiError {
		int site = site(req);
		String uid = req.param("uid", "").trim();
		if (uid.isEmpty() || req.param("access_token", "").isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "登录失败，请稍后重试");
		Token t = Store.issueToken(personOf(site, uid).id);
		return Json.obj("person_id", t.personId, "auth_token", t.token);
	}

	/**
	 * The web sign-in of site_id (a WebView page): it signs the network's test account in and
	 * ends at http://xxx/?code=1&person_id=..&auth_token=.., which the client watches for.
	 */
	static Object webLoginPage(Request req) throws ApiError {
		int site = site(req);
		Token t = Store.issueToken(personOf(site, WEB_OPEN_IDS[site]).id);
		String done = "http://xxx/?code=1&person_id=" + t.personId + "&auth_token=" + t.token;
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + SITE_NAMES[site]
				+ "帐号登录</title><meta http-equiv=\"refresh\" content=\"0;url=" + done + "\"></head><body><p>正在登录"
				+ SITE_NAMES[site] + "帐号...</p><script>location.href=\"" + done + "\";</script></body></html>";
		return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** GET person_id: the profile, with reg_step, and sky/blue for the verifying text message. */
	static Object regInfo(Request req) throws ApiError {
		Person p = Store.person(req.longParam("person_id", req.personId()));
		if (p == null)
			throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
		JSONObject o = p.toJson();
		o.put("invite_code", inviteCode(p));
		o.put("mobile", p.mobile);
		o.put("sky", VERIFY_SMS_NUMBER);
		o.put("blue", "麦圈验证" + p.id);
		return o;
	}

	/**
	 * GET code (the name), mobile; sex, logo (an image id), orgnization, poi when given: the
	 * caller's profile, registration complete.
	 */
	static Object regStep2(Request req) throws ApiError {
		Person me = req.person();
		if (me == null)
			throw new ApiError(ApiError.BAD_REQUEST, "请先登录");
		String name = req.param("code", "").trim();
		if (name.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "请输入昵称");
		for (Person o : Store.persons()) {
			if (o != me && name.equals(o.name))
				throw new ApiError(ApiError.BAD_REQUEST, "昵称已被使用");
		}
		String mobile = req.param("mobile", "").trim();
		if (!mobile.isEmpty() && !mobile.matches("1\\d{10}"))
			throw new ApiError(ApiError.BAD_REQUEST, "手机号码不正确");
		me.name = name;
		if (!mobile.isEmpty())
			me.mobile = mobile;
		int sex = req.intParam("sex", 0);
		if (sex == 1 || sex == 2)
			me.sex = sex;
		Image logo = Store.image(req.longParam("logo", 0));
		if (logo != null) {
			me.logo = logo.url();
			me.logoIds.add(0, logo.id);
		}
		if (req.has("orgnization"))
			me.orgnization = req.param("orgnization");
		if (req.has("poi"))
			me.poi = JSONObject.parseObject(req.param("poi"));
		me.regStep = 2;
		return me.toJson();
	}

	private static Person inviter(Request req) throws ApiError {
		String code = req.param("invite_code", "").replace(" ", "");
		String name = req.param("name", "").trim();
		for (Person p : Store.persons()) {
			if (!code.isEmpty() ? code.equals(String.valueOf(inviteCode(p))) : name.equals(p.name))
				return p;
		}
		throw new ApiError(ApiError.NOT_FOUND, code.isEmpty() ? "没有找到这个麦圈名" : "邀请码不正确");
	}

	/** GET invite_code or name: {person:{person_id, name, logo}, invite_code (a string)}. */
	static Object getInviter(Request req) throws ApiError {
		Person p = inviter(req);
		return Json.obj("person", p.brief(), "invite_code", String.valueOf(inviteCode(p)));
	}

	/** GET invite_code: the caller was invited by its owner, who earns the invite's coins. */
	static Object setInviter(Request req) throws ApiError {
		Person me = req.person();
		if (me == null)
			throw new ApiError(ApiError.BAD_REQUEST, "请先登录");
		Person p = inviter(req);
		if (p == me)
			throw new ApiError(ApiError.BAD_REQUEST, "不能填写自己的邀请码");
		if (me.invitedBy != 0)
			throw new ApiError(ApiError.BAD_REQUEST, "你已经填写过好友的邀请码，无法再次填写");
		me.invitedBy = p.id;
		p.solviza += PersonEndpoints.COINS_PER_INVITE;
		return new JSONObject(true);
	}
}
