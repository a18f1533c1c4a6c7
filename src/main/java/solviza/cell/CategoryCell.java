/*
 * Binds one category-list row whose look depends on its position. Positions 0 and 6 show only a
 * hint text, positions 1 to 5 show fixed titles with built-in icon and background resources, and
 * later positions show the item's "name" and a downloaded "logo". One layout serves every
 * position, so each branch sets the hint and background visibility itself. Both click handlers
 * return false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class CategoryCell extends ListCell
{
	TextView titleView;
	ImageDownloadView iconView;
	View bgView;
	TextView hintView;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903112, null);
		this.titleView = (TextView)view.findViewById(2131100013);
		this.iconView = (ImageDownloadView)view.findViewById(2131100012);
		this.bgView = view.findViewById(2131100011);
		this.hintView = (TextView)view.findViewById(2131100010);
		view.setTag(this);
		return view;
	}
	
	/**
	 * The position is ignored and the same layout is returned for every row, because SetData alone
	 * decides how a row looks.
	 */
	@Override
	public View LoadView(ViewGroup parent, int position)
	{
		return LoadView(parent);
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Positions 1 to 5 clear the icon bitmap before setting a fixed icon resource, so a
		// downloaded logo from an earlier binding of the view does not stay on top.
		switch(position)
		{
		case 0:{
			this.hintView.setVisibility(View.VISIBLE);
			this.bgView.setVisibility(View.GONE);
			this.hintView.setText("更多发现");
		}break;
		case 1:{
			this.hintView.setVisibility(View.GONE);
			this.bgView.setVisibility(View.VISIBLE);
			this.titleView.setText("秒杀");
			this.bgView.setBackgroundResource(2130837807);
			this.iconView.setImageBitmap(null);
			this.iconView.setBackgroundResource(2130837597);
		}break;
		case 2:{
			this.hintView.setVisibility(View.GONE);
			this.bgView.setVisibility(View.VISIBLE);
			this.titleView.setText("动态");
			this.iconView.setImageBitmap(null);
			this.bgView.setBackgroundResource(2130837805);

			this.iconView.setBackgroundResource(2130837697);
		}break;
		case 3:{
			this.hintView.setVisibility(View.GONE);
			this.bgView.setVisibility(View.VISIBLE);
			this.titleView.setText("成交");
			this.iconView.setImageBitmap(null);
			this.bgView.setBackgroundResource(2130837805);
			this.iconView.setBackgroundResource(2130837601);	
		}break;
		case 4:{
			this.hintView.setVisibility(View.GONE);
			this.bgView.setVisibility(View.VISIBLE);
			this.titleView.setText("榜单");
			this.iconView.setImageBitmap(null);
			this.bgView.setBackgroundResource(2130837805);
			this.iconView.setBackgroundResource(2130837604);			
		}break;
		case 5:{
			this.hintView.setVisibility(View.GONE);
			this.bgView.setVisibility(View.VISIBLE);
			this.titleView.setText("玩转麦圈");
			this.iconView.setImageBitmap(null);
			this.bgView.setBackgroundResource(2130837804);
			this.iconView.setBackgroundResource(2130837600);				
		}break;
		case 6:{
			this.hintView.setVisibility(View.VISIBLE);
			this.bgView.setVisibility(View.GONE);
			this.hintView.setText("按照宝贝分类浏览");
		}break;
		default:{
			// Setting the icon background to 0, which is transparent, removes the fixed icon that
			// positions 1 to 5 set as a background.
			this.iconView.setBackgroundColor(0);
			this.hintView.setVisibility(View.GONE);
			this.bgView.setVisibility(View.VISIBLE);
			this.titleView.setText(JsonUtils.getString(data, "name", ""));
			this.iconView.setImageUrl(JsonUtils.getString(data, "logo", ""), 0);
			// The background is picked from off, except that position 7 always gets the same
			// background as off 1. For example, position 7 with off 2 takes the first branch, and
			// position 9 with off 2 takes the second. If off is outside 0 to 3 and the position is
			// not 7, the earlier background stays.
			if(off == 1 || position == 7) this.bgView.setBackgroundResource(2130837807); 
			else if(off == 2 && position != 7) this.bgView.setBackgroundResource(2130837805); 
			else if(off == 3) this.bgView.setBackgroundResource(2130837804); 
			else if(off == 0) this.bgView.setBackgroundResource(2130837806);
		}break;
		}
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object data)
	{
		return false;
	}
}
