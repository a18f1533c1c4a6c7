package solviza.data;

import java.util.Vector;

import util.task.TaskQueue;

/**
 * One running operation of a data object: its task queue and the ids of the callers waiting on it.
 * The operation is dropped when the last id is cancelled.
 */
class TaskChainItem {
	TaskQueue queue;
	Vector<Integer> taskIds = new Vector<Integer>();
}
