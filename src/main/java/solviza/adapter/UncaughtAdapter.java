/*
 * Positive list adapter that shows every entry with UncaughtCell and adds nothing else.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.UncaughtCell;

public class UncaughtAdapter extends PositiveListDataAdapter {

	public UncaughtAdapter(){
	}
	
	@Override
	public Class<? extends ListCell> GetCellType(Object data) {
		return UncaughtCell.class;
	}
}
