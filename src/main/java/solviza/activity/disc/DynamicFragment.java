/*
 * A feed list backed by UnLoginFeedList data and DynamicAdapter, with the device position passed
 * in its DataTransit. The fragment listens to its data only while resumed. Each data event
 * re-reads the "follow_nobody" flag from the data's additional JSON, and the adapter reads that
 * flag back through Ask.
 */
package solviza.activity.disc;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataFragment;
import solviza.adapter.AdatperListener;
import solviza.adapter.DynamicAdapter;
import solviza.data.CommodityList;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.UnLoginFeedList;

import util.misc.JsonUtils;

public class DynamicFragment extends ListDataFragment implements AdatperListener,DataListener{

	/**
	 * Stays true until the first DataEvent overwrites it, so before any data arrives Ask reports
	 * true.
	 */
	boolean followNobody = true;
	
	@Override
	protected int getFrameLayoutID() {
		return 2130903208;
	}

	@Override
	protected Class getAdapterClass() {
		return DynamicAdapter.class;
	}

	@Override
	protected Class getDataClass() {
		return UnLoginFeedList.class;
	}

	@Override
	public void onItemClick(String s, int i, Object o) {
		
	}

	@Override
	public void onItemLongClick(String s, int i, Object o) {
		
	}

	@Override
	protected DataTransit getTransit() {
		DataTransit mDT = new DataTransit();
		// Coordinates go as ints in millionths of a degree, truncated toward zero, e.g. 31.5
		// becomes 31500000; longitude follows the same rule on the next line.
		mDT.m_iArg0 = (int)(CommodityList.getLatitude() * 1e6);
		mDT.m_iArg1 = (int)(CommodityList.getLontitude() * 1e6);
		return mDT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// Pairs with AddListener in onResume, so data events reach this fragment only while it is
		// resumed.
		mData.RemoveListener(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mData.AddListener(this);
		super.onResume();		
		
		// Points the adapter's callbacks at this fragment so its Ask queries reach followNobody.
		mAdapter.mListener = this;
		
		MobclickAgent.onEvent(getActivity(), "com_dynamic_pv");
	}

	@Override
	public void DataEvent(Data data, int type, int param2, String token,
			Object[] params) {
		// True only when the value is exactly 1; a missing key defaults to 0 and gives false.
		followNobody = JsonUtils.getInteger(mData.mAdditional, "follow_nobody", 0) == 1;
	}

	@Override
	public Object Ask(String type, Object param) {
		// Returns a Boolean for "follow_nobody" and null for any other query.
		if(type.equals("follow_nobody")){
			return followNobody;
		}
		
		return null;
	}
	
}
