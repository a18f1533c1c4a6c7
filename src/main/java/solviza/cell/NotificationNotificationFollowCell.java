/*
 * Renders an entry about a person who followed the user, with a fixed action text and a follow
 * button. SetData stores personId and relation for the handlers. IsFollowingPerson decides whether
 * the button or the followed label shows, and relation decides the button background. The button's
 * listener is set once in LoadView; a tap follows only when relation is 0 or below and then swaps
 * the button for the label locally. A row tap opens the person's profile.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.data.action.AcionCommond;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;

public class NotificationNotificationFollowCell extends ListCell implements View.OnClickListener {
	
	ImageDownloadView avatarView;
	TextView nameView;
	TextView actionView;
	TextView timeView;
	View followedLabel;
	Button followButton;
	
	long personId;
	int relation;

	@Override
	public View LoadView(ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View convertView = inflater.inflate(2130903157, null);

        avatarView = (ImageDownloadView) convertView.findViewById(2131100542);
        nameView = (TextView) convertView.findViewById(2131100169);
        actionView = (TextView) convertView.findViewById(2131100170);
        timeView = (TextView)convertView.findViewById(2131100171);
        followButton = (Button)convertView.findViewById(2131100172);
        followedLabel = convertView.findViewById(2131100173);
    	
        // The only listener in this cell, so onClick does not check which view was tapped.
        followButton.setOnClickListener(this);
        
		convertView.setTag(this);
		
		return convertView;
	}
	
	@Override
	public void SetData(int index, Object data, int sizeFlag) {
		
		// Uses the "time" key; a missing value passes 0 to the converter unchecked.
		timeView.setText(utils.convertTimestamp2String(JsonUtils.getLong(data, "time", 0)));
		
		Object personObj = JsonUtils.getObject(data, "person");
		personId = JsonUtils.getLong(personObj, "person_id", 0);
		
		nameView.setText(JsonUtils.getString(personObj, "name", ""));
		actionView.setText("关注了你");
		String avatarUrl = JsonUtils.getString(personObj, "logo", "");
		avatarView.setImageUrl(avatarUrl, 2);

		// Defaults to -1 when missing, so a missing relation lets the button follow.
		relation = JsonUtils.getInteger(data, "relation", -1);
        // Exactly one of label and button is visible: the label when the person is already
        // followed, the button otherwise.
        if (AcionCommond.IsFollowingPerson(personId)) {
        	followedLabel.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
        } else {
        	followedLabel.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);
        }
		// The background is set even when the button is hidden: relation -1 or 0 picks the first
		// drawable, and a positive value picks the second.
		if (relation <= 0) {
			followButton.setBackgroundResource(2130838950);
		} else {
			followButton.setBackgroundResource(2130838766);
		}
	}

	@Override
	public boolean onCellClick(View v, Object data) {
		PersonActivity.launch(v.getContext(), personId);
		// Returns true after opening the profile of the stored personId.
		return true;
	}
	
	@Override
	public boolean onCellLongClick(View v, Object data) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// When relation is above 0 a tap does nothing, and the button stays visible.
		if (relation <= 0) {
			AcionCommond.FollowPerson(personId);
			followedLabel.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.GONE);
		}
	}

}
