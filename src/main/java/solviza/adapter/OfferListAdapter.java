/*
 * Groups the flat mList into display rows: row 0 holds the first entry, row 1 the next two, and
 * each later row three entries. Each row is a JsonUtils container, built once and cached in
 * pageViews. The row index also picks the cell class, so the first two rows render differently
 * from the rest.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.BidCell;
import solviza.cell.BidFirstCell;
import solviza.cell.BidSecondCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

import util.misc.JsonUtils;

public class OfferListAdapter extends PositiveListDataAdapter
{
	/**
	 * Cache of built rows, sized by getDataCount on the first getRawItem call and kept until
	 * dealloc sets it back to null.
	 */
	private Object[] pageViews = null;
	
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return null;
	}
	
	@Override
	public Class<? extends ListCell> GetCellType(Object item, int row_type)
	{
		switch(row_type)
		{
		case 0:
			return BidFirstCell.class;
		case 1:
			return BidSecondCell.class;
		case 2:
		default:
			return BidCell.class;
		}
	}
	
	@Override
	int getDataCount()
	{
		// With a parent count of 7, (7 + 5) / 3 gives 4 rows: [0], [1,2], [3,4,5], [6]. Counts of
		// 0 or 1 pass through unchanged.
		int count = super.getDataCount();
		if(count > 1)
		{
			count += 5;
			count /= 3;
		}
		return count;
	}
	
	@Override
	Object getRawItem(int position)
	{
		if(pageViews == null)
		{
			int count = getDataCount();
			if(count > 0)
				pageViews = new Object[count];
		}
		
		if(position >= pageViews.length)
			return null;
		
		if(position == 0)
		{
			if(pageViews[0] == null)
			{
				Object p = JsonUtils.New(true);
				JsonUtils.add(super.getRawItem(0), p);
				pageViews[0] = p;
			}
			return pageViews[0];
		}

		final int CNT = listData.mList.length;
		if(position == 1)
		{
			if(pageViews[1] == null)
			{
				Object p = JsonUtils.New(true);
				int s = Math.min(CNT-1, 2);
				for(int i = 1; i <= s; ++i)
				{
					JsonUtils.add(super.getRawItem(i), p);
				}
				pageViews[1] = p;
			}
			return pageViews[1];
		}
		else
		{
			if(pageViews[position] == null)
			{
				Object p = JsonUtils.New(true);
				int s = (position - 1) * 3;
				// Clamping to CNT-1 lets the last row hold fewer than three entries.
				int e = Math.min(CNT-1, position * 3 - 1);
				for(int i = s; i <= e; ++i)
				{
					JsonUtils.add(super.getRawItem(i), p);
				}
				pageViews[position] = p;
			}
		}
				
		return pageViews[position];
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		m_bHideEndingView = true;
	}

	@Override
	public void dealloc()
	{
		super.dealloc();
		pageViews = null;
	}
}
