/*
 * Shows a list of uncaught prisoners for the site in DiscoveryActivity.mSnsSite, using
 * UncaughtPrisonerList data and PrisonerCellAdapter cells. The fragment becomes the adapter's
 * listener on resume and collects objects sent with the "add" command into a list that
 * getPrisoners returns. It is registered for data events only between onStart and onStop.
 */
package solviza.activity.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import solviza.ListDataFragment;
import solviza.activity.disc.DiscoveryActivity;
import solviza.adapter.AdatperListener;
import solviza.adapter.PrisonerCellAdapter;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.UncaughtPrisonerList;

public class PrisonerListFragment extends ListDataFragment implements AdatperListener, DataListener
{
	@Override protected Class<? extends Data> getDataClass(){return UncaughtPrisonerList.class;} 
	@Override protected Class getAdapterClass(){return PrisonerCellAdapter.class;} 
	/**
	 * The site value is read each time a transit is built, so it reflects
	 * DiscoveryActivity.mSnsSite at that moment.
	 */
	@Override protected DataTransit getTransit(){DataTransit tr = new DataTransit(); tr.m_lArg0 = DiscoveryActivity.mSnsSite; return tr;}
	
	@Override public Object Ask(String command, Object param)
	{
		// Any other command is ignored, and every command returns null.
		if(command.equals("add"))
		{
			prisoners.add(param);
		}
		return null;
	}
	
	@Override
	public void DataEvent(Data data, int msgType, int param, String result, Object[] objs)
	{
	}

	ArrayList<Object> prisoners;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundColor(0xfffcf6e8);
		// The list is recreated each time the view is created, so objects added earlier are
		// dropped.
		prisoners = new ArrayList<Object>();
		return view;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		mAdapter.mListener = this;
	}
	
	@Override public void onItemClick(String type, int position, Object obj)
	{
	}

	@Override public void onItemLongClick(String type, int position, Object obj)
	{
		
	}
	
	@Override
	protected int getFrameLayoutID()
	{
		return 2130903208;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		mData.AddListener(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		mData.RemoveListener(this);
	}
	public ArrayList<Object> getPrisoners()
	{
		return prisoners;
	}
}
