/*
 * Shows each entry with PrisonerCell and sets the mEmptyDataHint that the parent's status 2 error
 * row displays.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.PrisonerCell;
import solviza.data.ListData;

public class PrisonerCellAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return PrisonerCell.class;
	}
	
	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "暂时没有可抓捕的好友";
	}
}
