/*
 * Shows a feed loaded by UnLoginFeedList around the current location and answers the adapter's
 * follow_nobody query. Each data event refreshes that flag from the list's additional data. The
 * activity only receives those events between onResume and onPause.
 */
package solviza.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import solviza.ListDataActivity;
import solviza.activity.commodity.R;
import solviza.adapter.AdatperListener;
import solviza.adapter.DynamicAdapter;
import solviza.data.CommodityList;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.UnLoginFeedList;

import util.misc.JsonUtils;

public class DynamicActivity extends ListDataActivity implements
	AdatperListener, DataListener {

    public static void launch(Context c) {
	c.startActivity(new Intent(c, DynamicActivity.class));
    }

    /**
     * Starts true, so Ask answers true until the first data event arrives.
     */
    boolean followNobody = true;

    @Override
    public Object Ask(String arg0, Object arg1) {
	if (arg0.equals("follow_nobody"))
	    return followNobody;
	// Any question other than follow_nobody gets null.
	return null;
    }

    @Override
    public void DataEvent(Data base, int event_id, int code, String msg,
	    Object[] extras) {
	// Only the value 1 sets the flag; a missing key counts as 0 and clears it.
	followNobody = JsonUtils.getInteger(mData.mAdditional, "follow_nobody",
		0) == 1;
    }

    void loadFeedList() {
	setContentView(R.layout.classified_commodity_layout);
	DataTransit info = new DataTransit();
	// Coordinates are sent as integer micro-degrees: latitude 31.5 becomes 31500000, and the cast
	// drops any digits past the sixth decimal.
	info.m_iArg0 = (int) (CommodityList.getLatitude() * 1E06);
	info.m_iArg1 = (int) (CommodityList.getLontitude() * 1E06);
	initWith(UnLoginFeedList.class, info, DynamicAdapter.class);
    }

    @Override
    protected void initNavigationBar() {
	mNavigationBar.setCenterString("动态");
	mNavigationBar.setLeftButtonResource(R.drawable.btn_back);
	mNavigationBar
		.setNavigationBarClickListener(new DynamicNavigationListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	loadFeedList();
    }

    @Override
    public void onItemLongClick(String msg, int code, Object text) {
    }

    @Override
    protected void onPause() {
	mData.RemoveListener(this);
	super.onPause();
    }

    @Override
    protected void onResume() {
	mData.AddListener(this);
	super.onResume();
	// Set after super.onResume so the adapter's Ask calls are answered by this activity.
	mAdapter.mListener = this;
    }
}
