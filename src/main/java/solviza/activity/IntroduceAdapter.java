/*
 * Shows one row for each entry of the activity's introduceData JSON array. Each entry's "type"
 * picks the layout: type 1, also used when "type" is absent, shows its text content; any other
 * type shows a nested list built by ItemImagesAdapter from the "content" array. Divider colours
 * come from IntroduceActivity.shades by row position.
 */
package solviza.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import util.misc.JsonUtils;

class IntroduceAdapter extends BaseAdapter {
	
	final IntroduceActivity activity;
	
	IntroduceAdapter(IntroduceActivity activity) {
		this.activity = activity;
	}
	
	public int getItemType(int position) {
		return JsonUtils.getInteger(getItem(position), "type", 1);
	}
	
	@Override
	public int getCount() {
		return JsonUtils.length(activity.introduceData);
	}

	@Override
	public Object getItem(int position) {
		return JsonUtils.getObject(activity.introduceData, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflated type is stored as the view tag; a recycled view of the other type is
		// dropped, so the findViewById calls below get the widgets they expect.
		int viewType = getItemType(position);
		if (convertView != null) {
			Integer preViewType  = (Integer)convertView.getTag();
			if (preViewType != viewType) {
				convertView = null;
			}
		}
		if (convertView == null) {
			if (viewType == 1) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.introduce_list_item, null);
			} else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.introduce_list_item1, null);
			}
			convertView.setTag(viewType);
		}
		int shade;
		// Rows past the end of shades reuse its last colour, e.g. with 4 shades, rows 4, 5 and
		// later all get shades[3].
		if (position >= IntroduceActivity.shades.length) {
			shade = IntroduceActivity.shades[IntroduceActivity.shades.length - 1];
		} else {
			shade = IntroduceActivity.shades[position];
		}
		((ImageView)convertView.findViewById(R.id.line1)).setBackgroundColor(shade);
		((ImageView)convertView.findViewById(R.id.line2)).setBackgroundColor(shade);
		((TextView)convertView.findViewById(R.id.title)).setText(JsonUtils.getString(getItem(position), "title", ""));
		if (viewType == 1) {
			((TextView)convertView.findViewById(R.id.content)).setText(JsonUtils.getString(getItem(position), "content", ""));
		} else {
			ListView images = (ListView)convertView.findViewById(R.id.content);
			images.setAdapter(activity.new ItemImagesAdapter(JsonUtils.getObject(getItem(position), "content")));
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)images.getLayoutParams();
			// Height is the entry count times sms_address_item pixels plus 25, e.g. 3 entries at
			// 40 px give 145 px, so the nested list is tall enough for every entry.
			layoutParam.height = JsonUtils.length(JsonUtils.getObject(getItem(position), "content")) * parent.getResources().getDimensionPixelSize(R.dimen.sms_address_item) + 25;
			images.setLayoutParams(layoutParam);
		}
		return convertView;
	}

}
