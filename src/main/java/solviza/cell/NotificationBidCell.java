/*
 * Renders a bid notification row for a commodity and opens that commodity's detail screen when
 * tapped. An is_read value of 2, which is also the default when the field is missing, marks the
 * item unread and shows readIcon. A tap on an unread item requests /notification/read.json through
 * the shared MultiTaskManager and opens the detail screen by commodity id. A read item is opened
 * with the whole data object.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationBidCell extends ListCell {
	TextView	 	titleText,bodyText,dateText,secondaryText,tertiaryText;
	ImageView		readIcon;
	ImageDownloadView		image;
	RelativeLayout	mainLayout,imageLayout;
	long 			commodityId,notificationId;
	 
	@Override
	public View LoadView(ViewGroup parent) {
	
		LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
		View view=inflater.inflate(2130903146,null);
		mainLayout = (RelativeLayout)view.findViewById(2131100123);
		imageLayout =(RelativeLayout)view.findViewById(2131100124);
		readIcon =(ImageView)view.findViewById(2131100125);
		
		image		=(ImageDownloadView)imageLayout .findViewById(2131100547);
		titleText  =(TextView)mainLayout.findViewById(2131100532);
		bodyText  =(TextView)mainLayout.findViewById(2131100534);
		secondaryText  =(TextView)mainLayout.findViewById(2131100536);
		tertiaryText  	=	(TextView)mainLayout.findViewById(2131100537);
		dateText  =(TextView)mainLayout.findViewById(2131100538);
		
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int pos,Object data, int type) {
		int isRead =JsonUtils.getInteger(data, "is_read", 2);
		if(isRead==2){
			readIcon.setVisibility(View.VISIBLE);
		}else{
			readIcon.setVisibility(View.INVISIBLE);
		}
		
		HyperTextUtils.SetTextViewJson(bodyText, JsonUtils.getObject(data, "content"));
		HyperTextUtils.SetTextViewJson(titleText , JsonUtils.getObject(data, "name"));
		// The secondary and tertiary lines are hidden for every notification here.
		secondaryText.setVisibility(View.GONE);
		tertiaryText.setVisibility(View.GONE);
		dateText.setText(utils.convertTimestamp2String(JsonUtils.getLong(data, "time", 0)));
		image.setImageUrl( JsonUtils.getString(data, "image", ""), 1);
		commodityId=JsonUtils.getLong(data, "commodity_id", 0);
		// The stored notificationId is what the click handler puts into the read request, so it
		// belongs to the item bound last.
		notificationId	=JsonUtils.getLong(data, "id", 0);

	}

	@Override
	public boolean onCellClick(View view, Object data) {
		// The click re-reads is_read and commodity_id from the data it is given, while the
		// notification id comes from the field set in SetData.
		int isRead =JsonUtils.getInteger(data, "is_read", 2);
		long commodityId=JsonUtils.getLong(data, "commodity_id", 0);
		if(isRead==2){
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/notification/read.json?id="+notificationId+"&auth_token=" ,null,null, 0);
			// In this branch isRead is always 2, and it is passed on to the detail screen.
			CommodityDetailActivity.launch(view.getContext(),commodityId,isRead);
		}else{
			CommodityDetailActivity.launch(view.getContext(), data);
		}
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object oData) {
		return false;
	}

}
