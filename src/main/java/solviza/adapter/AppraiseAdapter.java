/*
 * Keeps the PersonCommodityAdapter behavior but draws every row with AppraiseCell.
 */
package solviza.adapter;

import solviza.cell.AppraiseCell;
import solviza.cell.ListCell;

public class AppraiseAdapter extends PersonCommodityAdapter
{

	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return AppraiseCell.class;
	}

}
