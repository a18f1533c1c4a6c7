/*
 * Lists appeal reasons with AppealReasonCell for every row and hides the ending view from
 * construction on.
 */
package solviza.adapter;

import solviza.cell.AppealReasonCell;
import solviza.cell.ListCell;

public class AppealReasonAdapter extends PositiveListDataAdapter
{

	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return AppealReasonCell.class;
	}
	
    public AppealReasonAdapter()
    {
    	m_bHideEndingView = true;
    }

}
