package solviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import solviza.ListDataActivity;
import solviza.adapter.CategoryAdapter;
import solviza.data.CategoryList;

/**
 * Category picker of the post screens: the categories of /commodity/category.json; the one tapped
 * goes back to the caller as the extra "category" under request code 102.
 */
public class CategorySelectorActivity extends ListDataActivity
{
	public static final int REQUEST_CODE = 102;

	/**
	 * Opens the picker for a result; needHeader keeps CategoryAdapter's leading rows.
	 */
	public static void chooseType(Activity invoker, boolean needHeader)
	{
		Intent it = new Intent(invoker, CategorySelectorActivity.class);
		it.putExtra("need_header", needHeader);
		// The request code lets the caller pick this result out in onActivityResult.
		invoker.startActivityForResult(it, REQUEST_CODE);
	}

	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setLeftButtonResource(R.drawable.nav_back);
		mNavigationBar.setCenterString("选择类别");
		mNavigationBar.setNavigationBarClickListener(new CategorySelectorNavListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initWith(CategoryList.class, null, CategoryAdapter.class);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		((CategoryAdapter) mAdapter).isNeedHeader(getIntent().getBooleanExtra("need_header", false));
		// The adapter was made in super.onResume before the header flag was set, so it redraws;
		// the flag is set again on each resume because the adapter is rebuilt.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(String strEvent, int nIndex, Object param)
	{
		Intent it = new Intent();
		// param must be Serializable or the cast throws; the caller reads it back under
		// "category".
		it.putExtra("category", (Serializable) param);
		setResult(Activity.RESULT_OK, it);
		finish();
	}
}
