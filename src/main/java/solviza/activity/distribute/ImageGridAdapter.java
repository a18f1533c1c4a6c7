/*
 * Feeds the image grid from the activity's content "images" list and adds one trailing cell that
 * shows an add icon. The count is read from content on each call, so it follows additions and
 * removals once the grid is rebuilt. Items and ids are unused: getItem returns null and getItemId
 * returns 0.
 */
package solviza.activity.distribute;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

class ImageGridAdapter extends BaseAdapter {

	final BaseDistributionCommodityActivity activity;

	ImageGridAdapter(BaseDistributionCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// With no images the count is 1, so only the add cell shows; with 3 images it is 4, and
		// position 3 is the add cell.
		return JsonUtils.length(activity.content.get("images")) + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.commodity_view_item, null);
		}

		ImageDownloadView img = (ImageDownloadView) convertView
				.findViewById(R.id.commodity_view_image);
		// The last position is the add cell, and every other position indexes the images list
		// directly.
		if (position == getCount() - 1) {
			img.setImageResource(R.drawable.distribute_add);
			ImageView btn = (ImageView) convertView
					.findViewById(R.id.commodity_view_delete_image);
			// Recycled views keep their visibility, so an image item reusing this view shows the
			// icon again below.
			btn.setVisibility(View.GONE);
		} else {
			ImageView btn = (ImageView) convertView
					.findViewById(R.id.commodity_view_delete_image);
			btn.setVisibility(View.VISIBLE);
			// Each entry's "url" field is loaded, with an empty string when it is missing.
			Object image = JsonUtils.getObject(activity.content.get("images"),
					position);
			String url = JsonUtils.getString(image, "url", "");
			img.setImageUrl(url, 1);
		}

		return convertView;
	}

}
