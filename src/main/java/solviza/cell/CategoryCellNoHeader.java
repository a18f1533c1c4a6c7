/*
 * Binds a category row from the same layout as CategoryCell, without any position-specific
 * entries. Every position shows the item's "name" and "logo", and off selects one of four
 * backgrounds. Both click handlers return false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class CategoryCellNoHeader extends ListCell
{
	TextView titleView;
	ImageDownloadView iconView;
	View bgView;
	TextView hintView;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903112, null);
		this.titleView = (TextView)view.findViewById(2131100013);
		this.iconView = (ImageDownloadView)view.findViewById(2131100012);
		this.bgView = view.findViewById(2131100011);
		this.hintView = (TextView)view.findViewById(2131100010);
		view.setTag(this);
		return view;
	}
	
	/**
	 * The position is ignored because every row uses the same layout.
	 */
	@Override
	public View LoadView(ViewGroup parent, int position)
	{
		return LoadView(parent);
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		// The icon background is made transparent and the hint is hidden, so the row shows only a
		// title and icon whatever the view showed before.
		this.iconView.setBackgroundColor(0);
		this.hintView.setVisibility(View.GONE);
		this.bgView.setVisibility(View.VISIBLE);
		this.titleView.setText(JsonUtils.getString(data, "name", ""));
		this.iconView.setImageUrl(JsonUtils.getString(data, "logo", ""), 0);
		
		// An off value outside 0 to 3 matches no branch, and the previous background stays.
		if(off == 1) this.bgView.setBackgroundResource(2130837807); 
		else if(off == 2) this.bgView.setBackgroundResource(2130837805); 
		else if(off == 3) this.bgView.setBackgroundResource(2130837804); 
		else if(off == 0) this.bgView.setBackgroundResource(2130837806); 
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
