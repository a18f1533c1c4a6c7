/*
 * Friend picker for the bound SNS site. When the adapter calls Ask("catch", index), it marks that
 * row and records its invite id, open id and name. On back, if anything was caught or the "global"
 * extra is set, it sends a release request with chop_id, site id and the comma-joined open ids,
 * sets RESULT_OK, then closes.
 */
package solviza;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import solviza.adapter.SnsFriendChopAdapter;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.data.OtherSnsList;
import solviza.data.SnsFriendAvatarList;

import util.misc.JsonUtils;

public class SnsPickerActivity extends ListDataActivity {

	private List<String> inviteIdList;
	private List<String> openIdList;
	private List<String> nameList;
	private int siteId;

	@Override
	public Object Ask(String command, Object param) {
		// param is a row index into mData.mList, and a null index is ignored. Missing fields are
		// recorded as empty strings.
		if ("catch".equals(command)) {
			if (param == null) return null;
			JsonUtils.setInteger(mData.mList[(Integer) param], "catch", 1);
			inviteIdList.add(JsonUtils.getString(mData.mList[(Integer) param], "invite_id", ""));
			openIdList.add(JsonUtils.getString(mData.mList[(Integer) param], "open_id", ""));
			nameList.add(JsonUtils.getString(mData.mList[(Integer) param], "name", ""));
			// Notifies the data's callbacks so the list can redraw the newly caught row.
			mData.InvokeCallback(1, 4, null, null);
		}
		// Returns false for every command, including "catch".
		return false;
	}
	
	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setCenterString("选择好友");
		mNavigationBar.setLeftButtonResource(R.drawable.ic_close);
		mNavigationBar.setNavigationBarClickListener(new PickerNavigationListener(this));
	}
	
	@Override
	public void onBackPressed() {
		if (inviteIdList.size() > 0 || getIntent().getBooleanExtra("global", false)) {
			String openString = "", inviteString = "";
			for (String inviteId : inviteIdList) inviteString += inviteId + ",";
			// Each id is followed by a comma, so open ids ["a","b"] give "a,b,".
			for (String openId : openIdList) openString += openId + ",";
			String nameString = "";
			for (String name : nameList) nameString += "@" + name;
			setResult(RESULT_OK);
			StringBuffer sb = new StringBuffer();
			sb.append("/chopHand/requestRelease.json?");
			sb.append("&auth_token=");
			// chop_id defaults to 0 when the intent lacks it.
			sb.append("&chop_id=" + getIntent().getLongExtra("chop_id", 0));
			sb.append("&site_id=" + siteId);
			sb.append("&oids=" + openString);
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(sb.toString(), null, null, 0);
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_person);
		OtherSnsList otherSnsList = (OtherSnsList) Common.GetSingletonsInstance().mDataFactory.CreateData(OtherSnsList.class, null);
		// Site 3 is preferred and is also the fallback. Site 2 is used only when 2 is bound and 3
		// is not.
		siteId = 3;
		if (otherSnsList.isBindSite(3L)) siteId = 3;
		else if (otherSnsList.isBindSite(2L)) siteId = 2;
		// The helper list is released as soon as the site check is done.
		otherSnsList.release();
		DataTransit transit = new DataTransit();
		transit.m_lArg0 = siteId;
		// These lists must exist before Ask or onBackPressed can run, so they are created before
		// the list is bound.
		inviteIdList = new ArrayList<String>();
		openIdList = new ArrayList<String>();
		nameList = new ArrayList<String>();
		initWith(SnsFriendAvatarList.class, transit, SnsFriendChopAdapter.class);
	}

	@Override
	protected void onDestroy() {
		// The selection lists are emptied after the base teardown.
		super.onDestroy();
		inviteIdList.clear();
		openIdList.clear();
		nameList.clear();
	}

	@Override
	public void onItemLongClick(String id, int position, Object data) {
	}
	
}
