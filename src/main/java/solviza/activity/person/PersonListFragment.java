/*
 * Lists the people a person follows or is followed by, depending on the string "type" argument.
 * getTransit sends that type and "person_id" to PersonFriendList. After each load, DataEvent puts
 * the following and follower counts into the host FramedActivity's titles. onResume makes this
 * fragment the adapter's listener, so row actions reach Ask.
 */
package solviza.activity.person;

import android.os.Bundle;

import solviza.FramedActivity;
import solviza.ListDataFragment;
import solviza.R;
import solviza.adapter.AdatperListener;
import solviza.adapter.PersonAdapter;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.PersonFriendList;

import util.misc.JsonUtils;

public class PersonListFragment extends ListDataFragment implements
		AdatperListener, DataListener {
	/**
	 * Answers only the "request_unfollow" query with the host activity, which then acts as the
	 * unfollow requester; every other query gets null.
	 */
	@Override
	public Object Ask(String type, Object params) {
		if ("request_unfollow".equals(type)) {
			return getActivity();
		}
		return null;
	}

	@Override
	public void DataEvent(Data path, int category, int code, String message, Object[] args) {
		switch (category) {
		case 1:
			((FramedActivity) getActivity()).setTitleNum(
					JsonUtils.getInteger(mData.mAdditional,
							"num_me_follow", 0),
					JsonUtils.getInteger(mData.mAdditional,
							"num_follow_me", 0));
			break;
		}
	}

	@Override
	protected Class getAdapterClass() {
		return PersonAdapter.class;
	}

	@Override
	protected Class<? extends Data> getDataClass() {
		return PersonFriendList.class;
	}

	@Override
	protected DataTransit getTransit() {
		Bundle args = getArguments();
		DataTransit d = new DataTransit();
		d.m_sArg0 = args.getString("type");
		d.m_lArg0 = args.getLong("person_id");
		return d;
	}

	@Override
	public void onItemClick(String adapterName, int position, Object item) {
	}

	/**
	 * "fans" and "follow" each set their own empty-list hint; any other type keeps the adapter's
	 * existing hint.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Bundle args = getArguments();
		if (args != null) {
			if (args.getString("type").equals("fans")) {
				mAdapter.mEmptyDataHint = "你还没有粉丝，赶紧邀请小伙伴来麦圈关注你吧！";
			} else if (args.getString("type").equals("follow")) {
				mAdapter.mEmptyDataHint = "------you're following no one------";
			}
		}
		mAdapter.mListener = this;

	}

	@Override
	public void onItemLongClick(String adapterName, int position, Object item) {
	}

	@Override
	protected int getFrameLayoutID() {
		return R.layout.my_sub_view_pager_item_list;
	}

	/**
	 * The data listener is added in onStart and removed in onStop, so count updates arrive only
	 * while visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mData.AddListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		mData.RemoveListener(this);
	}

}
