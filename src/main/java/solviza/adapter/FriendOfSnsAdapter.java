/*
 * Lists friends from a social network with SnsFriendCellNew for every row; alloc runs the base
 * setup first, then sets the hint shown when the list is empty.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.SnsFriendCellNew;
import solviza.data.ListData;

public class FriendOfSnsAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return SnsFriendCellNew.class;
	}
	
    @Override
    public void alloc(Context context, ListData data)
    {
		super.alloc(context, data);
		
		mEmptyDataHint = "没有该社交网络的好友";
    }
}
