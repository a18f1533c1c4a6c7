/*
 * Renders each entry with PersonCommodityCellDoing and, once the parent alloc has run, sets
 * mEmptyDataHint for the parent's status 2 error row.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.PersonCommodityCellDoing;
import solviza.data.ListData;

public class PersonCommodityDoing extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return PersonCommodityCellDoing.class;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "这里没有宝贝，去其它地方看看吧";
	}
}
