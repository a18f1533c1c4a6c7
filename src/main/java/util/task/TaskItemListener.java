package util.task;

/**
 * Told when a task of a TaskQueue starts and when it finishes.
 */
public interface TaskItemListener
{
	public void TaskWillStart(TaskItem item);

	public void TaskDidFinished(TaskItem item);
}
