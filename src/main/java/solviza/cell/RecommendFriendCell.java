/*
 * Shows a recommended person with an avatar, a name, a count of bid_out items, a distance and a
 * follow toggle. SetData keeps person_id and relation for the click handler. The follow control
 * depends on two things: the row's relation value and AcionCommond's pending follow and unfollow
 * checks. While either check reports a pending action, a progress bar takes the button's place.
 * Tapping the avatar opens that person's page through PersonActivity.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.data.action.AcionCommond;
import solviza.view.RoundIconView;

import util.misc.JsonUtils;

public class RecommendFriendCell extends ListCell implements View.OnClickListener {

	RoundIconView avatarView;// 头像
	TextView nameView;// 昵称

	TextView bidCountView;
	TextView distanceView;

	ImageView followButton;
	ProgressBar progressBar;

	/**
	 * SetData copies personId and relation from the row and onClick reads them. A relation below 1
	 * counts as not followed, and missing keys give 0 and -1.
	 */
	long personId = 0;
	int relation = -1;

	@Override
	public View LoadView(ViewGroup parent) {
		View root = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_list_commodity_fabulous, null);
		avatarView = (RoundIconView) root.findViewById(R.id.item_user_roundview);
		nameView = (TextView) root.findViewById(R.id.item_user_nickview);
		bidCountView = (TextView) root.findViewById(R.id.commodity_bidcount);
		distanceView = (TextView) root.findViewById(R.id.commodity_address);
		followButton = (ImageView) root.findViewById(R.id.commodity_refund);
		progressBar = (ProgressBar) root.findViewById(R.id.commodity_progress);
		return root;
	}

	@Override
	public void SetData(int pos, Object data, int type) {
		avatarView.setImageUrl(JsonUtils.getString(data, "logo", ""), 2);
		avatarView.setOnClickListener(this);
		
		nameView.setText(JsonUtils.getString(data, "name", ""));
		// For bid_out 3 this shows 拍出3件宝贝, and a missing value shows 0.
		bidCountView.setText("拍出" + JsonUtils.getInteger(data, "bid_out", 0) + "件宝贝");
		distanceView.setText(JsonUtils.getString(data, "distance", ""));

		personId = JsonUtils.getLong(data, "person_id", 0);
		relation = JsonUtils.getInteger(data, "relation", -1);

		followButton.setOnClickListener(this);
		if (AcionCommond.IsFollowingPerson(personId)
				|| AcionCommond.IsUnfollowingPerson(personId)) {
			progressBar.setVisibility(View.VISIBLE);
			followButton.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);
		}
		// The icon depends on relation alone, even while the progress bar hides the button. For
		// example, relation 0 or -1 gives the add icon, and 1 or more gives the remove icon.
		if (relation < 1)
			followButton.setImageResource(R.drawable.button_add);
		else
			followButton.setImageResource(R.drawable.button_remove);
	}

	@Override
	public boolean onCellClick(View view, Object data) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == followButton) {
			// When not followed and no follow is pending, this follows. Otherwise it unfollows
			// unless an unfollow is already pending. The button is hidden until a later SetData
			// finds nothing pending for the bound person.
			if (relation < 1 && !AcionCommond.IsFollowingPerson(personId)) {
				// relation itself is not changed here, so the add or remove icon changes only when
				// row data with a new relation is bound.
				AcionCommond.FollowPerson(personId);
				progressBar.setVisibility(View.VISIBLE);
				followButton.setVisibility(View.INVISIBLE);
			} else if (!AcionCommond.IsUnfollowingPerson(personId)) {
				AcionCommond.UnfollowPerson(personId);
				progressBar.setVisibility(View.VISIBLE);
				followButton.setVisibility(View.INVISIBLE);
			}
		}
		else if(v == avatarView)
		{
			// personId is the value stored by the last SetData, and it is 0 if that row had no
			// person_id.
			PersonActivity.launch(v.getContext(), personId);
		}
	}
}
