package util.network;

/**
 * Callback a request uses to report completion with a result id and to report upload or download
 * progress.
 */
interface HttpCallback
{
	public void onComplete(int resultId);
	
	public void onUpload(int current, int total);
	
	public void onDownload(int current, int total);
}
