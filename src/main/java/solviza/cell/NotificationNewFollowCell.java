/*
 * Renders a notification entry about one person with a follow control, and opens that person's
 * profile on taps. SetData caches personId and relation, which the click handlers read later.
 * Whether the row shows as already followed depends on AcionCommond.IsFollowingPerson, not on the
 * entry; relation only picks the icon and whether a follow tap acts. A follow tap calls
 * FollowPerson and switches the row to the followed state locally.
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

public class NotificationNewFollowCell extends ListCell implements View.OnClickListener {

	/**
	 * Read from person.person_id, defaulting to 0; it is the id used by every tap in this cell.
	 */
	long personId;
	/**
	 * Defaults to -1 when the key is missing, so a missing relation counts as followable (<= 0).
	 */
	int relation;

	private RoundIconView avatarView;
	private TextView nameView;
	private TextView contentView;
	private TextView timeView;
	private View followButton;
	private ImageView followIcon;
	private View followedIndicator;
	
	public NotificationNewFollowCell() {
	}
	
	@Override
	public View LoadView(ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    	View convertView = inflater.inflate(2130903155, null);
    	
        avatarView = (RoundIconView) convertView.findViewById(2131100126);
        nameView = (TextView) convertView.findViewById(2131100129);
        contentView = (TextView) convertView.findViewById(2131100105);
        timeView = (TextView)convertView.findViewById(2131100136);
        followButton = convertView.findViewById(2131100162);
        followIcon = (ImageView)convertView.findViewById(2131099722);
        followedIndicator = convertView.findViewById(2131100163);
    	
    	convertView.setTag(this);
    	avatarView.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void SetData(int index, Object data, int sizeFlag) {
		
		Object personObj = JsonUtils.getObject(data, "person");
		
		String avatarUrl = JsonUtils.getString(personObj, "logo", null);
		avatarView.setImageUrl(avatarUrl, 2);
		
		personId = JsonUtils.getLong(personObj, "person_id", 0);

		relation = JsonUtils.getInteger(data, "relation", -1);
        // The local follow check wins over relation; when already following, the button's listener
        // is removed so taps on it do nothing.
        if (AcionCommond.IsFollowingPerson(personId)) {
        	followedIndicator.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(null);
			followIcon.setVisibility(View.GONE);
        } else {
        	followedIndicator.setVisibility(View.GONE);
        	followButton.setOnClickListener(this);
        	followIcon.setVisibility(View.VISIBLE);
			// Picks one of two icons: relation -1 or 0 gives the first, and any positive value
			// gives the second.
			if (relation <= 0) {
				followIcon.setBackgroundResource(2130839279);
			} else {
				followIcon.setBackgroundResource(2130838766);
			}
        }
		
		Object titleObj = JsonUtils.getObject(data, "title");
		// Title and content are always set, with no hide-on-empty check.
		HyperTextUtils.SetTextViewJson(nameView, titleObj);
		Object contentObj = JsonUtils.getObject(data, "content");
		HyperTextUtils.SetTextViewJson(contentView, contentObj);
		
		long ts = JsonUtils.getLong(data, "ts", 0);
		if (ts > 0) {
			timeView.setText(utils.convertTimestamp2String(ts));
		} else {
			timeView.setText(null);
		}
	}

	@Override
	public boolean onCellClick(View v, Object data) {
		// Opens the profile but returns false, unlike NotificationNewCell, which returns true.
		PersonActivity.launch(v.getContext(), personId);
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == avatarView) {
			PersonActivity.launch(v.getContext(), personId);
		} else if (v == followButton) {
			// When relation is above 0 the button keeps its listener, but a tap on it does
			// nothing.
			if (relation <= 0) {
				AcionCommond.FollowPerson(personId);
				followedIndicator.setVisibility(View.VISIBLE);
				followButton.setOnClickListener(null);
				followIcon.setVisibility(View.GONE);
			}
			
		}
	}
	
}
