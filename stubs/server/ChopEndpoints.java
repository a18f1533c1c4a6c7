// Stand-in for the app's own backend (server side, not app code): the photo game's warrants.
package server;


import com.alibaba.fastjson.JSONObject;

/**
 * The "剁手" photo game (api.md §4.16): the shopaholic self-test (/chopHand/checkSelf.json), making
 * a warrant from a photo (/chopHand/createWarrant.json), the pages these answer with (opened signed
 * in PostArrestOrderActivity's WebView, whose script bridge is "solviza") and the share report
 * (/chopHand/bg_share.json).
 */
final class ChopEndpoints {

	static final String WARRANT_PAGE = "/chopHand/warrant.json";
	static final String SELF_PAGE = "/chopHand/self.json";

	private ChopEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/chopHand/createWarrant.json", ChopEndpoints::createWarrant);
		s.add("/chopHand/checkSelf.json", ChopEndpoints::checkSelf);
		s.add("/chopHand/bg_share.json", ChopEndpoints::share);
		// pages, opened with the signed query of the WebView's account
		s.addNoTokenCheck(WARRANT_PAGE, ChopEndpoints::warrantPage);
		s.addNoTokenCheck(SELF_PAGE, ChopEndpoints::selfPage);
	}

	/** The page of a warrant; the same address, opened by anyone, is what a share links to. */
	static String warrantPageUrl(Warrant w) {
		return StubServer.baseUrl() + WARRANT_PAGE + "?chop_id=" + w.id;
	}

	/** The picture of an image id: an uploaded image's address, else the value as a logo address. */
	static String imageUrl(String imageId) {
		try {
			Image img = Store.image(Long.parseLong(imageId));
			if (img != null)
				return img.url();
		} catch (NumberFormatException e) {
			// a friend row's logo
		}
		return imageId + ".jpg";
	}

	/**
	 * GET; image_id (an uploaded photo, or a friend row's logo), optional sns_name, site_id,
	 * open_id: a new warrant of the caller: {chopHandId, url}.
	 */
	static Object createWarrant(Request req) throws ApiError {
		Person me = req.caller();
		String imageId = req.param("image_id", "");
		if (imageId.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "请先选择照片");
		Warrant w = Store.addWarrant(me.id, imageId);
		w.snsName = req.param("sns_name", "");
		w.siteId = req.intParam("site_id", 0);
		w.openId = req.param("open_id", "");
		return Json.obj("chopHandId", w.id, "url", warrantPageUrl(w));
	}

	/** GET; image_id (the uploaded selfie), image_hash: {url} of the caller's test result page. */
	static Object checkSelf(Request req) throws ApiError {
		Person me = req.caller();
		Image img = Store.image(req.longParam("image_id", 0));
		if (img == null)
			throw new ApiError(ApiError.BAD_REQUEST, "请先上传照片");
		return Json.obj("url", StubServer.baseUrl() + SELF_PAGE + "?image_id=" + img.id + "&person_id=" + me.id);
	}

	/** GET; id (chop id), source (the shared page): records the share on the warrant. */
	static Object share(Request req) throws ApiError {
		req.caller();
		Warrant w = Store.warrant(req.longParam("id", 0));
		if (w == null)
			throw new ApiError(ApiError.NOT_FOUND, "通缉令不存在");
		w.shares.add(req.param("source", ""));
		return new JSONObject(true);
	}

	/**
	 * The wanted poster: the photo, who made it and until when. Its maker (the token's person)
	 * gets the share button, whose solviza.publish hands the share to the app.
	 */
	static Object warrantPage(Request req) {
		Warrant w = Store.warrant(req.longParam("chop_id", 0));
		if (w == null)
			return Raw.page("通缉令", "<p>通缉令不存在</p>");
		Person maker = Store.person(w.makerId);
		String makerName = maker != null ? maker.name : "";
		String target = w.snsName.isEmpty() ? "此人" : w.snsName;
		String state = w.state == Warrant.CAUGHT ? "已落网" : "在逃";
		StringBuilder body = new StringBuilder();
		body.append("<h1>通缉令</h1><img id=\"photo\" src=\"").append(Raw.escape(imageUrl(w.imageId))).append("\"/>");
		body.append("<p>").append(Raw.escape(makerName)).append(" 通缉 ").append(Raw.escape(target)).append("：").append(state)
				.append("</p>");
		Token t = Store.token(req.param("auth_token"));
		if (t != null && t.personId == w.makerId) {
			JSONObject share = Json.obj("title", makerName + "发出了一张通缉令", "share_url", warrantPageUrl(w), "article",
					"剁手党" + target + "在逃，见到请速来麦圈抓捕！", "id", String.valueOf(w.id));
			body.append("<script>var share = ").append(share.toJSONString().replace("</", "<\\/"))
					.append(";</script>");
			body.append("<button onclick=\"solviza.publish(JSON.stringify(share))\">分享到朋友圈</button>");
		}
		body.append("<button onclick=\"solviza.back()\">返回</button>");
		return Raw.page("通缉令", body.toString());
	}

	/**
	 * The self-test result: the selfie and how much of a shopaholic the person is, from the bids
	 * they have made; a button on to arresting a friend.
	 */
	static Object selfPage(Request req) {
		Image img = Store.image(req.longParam("image_id", 0));
		Person p = Store.person(req.longParam("person_id", 0));
		if (img == null || p == null)
			return Raw.page("剁手测试", "<p>测试结果不存在</p>");
		int bids = 0;
		for (Commodity c : Store.commodities()) {
			for (Bid b : c.bids) {
				if (b.personId == p.id)
					bids++;
			}
		}
		String verdict = bids == 0 ? "理性消费者" : bids < 5 ? "轻度剁手党" : "重度剁手党";
		StringBuilder body = new StringBuilder();
		body.append("<h1>剁手测试</h1><img id=\"photo\" src=\"").append(Raw.escape(img.url())).append("\"/>");
		body.append("<p>").append(Raw.escape(p.name)).append("：出价").append(bids).append("次，").append(verdict)
				.append("</p>");
		body.append("<button onclick=\"solviza.doAction('mqApi|chopCatchNear')\">抓捕好友</button>");
		body.append("<button onclick=\"solviza.back()\">返回</button>");
		return Raw.page("剁手测试", body.toString());
	}
}
