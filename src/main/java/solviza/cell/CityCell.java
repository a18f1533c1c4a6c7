/*
 * Binds a city list row. Position 0 shows a header label in place of the divider, every other
 * position shows the divider, and each row shows the item's "name". The item's "region_id" is kept
 * on the cell, with -1 as the fallback. Both click handlers return false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.misc.JsonUtils;

public class CityCell extends ListCell
{
	TextView headerLabel;
	View dividerView;
	TextView nameView;
	long regionId;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903114, null);
		headerLabel = (TextView)view.findViewById(2131100023);
		dividerView = view.findViewById(2131100024);
		nameView = (TextView) view.findViewById(2131100025);
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		// Both views are set in each branch, so the result does not depend on the position this
		// view was bound for earlier.
		if(position == 0)
		{
			this.headerLabel.setVisibility(View.VISIBLE);
			this.dividerView.setVisibility(View.GONE);
		}
		else
		{
			this.headerLabel.setVisibility(View.GONE);
			this.dividerView.setVisibility(View.VISIBLE);
		}
		
		this.regionId = JsonUtils.getLong(data, "region_id", -1);
		this.nameView.setText(JsonUtils.getString(data, "name", ""));
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object data)
	{
		return false;
	}
}
