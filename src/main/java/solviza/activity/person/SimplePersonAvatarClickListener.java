/*
 * Opens the profile's avatar in the full-size image viewer by wrapping the single logo URL as a
 * one-entry list.
 */
package solviza.activity.person;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import solviza.activity.ViewLargeImageActivity;

import util.misc.JsonUtils;

class SimplePersonAvatarClickListener implements View.OnClickListener {
	final SimplePersonActivity activity;
	
	SimplePersonAvatarClickListener(SimplePersonActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// 头像大图
		String url = JsonUtils.getString(activity.profileData, "logo", "");
		// Builds the list-of-maps form passed to the viewer; a missing logo field yields an empty
		// url string at position 0.
		ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
		mData.add(map );
		ViewLargeImageActivity.launch(activity, mData, 0, 0);
	}
}
