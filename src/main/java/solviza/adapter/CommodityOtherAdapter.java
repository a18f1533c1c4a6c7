/*
 * Shows a flat JSON list three items per row, with PersonDetailCommodityCell drawing each row.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.PersonDetailCommodityCell;

import util.misc.JsonUtils;

public class CommodityOtherAdapter extends MemoryDataAdatper
{
	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return PersonDetailCommodityCell.class;
	}
	
    public CommodityOtherAdapter(Context context)
    {
		super(context);
	}

	@Override
	protected Object GetWrapDataAtIndex(int nIndex)
	{
		Object result = JsonUtils.New(true);
		
		// Row n takes items 3n to 3n+2, stopping at the list end: with 7 items, row 2 holds only
		// item 6.
		int nOffset = nIndex * 3;
		for (int i=0; i<3 && nOffset < JsonUtils.length(data); ++i, ++nOffset)
			JsonUtils.add(JsonUtils.getObject(data, nOffset), result);
		
		return result;
	}
	
	@Override
	protected int GetWrapRowNumber()
	{
		// Ceiling division by 3: 7 items give (7 + 2) / 3 = 3 rows, and 0 items give 0.
		int nCount = JsonUtils.length(data) + 3 - 1;
		return nCount / 3;
	}
}
