/*
 * Storage task that writes the static ConfigManager.lastOfflineTime, as a string under its own
 * key, through saveConfig when run.
 */
package sdk.backup;

import android.content.Context;

import sdk.client.core.service.task.storage.StorageTask;

final class LastOfflineTimeSaver extends StorageTask {
	
	LastOfflineTimeSaver(Context aContext){
		
		super(aContext);
	}

	@Override
	public void execute ()
	{
		ConfigManager.getInstance().saveConfig(storage, 18, "lastOfflineTime", String.valueOf(ConfigManager.lastOfflineTime));
	}
}
