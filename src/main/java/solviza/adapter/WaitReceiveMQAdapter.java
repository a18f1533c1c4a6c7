/*
 * Positive list adapter that shows entries with WaitReceiveMQCell and, in alloc, sets its own
 * empty-list hint after the base setup runs.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.WaitReceiveMQCell;
import solviza.data.ListData;

public class WaitReceiveMQAdapter extends PositiveListDataAdapter {

	public WaitReceiveMQAdapter(){
	}
	
	@Override
	public void alloc(Context context, ListData data) {
		super.alloc(context, data);
		mEmptyDataHint = "这里没有宝贝，去其它地方看看吧";
	}

	@Override
	public Class<? extends ListCell> GetCellType(Object data) {
		return WaitReceiveMQCell.class;
	}
}
