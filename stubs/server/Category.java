// Stand-in for the app's own backend (server side, not app code): a commodity category.
package server;

import com.alibaba.fastjson.JSONObject;

/** A category in the {@link Store}; commodities point at it by Commodity.categoryId. */
public class Category {

	public final long id;
	public String name;
	/** Icon URL ("logo" in the API), "" when none. */
	public String logo = "";

	Category(long id, String name) {
		this.id = id;
		this.name = name;
	}

	/** A row of /commodity/category.json: {category_id, name, logo}. */
	public JSONObject toJson() {
		return Json.obj("category_id", id, "name", name, "logo", logo);
	}
}
