package util.network;

/**
 * Callback an Http uses to tell its manager that it has started, so the manager can update its
 * counters.
 */
interface HttpTaskCallback
{
	public void onHttpStarted(Http http);
}
