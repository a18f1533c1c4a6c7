/*
 * A TaskQueue that holds a single APITask for one URL, a GET or, when a body is given, a POST. It
 * listens to that task and keeps its JSON when the task finishes.
 */
package util.network;

import java.util.Dictionary;

import solviza.data.Common;

import util.task.TaskItem;
import util.task.TaskItemListener;
import util.task.TaskQueue;

public class SingleApiTaskChain extends TaskQueue implements TaskItemListener
{
	public String mUrl;
	public Object mJson;
	public Dictionary<String, Object> mPostBody;

	public SingleApiTaskChain(String mUrl)
	{
		this.mUrl = mUrl;
		// The task runs on the shared mMultiTaskManager from the Common singleton.
		APITask item = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, mUrl);
		// Setting this chain as the task's listener is what lets TaskDidFinished receive the
		// result.
		item.mListener = this;
		AddTask(0, item);
	}
	
	public SingleApiTaskChain(String mUrl, Dictionary<String, Object> mPostBody)
	{
		this.mUrl = mUrl;
		this.mPostBody = mPostBody;
		APITask item = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, mUrl, mPostBody);
		item.mListener = this;
		AddTask(0, item);
	}

	@Override
	public void TaskDidFinished(TaskItem paramTaskItem)
	{
		// mJson stays null until the task finishes, and it may still be null if the response had
		// no JSON.
		mJson = ((APITask) paramTaskItem).mJson;
	}

	@Override
	public void TaskWillStart(TaskItem paramTaskItem)
	{
		
	}
}
