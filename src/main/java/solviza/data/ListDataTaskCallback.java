package solviza.data;

import util.task.TaskQueue;
import util.task.TaskQueueListener;

/**
 * Finishes a get-more that only had preloaded rows to show: when its placeholder queue is done the
 * rows are moved into the list.
 */
class ListDataTaskCallback implements TaskQueueListener {
	final ListData listData;

	ListDataTaskCallback(ListData listData) {
		this.listData = listData;
	}

	@Override
	public void taskQueueFinished(TaskQueue queue, Object userData) {
		// This runs only after the whole queue has finished. The queue and userData are not read.
		listData.purgeRemovedListeners();
	}
}
