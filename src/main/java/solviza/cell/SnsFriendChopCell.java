/*
 * Shows a friend's avatar and name with a catch button, and reports taps on that button to the
 * listener under "catch" with the row position. SetData decides for each row whether the button is
 * active. A row with catch equal to 1 shows the button_bid_red icon and has its listener removed,
 * and any other row gets button_catch and this cell as handler.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class SnsFriendChopCell extends ListCell implements View.OnClickListener {

	private ImageDownloadView avatarView;
	private TextView nameView;
	private ImageView stateIcon;
	
	private ImageView catchButton;
	
	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_sns_friend_chop, null);
		nameView = (TextView) view.findViewById(R.id.item_user_nickview);
		stateIcon = (ImageView) view.findViewById(R.id.item_add);
		catchButton = (ImageView) view.findViewById(R.id.item_catch);
		avatarView = (ImageDownloadView) view.findViewById(R.id.item_user_logoview);
		
		view.setTag(this);

		return view;
	}

	@Override
	public void SetData(int pos, Object data, int type) {
		// The image URL is the logo value with ".png" appended.
		avatarView.setImageUrl(JsonUtils.getString(data, "logo", "")+".png", 2);
		nameView.setText(JsonUtils.getString(data, "name", ""));
		if(JsonUtils.getInteger(data, "catch", 0)==1)
		{
			catchButton.setOnClickListener(null);
			catchButton.setImageResource(R.drawable.button_bid_red);
		}else{
			catchButton.setImageResource(R.drawable.button_catch);
			catchButton.setOnClickListener(this);
			// The position goes into the button's tag only for active rows, and onClick passes
			// that tag on to the listener unchanged.
			catchButton.setTag(pos);
		}
			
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
		mListener.Ask("catch", v.getTag());
	}
}
