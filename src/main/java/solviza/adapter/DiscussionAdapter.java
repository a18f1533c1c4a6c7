/*
 * Lists discussions with DiscussionCell for every row; alloc runs the base setup first, then hides
 * the ending view and drops the error cell.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.DiscussionCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

public class DiscussionAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return DiscussionCell.class;
	}
	
    @Override
    public void alloc(Context context, ListData data)
    {
		super.alloc(context, data);
		
		m_bHideEndingView = true;
		m_bHasErrorCell = false;
    }
}
