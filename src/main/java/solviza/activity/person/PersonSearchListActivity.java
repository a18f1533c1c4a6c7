/*
 * Shows a list of people matching a search keyword passed in the key_word extra. launch stores the
 * keyword, initNavigationBar shows it as the title, and onCreate hands it to the PersonSearchList
 * data. onResume then reloads the list and sets the hint shown when nothing matches.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import solviza.ListDataActivity;
import solviza.adapter.SearchPersonAdapter;
import solviza.data.PersonSearchList;

public class PersonSearchListActivity extends ListDataActivity
{
	public static void launch(Context ctx,String keywords)
	{
		Intent intent = new Intent();
		intent.setClass(ctx, PersonSearchListActivity.class);
		intent.putExtra("key_word", keywords);
		// NEW_TASK lets launch be called from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setLeftButtonResource(2130838663);
		mNavigationBar.setCenterString(getIntent().getStringExtra("key_word"));
		mNavigationBar.hideRight();
		mNavigationBar.setNavigationBarClickListener(new PersonSearchNavListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(2130903067);

		initWith(PersonSearchList.class, null, SearchPersonAdapter.class);
		
		((PersonSearchList)mData).setKeywords(getIntent().getStringExtra("key_word"));
	}

	@Override public void onItemLongClick(String type, int position, Object obj)
	{
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();

		// Refresh runs on every resume, so coming back to this screen reloads the results.
		mData.Refresh(mAdapter.hashCode());
		
		String keyWord = getIntent().getStringExtra("key_word");
		// Keywords longer than five characters are cut for the hint; for example, "abcdefg"
		// becomes "abcde...".
		if(keyWord.length() > 5)
			keyWord = keyWord.substring(0, 5) + "...";
		mAdapter.mEmptyDataHint = "没有找到\""+keyWord+"\"用户";
	}
}
