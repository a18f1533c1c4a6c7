/*
 * Handles the navigation bar of DistributeCommodityActivity. The center button builds the tag
 * selector on first use and toggles it. The left button either hides an open selector or leaves
 * the screen. When leaving, it reads the form into the activity's content map and saves that map
 * as a draft in the default shared preferences if any field holds user input; otherwise it removes
 * the draft. It then finishes the activity.
 */
package solviza.activity.distribute;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.view.NavigationBar.NavigationBarClickListener;

import util.misc.JsonUtils;

class DistributeNavigationListener implements NavigationBarClickListener {

	final DistributeCommodityActivity activity;
	DistributeNavigationListener(DistributeCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCenterClick() {

		// The selector is built lazily, so toggleTagSelector runs only after initTagSelector has
		// set tagSelector.
		if (activity.tagSelector == null) {
			activity.initTagSelector();
		}
		activity.toggleTagSelector();
	}

	@Override
	public void onLeftButtonClick() {

		// While the selector is open, the left button only hides it and the screen stays.
		if (activity.tagSelector != null && activity.tagSelector.isShowing()) {
			activity.toggleTagSelector();
		} else {
			activity.setResult(Activity.RESULT_CANCELED);

			// readInputs runs first so that content reflects the current form fields before they
			// are checked.
			activity.readInputs();

			String name = (String) activity.content.get("name");
			String description = (String) activity.content.get("specification");
			Object setting = activity.content.get("setting");
			Object c = activity.content.get("category");
			Object poi = activity.content.get("poi");
			Object images = activity.content.get("images");

			// Empty name or specification strings count as no input, while any non-null setting,
			// category or POI counts; for example, an empty name, no setting and zero images
			// removes the draft.
			boolean containsUserInput = poi != null // POI
					|| (name != null && name.length() > 0)
					|| (description != null && description.length() > 0)
					|| setting != null
					|| c != null // 分类
					|| JsonUtils.length(images) > 0;

			if (containsUserInput) {
				SharedPreferences preference = PreferenceManager
						.getDefaultSharedPreferences(MyApplication.mInstance);
				preference.edit()
						.putString("distribute_draft",
								JsonUtils.Encode(activity.content)).commit();
			} else {
				SharedPreferences preference = PreferenceManager
						.getDefaultSharedPreferences(MyApplication.mInstance);
				preference.edit().remove("distribute_draft").commit();
			}

			activity.finish();
		}
	}

	@Override
	public void onRightButtonClick() {
	}

}
