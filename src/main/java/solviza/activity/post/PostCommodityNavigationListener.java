/*
 * Navigation-bar handler for the post screen. The left button first closes an open tag selector;
 * otherwise it reads the form, saves commodityData as a draft in the default shared preferences
 * when anything was entered, or removes the draft when nothing was, and finishes. The center
 * button builds the tag selector on first use and toggles it.
 */
package solviza.activity.post;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.view.NavigationBar.NavigationBarClickListener;

import util.misc.JsonUtils;

class PostCommodityNavigationListener implements NavigationBarClickListener {

	final PostCommodityActivity activity;

	PostCommodityNavigationListener(PostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
		if (activity.tagSelectView != null && activity.tagSelectView.isShowing()) {
			activity.toggleTagSelectView();
			// Returning here keeps the screen open, so the left button with an open selector only
			// toggles the selector.
			return;
		}
		
		activity.setResult(Activity.RESULT_CANCELED);

		activity.readFormInput();

		String name = (String) activity.commodityData.get("name");
		String description = (String) activity.commodityData.get("specification");
		Object setting = activity.commodityData.get("setting");
		Object category = activity.commodityData.get("category");
		Object poi = activity.commodityData.get("poi");
		final Object images = activity.commodityData.get("images");

		// Any one of poi, a non-empty name or specification, setting, category or at least one
		// image counts as modified; for example, a one-character name alone is enough to keep a
		// draft.
		boolean isModified = poi != null;
		isModified |= name != null && name.length() > 0;
		isModified |= description != null && description.length() > 0;
		isModified |= setting != null;
		isModified |= category != null;
		isModified |= JsonUtils.length(images) > 0;

		if (isModified) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor e = prefs.edit();
			String serializedString = JsonUtils.Encode(activity.commodityData);

			// The draft is the JSON encoding of commodityData stored under draftKey(), and commit
			// writes it synchronously.
			e.putString(PostCommodityActivity.draftKey(), serializedString)
					.commit();
		} else {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor e = prefs.edit();
			e.remove(PostCommodityActivity.draftKey()).commit();
		}

		activity.finish();
	}

	@Override
	public void onCenterClick() {
		if (activity.tagSelectView == null) {
			activity.initTagSelectView();
		}

		activity.toggleTagSelectView();
	}

	@Override
	public void onRightButtonClick() {

	}

}
