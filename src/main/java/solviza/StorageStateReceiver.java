package solviza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

/**
 * Re-reads the external storage state on each mount broadcast and hands it to the file manager.
 */
final class StorageStateReceiver extends BroadcastReceiver
{
	StorageStateReceiver()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The action is ignored and the state read fresh, so mount and removal both set it.
		MyApplication.mFileManager.setSDCard(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}
}
