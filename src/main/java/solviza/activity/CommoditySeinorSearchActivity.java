package solviza.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import solviza.view.NavigationBar;

/**
 * Advanced search: a commodity type from the list and the mail choice, handed back to the result
 * list by CommoditySeniorSearchConfirmListener.
 */
public class CommoditySeinorSearchActivity extends BaseActivity
{
	/** Row of the type list picked; -1 while none is. */
	int searchType = -1;
	/** 0 or 1 once a mail button is tapped; -1 while neither is. */
	int supportMail = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_senior_search);

		// findViewById only works once the content view is set just above; the bar wraps the
		// included navigation_bar view of that layout.
		NavigationBar navigationBar = new NavigationBar(this, findViewById(R.id.navigation_bar));
		navigationBar.setLeftButtonResource(R.drawable.nav_back);
		navigationBar.setCenterString("筛选");
		navigationBar.setNavigationBarClickListener(new CommoditySeniorSearchNavListener(this));

		ListView typeList = (ListView) findViewById(R.id.senior_search_type_list);
		CommoditySeniorSearchTypeAdapter adapter = new CommoditySeniorSearchTypeAdapter(this);
		typeList.setAdapter(adapter);
		// The rows read activity.searchType each time they are drawn, so the listener is given the
		// adapter to redraw them after the choice changes.
		typeList.setOnItemClickListener(new CommoditySeniorSearchItemClickListener(this, adapter));

		TextView mailZero = (TextView) findViewById(R.id.senior_search_mail_zero);
		TextView mailOne = (TextView) findViewById(R.id.senior_search_mail_one);
		// Each mail listener gets its own button first and the other button second; the two calls
		// mirror each other.
		mailZero.setOnClickListener(new CommoditySeniorSearchTypeZeroClickListener(this, mailZero, mailOne));
		mailOne.setOnClickListener(new CommoditySeniorSearchTypeOneClickListener(this, mailOne, mailZero));

		findViewById(R.id.senior_search_confirm).setOnClickListener(new CommoditySeniorSearchConfirmListener(this));
	}
}
