package solviza.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import solviza.adapter.SelectorAdapter;

/**
 * Picks several friends to @-mention: tapping a row ticks or unticks it, the confirm button hands
 * the "@name " text and the id list back to the invoker (request code 109, the comment dialog's
 * owner).
 */
public class FriendSelectorActivity extends SelectorActivity {

	static final int REQUEST_CODE = 109;

	final ArrayList<Object> selectedFriends = new ArrayList<Object>();

	public static void luanchForResult(Activity invoker, int navCenterId, Class<? extends SelectorAdapter> adapter) {
		// With no adapter class nothing is started and no result comes back.
		if (adapter != null) {
			Intent it = new Intent();
			it.putExtra("invoker", invoker.hashCode());
			// navCenterStr carries a string resource id, not text; initNavigationBar reads it with
			// a default of 0.
			it.putExtra("navCenterStr", navCenterId);
			it.putExtra("adapter", adapter);
			it.setClass(invoker, FriendSelectorActivity.class);
			invoker.startActivityForResult(it, REQUEST_CODE);
			invoker.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}
	}

	@Override
	protected void initNavigationBar() {
		mNavigationBar.setCenterString(getIntent().getIntExtra("navCenterStr", 0));
		mNavigationBar.setLeftButtonResource(R.drawable.navbar_back_button);
		mNavigationBar.setRigntButtonString(R.string.friend_selector_refresh);
		mNavigationBar.setNavigationBarClickListener(new FriendSelectorNavListener(this));
	}

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.friend_selector_confirm).setOnClickListener(new FriendSelectorConfirmListener(this));
	}

	@Override
	protected void setContentViewInChild() {
		setContentView(R.layout.activity_friend_selector);
	}

	/** The friend cells keep their ticks here: "is_selected", "add" and "remove" a row. */
	@Override
	public Object Ask(String type, Object tag) {
		if ("is_selected".equals(type)) {
			// contains and remove use the tag's equals, so a row must hand in the same friend
			// object, or an equal one, each time.
			return selectedFriends.contains(tag);
		} else if ("add".equals(type)) {
			// Adding twice keeps one entry; "add" always answers true.
			if (!selectedFriends.contains(tag)) {
				selectedFriends.add(tag);
			}
			return true;
		} else if ("remove".equals(type)) {
			// tag is declared Object, so this is remove(Object), never the index overload, even
			// for an Integer tag. Removing an unlisted friend does nothing. "remove" and unknown
			// types answer null.
			selectedFriends.remove(tag);
		}
		return null;
	}
}
