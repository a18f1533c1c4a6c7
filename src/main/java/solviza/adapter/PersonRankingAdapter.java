/*
 * Reuses OfferListAdapter's grouping (one entry, then two, then three per row) and its cached
 * rows, swapping only the three cell classes chosen by row index. It also sets the hint shown by
 * the parent's status 2 error row.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.PersonRankingCell;
import solviza.cell.PersonRankingFirstCell;
import solviza.cell.PersonRankingSecondCell;
import solviza.data.ListData;

public class PersonRankingAdapter extends OfferListAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item, int row_type)
	{
		switch(row_type)
		{
		case 0:
			return PersonRankingFirstCell.class;
		case 1:
			return PersonRankingSecondCell.class;
		case 2:
		default:
			return PersonRankingCell.class;
		}
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "这个区域还没有麦圈榜单";
	}
}
