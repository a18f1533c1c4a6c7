/*
 * Runs one JSON request at a time on behalf of any number of callers, identified by integer tags,
 * and keeps the response's "result" object as the data. refresh starts a chain only when none is
 * running. The chain ends in one of two ways: taskQueueFinished stores and caches the result and
 * fires the callback, or the last tag is cancelled and the chain is cleaned.
 */
package solviza.data;

import android.text.TextUtils;

import solviza.MyApplication;

import util.misc.JsonUtils;
import util.network.SingleApiTaskChain;
import util.task.TaskQueue;
import util.task.TaskQueueListener;

//基于json单API的类，例如：活动页，首页.
public abstract class BaseWidget extends Data implements TaskQueueListener {
	public static final int OPERATION_REFRESH = 0;
	Object data;
	TaskChainItem taskItem;
	
	public void refresh(int tag) {
		if (taskItem == null) {
			taskItem = new TaskChainItem();
			taskItem.queue = refresh_operation();
			taskItem.queue.start(null);
			taskItem.queue.mListener = this;
		}
		Integer tagValue = tag;
		// Removing before adding keeps each tag in the list once, so one cancel undoes any number
		// of refreshes with the same tag.
		taskItem.taskIds.removeElement(tagValue);
		taskItem.taskIds.addElement(tagValue);
	}
	
	public void cancelRefresh(int tag) {
		if (taskItem != null) {
			taskItem.taskIds.removeElement(tag);
			if (taskItem.taskIds.size() == 0) {
				taskItem.queue.clean();
				taskItem = null;
			}
		}
	}
	
	public boolean isConnection() {
		return taskItem != null;
	}
	
	protected abstract SingleApiTaskChain refresh_operation();
	
	protected abstract String getCacheFileKey();//返回null表示不缓存
	
	@Override
	public void recyle() {
		super.recyle();
		if (taskItem != null) {
			taskItem.queue.clean();
			taskItem.taskIds = null;
			taskItem.queue = null;
			taskItem = null;
		}
	}

	public Object getData() {
		return data;
	}
	
	public void saveCache() {
		String fileKey = getCacheFileKey();
		String json = JsonUtils.Encode(data);
		if (!TextUtils.isEmpty(fileKey) && json != null) {
            // Prefixing the person id keeps the caches of different accounts apart; for example,
            // id 42 and key at_user give the file 42_at_user.
            fileKey = mTransit.mAccount.getPersonID() + "_" + fileKey;
            MyApplication.mFileManager.WriteStringToFile(fileKey, json);
        }
	}
	
	@Override
	public void taskQueueFinished(TaskQueue queue, Object object) {
		// A queue that was cancelled or replaced may still report here, and its result is ignored.
		if (taskItem == null || queue != taskItem.queue) {
			return;
		}
		
		data = ((SingleApiTaskChain)queue).mJson;
		data = JsonUtils.getObject(data, "result");
		saveCache();
		taskItem.queue.clean();
		taskItem = null;
		InvokeCallback(queue.GetError(), OPERATION_REFRESH, JsonUtils.GetError(data, queue.GetError()), null);
	}
}
