/*
 * Shows the dynamic feed, or friend recommendations when the listener reports that nobody is
 * followed, and adjusts the empty and error views by login state.
 */
package solviza.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import solviza.cell.DynamicCell;
import solviza.cell.ListCell;
import solviza.cell.RecommendFriendCell;
import solviza.data.Common;
import solviza.data.ListData;

public class DynamicAdapter extends PositiveListDataAdapter
{

	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		// The listener must answer "follow_nobody" with a non-null Boolean, because the cast
		// unboxes it; true selects RecommendFriendCell.
		return ((Boolean)mListener.Ask("follow_nobody", null)) ? RecommendFriendCell.class : DynamicCell.class;
	}
	
    @Override
    public void alloc(Context context, ListData data)
    {
		super.alloc(context, data);
		
		mEmptyDataHint = "目前没有动态";
		
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null)
		{
			// Without an auth token, pagingKey is set to a login prompt text.
			pagingKey = "玩转麦圈，请先登录";
		}
    }
    
	@Override
	protected void setErrorView(View v, boolean bLeftBracket)
	{
		super.setErrorView(v, bLeftBracket);
		
		Button btn = (Button)v.findViewById(R.id.btn);
		// The check allows an error layout that has no button.
		if (btn != null)
		{
			// Logged out, the button is shown with the circle icon and starts login; logged in,
			// the empty icon shows and the button is hidden with its listener cleared.
			if (!Common.GetSingletonsInstance().getAccount().IsLogin())
			{
				btn.setVisibility(View.VISIBLE);
				((ImageView)v.findViewById(R.id.typeicon)).setImageResource(
						R.drawable.ic_circle);
				btn.setOnClickListener(new LoginClickListener(this, v));

			}
			else
			{
				((ImageView)v.findViewById(R.id.typeicon)).setImageResource(
						R.drawable.ic_empty);
				btn.setVisibility(View.GONE);
				btn.setOnClickListener(null);
			}
		}
	}
}
