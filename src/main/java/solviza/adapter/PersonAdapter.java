/*
 * Renders every list entry with PersonCell; everything else comes from PositiveListDataAdapter.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.PersonCell;

public class PersonAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return PersonCell.class;
	}
}
