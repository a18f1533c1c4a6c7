// Stand-in for the app's own backend (server side, not app code): a user as the server keeps it.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/** A person in the {@link Store}. Change fields only while holding the Store lock. */
public class Person {

	public final long id;
	public String name;
	/** Avatar URL ("logo" in the API), "" when none. */
	public String logo = "";
	/** 0 unknown, 1 male, 2 female. */
	public int sex;
	/** Coin balance ("solviza" in the API). */
	public int solviza;
	public int credit;
	public String sig = "";
	/** Registration step; below 2 the client opens the profile-completion screen. */
	public int regStep = 2;
	/** Last reported position; 0,0 when none. */
	public double lat;
	public double lng;
	/** Seconds. */
	public final long createdAt;
	/** Ids of the persons this one follows (/person/follow.json). */
	public final Set<Long> following = new LinkedHashSet<Long>();
	/** Reports about this person (/feedback/report.json). */
	public final List<Report> reports = new ArrayList<Report>();
	/** Ids of the persons who asked this one to put items up (/person/begMe.json). */
	public final Set<Long> beggedBy = new LinkedHashSet<Long>();
	/** Items others asked this one for (/sns/giveMe.json): {person_id, choice_name, choice_url, site_id}. */
	public final List<JSONObject> demands = new ArrayList<JSONObject>();
	/** Open ids on the sign-in networks, by site_id (2 QQ, 3 Weibo, 4 Renren). */
	public final Map<Integer, String> snsIds = new HashMap<Integer, String>();
	/** The person whose invite code this one entered; 0 when none. */
	public long invitedBy;
	/** Medal levels already announced to this person (medal_id to level). */
	public final Map<Integer, Integer> medalLevels = new HashMap<Integer, Integer>();
	/** Ids of the medals this person has shared (/share/medal.json). */
	public final Set<Integer> sharedMedals = new LinkedHashSet<Integer>();
	/** Invites sent (InviteEndpoints), each "channel:target", e.g. "mobile:13800000000", "sns3:wb42", "qq". */
	public final List<String> invitesSent = new ArrayList<String>();
	/** WeChat shares confirmed by WeChat's answer (InviteEndpoints), each earning share credit. */
	public int wxShareCredits;

	// ---- profile and settings (SettingsEndpoints)
	public String job = "";
	/** Company, "orgnization" in the API (sic). */
	public String orgnization = "";
	/** Seconds; 0 when unknown. */
	public long birthday;
	/** The place as the client sent it ({name, address, lat, lng}); null when none. */
	public JSONObject poi;
	/** Shipping address {name, phone, zip, city, detail}; null when none. */
	public JSONObject address;
	/** Push switches of /setting/get.json (commodity, bid, ...), 1 on, 0 off; a missing key is on. */
	public final JSONObject pushSettings = new JSONObject(true);
	/** Auto-share switches (publish, favor, bid), 1 on, 0 off; a missing key is on. */
	public final JSONObject shareSettings = new JSONObject(true);
	/** Ids of the persons this one has blocked (/person/black.json), oldest first. */
	public final Set<Long> blacked = new LinkedHashSet<Long>();
	/** Ids of the linked networks (2 QQ, 3 Weibo, 4 Renren). */
	public final Set<Long> boundSns = new LinkedHashSet<Long>();
	/** Bound phone number, "" when none. */
	public String mobile = "";
	/** The number and code last sent by /mobile/get_code.json, null when none is pending. */
	public String pendingMobile;
	public String mobileCode;
	/** Image ids of the avatar pictures (/logo/list.json), newest first; the first is logo. */
	public final List<Long> logoIds = new ArrayList<Long>();
	/** The customer-service account: every profile names it as "service" (the feedback chat). */
	public boolean isService;

	Person(long id, String name, long createdAt) {
		this.id = id;
		this.name = name;
		this.createdAt = createdAt;
	}

	/** {person_id, name, logo}: the form embedded in rows (seller, winner, comment author...). */
	public JSONObject brief() {
		return Json.obj("person_id", id, "name", name, "logo", logo);
	}

	/** The profile fields this class holds, named as in api.md §3.7.3; qr_code is "<person id>-<more>", shown as profile://qr_code. */
	public JSONObject toJson() {
		return Json.obj("person_id", id, "name", name, "logo", logo, "sex", sex, "solviza", solviza,
				"credit", credit, "sig", sig, "reg_step", regStep, "job", job, "orgnization", orgnization,
				"birthday", birthday, "age", age(), "poi", poi, "has_receive_address", address != null ? 1 : 0,
				"service", service(), "qr_code", id + "-" + createdAt);
	}

	/** The customer-service account's {person_id, name, logo}, null when the store has none. */
	static JSONObject service() {
		for (Person p : Store.persons()) {
			if (p.isService)
				return p.brief();
		}
		return null;
	}

	/** Whole years since birthday, 0 when unknown. */
	public int age() {
		if (birthday <= 0)
			return 0;
		return (int) ((Store.nowSeconds() - birthday) / (365L * 86400));
	}
}
