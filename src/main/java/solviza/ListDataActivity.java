package solviza;

import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import solviza.activity.BaseActivity;
import solviza.adapter.AdatperListener;
import solviza.adapter.ListDataAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataTransit;
import solviza.data.ListData;
import solviza.view.NavigationBar;

import util.misc.Environment;

/**
 * Base of the list screens. A subclass sets its layout, which holds the list as R.id.list (a
 * PullToRefreshListView or a plain ListView), and calls initWith. The adapter exists only between
 * onResume and onStop; the scroll position is kept in mPosition in between. The adapter reports
 * to this activity through AdatperListener.
 */
public abstract class ListDataActivity extends BaseActivity implements AdatperListener {

	public ListData mData;
	public ListDataAdapter mAdapter;
	protected ListView mListView;
	protected PullToRefreshListView mPullToRefreshListView;
	protected NavigationBar mNavigationBar;
	/**
	 * -1 means there is no saved position to restore, so the list refreshes instead.
	 */
	protected int mPosition = -1;
	protected int mTop;
	protected Parcelable mSavedState;
	protected Class<? extends ListDataAdapter> mAdapterClass;

	/**
	 * Sets up mNavigationBar on the views of this layout and lets the subclass fill it in.
	 */
	protected abstract void initNavigationBar();

	/**
	 * Also builds mNavigationBar from the bar views found anywhere in the new layout, then calls
	 * initNavigationBar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mNavigationBar = new NavigationBar(this, findViewById(android.R.id.content));
		initNavigationBar();
	}

	/**
	 * Must be called after setContentView, because it looks up R.id.list. Takes a reference on the
	 * data; a previous mData is left to the caller to release. The adapter is built from
	 * adapterClass at the next onResume.
	 */
	public void initWith(Class<? extends Data> dataClass, DataTransit transit,
			Class<? extends ListDataAdapter> adapterClass) {
		// The cast requires dataClass to make a ListData; any other type throws here.
		mData = (ListData) Common.GetSingletonsInstance().mDataFactory
				.CreateData(dataClass, transit);

		View listView = findViewById(R.id.list);
		if (listView instanceof PullToRefreshListView) {
			mPullToRefreshListView = (PullToRefreshListView) listView;
			mListView = mPullToRefreshListView.getRefreshableView();
			// These serve only until the first onResume, where bindAdapter hands both events to
			// the adapter.
			mPullToRefreshListView.setOnRefreshListener(new ActivityRefreshListener(this));
			mPullToRefreshListView.setOnLastItemVisibleListener(new ActivityLastItemListener(this));
		} else {
			mListView = (ListView) listView;
		}
		mAdapterClass = adapterClass;
	}

	/**
	 * Swaps the adapter type. A live adapter is rebuilt at once on the current mData, keeping the
	 * scroll position; otherwise the class is used at the next onResume.
	 */
	public void setAdapterClass(Class<? extends ListDataAdapter> adapterClass) {
		mAdapterClass = adapterClass;
		if (mAdapter != null) {
			// Release first: it saves mPosition and mSavedState, which createAdapter then applies
			// to the new adapter.
			releaseAdapter();
			createAdapter();
		}
	}

	/**
	 * Builds mAdapter on mData and binds it to the list. If instantiation fails, the exception is
	 * printed and mAdapter stays null, so the calls after it throw.
	 */
	void createAdapter() {
		try {
			// Needs a public no-argument constructor on the adapter class.
			mAdapter = mAdapterClass.newInstance();
			mAdapter.alloc(this, mData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdapter.mListener = this;
		// The activity's hashCode tags the adapter's work, so releaseAdapter can cancel it.
		bindAdapter(mAdapter, mPullToRefreshListView, mListView, hashCode(), mPosition);
		if (mSavedState != null) {
			// Applied after SetFirstVisiblePosition, so the saved list state has the last word on
			// the scroll.
			mListView.onRestoreInstanceState(mSavedState);
		}
	}

	/**
	 * Hands the list's events to the adapter (through the pull-to-refresh list when there is one),
	 * tags the adapter's work with owner, shows it, and goes to position, or refreshes when there
	 * is none to restore.
	 */
	static void bindAdapter(ListDataAdapter adapter, PullToRefreshListView pullToRefreshListView,
			ListView listView, int owner, int position) {
		if (pullToRefreshListView != null) {
			// Ends a refresh left running from a previous adapter, so the new one starts idle.
			pullToRefreshListView.onRefreshComplete();
			pullToRefreshListView.setOnRefreshListener(adapter);
			pullToRefreshListView.setOnLastItemVisibleListener(adapter);
			pullToRefreshListView.setOnItemClickListener(adapter);
			adapter.setPullRefresh(pullToRefreshListView);
		} else {
			listView.setOnScrollListener(adapter);
			listView.setOnItemClickListener(adapter);
		}
		// a long-press handler the screen set on its list itself (PrivateMsgMainActivity) stays
		AdapterView.OnItemLongClickListener longClick = listView.getOnItemLongClickListener();
		// A handler that is an adapter belonged to a freed one and is replaced.
		if (longClick == null || longClick instanceof ListDataAdapter)
			listView.setOnItemLongClickListener(adapter);

		// Given as a one-element array, the same form releaseAdapter passes to Environment.Cancel.
		adapter.SetEnvironment(new int[] { owner });
		listView.setAdapter(adapter);
		adapter.SetFirstVisiblePosition(listView, position);
	}

	/**
	 * Keeps the scroll position and list state, unbinds and frees mAdapter, and cancels the work
	 * tagged with this activity's hashCode.
	 */
	void releaseAdapter() {
		// Read while the adapter is still bound to the list.
		mPosition = mAdapter.getFirstVisiblePosition(mListView);
		mSavedState = mListView.onSaveInstanceState();
		// Unbound before dealloc, so the list makes no calls into a freed adapter.
		mListView.setAdapter(null);
		mAdapter.dealloc();
		mAdapter = null;
		// Cancels what bindAdapter tagged with the same hashCode.
		Environment.Cancel(new int[] { hashCode() });
	}

	/**
	 * An adapter still left from before (onResume without a matching onStop) is torn down first,
	 * so listeners and pending work are not doubled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			releaseAdapter();
		}
		createAdapter();
	}

	/**
	 * Subclasses may already have torn the adapter down in onPause.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mAdapter != null) {
			releaseAdapter();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mData != null) {
			// Gives back the reference initWith took.
			mData.release();
			mData = null;
		}
	}

	@Override
	public Object Ask(String strEvent, Object param) {
		// No answer by default; subclasses override this to answer the adapter.
		return null;
	}

	@Override
	public void onItemClick(String strEvent, int nIndex, Object param) {
	}

	@Override
	public void onItemLongClick(String strEvent, int nIndex, Object param) {
	}
}
