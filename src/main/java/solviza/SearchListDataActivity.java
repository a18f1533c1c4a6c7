/*
 * Activity base that shows a SearchList through a swappable ListDataAdapter in either a plain
 * ListView or a PullToRefreshListView. Subclasses must call initWith after their layout is set (it
 * needs listView, editSearch and btnSearch) and before onResume, since onResume uses adapterClass
 * and mSearchData. A fresh adapter is built on every resume and torn down on stop. mPosition
 * carries the first visible row across that cycle, and the same hashCode array is given to
 * SetEnvironment and to Environment.Cancel.
 */
package solviza;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import solviza.activity.BaseActivity;
import solviza.adapter.ListDataAdapter;
import solviza.app.AppUtil;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.data.SearchList;

import util.misc.Environment;

public class SearchListDataActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	protected SearchList mSearchData;
	protected ListDataAdapter mAdapter;
	protected ListView mListView;
	protected PullToRefreshListView mPullToRefreshListView;
	protected int mPosition;

	Class<ListDataAdapter> adapterClass;

	/**
	 * IME is hidden and mPosition reset to -1 even when the text is empty. An empty filter returns
	 * before the keywords change.
	 */
	final void applySearch() {
		AppUtil.hideInputMethod(this);
		mPosition = -1;
		EditText edit = (EditText) findViewById(R.id.editSearch);
		String filter = edit.getText().toString();
		if (filter.isEmpty())
			return;
		mSearchData.setKeywords(filter);
		mAdapter.SetFirstVisiblePosition(mListView, mPosition);
	}

	/**
	 * The data object comes from the shared data factory. Search button clicks and, for
	 * pull-to-refresh layouts, refresh and last-item events go to this activity's own listeners
	 * until onResume replaces them with the adapter.
	 */
	public void initWith(Class dataClass, DataTransit transit,
			Class adapterClass) {
		mSearchData = (SearchList) Common
				.GetSingletonsInstance().mDataFactory.CreateData(dataClass,
						transit);

		View listView = findViewById(R.id.listView);
		if (listView instanceof PullToRefreshListView) {
			mPullToRefreshListView = (PullToRefreshListView) listView;
			mListView = mPullToRefreshListView.getRefreshableView();
			mPullToRefreshListView.setOnRefreshListener(new SearchListRefreshListener(this));
			mPullToRefreshListView.setOnLastItemVisibleListener(new SearchListLastItemListener(this));
			mPullToRefreshListView.setOnScrollListener(this);
		} else {
			mListView = (ListView) listView;
			mListView.setOnScrollListener(this);
		}
		this.adapterClass = adapterClass;
		findViewById(R.id.btnSearch).setOnClickListener(new SearchListClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSearchData.release();
		mSearchData = null;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The adapter is still present only when onResume follows a pause without a stop. It is
		// then torn down first so two adapters never share the list.
		if (mAdapter != null) {
			mPosition = mAdapter.getFirstVisiblePosition(mListView);
			mListView.setAdapter(null);
			mAdapter.dealloc();
			mAdapter = null;
			Environment.Cancel(new int[] { hashCode() });
		}

		// If instantiation or alloc fails, the exception is rethrown.
		try {
			mAdapter = adapterClass.newInstance();			
			mAdapter.alloc(this, mSearchData);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		if (mPullToRefreshListView != null) {
			// Clears any refresh indicator left showing from before the adapter was rebuilt.
			mPullToRefreshListView.onRefreshComplete();
			mPullToRefreshListView.setOnRefreshListener(mAdapter);
			mPullToRefreshListView.setOnLastItemVisibleListener(mAdapter);
			mPullToRefreshListView.setOnItemClickListener(mAdapter);
			;
		} else {
			mListView.setOnItemClickListener(mAdapter);
		}

		// The hashCode array given here is the same key later passed to Environment.Cancel when
		// this adapter is dropped.
		mAdapter.SetEnvironment(new int[] { hashCode() });
		mListView.setAdapter(mAdapter);
		mAdapter.SetFirstVisiblePosition(mListView, mPosition);

		EditText edit = (EditText) findViewById(R.id.editSearch);
		edit.setOnEditorActionListener(new SearchListEditorActionListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
			AppUtil.hideInputMethod(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves the first visible row so the next onResume restores the scroll position through
		// SetFirstVisiblePosition.
		mPosition = mAdapter.getFirstVisiblePosition(mListView);
		mListView.setAdapter(null);
		mAdapter.dealloc();
		mAdapter = null;
		Environment.Cancel(new int[] { hashCode() });
	}

	/**
	 * With no live adapter, the new class only takes effect at the next onResume. Otherwise the
	 * adapter is swapped now, keeping the current scroll position.
	 */
	public void setAdapterClass(Class adapterClass) {
		this.adapterClass = adapterClass;
		
		if (null != mAdapter) {
			mPosition = mAdapter.getFirstVisiblePosition(mListView);
			mListView.setAdapter(null);
			mAdapter.dealloc();
			mAdapter = null;
			Environment.Cancel(new int[] { hashCode() });
			
			try {
				mAdapter = this.adapterClass.newInstance();			
				mAdapter.alloc(this, mSearchData);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.setOnRefreshListener(mAdapter);
				mPullToRefreshListView.setOnLastItemVisibleListener(mAdapter);
				mPullToRefreshListView.setOnItemClickListener(mAdapter);
				;
			} else {
				mListView.setOnItemClickListener(mAdapter);
			}

			mAdapter.SetEnvironment(new int[] { hashCode() });
			mListView.setAdapter(mAdapter);
			mAdapter.SetFirstVisiblePosition(mListView, mPosition);
		}
	}
}
