/*
 * Fragment form of user search. It supplies PersonSearchList, SearchPersonAdapter and its layout
 * to the base search fragment. On start it sets the search hint and logs a page view, and it
 * rewrites the empty-list hint for each keyword.
 */
package solviza.activity.person;

import com.umeng.analytics.MobclickAgent;

import solviza.SearchListDataFragment;
import solviza.adapter.ListDataAdapter;
import solviza.adapter.SearchPersonAdapter;
import solviza.data.DataTransit;
import solviza.data.PersonSearchList;
import solviza.data.SearchList;

public class SearchPersonListFragment extends SearchListDataFragment {
	@Override
	public void onStart() {
		super.onStart();
		editSearchHint("查找好友");
        MobclickAgent.onEvent(getActivity(), "profile_friend_search_pv");
	}

	@Override
	protected void onSearchKeyword(String keyword) {
		// Keywords longer than five characters are cut for the hint: 'abcdefgh' becomes
		// 'abcde...'.
		if (keyword.length() > 5) {
			keyword = keyword.substring(0, 5) + "...";
		}
		mAdapter.mEmptyDataHint = "没有找到" + "\"" + keyword + "\"" + "用户";
	}

	@Override
	protected Class<? extends SearchList> getDataClass() {
		return PersonSearchList.class;
	}

	@Override
	protected Class<? extends ListDataAdapter> getAdapterClass() {
		return SearchPersonAdapter.class;
	}

	@Override
	protected DataTransit getTransit() {
		return null;
	}

	@Override
	protected int getFrameLayoutID() {
		return R.layout.search_person_list_fragment;
	}
}
