package solviza.activity.post;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import solviza.R;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

/**
 * The row of the item's uploaded photos, one tile each, read from the form's "images".
 */
class ImageAdapter extends BaseAdapter {

	final BaseRepostCommodityActivity activity;

	ImageAdapter(BaseRepostCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// images is read on every call, not copied, so the tiles follow the form's current list
		// after a notify.
		return JsonUtils.length(activity.commodityData.get("images"));
	}

	@Override
	public Object getItem(int position) {
		return JsonUtils.getObject(activity.commodityData.get("images"), position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.commodity_view_item, null);
		// The delete mark is hidden because this row only shows the photos.
		convertView.findViewById(R.id.commodity_view_delete_image).setVisibility(View.GONE);
		ImageDownloadView img = (ImageDownloadView) convertView.findViewById(R.id.commodity_view_image);
		img.setImageUrl(JsonUtils.getString(getItem(position), "url", ""), 1);
		return convertView;
	}
}
