package util.task;

public abstract class TaskItem{
	int[] dependencies;
	TaskQueue queue;
	public TaskItemListener mListener;

	int taskID;
	int taskTag;
	int status;
	int lastError;

	/**
	 * Status values: WAIT until started, DOING while running, FINISH once it completes with error
	 * code 1.
	 */
	public static final int WAIT=0;
	public static final int DOING=1;
	public static final int FINISH=2;

	/**
	 * create an task
	 * @return identity 
	 */
	public abstract int DoTask();

	public abstract void CancelTask();

	/**
	 * notify the task is finished
	 */
	public void compelete(int errorCode) {
		// Clears queue and listener after reporting, so a second call records the error but no
		// longer notifies the queue.
		lastError = errorCode;
		if(queue != null){
			queue.onTaskFinished(this, errorCode);
			queue = null;
		}
		mListener = null;
	}

	/**
	 * 
	 * @return the task error
	 */
	public int getLastError(){
		return lastError;
	}

	/**
	 * 
	 * @return the task status
	 */
	public int getStatus(){
		return status;
	}

	/**
	 * 
	 * @return the identity of task
	 */
	public int getTaskID(){
		return taskID;
	}
	
	public int getTaskTag(){
		return taskTag;
	}
}
