/*
 * Draws category rows either behind seven leading header rows using CategoryCell, or without them
 * using CategoryCellNoHeader, as needHeader selects; the count, raw item lookup and cell class all
 * follow that one flag.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.CategoryCell;
import solviza.cell.CategoryCellNoHeader;
import solviza.cell.ListCell;
import solviza.data.ListData;

public class CategoryAdapter extends PositiveListDataAdapter
{
    private boolean needHeader = true;

	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return needHeader ? CategoryCell.class : CategoryCellNoHeader.class;
	}
	
	@Override
	int getDataCount()
	{
		// leading header rows
		return needHeader ? (super.getDataCount() + 7) : super.getDataCount();
	}
	
	@Override
	Object getRawItem(int index)
	{
	    if (!needHeader)
	    {
	        return super.getRawItem(index); 
	    }
	    
		// Shifts positions past the header rows, so header positions yield null: index 3 gives
		// null, index 9 gives raw item 2.
		index -= 7;
		return index < 0 ? null : super.getRawItem(index);
	}
	
    @Override
    public void alloc(Context context, ListData data)
    {
		super.alloc(context, data);
		
		m_bHideEndingView = true;
		m_bHasErrorCell = false;
		
        // Also hides the ending view and drops the error cell, set after the base setup.
        loadingView = R.layout.listview_loading_view_no_padding;
    }
    
    public void isNeedHeader(boolean b)
    {
        needHeader = b;
    }
}
