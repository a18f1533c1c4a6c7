package util.task;

/**
 * Told when a TaskQueue has finished or failed, with the data its start was given.
 */
public interface TaskQueueListener
{
	public void taskQueueFinished(TaskQueue queue, Object userData);
}
