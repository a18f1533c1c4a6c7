/*
 * Shows every entry with CommodityNearbyCell and, after the parent alloc, sets mEmptyDataHint,
 * which the parent's status 2 error row displays.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.CommodityNearbyCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

public class PersonCommodityAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return CommodityNearbyCell.class;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "这里没有宝贝，去其它地方看看吧";
	}
}
