package sdk.backup;

import android.content.SharedPreferences;

/**
 * The push module's saved times, written by LastOfflineTimeSaver and LastChange2BackupTimeSaver.
 */
public class ConfigManager {
	private static final ConfigManager instance = new ConfigManager();
	public static long lastOfflineTime;
	public static long lastChange2BackupTime;

	public static ConfigManager getInstance() {
		return instance;
	}

	/** Keeps value under key; id is the setting's number in the module's table. */
	public void saveConfig(SharedPreferences storage, int id, String key, String value) {
		// id is not written; commit writes synchronously, so the value is stored when this
		// returns.
		storage.edit().putString(key, value).commit();
	}
}
