/*
 * Supplies city rows for a SelectorAdapter: every item uses CityCell, and getAPI gives the
 * city-list request path.
 */
package solviza.adapter;

import solviza.cell.CityCell;
import solviza.cell.ListCell;

public class CityListAdapter extends SelectorAdapter
{
	@Override
	protected Class<? extends ListCell> GetCellType(Object jsonData)
	{
	    return CityCell.class;
	}
	
	@Override
	protected String getAPI()
	{
		return "/general/city_list.json?&auth_token=";
	}
}
