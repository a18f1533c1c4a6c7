package util.network;

import java.util.Dictionary;
import java.util.Hashtable;

import util.task.TaskItem;

/**
 * A task-queue step that calls one API through an APIManager: a GET, or a POST when built with a
 * post body. mUrl may be set up to the moment the task starts; the answer's JSON lands in mJson
 * and its "code" in m_nErrorCode.
 */
public class APITask extends TaskItem
{
	final APIManager mManager;
	final Dictionary<String, Object> mPostBody;
	final boolean mIsPost;
	public String mUrl;
	public Object mJson;
	public int m_nErrorCode;
	int mRequestId;

	public APITask(APIManager manager, String url)
	{
		mManager = manager;
		mUrl = url;
		mPostBody = null;
		mIsPost = false;
	}

	public APITask(APIManager manager, String url, Dictionary<String, Object> postBody)
	{
		mManager = manager;
		mUrl = url;
		mPostBody = postBody;
		mIsPost = true;
	}

	@Override
	public int DoTask()
	{
		// Cleared first, so a rerun does not keep the last answer.
		mJson = null;
		APITaskListener listener = new APITaskListener(this);
		if (mIsPost)
		{
			Dictionary<String, Object> fields = mPostBody;
			// A POST built with a null body still posts, with no fields.
			if (fields == null)
			{
				fields = new Hashtable<String, Object>();
			}
			// DoTask returns this same id, and CancelTask needs it.
			mRequestId = mManager.InvokePostApi(mUrl, fields, listener, null, 0);
		}
		else
		{
			mRequestId = mManager.InvokeGetApi(mUrl, listener, null, 0);
		}
		return mRequestId;
	}

	@Override
	public void CancelTask()
	{
		APIManager.CancelSpecific(mRequestId);
		// Once cancelled, the id no longer belongs to this task.
		mRequestId = 0;
	}
}
