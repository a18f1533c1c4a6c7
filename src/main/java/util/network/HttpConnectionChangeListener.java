package util.network;

/**
 * Told the aggregate connection state of an HttpManager after each change.
 */
public interface HttpConnectionChangeListener
{
	public void HttpConnectionChange(HttpManager manager, int state);
}
