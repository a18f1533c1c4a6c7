/*
 * Positive list adapter that shows each entry with SnsFriendChopCell and, after the base setup,
 * sets its own empty-list hint.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.SnsFriendChopCell;
import solviza.data.ListData;

public class SnsFriendChopAdapter extends PositiveListDataAdapter {

	@Override
	public void alloc(Context context, ListData data) {
		super.alloc(context, data);
		mEmptyDataHint = "没有该社交网络的好友";
	}

	@Override
	public Class<? extends ListCell> GetCellType(Object data) {
		return SnsFriendChopCell.class;
	}

}
