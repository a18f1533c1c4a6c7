/*
 * Renders an invitation notification from a person, with a follow button. SetData stores the
 * person id and asks AcionCommond whether that person is already followed, then shows either a
 * followed marker or an active follow button. onClick sends the follow and switches the row to the
 * followed look at once. A row tap opens the person's page when the id is positive.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.data.action.AcionCommond;
import solviza.view.RoundIconView;

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationInviteCell extends ListCell implements View.OnClickListener
{
	RoundIconView avatarView;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	ImageView followIconView;
	View followedView;
	View followButton;
	long personId;
	int relation;

	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootView = inflater.inflate(R.layout.notification_invite_cell, null);

		titleView = (TextView)rootView.findViewById(R.id.notifyTitle);
		contentView = (TextView)rootView.findViewById(R.id.notifyContent);
		timeView = (TextView)rootView.findViewById(R.id.notifyTime);
		avatarView = (RoundIconView)rootView.findViewById(R.id.notifyAvatar);

		followIconView = (ImageView)rootView.findViewById(R.id.followIcon);
		followedView = (View)rootView.findViewById(R.id.followed);
		followButton = (View)rootView.findViewById(R.id.followButton);
		
		rootView.setTag(this);
		
		return rootView;
	}

	@Override
	public void SetData(int position, Object data, int which)
	{
		Object personObj = JsonUtils.getObject(data, "person");
		personId = JsonUtils.getLong(personObj, "person_id", 0);
		avatarView.setImageUrl(JsonUtils.getString(personObj, "logo", ""), 2);
		// relation defaults to -1, which selects the follow_button drawable. Any value of 0 or
		// above selects followed_button.
		relation = JsonUtils.getInteger(data, "relation", -1);
		
		Object titleObj = JsonUtils.getObject(data,"title");
		if (JsonUtils.length(titleObj) == 0)
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			titleView.setVisibility(View.VISIBLE);
			HyperTextUtils.SetTextViewJson(titleView, titleObj);
		}
		
		Object contentObj = JsonUtils.getObject(data,"content");
		if (JsonUtils.length(contentObj) == 0)
		{
			contentView.setVisibility(View.GONE);
		}
		else
		{
			contentView.setVisibility(View.VISIBLE);
			// Unlike the chop cell, the content here is rendered as hypertext JSON.
			HyperTextUtils.SetTextViewJson(contentView, contentObj);
		}
		
		long ts = JsonUtils.getLong(data,"ts",0);
		// A timestamp of 0 or less clears the time text instead of leaving the previous row's
		// value.
		if (ts > 0)
			timeView.setText(utils.convertTimestamp2String(ts));
		else
			timeView.setText(null);
		
		// A person already followed gets the followed marker and a detached listener, so tapping
		// cannot send another follow.
		if (AcionCommond.IsFollowingPerson(personId))
		{
			followedView.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(null);
			followIconView.setVisibility(View.GONE);
		}
		else
		{
			followedView.setVisibility(View.GONE);
			followButton.setOnClickListener(this);
			followIconView.setVisibility(View.VISIBLE);
			
			if (relation < 0)
				followIconView.setBackgroundResource(R.drawable.follow_button);
			else
				followIconView.setBackgroundResource(R.drawable.followed_button);
		}
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		// With personId 0, for example a missing person object, nothing opens, but the tap is
		// still reported as handled.
		if (personId > 0)
			PersonActivity.launch(v.getContext(), personId);
		
		return true;
	}

	@Override
	public boolean onCellLongClick(View v, Object data)
	{
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == followButton)
		{
			// The row switches to the followed look right after the call, without waiting for its
			// outcome. The next SetData shows whatever IsFollowingPerson reports at that time.
			AcionCommond.FollowPerson(personId);
			followedView.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(null);
			followIconView.setVisibility(View.GONE);
		}
	}
}
