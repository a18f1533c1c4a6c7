/*
 * Uses PersonCommodityWaitCell for every entry and, after the parent alloc finishes, sets
 * mEmptyDataHint, the text shown in the parent's status 2 error row.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.PersonCommodityWaitCell;
import solviza.data.ListData;

public class PersonCommodityWaitAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return PersonCommodityWaitCell.class;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "这里没有宝贝，去其它地方看看吧";
	}
}
