/*
 * The logged-in user's own profile screen, built on PersonActivity. On resume, with no auth token
 * it overlays a login prompt. Otherwise it removes the prompt, takes the person id from the
 * account and replaces mData with a fresh list of that person's commodities, all before the base
 * resume runs. Each resume creates and listens to a new OtherSnsList, and each pause releases it;
 * the SNS view is refreshed whenever that list reports event id 1.
 */
package solviza.activity.person;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import solviza.MyApplication;
import solviza.R;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataTransit;
import solviza.data.ListData;
import solviza.data.OtherSnsList;
import solviza.data.PersonCommodityList;
import solviza.view.NavigationBar;

public class MeActivity extends PersonActivity
{
	OtherSnsList snsList;
	View loginPromptView;

	@Override
	public void ClickSnsBlock(View v) {

        Intent intent = new Intent();
        intent.setClass(MeActivity.this, SnsListActivity.class);
        MeActivity.this.startActivity(intent);	
	}
	

	@Override
	public void DataEvent(Data d, int id, int requestID, String result,
			Object[] param) {
		super.DataEvent(d, id, requestID, result, param);
		if(d == snsList && id == 1){
			updateSnsView();
		}
	}
	
	@Override
	void loadPersonId() {
		this.personId = Common.GetSingletonsInstance().getAccount().getPersonID();
	}
	
	public void LoginClick(View view) {
		MyApplication.showLogin(this);
	}
	
	/**
	 * 初始化导航栏
	 */
	@Override
	protected void initNavigationBar() {
		mNavigationBar.setRightButtonResource(R.drawable.bg_navigation_btn_share);
		mNavigationBar.hideLeft();
		mNavigationBar.setNavigationBarClickListener(new MeNavigationListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Undoes the setup done in onResume; the list is dropped on every pause, so each resume
		// builds a new one.
		snsList.RemoveListener(this);
		snsList.release();
		snsList = null;
	}

	@Override
	protected void onResume() {

		// A null auth token is treated as logged out. The prompt is inflated, added to layout_root
		// and counted in analytics only once, guarded by loginPromptView.
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
			if (this.loginPromptView == null) {
				this.loginPromptView = LayoutInflater.from(this).inflate(R.layout.me_login_prompt_layout, null);
				
				NavigationBar navigationBar = new NavigationBar(this, this.loginPromptView.findViewById(R.id.navigation_bar));
				navigationBar.hideLeft();
				navigationBar.hideRight();
				navigationBar.setCenterString("我");
				
				this.loginPromptView.setOnClickListener(new MeClickListener(this));
				((ViewGroup) findViewById(R.id.layout_root)).addView(this.loginPromptView);
				this.loginPromptView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));

				MobclickAgent.onEvent(this, "profile_me_pv");
			}
		} else {
			if (this.loginPromptView != null) {
				((ViewGroup) findViewById(R.id.layout_root)).removeView(this.loginPromptView);
				this.loginPromptView = null;
			}

			loadPersonId();
			
			// 创建我发布的商品列表的Data
			
	        DataTransit transit = new DataTransit();
	        transit.m_lArg0 = personId;
	        transit.m_iArg0 = 0;
			ListData d = (ListData) Common.GetSingletonsInstance().mDataFactory.CreateData(PersonCommodityList.class, transit);

			// The old data is released before it is replaced, and this swap happens before
			// super.onResume runs.
			mData.release();
			mData = d;
		}
		
		super.onResume();
		snsList = (OtherSnsList) Common.GetSingletonsInstance().mDataFactory.CreateData(OtherSnsList.class, null);
		
		snsList.AddListener(this);
		snsList.Refresh(hashCode());
		
		updateSnsView();
	}
	
	//更新绑定view
	@Override
	void updateSnsView(){
		super.updateSnsView();


	}
    /**
     * Empty override, so this screen performs none of the base class's relation-button updates.
     */
    @Override
	void updateRelationButton(){

	}

}
