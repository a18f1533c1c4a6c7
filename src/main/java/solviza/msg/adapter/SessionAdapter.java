/*
 * List adapter that draws every item as a SessionCell and, when there is no data, shows a hint
 * meaning there are no private messages yet.
 */
package solviza.msg.adapter;

import solviza.adapter.PositiveListDataAdapter;
import solviza.cell.ListCell;
import solviza.msg.cell.SessionCell;

public class SessionAdapter extends PositiveListDataAdapter {
	public SessionAdapter() {
		mEmptyDataHint = "目前没有私信";
	}

	@Override
	public Class<? extends ListCell> GetCellType(Object obj) {
		return SessionCell.class;
	}
}
