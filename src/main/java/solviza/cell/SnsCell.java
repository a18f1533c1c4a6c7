/*
 * Renders one row of an account binding list. A row with bind_phone equal to 1 is the phone
 * binding entry. Any other row is a social network entry, and its look depends on is_bind and on a
 * pending unbind reported by AcionCommond. The type argument picks the background piece for the
 * row, and type 1 also adds a top margin. Tapping the phone entry opens BindPhoneActivity, tapping
 * a bound network starts an unbind, and tapping an unbound one opens SnsPersonListActivity with
 * the row data.
 */
package solviza.cell;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.person.BindPhoneActivity;
import solviza.activity.person.SnsPersonListActivity;
import solviza.data.action.AcionCommond;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class SnsCell extends ListCell {

	TextView titleView;
	ImageDownloadView iconView;
	TextView actionView;
	View backgroundView;
	View pendingView;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_sns_cell, null);
		iconView = (ImageDownloadView) view.findViewById(R.id.item_bind_icon);
		titleView = (TextView) view.findViewById(R.id.item_title_bind);
		actionView = (TextView) view.findViewById(R.id.item_bind_button);
		backgroundView = view.findViewById(R.id.background_view);
		pendingView = view.findViewById(R.id.sns_pending);

		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int pos, Object data, int type) {

		// 手机绑定项
		if (JsonUtils.getInteger(data, "bind_phone", 0) == 1) {
			iconView.setImageResource(R.drawable.btn_phone_1);
			actionView.setText("去绑定");
			titleView.setText("绑定手机");
			backgroundView.setBackgroundResource(R.drawable.part_1);
			// New layout params replace any top margin left from an earlier bind of a type-1 row.
			backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			pendingView.setVisibility(View.GONE);
			actionView.setVisibility(View.VISIBLE);
		} else {
			// type 1 gets part_2 plus a margin from top_margin, 3 gets part_1, 2 gets part_3 and 0
			// gets part_4. Any other type keeps the background set earlier on this view.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (type == 1) {
				backgroundView.setBackgroundResource(R.drawable.part_2);
				// getDimension returns pixels as a float, and the cast drops the fraction.
				params.setMargins(0, (int)backgroundView.getContext().getResources().getDimension(R.dimen.top_margin) , 0, 0);
			} else if (type == 3) {
				backgroundView.setBackgroundResource(R.drawable.part_1);
			} else if (type == 2) {
				backgroundView.setBackgroundResource(R.drawable.part_3);
			} else if (type == 0)
				backgroundView.setBackgroundResource(R.drawable.part_4);
			
			backgroundView.setLayoutParams(params);	
			titleView.setText(JsonUtils.getString(data, "name", ""));
			// These are reset before the bound check so that a reused view does not keep a pending
			// state from another row.
			pendingView.setVisibility(View.GONE);
			actionView.setVisibility(View.VISIBLE);

			boolean bound = JsonUtils.getInteger(data, "is_bind", 0) == 0 ? false
					: true;
			if (bound) {
				iconView.setImageUrl(
						JsonUtils.getString(data, "sns_list_yes", ""),
						0);
				// A missing sns_id reads as -1.
				if (AcionCommond.isUnfollowingSns(JsonUtils.getLong(data,
						"sns_id", -1))) {
					pendingView.setVisibility(View.VISIBLE);
					actionView.setVisibility(View.GONE);
				} else
					actionView.setText("解除绑定");
			} else {
				actionView.setText("未绑定");
				iconView.setImageUrl(
						JsonUtils.getString(data, "sns_list_no", ""),
						0);
			}
		}
	}

	@Override
	public boolean onCellClick(View view, Object data) {
		// Uses the same bind_phone and is_bind checks as SetData, so the action matches what the
		// row shows.
		if (JsonUtils.getInteger(data, "bind_phone", 0) == 1) {
			Intent intent = new Intent(view.getContext(),BindPhoneActivity.class);
			// This flag lets startActivity work even when the view's context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.getContext().startActivity(intent);
		} else {
			boolean bound = JsonUtils.getInteger(data, "is_bind", 0) == 0 ? false
					: true;
			if (bound) {
				AcionCommond.UnFollowingSns(JsonUtils.getLong(data,
						"sns_id", -1));
				// The pending view replaces the action text at once, and SetData keeps it there
				// while isUnfollowingSns reports true.
				pendingView.setVisibility(View.VISIBLE);
				actionView.setVisibility(View.GONE);
			}
			else
				SnsPersonListActivity.launch(view.getContext(), data);
		}
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}
}
