package util.misc;

import util.task.TaskItem;

/**
 * Base of the tasks that produce a message attachment before the message is sent: an uploaded
 * image (ImageUploadTask) or a looked-up address (LBSFindTask). Each subclass stores the server's
 * result in data when it completes; the message listeners read it back with getData().
 */
public abstract class AttachmentUploadTask extends TaskItem {

	/**
	 * Null until a subclass stores the server's result.
	 */
	Object data;

	public Object getData() {
		return data;
	}
}
