/*
 * Shows one person in a list: logo, name, organization and job, place name and distance, and a
 * follow button whose icon depends on the relation value. While AcionCommond reports a follow or
 * unfollow in flight for this personId, the button shows a spinner instead of the relation icon. A
 * tap on the button either starts a follow or, for an existing relation, asks the listener for an
 * Activity and shows a confirmation dialog. The dialog's positive button hands this cell to
 * UnfollowDialogListener.
 */
package solviza.cell;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.person.PersonActivity;
import solviza.data.action.AcionCommond;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class PersonCell extends ListCell implements View.OnClickListener {
	TextView nameView;//name
	TextView orgView;//organization + job
	TextView poiView;//poi
	TextView distanceView;//distance
	ImageDownloadView logoView;//logo
	RelativeLayout logoLayout;
	RelativeLayout infoLayout;

	/**
	 * Set by SetData and read by onClick to open the profile, follow, or unfollow.
	 */
	long personId;
	/**
	 * Its tag holds the relation Integer written in SetData, and onClick reads it back. The click
	 * listener and that tag are both set only in SetData's else branch, so the button is never
	 * clickable without a tag.
	 */
	View friendLayout;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_person, null);
		logoLayout = (RelativeLayout)view.findViewById(R.id.logo_layout);
		infoLayout = (RelativeLayout)view.findViewById(R.id.information);
		logoView = (ImageDownloadView) logoLayout.findViewById(2131100526);
		nameView= (TextView) infoLayout.findViewById(2131100563);
		orgView= (TextView) infoLayout.findViewById(R.id.org);
		poiView= (TextView) infoLayout.findViewById(R.id.poi);
		distanceView= (TextView) infoLayout.findViewById(R.id.distance);
		
		friendLayout = view.findViewById(R.id.json_friend_layout);

		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int index, Object json, int total) {
		String logo = JsonUtils.getString(json, "logo", "");
		logoView.setImageUrl(logo, 2);
		logoView.setPlaceholder(2130839007);
		nameView.setText(JsonUtils.getString(json, "name", ""));
		// Joins organization and job with one space only when organization is non-empty. For
		// example, "X" and "Y" give "X Y", while an empty organization gives just the job.
		String org = JsonUtils.getString(json, "organization", "");
		if (org.length() > 0) {
			org += " ";
		}
		org += JsonUtils.getString(json, "job", "");
		orgView.setText(org);
		// An empty result hides the line instead of leaving a blank row.
		if (org.length() > 0) {
			orgView.setVisibility(View.VISIBLE);
			orgView.setText(org);
		} else {
			orgView.setVisibility(View.GONE);
		}
		
		// A null default lets TextUtils.isEmpty treat a missing and an empty distance the same
		// way, and both hide the distance view.
		String distance = JsonUtils.getString(json, "distance", null);
		String poi_name = JsonUtils.getString(
				JsonUtils.getObject(json, "poi"), "name", "");
		if (!TextUtils.isEmpty(distance)) {
			distanceView.setVisibility(View.VISIBLE);
			distanceView.setText(distance);
		} else {
			distanceView.setVisibility(View.GONE);
		}
		
	
		poiView.setText(poi_name);
		distanceView.setText(distance);

		personId = JsonUtils.getLong(json, "person_id", 0);

		int relation = JsonUtils.getInteger(json, "relation", -1);
		// While a follow or unfollow for this person is pending, the button shows progress and
		// loses its click listener, so the button cannot start a second request.
		if (AcionCommond.IsFollowingPerson(personId)
				|| AcionCommond.IsUnfollowingPerson(personId)) {
			friendLayout.findViewById(R.id.progress).setVisibility(View.VISIBLE);
			friendLayout.findViewById(R.id.friend_icon).setVisibility(View.GONE);

			friendLayout.setOnClickListener(null);
		} else {
			friendLayout.findViewById(R.id.progress).setVisibility(View.GONE);
			ImageView friendIcon = (ImageView)friendLayout.findViewById(R.id.friend_icon);
			friendIcon.setVisibility(View.VISIBLE);
			
			friendLayout.setOnClickListener(this);
			
			// A relation of 0 or less, including the missing-field default of -1, shows the plain
			// follow icon. A relation of 1 and any value above 1 each get their own icon.
			if(relation <= 0){
				friendIcon.setBackgroundResource(R.drawable.friend);
			}else if(relation == 1){
				friendIcon.setBackgroundResource(R.drawable.friend_icon_2);
			}else{
				friendIcon.setBackgroundResource(R.drawable.friend_icon_1);
			}
			
			friendLayout.setTag(Integer.valueOf(relation));
		}
	}

	@Override
	public boolean onCellClick(View view, Object json) {
		PersonActivity.launch(view.getContext(), JsonUtils.getLong(json, "person_id", 0));
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object json) {
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == logoView) {
			PersonActivity.launch(view.getContext(), personId);
		} else if (view == friendLayout) {
			// A tag of 0 or less calls FollowPerson at once and switches the button to progress
			// immediately, before the next SetData redraws it.
			if ((Integer)friendLayout.getTag() <= 0) {
				AcionCommond.FollowPerson(personId);
				friendLayout.findViewById(R.id.progress).setVisibility(View.VISIBLE);
				friendLayout.findViewById(R.id.friend_icon).setVisibility(View.GONE);
			} else if(mListener != null){
				// For a positive relation, the listener is asked for the hosting Activity under
				// the key "request_unfollow". If there is no listener or the answer is null, no
				// dialog is shown and nothing happens.
				Activity activity = (Activity) mListener.Ask("request_unfollow",null);
				if(activity != null){
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("麦圈换物");
					builder.setMessage("确定要取消关注吗?");
					// Confirming passes this cell to UnfollowDialogListener, and the negative
					// button only closes the dialog.
					builder.setPositiveButton("确定", new UnfollowDialogListener(this));
					builder.setNegativeButton("取消", null);
					builder.show();
				}
			}
		}
	}

}
