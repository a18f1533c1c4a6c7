/*
 * Grid adapter for UploadExpressPhotoActivity that shows one cell per entry in contentMap's images
 * array, plus one trailing add cell. Each image cell loads its url and shows the delete marker.
 * The last cell shows the plus drawable with the marker hidden. Cells are recycled through
 * convertView, so each branch must set the marker's visibility explicitly.
 */
package solviza.activity.commodity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

class PhotoGridAdapter extends BaseAdapter {

	final UploadExpressPhotoActivity activity;

	PhotoGridAdapter(UploadExpressPhotoActivity uploadExpressPhotoActivity) {
		this.activity = uploadExpressPhotoActivity;
	}

	@Override
	public int getCount() {
		// The extra 1 is the add cell. For example, with 3 images the count is 4: positions 0 to 2
		// are photos and position 3 is the plus cell.
		return JsonUtils.length(this.activity.contentMap.get("images")) + 1;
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
		View view;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.publish_item, null);
		}
		view = convertView;
		ImageDownloadView image = (ImageDownloadView) view
				.findViewById(R.id.publish_image);
		// The last cell is the "add photo" button
		if (position == getCount() - 1) {
			image.setImageResource(R.drawable.plus_image);
			((ImageView) view.findViewById(R.id.delete_image))
					.setVisibility(View.GONE);
		} else {
			((ImageView) view.findViewById(R.id.delete_image))
					.setVisibility(View.VISIBLE);
			image.setImageUrl(JsonUtils.getString(
					JsonUtils.getObject(this.activity.contentMap.get("images"),
							position), "url", ""), 1);
		}
		return convertView;
	}
}
