package solviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import solviza.ListDataActivity;
import solviza.activity.commodity.ClassifiedCommodityActivity;
import solviza.activity.commodity.DynamicActivity;
import solviza.adapter.CategoryAdapter;
import solviza.app.AppUtil;
import solviza.data.CategoryList;
import solviza.data.CommodityList;
import solviza.msg.view.CommoSearchPopupWindow;

import util.misc.JsonUtils;

/**
 * The Search tab: a search box, whose word is offered for a commodity or a person search, over the
 * category list (CategoryAdapter with its leading rows: the "more to discover" screens, then the
 * categories to browse).
 */
public class CommoditySearchActivity extends ListDataActivity
{
	EditText searchEdit;
	final CommoSearchPopupWindow popupWindow = new CommoSearchPopupWindow();

	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setCenterString("搜索");
		// As the Search tab there is no screen to go back to.
		if (getParent() != null)
			mNavigationBar.hideLeft();
		else
			mNavigationBar.setLeftButtonResource(R.drawable.nav_back);
		mNavigationBar.setNavigationBarClickListener(new CommoditySearchNavListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_search);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new CommoditySearchEditorActionListener(this));
		findViewById(R.id.search_button).setOnClickListener(new CommoditySearchClickListener(this));

		initWith(CategoryList.class, null, CategoryAdapter.class);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set after the base class has bound the adapter, which takes the plain list's scroll
		// events; the categories come in one page, so nothing more is to be loaded on scrolling.
		mListView.setOnScrollListener(new CommoditySearchScrollListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The popup outlives each adapter, so it is freed only with the activity.
		popupWindow.dealloc();
	}

	/**
	 * Offers the typed word for a commodity or a person search (CommoSearchPopupWindow). An empty
	 * word offers nothing and closes an open offer.
	 */
	void search(boolean hideInputMethod)
	{
		if (hideInputMethod)
			AppUtil.hideInputMethod(this);
		// Trimmed, so a word of only spaces counts as empty.
		String word = searchEdit.getText().toString().trim();
		if (word.length() == 0)
		{
			popupWindow.dismiss();
			return;
		}
		popupWindow.show((ViewGroup) findViewById(R.id.search_popup_container), word);
	}

	/**
	 * Rows 1 to 5 are the fixed entries of CategoryCell; rows from 7 on are categories, whose
	 * commodities open in the result list.
	 */
	@Override
	public void onItemClick(String strEvent, int nIndex, Object param)
	{
		// Rows 0 and 6 fall to default and open a result only if they carry a param.
		switch (nIndex)
		{
		case 1:
			ClassifiedCommodityActivity.launch(this, CommodityList.SECOND_KILL, "秒杀");
			break;
		case 2:
			DynamicActivity.launch(this);
			break;
		case 3:
			startActivity(new Intent(this, DealActivity.class));
			break;
		case 4:
			startActivity(new Intent(this, RankingActivity.class));
			break;
		case 5:
			startActivity(new Intent(this, PlayMQActivity.class));
			break;
		default:
			if (param != null)
			{
				// A category without a name gives an empty title.
				String name = JsonUtils.getString(param, "name", "");
				Intent it = new Intent(this, CommoditySearchResultActivity.class);
				it.putExtra("title", name);
				// 0 when the category has no id.
				it.putExtra("category_id", JsonUtils.getLong(param, "category_id", 0));
				// Reaches SearchCommodityList as m_iArg0 of the result screen's transit.
				it.putExtra("search_type", 5);
				it.putExtra("support_mail", -1);
				startActivity(it);
			}
			break;
		}
	}
}
