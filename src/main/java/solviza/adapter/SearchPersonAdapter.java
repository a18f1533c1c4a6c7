/*
 * Renders matches with SearchPersonCell and sets pagingKey, the text the parent's error row shows
 * for status 1, rather than mEmptyDataHint.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.SearchPersonCell;
import solviza.data.ListData;

public class SearchPersonAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return SearchPersonCell.class;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		pagingKey = "找不到好友";
	}
}
