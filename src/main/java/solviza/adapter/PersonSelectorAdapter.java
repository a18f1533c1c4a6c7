/*
 * Selector list that renders entries with FriendCell and supplies a request path whose auth_token
 * parameter is left empty in the string.
 */
package solviza.adapter;

import solviza.cell.FriendCell;
import solviza.cell.ListCell;

public class PersonSelectorAdapter extends SelectorAdapter
{
	@Override
	protected Class<? extends ListCell> GetCellType(Object item)
	{
		return FriendCell.class;
	}
	
	@Override
	protected String getAPI()
	{
		return "/me/at_list.json?&auth_token=";
	}
	
	@Override
	public void recycle()
	{
		super.recycle();
	}
}
