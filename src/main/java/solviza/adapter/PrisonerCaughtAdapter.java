/*
 * Renders entries with PrisonerCaughtCell and sets m_bHideEndingView in the constructor, so no
 * no-more row follows the data.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.PrisonerCaughtCell;

public class PrisonerCaughtAdapter extends PositiveListDataAdapter
{
	public PrisonerCaughtAdapter()
	{
		m_bHideEndingView = true;
	}
	
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return PrisonerCaughtCell.class;
	}

}
