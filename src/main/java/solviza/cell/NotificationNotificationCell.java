/*
 * Renders a notification entry whose layout depends on the numeric "type": 4 shows a relation
 * icon, 7 shows a badge image, 6, 10 and 11 show an object image with an overlay, and any other
 * type shows neither. SetData stores personId, type and, for 6, 10 and 11, objectInfo, which
 * onClick uses. onCellClick instead reads everything again from its data argument. Tapping the
 * relation icon follows the person for type 4, tapping the object image opens commodity detail,
 * and tapping the avatar opens the person's profile.
 */
package solviza.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.person.MedalDetailActivity;
import solviza.activity.person.PersonActivity;
import solviza.data.action.AcionCommond;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationNotificationCell extends ListCell implements View.OnClickListener {

	ImageDownloadView avatarView;
	ImageView relationIcon;
	ImageDownloadView objectImage;
	TextView reasonView;
	TextView titleView;
	TextView extraView;
	TextView timeView;
	View relationDivider;
	View badgeOverlay;
	
	RelativeLayout avatarLayout;
	RelativeLayout textLayout;
	RelativeLayout relationLayout;
	RelativeLayout badgeLayout;
	
	long personId;
	int type; 
	
	/**
	 * Assigned only for types 6, 10 and 11; for other types it can still hold an older entry's
	 * value, but onClick reads it only after checking type.
	 */
	Object objectInfo;
	
	@Override
	public View LoadView(ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    	View convertView = inflater.inflate(2130903156, null);
    	
    	// The child views are looked up inside these four sub-layouts, not in the whole row.
    	avatarLayout = (RelativeLayout) convertView.findViewById(2131100164);
    	textLayout = (RelativeLayout) convertView.findViewById(2131100165);
    	relationLayout = (RelativeLayout) convertView.findViewById(2131100166);
        badgeLayout = (RelativeLayout)convertView.findViewById(2131100167);

        avatarView = (ImageDownloadView)avatarLayout.findViewById(2131100542);
        relationIcon = (ImageView)relationLayout.findViewById(2131100545);
        objectImage = (ImageDownloadView)badgeLayout.findViewById(2131100547);
        reasonView = (TextView)textLayout.findViewById(2131100543);
        titleView = (TextView)textLayout.findViewById(2131100544);
        extraView = (TextView)textLayout.findViewById(2131100532);
        timeView = (TextView)textLayout.findViewById(2131100122);
        relationDivider = relationLayout.findViewById(2131100219);
        badgeOverlay = badgeLayout.findViewById(2131100546);
    	
        relationIcon.setOnClickListener(this);
        objectImage.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    	
		convertView.setTag(this);
		
		return convertView;
	}
	
	@Override
	public void SetData(int index, Object data, int sizeFlag) {
		
		Object personObj = JsonUtils.getObject(data, "user_info");
		personId = JsonUtils.getLong(personObj, "person_id", 0);
		
		type = JsonUtils.getInteger(data, "type", 0);
		
		// The string form of "reason" is used only to decide the type 10 branch: an empty or
		// missing string sends type 10 to the rich-object reading.
		String reason = JsonUtils.getString(data, "reason", "");
		Object contentObj = JsonUtils.getObject(data, "content");
		// Content goes into reasonView first; types 6 and 10 then overwrite it, and every other
		// type hides the view.
		HyperTextUtils.SetTextViewJson(reasonView, contentObj);
		
		// For type 6, reasonView shows the "judge" object instead of the content.
		if(type==6) {
			Object judge = JsonUtils.getObject(data, "judge");
			HyperTextUtils.SetTextViewJson(reasonView, judge);
			reasonView.setVisibility(View.VISIBLE);
			
		}else if (type==10&&reason.equals("")){

			// "reason" 不是字符串时按富文本对象显示
			Object judge = JsonUtils.getObject(data, "reason");
			HyperTextUtils.SetTextViewJson(reasonView, judge);
			reasonView.setVisibility(View.VISIBLE);
		}else
		{
			reasonView.setVisibility(View.GONE);
		}
		// Uses the "created_at" key; a missing value passes 0 to the converter.
		timeView.setText(utils.convertTimestamp2String(JsonUtils.getLong(data, "created_at", 0)));
		
		Object userObj = JsonUtils.getObject(data, "user_info");
		String avatarUrl = JsonUtils.getString(userObj, "logo", "");
		avatarView.setImageUrl(avatarUrl, 2);
		
		// Relation 1 and 2 each get their own icon; any other value, including a missing one read
		// as 0, gets the third.
		if(type == 4){
			final int relationShip = JsonUtils.getInteger(data, "relation", 0);
			final int relationPictureId;
			if (relationShip == 1) {
				relationPictureId = 2130838767;				
			} else if (relationShip == 2) {
				relationPictureId = 2130838766;
			} else {
				relationPictureId = 2130838950;
			}
			relationIcon.setImageResource(relationPictureId);
			relationIcon.setVisibility(View.VISIBLE);
			
			relationLayout.setVisibility(View.VISIBLE);
			badgeLayout.setVisibility(View.GONE);

		} else if (type == 7) {
			badgeOverlay.setVisibility(View.GONE);
			
			relationLayout.setVisibility(View.GONE);
			Object badgeObj = JsonUtils.getObject(data, "badge_info");
			objectImage.setImageUrl(JsonUtils.getString(badgeObj, "url", ""), 0);
			// Clears the background that the 6/10/11 branch sets, so a reused row does not keep
			// it.
			objectImage.setBackgroundDrawable(null);
			badgeLayout.setVisibility(View.VISIBLE);
			badgeOverlay.setVisibility(View.GONE);
			
		} else if (type == 6 || type == 10 || type == 11) {
			badgeOverlay.setVisibility(View.VISIBLE);
			
			relationLayout.setVisibility(View.GONE);
			
			Object objectObj = JsonUtils.getObject(data, "object_info");
			objectImage.setImageUrl(JsonUtils.getString(objectObj, "logo", ""), 1);
			// Loads the object_info logo with mode 1 and gives the image a fixed background, which
			// the type 7 branch clears again.
			objectImage.setBackgroundResource(2130837690);
			badgeLayout.setVisibility(View.VISIBLE);
			badgeOverlay.setVisibility(View.VISIBLE);
			objectInfo = JsonUtils.getObject(data, "object_info");	
		} else {
			relationLayout.setVisibility(View.GONE);
			badgeLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onCellClick(View v, Object data) {
		Context context = v.getContext();
		
		// Reads the type from the data argument rather than the stored field.
		final int cellType = JsonUtils.getInteger(data, "type", 0);
        switch (cellType) {
        case 4: {
        	Object userObj = JsonUtils.getObject(data, "user_info");
			long personId = JsonUtils.getLong(userObj, "person_id", 0);
			PersonActivity.launch(context, personId);
    	} break;
    	case 6:
    	case 10:
    	case 11: {
			Object commodityObj = JsonUtils.getObject(data, "object_info");
			// Launches even when commodity_id is missing, passing 0.
			final long commodityId = JsonUtils.getLong(commodityObj, "commodity_id", 0);
			CommodityDetailActivity.launch(context, commodityId);
    	} break;
    	// 获得徽章
		case 7: {
			// Passes the badge's name, description and url_big as extras, each defaulting to "".
			Object badgeObj = JsonUtils.getObject(data, "badge_info");
			Intent intent = new Intent();
			intent.putExtra("name", JsonUtils.getString(badgeObj, "name", ""));
			intent.putExtra("description", JsonUtils.getString(badgeObj, "description", ""));
			intent.putExtra("url_big", JsonUtils.getString(badgeObj, "url_big", ""));
			intent.setClass(context, MedalDetailActivity.class);
			context.startActivity(intent);
        } break;
		default:
			break;
        } 
		// Returns true for all types, including those with no action.
		return true;
	}
		
	@Override
	public boolean onCellLongClick(View v, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == relationIcon) {
			if (type == 4) {
        		// Only calls FollowPerson; the icon is not changed here.
        		AcionCommond.FollowPerson(personId);
        	}
			
		} else if(v == objectImage){
    		if (type == 6 || type == 10 || type == 11) {
				// Passes the whole object_info object stored by SetData rather than an id.
				CommodityDetailActivity.launch(v.getContext(), objectInfo);
    		}
		}else if(v == avatarView){
			PersonActivity.launch(v.getContext(), personId);
		}
	}

}
