/*
 * Lists deal commodities through ListDataActivity's generic initWith, using CommodityList data and
 * CommodityDealAdapter rows, and feeds the list a GPS position. While the activity is resumed and
 * CommodityList has no coordinate yet, it listens for GPS fixes. The first fix that arrives once
 * data exists is stored, and the listener removes itself; onPause unregisters in every case.
 */
package solviza.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataActivity;
import solviza.adapter.CommodityDealAdapter;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.data.DataTransit;

import util.geo.GPSCoordinate;
import util.geo.GPSListener;

public class DealActivity extends ListDataActivity implements GPSListener 
{
	@Override
	public void GPSChanged(GPSCoordinate coord) 
	{
		// While mData is still null, the fix is ignored and the listener stays registered, so a
		// later update can fill it.
		if( mData != null )
		{
			((CommodityList)mData).setCoordinate(coord.longtitude, coord.latitude, coord.error_code);
			Common.GetSingletonsInstance().mGPSService.removeListener(this);
		}
	}
	
	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setCenterString("成交");
		mNavigationBar.setLeftButtonResource(R.drawable.back_btn_selector);
		mNavigationBar.setNavigationBarClickListener(new DealNavListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal);		
		
		DataTransit data = new DataTransit();
		data.m_iArg0 = 4;
		initWith(CommodityList.class, data, CommodityDealAdapter.class);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (CommodityList.getHaveCoordinate() == false) {
			Common.GetSingletonsInstance().mGPSService.addListener(this);
		}
		MobclickAgent.onEvent(this, "com_deal_pv");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Common.GetSingletonsInstance().mGPSService.removeListener(this);
	}

	/**
	 * Long presses on list items do nothing here.
	 */
	@Override
	public void onItemLongClick(String ksDragSourceId, int index, Object item)
	{
	}
}
