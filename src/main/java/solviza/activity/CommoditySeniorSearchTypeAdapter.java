package solviza.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The type rows of the advanced search, in the order CommoditySeniorSearchConfirmListener maps
 * them to search types (7, 8, 9, 10, 5); the row at the activity's searchType is highlighted.
 */
class CommoditySeniorSearchTypeAdapter extends BaseAdapter
{
	/**
	 * The order is part of the contract: the confirm listener maps row index to search type, so
	 * adding or moving a name needs the same change there.
	 */
	static final String[] TYPE_NAMES = { "正在竞拍", "即将结束", "还没人出价", "已经结束", "全部宝贝" };

	final CommoditySeinorSearchActivity activity;

	CommoditySeniorSearchTypeAdapter(
		CommoditySeinorSearchActivity activity_)
	{
		activity = activity_;
	}

	public int getCount()
	{
		return TYPE_NAMES.length;
	}

	public Object getItem(int position)
	{
		return TYPE_NAMES[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView) convertView;
		if (view == null)
		{
			view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_senior_search_type, parent, false);
		}
		view.setText(TYPE_NAMES[position]);
		// While searchType is -1 it matches no row, so nothing is highlighted. Recycled views keep
		// old colours, so both colours are set on every call.
		boolean selected = position == activity.searchType;
		view.setBackgroundColor(selected ? 0xff3a9d5d : Color.WHITE);
		view.setTextColor(selected ? Color.WHITE : 0xff333333);
		return view;
	}
}
