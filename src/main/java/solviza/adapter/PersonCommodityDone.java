/*
 * Renders each entry with PersonCommodityCellDone and, after the parent alloc, sets the
 * mEmptyDataHint that the parent's status 2 error row displays.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.PersonCommodityCellDone;
import solviza.data.ListData;

public class PersonCommodityDone extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return PersonCommodityCellDone.class;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "这里没有宝贝，去其它地方看看吧";
	}
}
