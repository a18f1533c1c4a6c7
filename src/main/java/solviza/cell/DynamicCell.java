/*
 * Renders one activity-feed entry as a list row and opens the matching screen when it is tapped.
 * LoadView inflates the row, keeps its child views in fields, registers this cell as the avatar's
 * click listener and tags the view with the cell. SetData fills the row from a JSON feed item and
 * stores the actor id, the target person id and the commodity id. The click handlers read those
 * stored ids, so they act on whichever item SetData bound last, and SetData must run before any
 * tap.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.person.PersonActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class DynamicCell extends ListCell implements View.OnClickListener {

	ImageDownloadView	personAvatar,targetAvatar;
	ImageView			statusIcon;
	TextView			targetName, actionText,distanceText,priceText;
	/**
	 * Only one of commodityId and targetPersonId is positive after SetData; the other is set to -1
	 * so onCellClick knows which screen to open.
	 */
	long 				commodityId,targetPersonId,personId;
	@Override
	public View LoadView(ViewGroup parent) {
		LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
		View view =inflater.inflate(2130903122,null);
		personAvatar	=(ImageDownloadView)view.findViewById(2131100526);
		targetAvatar	=(ImageDownloadView)view.findViewById(2131100082);
		statusIcon		=(ImageView)view.findViewById(2131100083);
		targetName		=(TextView)view.findViewById(2131100084);
		priceText		=(TextView)view.findViewById(2131100086);
		actionText		=(TextView)view.findViewById(2131100079);
		// Only the actor avatar gets this listener, and onClick checks that the tapped view is
		// that avatar.
		personAvatar.setOnClickListener(this);
		distanceText	=(TextView)view.findViewById(2131100085);
		view.setTag(this);
		return view;
	}
	//1:follow 2:commodity_favor 3:commodity_bid 4:comment 5:bid_success 6:publish_commodity 
	public final static int TYPE_FOLLOW_USER	=1;	
	public final static int TYPE_FAVOR_COMMODITY=2;	
	public final static int TYPE_BID_COMMODITY	=3;	
	public final static int TYPE_POST_COMMENT	=4;	
	public final static int TYPE_BID_SUCCESS	=5;	
	public final static int TYPE_POST_COMMODITY	=6;	
	// one icon per type, the last entry is used for unknown types
	public static int [] status_resources={2130837838,2130837837,2130837833,2130837834,2130837840,2130837836,2130837835};
	@Override
	public void SetData(int pos, Object fakeData, int type) {
		Object data 		=fakeData;
		// The feed type is shifted to a zero-based index. For example, type 3 gives 2 and selects
		// status_resources[2]. A missing type reads as 0, which gives -1 and falls through to the
		// last entry, index 6.
		int typeInt	 		=JsonUtils.getInteger(data, "type", 0)-1;
		Object targetPerson ;
		statusIcon.setVisibility(View.GONE);	
		if(0<=typeInt && typeInt<=5)
			statusIcon.setImageResource(status_resources[typeInt]);
		else	
			statusIcon.setImageResource(status_resources[6]);
		HyperTextUtils.SetTextViewJson(actionText, JsonUtils.getObject(data, "feed_action"));		
		targetPerson 		= JsonUtils.getObject(data, "person");
		personAvatar	    .setImageUrl(JsonUtils.getString(targetPerson, "logo", ""), 2);
		personId			=	JsonUtils.getLong(targetPerson, "person_id", 0);
		// Follow entries point at another person. Every other type is treated as a commodity
		// entry, so a type outside 1..6 is also shown with a commodity and a price.
		if(typeInt+1==TYPE_FOLLOW_USER){
			targetPerson		= JsonUtils.getObject(data, "to_person");
			targetPersonId		= JsonUtils.getLong(targetPerson,"person_id",0);
			commodityId			= -1;
			targetName		.setText(JsonUtils.getString(targetPerson, "name", ""));
			targetAvatar	.setImageUrl(JsonUtils.getString(targetPerson, "logo", ""), 2);
			priceText.setVisibility(View.GONE);
		}else{
			Object  commodity	= JsonUtils.getObject(data, "commodity");
			targetPersonId	=-1;
			commodityId		=JsonUtils.getLong(commodity,"commodity_id",0);
			targetAvatar	.setImageUrl(JsonUtils.getString(commodity, "image", ""), 1);
			Object name=JsonUtils.getObject(commodity, "name");
			HyperTextUtils.SetTextViewJson(targetName, name);
			priceText.setVisibility(View.VISIBLE);
			// The price is shown as a bare integer. A missing top_price shows as "0".
			priceText.setText(""+JsonUtils.getInteger(commodity, "top_price", 0));
		}
		String distance = JsonUtils.getString(data, "distance", "");
		// Two leading spaces pad the distance text; a missing distance leaves only the spaces.
		distanceText.setText("  "+distance);
	}
	
	
	@Override
	public boolean onCellClick(View view, Object data) {
		// A missing id reads as 0 and opens nothing, but the tap is still reported as handled.
		if(commodityId>0){
			CommodityDetailActivity.launch(view.getContext(), commodityId);
		}else if(targetPersonId>0){
			PersonActivity.launch(view.getContext(), targetPersonId);
		}
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object oData) {
		return false;
	}
	@Override
	public void onClick(View v) {
		if(v==personAvatar){
			PersonActivity.launch(v.getContext(), personId);
		}
	}
}
