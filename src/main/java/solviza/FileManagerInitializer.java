package solviza;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Keeps MyApplication.mFileManager in step with the external storage: after initialize, each
 * mount or removal of the storage switches the cache between the card and no caching.
 */
final class FileManagerInitializer
{
	final MyApplication application;

	FileManagerInitializer(MyApplication application)
	{
		this.application = application;
	}

	void initialize()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: uri, so without this scheme the filter matches none of
		// them.
		filter.addDataScheme("file");
		// The receiver is not kept, so it stays registered for the application's life.
		application.registerReceiver(new StorageStateReceiver(), filter);
	}
}
