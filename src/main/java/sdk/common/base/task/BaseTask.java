package sdk.common.base.task;

/**
 * A unit of the push module's background work, run by the TaskScheduler.
 */
public abstract class BaseTask {
	protected final int priority;
	protected boolean done;

	public BaseTask(int priority) {
		this.priority = priority;
	}

	public abstract int getTaskType();

	public void execute() throws Exception {
		done = false;
	}

	public void markDone() {
		done = true;
	}

	protected void onFinish() {
	}

	public void dispose() {
		// Sets done as markDone does, so after a scheduler run done is true whether or not execute
		// threw.
		done = true;
	}
}
