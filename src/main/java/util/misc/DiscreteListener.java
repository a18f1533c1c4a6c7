package util.misc;

/**
 * Told the progress and the end of a request scheduled on a DiscreteManager; the listener is held
 * weakly, so it gets nothing once it has been collected.
 */
public interface DiscreteListener
{
	/**
	 * taskId tells apart requests that share one listener.
	 */
	public void DiscreteFinished(DiscreteManager manager, Object result, int taskId, Object data, int statusCode);

	public void queue_upload_progress(DiscreteManager manager, int taskId, Object data, int current, int total);

	public void queue_download_progress(DiscreteManager manager, int taskId, Object data, int current, int total);
}
