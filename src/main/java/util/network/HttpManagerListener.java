package util.network;

import util.misc.AsyncTaskTransit;

/**
 * Receives the outcome of a request queued on an HttpManager (or forwarded by APIManager), and
 * its upload and download progress.
 */
public interface HttpManagerListener
{
	/**
	 * statusCode goes with result into JsonUtils.GetError for the error text, as
	 * VersionCheckListener does.
	 */
	public void httpFinished(HttpManager httpManager, HttpResult result, AsyncTaskTransit transit, int statusCode);

	public void httpDownloadProgress(int current, int total, AsyncTaskTransit transit);

	public void httpUploadProgress(int current, int total, AsyncTaskTransit transit);
}
