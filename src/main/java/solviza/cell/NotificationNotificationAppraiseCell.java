/*
 * Fills one row with a person's avatar and name, a commodity image, a star count, rich-text
 * content and a time, all read from one JSON entry. LoadView must run before SetData, which also
 * stores the commodity and person ids. Neither click method acts; both return false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationNotificationAppraiseCell extends ListCell {

	ImageDownloadView avatarView;
	ImageDownloadView commodityImage;
	TextView nameView;
	TextView contentView;
	TextView starView;
	TextView timeView;
	
	long commodityId;
	long personId;
	
	@Override
	public View LoadView(ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    	View convertView = inflater.inflate(2130903145, null);

        avatarView = (ImageDownloadView) convertView.findViewById(2131100542);
        commodityImage = (ImageDownloadView) convertView.findViewById(2131100118);
        nameView = (TextView) convertView.findViewById(2131100119);
        starView = (TextView) convertView.findViewById(2131100120);
        contentView = (TextView) convertView.findViewById(2131100121);
        timeView = (TextView)convertView.findViewById(2131100122);
    	
    	convertView.setTag(this);
		return convertView;
		
	}

	@Override
	public void SetData(int nIndex, Object data, int nSizeFlag) {
		
		Object personObj = JsonUtils.getObject(data, "person");
		// Missing strings default to "", so the image and name fields are given empty values
		// rather than null.
		avatarView.setImageUrl(JsonUtils.getString(personObj, "logo", ""), 2);
		personId = JsonUtils.getLong(personObj, "person_id", 0);
		nameView.setText(JsonUtils.getString(personObj, "name", ""));
		// Uses the "time" key; a missing value passes 0 to the converter without the ts > 0 check
		// used by the other cells.
		timeView.setText(utils.convertTimestamp2String(JsonUtils.getLong(data, "time", 0)));

		// The commodity comes from "commodity_info"; its image loads with mode 1, and the avatar
		// uses mode 2.
		Object commodityObj = JsonUtils.getObject(data, "commodity_info");
		commodityId = JsonUtils.getLong(commodityObj, "commodity_id", 0);
		commodityImage.setImageUrl(JsonUtils.getString(commodityObj, "image", ""), 1);
		// The star count is shown as plain text; a missing value shows "0".
		starView.setText(String.valueOf(JsonUtils.getInteger(data, "star", 0)));
		Object contentObj = JsonUtils.getObject(data, "content");
		HyperTextUtils.SetTextViewJson(contentView, contentObj);
	
	}

	@Override
	public boolean onCellClick(View v, Object data) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object data) {
		return false;
	}
	
}
