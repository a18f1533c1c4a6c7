/*
 * Renders every entry with BlackCell and, once the parent alloc has run, sets mEmptyDataHint for
 * the parent's status 2 error row.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.BlackCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

/**
 * 黑名单的列表adapter。 
 */
public class SealListAdapter extends PositiveListDataAdapter 
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return BlackCell.class;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "你没有拉黑别人";
	}
}
