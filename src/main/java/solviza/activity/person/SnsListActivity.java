/*
 * Lists the user's social-network accounts through the shared list-activity setup with
 * OtherSnsList data and LinkSnsAdapter rows. Both navigation buttons close the screen. The data is
 * refreshed on every resume, so changes made on a bind screen show when the user comes back.
 */
package solviza.activity.person;

import android.os.Bundle;

import solviza.ListDataActivity;
import solviza.R;
import solviza.adapter.LinkSnsAdapter;
import solviza.data.OtherSnsList;
import solviza.view.NavigationBar;

public class SnsListActivity extends ListDataActivity {
	
	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setCenterString("社交网络账号");
		mNavigationBar.setLeftButtonResource(R.drawable.btn_back_orange);
		mNavigationBar.setNavigationBarClickListener(new NavigationBar.NavigationBarClickListener() {
			
			@Override
			public void onRightButtonClick() {
				finish();
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
			
			@Override
			public void onCenterClick() {
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_page);
		initWith(OtherSnsList.class, null, LinkSnsAdapter.class);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mData.Refresh(mAdapter.hashCode());
	}

	@Override
	public void onItemLongClick(String url, int listId,
			Object data) {
		
	}


}
