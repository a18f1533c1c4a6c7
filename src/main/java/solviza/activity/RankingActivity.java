/*
 * Shows a ranking list through the ListDataActivity base and, for logged-in users only, a header
 * with the user's ranking, city, count and logo read from the list's additional JSON. The activity
 * registers itself as a DataListener in onResume and removes itself in onPause, so header
 * refreshes only arrive while it is in front. onPause also saves the scroll position, releases the
 * adapter and cancels work tagged with this activity's hashCode. A result from the city chooser
 * rebuilds the list data for the chosen region id.
 */
package solviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataActivity;
import solviza.adapter.PersonRankingAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.RankingList;
import solviza.view.RoundIconView;

import util.misc.Environment;
import util.misc.JsonUtils;

public class RankingActivity extends ListDataActivity implements DataListener{
	
	/**
	 * Inflated once in onCreate; it is attached to the adapter only when logged in, and
	 * refreshHeader does nothing while it is null.
	 */
	private View headerView;
	
	@Override
	public void onItemLongClick(String type, int position, Object data) {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mData.RemoveListener(this);
		if ( mAdapter != null )
		{
			if ( mAdapter != null )
			{
				// The first visible row is kept in mPosition before the adapter is detached and
				// released.
				mPosition = mAdapter.getFirstVisiblePosition(mListView);
				mListView.setAdapter(null);
				mAdapter.dealloc();
			}
			mAdapter = null;
			// Cancels pending Environment work tagged with this activity's hashCode.
			Environment.Cancel(new int[]{hashCode()});
		}
	}
	
	void refreshHeader()
	{
		if ( headerView == null )
			return;
		
		// Missing keys fall back to 0 or an empty string, so an incomplete response shows zeros
		// instead of failing.
		int ranking = JsonUtils.getInteger(mData.mAdditional, "ranking",0);
		String city = JsonUtils.getString(mData.mAdditional, "city","");
		int solviza = JsonUtils.getInteger(mData.mAdditional, "solviza",0);
		
		TextView rankingView = (TextView) headerView.findViewById(R.id.ranking_solviza_count);
		TextView solvizaView = (TextView) headerView.findViewById(R.id.ranking_person_solviza_ranking);
		
		rankingView.setText(getString(R.string.ranking_ranking_2d, city,ranking));
		solvizaView.setText(getString(R.string.ranking_solviza_count_2d, solviza));
		
		TextView cityView = (TextView) headerView.findViewById(R.id.ranking_person_city);
		
		// prefer the logged-in user's own logo, fall back to the one sent with the list
		String logo = JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "logo", "");
		if ( TextUtils.isEmpty(logo) )
			logo = JsonUtils.getString(mData.mAdditional, "logo", "");
		RoundIconView mHeaderView = (RoundIconView) headerView.findViewById(R.id.ranking_solviza_icon);
		mHeaderView.setImageUrl(logo, 2);
		
		// INVISIBLE rather than GONE keeps the header layout the same size when no city is sent.
		if ( TextUtils.isEmpty(city) )
			cityView.setVisibility(View.INVISIBLE);
		else
		{
			cityView.setVisibility(View.VISIBLE);
			cityView.setText(getString(R.string.person_ranking_city, city));
		}
	}

	@Override
	protected void initNavigationBar() {
		mNavigationBar.setCenterString("榜单");
		mNavigationBar.setLeftButtonResource(R.drawable.kong_01);
		mNavigationBar.setNavigationBarClickListener(new RankingNavListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( resultCode == RESULT_OK )
		{
			// Only an OK result with request code 108 is handled; a "select" without region_id
			// falls back to region 1.
			if ( requestCode == 108 )
			{
				Bundle bundle = data.getExtras();
				
				Object select = bundle.get("select");
				long id = JsonUtils.getLong(select, "region_id", 1L);
				refreshToCity(id);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		initWith(RankingList.class,null, PersonRankingAdapter.class);
		headerView = LayoutInflater.from(this).inflate(R.layout.view_person_ranking_header, null);
		mListView.setDivider(null);
		// Taps anywhere on the header go to RankingCityClickListener.
		headerView.setOnClickListener(new RankingCityClickListener(this));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onEvent(this, "find_rank_pv");
		boolean isLogin = Common.GetSingletonsInstance().getAccount().IsLogin();
		
		// Login is checked again on every resume, so logging in or out elsewhere updates the
		// header on return.
		if ( isLogin )
		{
			mAdapter.SetHeaderView(headerView);
			refreshHeader();
		}
		else
			mAdapter.SetHeaderView(null);
		
		// Removing before adding guards against this activity being registered twice.
		mData.RemoveListener(this);
		mData.AddListener(this);
	}

	@Override
	public void DataEvent(Data data, int flag, int statusCode, String url,
			Object[] additional) {
		// Every data event refreshes the header, whatever its flag or status code, since
		// mAdditional may have changed.
		refreshHeader();
	}

	/**
	 * Releases the old data before initWith builds a new RankingList; the cast relies on initWith
	 * having created that class.
	 */
	public void refreshToCity(long id) {
		mData.release();
		initWith(RankingList.class,null, PersonRankingAdapter.class);
		((RankingList)mData).setCity(id);
	}

}
