package sdk.client.core.service.task.storage;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.common.base.task.BaseTask;

/**
 * A task that writes the push module's settings to its own preferences file.
 */
public abstract class StorageTask extends BaseTask {
	protected final SharedPreferences storage;

	public StorageTask(Context context) {
		super(0);
		// Every storage task shares the one private "sdk_config" file, so keys must not clash
		// between tasks.
		storage = context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
	}

	@Override
	public int getTaskType() {
		return 0;
	}

	@Override
	public abstract void execute();
}
