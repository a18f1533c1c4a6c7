// Stand-in for the app's own backend (server side, not app code): a user as the server keeps it.
package server;

import java.util.LinkedHashSet;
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

	Person(long id, String name, long createdAt) {
		this.id = id;
		this.name = name;
		this.createdAt = createdAt;
	}

	/** {person_id, name, logo}: the form embedded in rows (seller, winner, comment author...). */
	public JSONObject brief() {
		return Json.obj("person_id", id, "name", name, "logo", logo);
	}

	/** The profile fields this class holds, named as in api.md §3.7.3. */
	public JSONObject toJson() {
		return Json.obj("person_id", id, "name", name, "logo", logo, "sex", sex, "solviza", solviza,
				"credit", credit, "sig", sig, "reg_step", regStep);
	}
}
