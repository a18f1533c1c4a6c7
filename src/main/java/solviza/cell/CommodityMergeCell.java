/*
 * Hosts a HorizontalPageView and passes it the item's "data" value on each bind, so one list row
 * holds a pageable set of items. The row itself handles neither click nor long click.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solviza.view.HorizontalPageView;

import util.misc.JsonUtils;

public class CommodityMergeCell extends ListCell
{
	HorizontalPageView pageView;

	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903119, null);
		this.pageView = (HorizontalPageView)view.findViewById(2131100063);
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		// The nested "data" value goes to the page view unchanged; HorizontalPageView decides how
		// to read it.
		Object itemList = JsonUtils.getObject(data, "data"); 
		this.pageView.setItemList(itemList);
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
