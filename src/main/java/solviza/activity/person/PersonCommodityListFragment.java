/*
 * Shows a tabbed list of a person's commodities, whose adapter and header counts both depend on
 * the integer "type" argument. getTransit passes that type and "person_id" to PersonCommodityList,
 * and getAdapterClass maps the type to a row adapter. When the list finishes loading (category 1),
 * DataEvent reads summary counts from mData.mAdditional and pushes them into the host
 * FramedActivity's tab titles. The fragment listens to its data only between onStart and onStop.
 */
package solviza.activity.person;

import android.os.Bundle;

import solviza.FramedActivity;
import solviza.ListDataFragment;
import solviza.R;
import solviza.adapter.AppraiseAdapter;
import solviza.adapter.ListDataAdapter;
import solviza.adapter.OfferEndAdapter;
import solviza.adapter.PersonCommodityAdapter;
import solviza.adapter.PersonCommodityDoing;
import solviza.adapter.PersonCommodityDone;
import solviza.adapter.PersonCommodityWaitAdapter;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.PersonCommodityList;

import util.misc.JsonUtils;

public class PersonCommodityListFragment extends ListDataFragment implements
		DataListener {

	@Override
	public void DataEvent(Data data, int category, int code, String info,
			Object[] argument) {
		switch (category) {
		case 1:
			// Assumes the host activity is a FramedActivity; any other host throws a
			// ClassCastException here.
			FramedActivity fActivity = (FramedActivity) getActivity();
			Bundle b = getArguments();
			int address = b.getInt("type");

			// Types 3, 4 and 9 show three bidding counts, 1 and 2 show two favourite counts, and 6
			// to 8 show three appraisal counts; any other type leaves the titles unchanged. A
			// missing count is shown as 0.
			switch (address) {
			case 9:
			case 4:
			case 3:
				fActivity.setTitleNum(
						JsonUtils.getInteger(mData.mAdditional, "num_bid_ing",
								0),
						JsonUtils.getInteger(mData.mAdditional,
								"num_bid_success", 0),
						JsonUtils.getInteger(mData.mAdditional,
								"num_bid_success_wait_receive", 0));
				break;

			case 1:
			case 2:
				fActivity
						.setTitleNum(
								JsonUtils.getInteger(mData.mAdditional,
										"num_favor_biding", 0),
								JsonUtils.getInteger(mData.mAdditional,
										"num_favor_bidover", 0));
				break;
			case 6:
			case 7:
			case 8:
				fActivity.setTitleNum(JsonUtils.getInteger(mData.mAdditional,
						"num_wait_appraise", 0), JsonUtils.getInteger(
						mData.mAdditional, "num_bid_out_appraise", 0),
						JsonUtils.getInteger(mData.mAdditional,
								"num_bid_in_appraise", 0));
				break;
			}
			break;
		}
	}

	@Override
	protected Class<? extends ListDataAdapter> getAdapterClass() {
		Bundle b = getArguments();
		int address = b.getInt("type");

		// Types 5 and 4 share one adapter and so do 7 and 8; any type not named here, such as 1 or
		// 6, falls back to PersonCommodityAdapter.
		if (address == 3)
			return PersonCommodityDoing.class;
		else if (address == 5 || address == 4)
			return PersonCommodityDone.class;
		else if (address == 2) {
			return OfferEndAdapter.class;
		} else if (address == 7 || address == 8) {
			return AppraiseAdapter.class;
		} else if (address == 9) {
			return PersonCommodityWaitAdapter.class;
		} else {
			return PersonCommodityAdapter.class;
		}
	}

	@Override
	protected Class<? extends Data> getDataClass() {
		return PersonCommodityList.class;
	}

	@Override
	protected int getFrameLayoutID() {
		return R.layout.my_sub_view_pager_item_list;
	}

	@Override
	protected DataTransit getTransit() {
		Bundle b = getArguments();
		DataTransit d = new DataTransit();
		d.m_iArg0 = b.getInt("type");
		d.m_lArg0 = b.getLong("person_id");
		return d;
	}

	/**
	 * Paired with onStop so that DataEvent only updates titles while the fragment is started.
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
