/*
 * Shows one person search result and lets the user follow them or open their page. SetData copies
 * person_id into personId, which both onClick paths use. Whether the add button shows depends
 * first on a pending follow in AcionCommond and then on the row's relation value. The click on the
 * item layout is wired once in LoadView, but the add button's listener is set or cleared on every
 * bind.
 */
package solviza.cell;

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

public class SearchPersonCell extends ListCell implements View.OnClickListener {

	RelativeLayout itemLayout;

	ImageDownloadView avatarView;
	TextView nameView;
	TextView fromView;

	RelativeLayout infoLayout;
	ImageView addButton;
	View followedView;

	long personId;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_person_search, null);

		itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);

		infoLayout = (RelativeLayout) view.findViewById(R.id.item_info);
		
		// The avatar is looked up inside itemLayout, and the text views and the button inside
		// infoLayout, so these ids must be children of those layouts.
		avatarView = (ImageDownloadView) itemLayout
				.findViewById(R.id.item_image);
		

		nameView = (TextView) infoLayout.findViewById(R.id.item_search_name);
		fromView = (TextView) infoLayout.findViewById(R.id.item_from);
		addButton = (ImageView) infoLayout.findViewById(R.id.item_search_add);
		followedView = infoLayout.findViewById(R.id.item_progress);

		itemLayout.setOnClickListener(this);

		view.setTag(this);
		return view;
	}
	

	@Override
	public void SetData(int pos, Object data, int type) {
		String logo = JsonUtils.getString(data, "logo", "");

		avatarView.setImageUrl(logo, 2);
		avatarView.setPlaceholder(R.drawable.default_user_photo);
		nameView.setText(JsonUtils.getString(data, "name", ""));
		fromView.setText(JsonUtils.getString(data, "from", ""));

		personId = JsonUtils.getLong(data, "person_id", 0);

		// While IsFollowingPerson reports true, a rebind keeps the followed view in place of the
		// button, whatever relation says.
		if (AcionCommond.IsFollowingPerson(personId)) {
			followedView.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		} else {

			followedView.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);

			// relation -2 gets the self icon with no click handler. 0 or any other value below 1
			// gets the add icon, with this cell as handler. 1 and above gets the added icon, with
			// no handler.
			int relation = JsonUtils.getInteger(data, "relation", 0);
			if (relation == -2) {
				// 自己
				addButton.setBackgroundResource(R.drawable.ic_list_current_me);
				addButton.setOnClickListener(null);
			} else if (relation < 1) {
				// 未关注
				addButton.setBackgroundResource(R.drawable.ic_list_addfriends);
				addButton.setOnClickListener(this);
			} else {
				// 已关注
				addButton.setBackgroundResource(R.drawable.ic_list_added);
				addButton.setOnClickListener(null);
			}
		}
	}

	@Override
	public boolean onCellClick(View view, Object data) {
		// This reads person_id from the data passed in rather than from personId, so it opens the
		// page of the row that was clicked.
		long personId = JsonUtils.getLong(data, "person_id", 0);
		PersonActivity.launch(view.getContext(), personId);
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			// Only the add icon state has a click listener, so this branch runs only for a
			// relation below 1 other than -2.
			AcionCommond.FollowPerson(personId);
			followedView.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		}else if(v== this.itemLayout)
		{
			PersonActivity.launch(v.getContext(), personId);
		}
	}

}
