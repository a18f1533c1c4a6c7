package util.network;

/**
 * One queued progress or completion event: the callback, a current value and a total, plus the
 * adapter that made it.
 */
class ListenerCacheEntry
{
	HttpCallback mListener;
	/**
	 * For completion events this field carries the result id, not a progress value.
	 */
	int mCurrent;
	int mTotal;
	final ConnectionAdapter mAdapter;

	ListenerCacheEntry(ConnectionAdapter adapter)
	{
		super();
		mAdapter = adapter;
	}
}
