/*
 * Lists hot commodities with CommodityGreenHotCell for every row; alloc runs the base setup first,
 * then sets the hint shown when the list is empty.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.CommodityGreenHotCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

public class CommodityHotAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return CommodityGreenHotCell.class;
	}
	
    @Override
    public void alloc(Context context, ListData data)
    {
    	super.alloc(context, data);
    	
    	mEmptyDataHint = "这里没有宝贝，去其他地方看看吧";
    }
}
