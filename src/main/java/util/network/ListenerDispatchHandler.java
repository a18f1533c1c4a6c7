package util.network;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers queued events from the static lists on ConnectionAdapter on this Handler's thread. The
 * message's what value selects upload (1), download (2) or completion (3), and each message
 * removes the oldest entry of that list and calls its callback. Events are matched to messages
 * only by order, so there must be one list entry for each message sent. An empty list or an entry
 * with no listener is skipped without any effect.
 */
final class ListenerDispatchHandler extends Handler
{
	@Override
	final public void handleMessage(Message msg)
	{
		ListenerCacheEntry listenerCacheEntry = null;
		switch (msg.what)
		{
			case 1:
				// remove(0) takes the oldest entry first, so events are delivered in the order
				// they were added.
				if (ConnectionAdapter.mUploadListenerCache.size() > 0) listenerCacheEntry = ConnectionAdapter.mUploadListenerCache.remove(0);
				if (listenerCacheEntry != null && listenerCacheEntry.mListener != null)
				{
					listenerCacheEntry.mListener.onUpload(listenerCacheEntry.mCurrent, listenerCacheEntry.mTotal);
				}

				break;

			case 2:
				if (ConnectionAdapter.mDownloadListenerCache.size() > 0) listenerCacheEntry = ConnectionAdapter.mDownloadListenerCache.remove(0);

				if ((listenerCacheEntry != null) && (listenerCacheEntry.mListener != null))
				{
					listenerCacheEntry.mListener.onDownload(listenerCacheEntry.mCurrent, listenerCacheEntry.mTotal);
				}

				break;

			case 3:
				if (ConnectionAdapter.mCompeleteListenerCache.size() > 0) listenerCacheEntry = ConnectionAdapter.mCompeleteListenerCache.remove(0);

				if (listenerCacheEntry != null && listenerCacheEntry.mListener != null)
				{
					// mCurrent is passed as the result id.
					listenerCacheEntry.mListener.onComplete(listenerCacheEntry.mCurrent);
				}

				break;
		}
	}
}
