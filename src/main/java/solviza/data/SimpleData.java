/*
 * Base class for data held as a single JSON object. refresh starts at most one request chain,
 * built by the subclass's refresh_operation, and tracks the task ids waiting on it. When the chain
 * finishes, taskQueueFinished stores its "result" object, saves the cache and invokes the callback
 * with OPERATION_REFRESH. Cache files are named by the account's person id, an underscore and the
 * subclass key, and a null or empty key turns caching off.
 */
package solviza.data;

import android.text.TextUtils;

import solviza.MyApplication;

import util.misc.JsonUtils;
import util.network.SingleApiTaskChain;
import util.task.TaskQueue;
import util.task.TaskQueueListener;

//简单的数据类，用于存储单条数据，如果有分页操作，继承自SingleApiList  
public abstract class SimpleData extends Data implements TaskQueueListener {

	public static final int OPERATION_REFRESH=0;
	
	Object data;
	
	TaskChainItem refreshChain;
	
	/**
	 * True while a refresh chain is in flight, from refresh until the chain finishes or its last
	 * waiting id cancels.
	 */
	public boolean isConnection(){
		return refreshChain!=null;
	}
	
	@Override
	public void recyle(){
		super.recyle();
		if(refreshChain!=null){
			refreshChain.queue.clean();
			refreshChain.taskIds=null;
			refreshChain.queue=null;
			refreshChain=null;
		}
	}
	
	/**
	 * Repeated calls share one in-flight chain. Removing the id before adding it keeps each task
	 * id in the list at most once.
	 */
	public void refresh(int taskId){
		if(refreshChain==null){
			refreshChain=new TaskChainItem();
			refreshChain.queue=refresh_operation();
			refreshChain.queue.start(null);
			refreshChain.queue.mListener=this;
		}
		refreshChain.taskIds.removeElement(taskId);
		refreshChain.taskIds.addElement(taskId);		
	}
	
	/**
	 * The chain is cleaned and dropped only when its last waiting task id cancels, so other
	 * callers' refreshes keep running.
	 */
	public void cancelRefresh(int taskId){
		if(refreshChain!=null){
			refreshChain.taskIds.removeElement(taskId);
			if(refreshChain.taskIds.size()==0){
				refreshChain.queue.clean();
				refreshChain=null;
			}
		}
	}
	
	public Object getData(){
		return data;
	}
	
	/**
	 * Loads cached data when the subclass provides a non-empty key and the file exists. Otherwise
	 * data keeps its current value.
	 */
	void purgeRemovedListeners(){//从缓存文件读取数据  
		String key = getCacheFileKey();
		String txt=null;
		if(!TextUtils.isEmpty(key))
			txt=MyApplication.mFileManager.ReadStringFormFile(mTransit.mAccount.getPersonID() +"_"+key);
		if(txt!=null)
			data=JsonUtils.Parse(txt);
	}
	
	public void saveCache(){
		String key = getCacheFileKey();
		// Writes only when the key is non-empty and encoding produced text. For account 5 with key
		// "sns_setting" the file is "5_sns_setting".
		String myJSON = JsonUtils.Encode(data);
		if(!TextUtils.isEmpty(key)
			&& myJSON!=null)
		MyApplication.mFileManager.WriteStringToFile(mTransit.mAccount.getPersonID() +"_"+key, myJSON);
	}
	
	public void deleteCache(){
		String key = getCacheFileKey();
		if(!TextUtils.isEmpty(key)){
			MyApplication.mFileManager.deleteDataToFile(mTransit.mAccount.getPersonID() +"_"+key);
		}
	}
	
	public void setData(Object msg){
		data=msg;
	}
	
	protected abstract String getCacheFileKey();//存储数据的key，需要在重写的类中重写这个方法  
	protected abstract SingleApiTaskChain refresh_operation(); //刷新，在重写的类中必须重写这个方法   
	
	//接口queue完成时调用这个之类方法  
	@Override
	public void taskQueueFinished(TaskQueue queue, Object tag){
		// Finish events from any queue other than the current chain, such as one already
		// cancelled, are ignored.
		if(refreshChain!=null && queue==refreshChain.queue){
			data=((SingleApiTaskChain)queue).mJson;
			// Only the response's "result" object is kept as the data and saved.
			data = JsonUtils.getObject(data, "result");
			saveCache();
			refreshChain.queue.clean();
			refreshChain=null;
			// The queue's error code is passed as the status, and the message is derived from the
			// result and that code.
			InvokeCallback(queue.GetError(),OPERATION_REFRESH, JsonUtils.GetError(data, queue.GetError()), null);
		}
	}
}
