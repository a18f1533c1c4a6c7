/*
 * Storage task that writes the static ConfigManager.lastChange2BackupTime, as a string under its
 * own key, through saveConfig when run.
 */
package sdk.backup;

import android.content.Context;

import sdk.client.core.service.task.storage.StorageTask;

final class LastChange2BackupTimeSaver extends StorageTask{
	LastChange2BackupTimeSaver(Context aContext)
	{
		super(aContext);
	}

	@Override
	public void execute ()
	{
		ConfigManager.getInstance().saveConfig(storage, 19, "lastChange2BackupTime", String.valueOf(ConfigManager.lastChange2BackupTime));
	}
}
