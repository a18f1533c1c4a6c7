/*
 * Abstract fragment version of the search list screen. Subclasses supply the layout, data class,
 * transit and adapter class, which onCreateView passes to initWith on the inflated view. As in the
 * activity version, onResume builds a fresh adapter and onStop tears it down, saving the first
 * visible row in mPosition. This version also hands the PullToRefreshListView to the adapter and
 * lets subclasses react to a search through onSearchKeyword.
 */
package solviza;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import solviza.adapter.ListDataAdapter;
import solviza.app.AppUtil;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.data.SearchList;

import util.misc.Environment;

public abstract class SearchListDataFragment extends Fragment implements
		AbsListView.OnScrollListener {

	protected SearchList mSearchData;
	protected ListDataAdapter mAdapter;
	protected ListView mListView;
	protected PullToRefreshListView mPullToRefreshListView;
	protected EditText mSearchEditText;
	/**
	 * -1 is the position used before any scroll position has been saved and after each new search.
	 */
	protected int mPosition = -1;

	Class<? extends ListDataAdapter> adapterClass;

	/**
	 * onSearchKeyword runs before setKeywords, so a subclass sees the keyword before the data
	 * changes. The analytics event is sent only for non-empty searches.
	 */
	final void applySearch() {
		AppUtil.hideInputMethod(getActivity());
		mPosition = -1;
		EditText edit = mSearchEditText;
		String filter = edit.getText().toString();
		if (filter.isEmpty())
			return;
		onSearchKeyword(filter);
		mSearchData.setKeywords(filter);
		mAdapter.SetFirstVisiblePosition(mListView, mPosition);
		MobclickAgent.onEvent(getActivity(), "profile_friend_search_act");
	}

	/**
	 * mPullToRefreshListView is null when the layout uses a plain ListView, so this only works
	 * with pull-to-refresh layouts.
	 */
	public void Refresh() {
		mPullToRefreshListView.setRefreshing();
	}

	protected void editSearchHint(String hint) {
		mSearchEditText.setHint(hint);
	}

	/**
	 * Called once from onCreateView; these four abstract methods decide what initWith builds.
	 */
	protected abstract Class<? extends ListDataAdapter> getAdapterClass();

	protected abstract Class<? extends SearchList> getDataClass();

	protected abstract int getFrameLayoutID();

	protected abstract DataTransit getTransit();

	/**
	 * Looks up views in the given inflated view, since getView is not yet set while onCreateView
	 * is running.
	 */
	public void initWith(Class<? extends SearchList> dataClass,
			DataTransit transit,
			Class<? extends ListDataAdapter> adapterClass, View view) {
		mSearchData = (SearchList) Common.GetSingletonsInstance().mDataFactory
				.CreateData(dataClass, transit);

		mSearchEditText = (EditText) view.findViewById(R.id.editSearch);

		view.findViewById(R.id.btnSearch).setOnClickListener(new SearchFragmentClickListener(this));


		View listView = view.findViewById(R.id.listView);
		if (listView instanceof PullToRefreshListView) {
			mPullToRefreshListView = (PullToRefreshListView) listView;
			mListView = mPullToRefreshListView.getRefreshableView();
			mPullToRefreshListView.setOnRefreshListener(new SearchFragmentRefreshListener(this));
			mPullToRefreshListView
					.setOnLastItemVisibleListener(new SearchFragmentLastItemListener(this));
			mPullToRefreshListView.setOnScrollListener(this);
		} else {
			mListView = (ListView) listView;
			mListView.setOnScrollListener(this);
		}
		this.adapterClass = adapterClass;

		mSearchEditText.setOnEditorActionListener(new SearchFragmentEditorActionListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getFrameLayoutID(), container, false);

		initWith(getDataClass(), getTransit(), getAdapterClass(), view);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Non-null only when resuming without a preceding stop. The old adapter is saved and
		// released before a new one is built.
		if (null != mAdapter) {
			mPosition = mAdapter.getFirstVisiblePosition(mListView);
			mListView.setAdapter(null);
			mAdapter.dealloc();
			mAdapter = null;
			Environment.Cancel(new int[] { hashCode() });
		}
		// If instantiation or alloc fails, the exception is rethrown.
		try {
			mAdapter = adapterClass.newInstance();			
			mAdapter.alloc(getActivity(), mSearchData);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.onRefreshComplete();
			mPullToRefreshListView.setOnRefreshListener(mAdapter);
			mPullToRefreshListView.setOnLastItemVisibleListener(mAdapter);
			mPullToRefreshListView.setOnItemClickListener(mAdapter);
			;
			// Only this fragment version passes the pull-to-refresh view to the adapter; the plain
			// ListView branch never does.
			mAdapter.setPullRefresh(mPullToRefreshListView);
		} else {
			mListView.setOnItemClickListener(mAdapter);
		}

		mAdapter.SetEnvironment(new int[] { hashCode() });
		mListView.setAdapter(mAdapter);
		mAdapter.SetFirstVisiblePosition(mListView, mPosition);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
			AppUtil.hideInputMethod(getActivity());
	}

	protected void onSearchKeyword(String key) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The adapter is released only if present, but Cancel runs every time, so stopping without
		// a live adapter is harmless.
		if (null != mAdapter) {
			mPosition = mAdapter.getFirstVisiblePosition(mListView);
			mListView.setAdapter(null);
			mAdapter.dealloc();
			mAdapter = null;
		}

		Environment.Cancel(new int[] { hashCode() });
	}

	/**
	 * Swaps the adapter now if one is live, otherwise the next onResume uses the new class. Unlike
	 * onResume, it does not call onRefreshComplete.
	 */
	public void setAdapterClass(Class<? extends ListDataAdapter> adapterClass) {
		this.adapterClass = adapterClass;

		if (null != mAdapter) {
			mPosition = mAdapter.getFirstVisiblePosition(mListView);
			mListView.setAdapter(null);
			mAdapter.dealloc();
			mAdapter = null;
			Environment.Cancel(new int[] { hashCode() });

			try {
				mAdapter = this.adapterClass.newInstance();				
				mAdapter.alloc(getActivity(), mSearchData);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.setOnRefreshListener(mAdapter);
				mPullToRefreshListView.setOnLastItemVisibleListener(mAdapter);
				mPullToRefreshListView.setOnItemClickListener(mAdapter);
				mAdapter.setPullRefresh(mPullToRefreshListView);
			} else {
				mListView.setOnItemClickListener(mAdapter);
			}

			mAdapter.SetEnvironment(new int[] { hashCode() });
			mListView.setAdapter(mAdapter);
			mAdapter.SetFirstVisiblePosition(mListView, mPosition);
		}
	}
}
