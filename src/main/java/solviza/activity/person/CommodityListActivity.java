/*
 * Shows a list of the signed-in account's commodities, filtered by an integer type. launch puts
 * the type, a name and the account's person id into the intent. onCreate sets the list layout, and
 * chooseAdapter binds PersonCommodityList data to MeCommodityAdapter, passing the person id and
 * type in a DataTransit. The same type extra picks the navigation title and is returned when the
 * base class asks for "type" through Ask.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import solviza.ListDataActivity;
import solviza.R;
import solviza.adapter.MeCommodityAdapter;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.data.PersonCommodityList;

public class CommodityListActivity extends ListDataActivity {

	/**
	 * Titles are indexed directly by the type extra in initNavigationBar, so the type must be
	 * between 0 and 15 or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	final String []navTitles = new String[]{
			"我的宝贝", "正在进行", "已经结束", "正在进行",
			"拍入成功", "拍入失败", "等待评分", "拍出评分",
			"拍入评分", "等待收货", "", "正在进行",
			"拍出成功", "拍出失败", "等待发货", "等待收圈"
	};
	
	public static void launch(Context context, int type, String name) {
		Intent intent = new Intent(context, CommodityListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("name", name);
		intent.putExtra("person_id", Common.GetSingletonsInstance().getAccount().getPersonID());
		context.startActivity(intent);
	}

	@Override
	public Object Ask(String type, Object arg) {
		if (type.equals("type")) {
			// A missing extra answers 0, which selects the first title and list type.
			return getIntent().getIntExtra("type", 0);
		}
		return super.Ask(type, arg);
	}

	public void chooseAdapter() {
		int type = getIntent().getIntExtra("type", 0);
		// The person id is read from the account, not from the person_id extra, so the list always
		// belongs to the signed-in account.
		long personId = Common.GetSingletonsInstance().getAccount().getPersonID();
		DataTransit dataTransit = new DataTransit();
		dataTransit.m_lArg0 = personId;
		dataTransit.m_iArg0 = type;
		initWith(PersonCommodityList.class, dataTransit, MeCommodityAdapter.class);
	}

	@Override
	protected void initNavigationBar() {
		int type = getIntent().getIntExtra("type", 0);
		mNavigationBar.setCenterString(navTitles[type]);
		mNavigationBar.setLeftButtonResource(R.drawable.back_selector);
		mNavigationBar.setNavigationBarClickListener(new CommodityListNavListener(this));
	}

	@Override
	public void onItemLongClick(String tag, int position, Object obj) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list_view);
		// Binding happens after the content view is set, so the list view from simple_list_view
		// exists when the adapter attaches.
		chooseAdapter();
	}
}
