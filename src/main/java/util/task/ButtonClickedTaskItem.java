/*
 * Starting just returns a unique ID; the task stays running until compelete is called.
 */
package util.task;

import util.misc.utils;

public class ButtonClickedTaskItem extends TaskItem{//需要等待用户点击的task：

	@Override
	public int DoTask() {

		return utils.generateUniqueID();
	}

	@Override
	public void CancelTask() {
	}
}
