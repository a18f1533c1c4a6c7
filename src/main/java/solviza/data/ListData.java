package solviza.data;

import android.text.TextUtils;

import solviza.MyApplication;

import util.misc.JsonUtils;
import util.misc.utils;
import util.network.APITask;
import util.task.TaskQueue;
import util.task.TaskQueueListener;

/**
 * Base for paged lists: rows live in mList, rows fetched ahead live in mPreload, and each running
 * operation is tracked in operations[] by its LIST_OPERATION_* index.
 */
public abstract class ListData extends Data implements TaskQueueListener {
	/**
	 * Moves the preloaded rows onto the end of mList, ends the get-more operation and reports it as
	 * a finished get-more. For example, 20 listed plus 10 preloaded gives 30 listed and 0
	 * preloaded.
	 */
	void purgeRemovedListeners() {
		Object[] tmp = new Object[mList.length + mPreload.length];
		System.arraycopy(mList, 0, tmp, 0, mList.length);
		System.arraycopy(mPreload, 0, tmp, mList.length, mPreload.length);
		this.mList = tmp;
		mPreload = new Object[0];
		// The get-more slot holds the placeholder queue that triggered this merge.
		operations[LIST_OPERATION_GET_MORE].queue.clean();
		operations[LIST_OPERATION_GET_MORE] = null;
		InvokeCallback(1, LIST_OPERATION_GET_MORE, null, null);
	}

	/**
	 * Indexed by the LIST_OPERATION_* constants; a null slot means that operation is not running.
	 */
	TaskChainItem[] operations = new TaskChainItem[32];

	public static final int LIST_OPERATION_REFRESH = 1;
	public static final int LIST_OPERATION_GET_MORE = 2;
	public static final int LIST_OPERATION_PRELOAD = 3;
	public static final int LIST_OPERATION_CHANGE = 4;
	public static final int LIST_OPERATION_ALL = 5;
	public static final int LIST_UPDATE_TYPE_CHANGE_ALL = 1;
	public static final int LIST_UPDATE_TYPE_UPDATE = 2;
	public static final int LIST_UPDATE_TYPE_INSERT = 3;
	public static final int LIST_UPDATE_TYPE_REMOVE = 4;

	public static final int REFRESH_OPERATION = 0;
	public static final int GET_MORE_OPERATION = 1;

	public Object[] mList = new Object[0];
	public Object[] mPreload = new Object[0];
	public Object mAdditional;
	protected Object mRefreshJson;
	public Object mGetMoreJson;
	public boolean m_bHasMore;
	public int mStatus;

	/**
	 * An error value of 1 means success. mStatus 3 means rows exist, 2 means loaded but empty, 1
	 * means the first load failed, and 0 means nothing was loaded.
	 */
	void onRefreshResult(int error) {
		if (error == 1) {
			applyJson(mRefreshJson);
			writeCache(mRefreshJson);
			if (mList.length + mPreload.length > 0) {
				mStatus = 3;
			} else {
				mStatus = 2;
			}
		} else {
			// A failed refresh keeps any status already reached, so rows loaded earlier stay
			// marked as present.
			if (mStatus == 0) {
				mStatus = 1;
			}
		}
		// The response is kept before the field is cleared so the callback can still extract its
		// error.
		Object refreshJson = mRefreshJson;
		operations[LIST_OPERATION_REFRESH].queue.clean();
		operations[LIST_OPERATION_REFRESH] = null;
		mRefreshJson = null;
		InvokeOpeChange(LIST_OPERATION_REFRESH, false);
		InvokeCallback(error, LIST_OPERATION_REFRESH, JsonUtils.GetError(refreshJson, error), null);
	}

	/**
	 * The preload flag comes from the Boolean passed to queue.start, and it picks which operation
	 * slot to close.
	 */
	void onGetMoreResult(int error, boolean preload) {
		if (error == 1) {
			Object tmp = JsonUtils.getObject(mGetMoreJson, "result");
			appendResult(preload, tmp);
			// type 4: the result carries a string cache id instead of a stamp
			if (JsonUtils.getType(tmp, "cache") != 4) {
				lastStamp = JsonUtils.getLong(tmp, "stamp", 0L);
			}
		}
		Object json = mGetMoreJson;
		if (preload) {
			operations[LIST_OPERATION_PRELOAD].queue.clean();
			operations[LIST_OPERATION_PRELOAD] = null;
			InvokeCallback(error, LIST_OPERATION_PRELOAD, JsonUtils.GetError(json, error), null);
		} else {
			operations[LIST_OPERATION_GET_MORE].queue.clean();
			operations[LIST_OPERATION_GET_MORE] = null;
			InvokeCallback(error, LIST_OPERATION_GET_MORE, JsonUtils.GetError(json, error), null);
		}
	}

	@Override
	public void taskQueueFinished(TaskQueue sender, Object op) {
		// The refresh queue is matched by identity first, since it is started with a null op. Any
		// other finished queue carries the Boolean preload flag.
		if (operations[LIST_OPERATION_REFRESH] != null && operations[LIST_OPERATION_REFRESH].queue == sender) {
			onRefreshResult(sender.GetError());
		} else if (op != null) {
			onGetMoreResult(sender.GetError(), ((Boolean)op).booleanValue());
		}
	}

	protected abstract TaskQueue GenRefreshTaskChain();

	protected String getCacheKey() {
		return null;
	}

	/**
	 * LIST_OPERATION_ALL reports whether any slot is busy. Any other value is used directly as an
	 * array index.
	 */
	public boolean IsOperation(int operation) {
		if (operation == LIST_OPERATION_ALL) {
			for (int i = 0; i < operations.length; ++i) {
				if (operations[i] != null) {
					return true;
				}
			}
			return false;
		}
		return operations[operation] != null;
	}

	/**
	 * Repeated calls share one running refresh. The rpcId is removed and added again, so each id
	 * appears once and moves to the end.
	 */
	public void Refresh(int rpcId) {
		if (operations[LIST_OPERATION_REFRESH] == null) {
			operations[LIST_OPERATION_REFRESH] = new TaskChainItem();
			operations[LIST_OPERATION_REFRESH].queue = GenRefreshTaskChain();
			operations[LIST_OPERATION_REFRESH].queue.start(null);
			// The listener is set after start(); this ordering assumes start does not finish
			// synchronously.
			operations[LIST_OPERATION_REFRESH].queue.mListener = this;
			InvokeOpeChange(LIST_OPERATION_REFRESH, true);
		}
		Integer value = rpcId;
		operations[LIST_OPERATION_REFRESH].taskIds.removeElement(value);
		operations[LIST_OPERATION_REFRESH].taskIds.addElement(value);
	}

	protected abstract boolean MessageHandler(String name, int status, int rpcId, Object[] data);

	public void Clean() {
		mList = new Object[0];
		mPreload = new Object[0];
		mAdditional = null;
		m_bHasMore = false;
		lastStamp = 0L;
		cacheId = null;
		mStatus = 0;
		System.gc();
	}

	/**
	 * An operation is cancelled only when its last interested rpcId leaves. Other callers keep it
	 * running.
	 */
	public void CancleOperation(int operation, int rpcId) {
		if (operation == LIST_OPERATION_ALL) {
			for (int i = 0; i < operations.length; ++i) {
				if (operations[i] != null) {
					operations[i].taskIds.removeElement(rpcId);
					if (operations[i].taskIds.size() == 0) {
						operations[i].queue.clean();
						operations[i] = null;
					}
				}
			}
		} else {
			if (operations[operation] != null) {
				operations[operation].taskIds.removeElement(rpcId);
				if (operations[operation].taskIds.size() == 0) {
					operations[operation].queue.clean();
					operations[operation] = null;
				}
			}
		}
	}

	/**
	 * Only a non-empty list is saved. Preloaded rows are left out of the cache.
	 */
	public void SaveCache() {
		if (mStatus == 3) {
			Object array = JsonUtils.New(true);
			for (int i = 0; i < mList.length; ++i) {
				JsonUtils.add(array, mList[i]);
			}
			Object json = JsonUtils.New(false);
			JsonUtils.setObject(json, "list", array);
			JsonUtils.setInteger(json, "more", m_bHasMore ? 1 : 0);
			JsonUtils.setObject(json, "additional", mAdditional);
			Object cache = JsonUtils.New(false);
			JsonUtils.setObject(cache, "result", json);
			writeCache(cache);
		}
	}

	public void LoadCache() {
		String key = getCacheKey();
		if (!TextUtils.isEmpty(key)) {
			Object json = null;
			// Cache files are keyed per account, so one account never reads another's list.
			key = mTransit.mAccount.getPersonID()+"_"+ key;
			String str = MyApplication.mFileManager.ReadStringFormFile(key);
			if (str != null) {
				json = JsonUtils.Parse(str);
			}
			if (json != null) {
				applyJson(json);
				// Unlike onRefreshResult, this checks only mList, because applyJson leaves
				// mPreload empty.
				if (mList.length > 0) {
					mStatus = 3;
				} else {
					mStatus = 2;
				}
				// Read from "result", where both SaveCache and a refresh response nest these
				// fields.
				Object result = JsonUtils.getObject(json, "result");
				mAdditional = JsonUtils.getObject(result, "additional");
				m_bHasMore = JsonUtils.getInteger(result, "more", 0) == 1 ? true : false;
			}
		} else {
			mList = new Object[0];
			mPreload = new Object[0];
			m_bHasMore = false;
			mStatus = 0;
		}
	}

	public int GetStatus() { 
		return mStatus; 
	}

	/**
	 * An out-of-range pos is ignored. The status becomes empty only when no further pages remain.
	 */
	public void RemoveRow(int pos) {
		if (pos >= 0 && pos < mList.length) {
			mList[pos] = null;
			Object[] tmp = new Object[mList.length - 1];
			System.arraycopy(mList, 0, tmp, 0, pos);
			System.arraycopy(mList, pos + 1, tmp, pos, mList.length - pos - 1);
			mList = tmp;
			if (mList.length == 0 && !m_bHasMore) {
				mStatus = 2;
			}
		}
	}

	public void InsertRow(Object row) {
		mStatus = 3;
		Object[] tmp = new Object[mList.length + 1];
		System.arraycopy(mList, 0, tmp, 0, mList.length);
		tmp[mList.length] = row;
		mList = tmp;
	}

	public void InsertRowToHead(Object row){
		Object[] tmp = new Object[mList.length + 1];
		System.arraycopy(mList, 0, tmp, 1, mList.length);
		tmp[0] = row;
		mList = tmp;
		mStatus = 3;
	}

	public boolean IsHaveMore() {
		return m_bHasMore;
	}

	/**
	 * Cache-id mode pages by offset. For example, 30 listed plus 10 preloaded gives start=40.
	 * Otherwise the last stamp is sent.
	 */
	protected void AppendGetMoreKeyValues(StringBuffer sb) {
		if (cacheId != null) {
			sb.append("&cache=");
			sb.append(utils.URLEncode(cacheId));
			sb.append("&start=");
			sb.append(mList.length + mPreload.length);
		} else {
			sb.append("&stamp=");
			sb.append(lastStamp);
		}
	}

	protected abstract TaskQueue GenGetMoreTaskChain();

	public boolean GetMore(int rpcId) {
		boolean ret = true;
		// New work starts only when no refresh, get-more or preload is running; otherwise the call
		// just joins a running get-more, if there is one.
		if (operations[LIST_OPERATION_PRELOAD] == null && operations[LIST_OPERATION_GET_MORE] == null && operations[LIST_OPERATION_REFRESH] == null) {
			if (IsHaveMore()) {
				boolean needTask = false;
				if (mPreload.length == 0) {
					needTask = true;
				} else {
					// preloaded rows already exist: a placeholder task lets the callback merge them
					TaskQueue queue = new TaskQueue();
					// The URL is a dummy. ListDataTaskCallback handles completion, not this class,
					// so the queue carries no preload flag.
					queue.AddTask(0, new APITask(Common.GetSingletonsInstance().mMultiTaskManager, "http://fake"));
					operations[LIST_OPERATION_GET_MORE] = new TaskChainItem();
					queue.start(null);
					queue.mListener = new ListDataTaskCallback(this);
					operations[LIST_OPERATION_GET_MORE].queue = queue;
				}
				if (needTask) {
					TaskQueue queue = GenGetMoreTaskChain();
					queue.start(Boolean.valueOf(false));
					queue.mListener = this;
					operations[LIST_OPERATION_GET_MORE] = new TaskChainItem();
					operations[LIST_OPERATION_GET_MORE].queue = queue;
				}
			}
		}
		Integer id = Integer.valueOf(rpcId);
		if (operations[LIST_OPERATION_GET_MORE] != null) {
			operations[LIST_OPERATION_GET_MORE].taskIds.removeElement(id);
			operations[LIST_OPERATION_GET_MORE].taskIds.addElement(id);
		} else {
			// False means nothing is running for this caller to wait on.
			ret = false;
		}
		return ret;
	}

	public boolean Preload(int rpcId) {
		boolean ret = true;
		if (operations[LIST_OPERATION_PRELOAD] == null && operations[LIST_OPERATION_GET_MORE] == null && operations[LIST_OPERATION_REFRESH] == null && IsHaveMore()) {
			boolean needTask = false;
			// Rows that are already preloaded suppress a second preload.
			if (mPreload.length == 0) {
				needTask = true;
			}
			if (needTask) {
				TaskQueue queue = GenGetMoreTaskChain();
				queue.start(Boolean.valueOf(true));
				queue.mListener = this;
				operations[LIST_OPERATION_PRELOAD] = new TaskChainItem();
				operations[LIST_OPERATION_PRELOAD].queue = queue;
			}
		}
		Integer id = Integer.valueOf(rpcId);
		if (operations[LIST_OPERATION_PRELOAD] != null) {
			operations[LIST_OPERATION_PRELOAD].taskIds.removeElement(id);
			operations[LIST_OPERATION_PRELOAD].taskIds.addElement(id);
		} else {
			ret = false;
		}
		return ret;
	}

	private long lastStamp;

	protected long getLastTimeStamp() {
		return lastStamp;
	}

	void appendResult(boolean preload, Object json) {
		int n;
		// An empty page forces has-more to false whatever the server said, which prevents endless
		// empty fetches.
		m_bHasMore = JsonUtils.getInteger(json, "more", 0) == 1;
		Object array = JsonUtils.getObject(json, "list");
		n = JsonUtils.length(array);
		if (n > 0) {
			// A new preload first promotes the old preload into mList, then holds the new page
			// back.
			if (preload) {
				Object[] tmp = new Object[mList.length + mPreload.length];
				System.arraycopy(mList, 0, tmp, 0, mList.length);
				System.arraycopy(mPreload, 0, tmp, mList.length, mPreload.length);
				mList = tmp;
				mPreload = new Object[n];
				for (int i = 0; i < n; ++i) {
					Object obj = JsonUtils.getObject(array, i);
					mPreload[i] = obj;
				}
			} else {
				Object[] tmp = new Object[mList.length + n + mPreload.length];
				System.arraycopy(mList, 0, tmp, 0, mList.length);
				System.arraycopy(mPreload, 0, tmp, mList.length, mPreload.length);
				for (int i = 0; i < n; ++i) {
					Object obj = JsonUtils.getObject(array, i);
					tmp[mList.length + i + mPreload.length] = obj;
				}
				mList = tmp;
				mPreload = new Object[0];
			}
		} else {
			m_bHasMore = false;
		}
	}

	void writeCache(Object json) {
		String key = getCacheKey();
		if (!TextUtils.isEmpty(key)) {
			String value = JsonUtils.Encode(json);
			key = mTransit.mAccount.getPersonID()+"_"+ key;
			MyApplication.mFileManager.WriteStringToFile(key, value);
		}
	}

	/**
	 * A null response leaves the current state untouched. Otherwise the state is reset through
	 * Clean, then rebuilt from "result".
	 */
	void applyJson(Object json) {
		if (json != null) {
			Object tmp = JsonUtils.getObject(json, "result");
			Clean();
			mAdditional = JsonUtils.getObject(tmp, "additional");
			appendResult(false, tmp);
			// type 4: the result carries a string cache id instead of a stamp
			if (JsonUtils.getType(tmp, "cache") == 4) {
				cacheId = JsonUtils.getString(tmp, "cache", null);
			} else {
				lastStamp = JsonUtils.getLong(tmp, "stamp", 0L);
			}
		}
	}

	private String cacheId;

	public void deleteCache(){
		String key = getCacheKey();
		if (!TextUtils.isEmpty(key)) {
			key = mTransit.mAccount.getPersonID()+"_"+ key;
			MyApplication.mFileManager.deleteDataToFile(key);
		}
	}

	protected void messageHandler(String name, int status, int rpcId, Object[] data) {
		if (MessageHandler(name, status, rpcId, data)) {
			if (name.equals("logout")) {
				// Compared by reference, so only the exact account object this list belongs to
				// triggers a reset or reload.
				if (mTransit.mAccount == data[0]) {
					Clean();
					// Operation 4 is LIST_OPERATION_CHANGE.
					InvokeCallback(1, 4, null, null);
				}
			} else {
				if (name.equals("login") && mTransit.mAccount == data[0]) {
					LoadCache();
					InvokeCallback(1, 4, null, null);
				}
			}
		}
	}

	@Override
	public void recyle() {
		// Every running queue is stopped before the state is cleared, so no late result can write
		// into a recycled list.
		for (int i = 0; i < operations.length; ++i) {
			if (operations[i] != null) {
				operations[i].queue.clean();
				operations[i] = null;
			}
		}
		Clean();
		super.recyle();
	}
}
