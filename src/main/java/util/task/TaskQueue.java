/*
 * Runs tasks in dependency order, where a task may start only once every tag it lists belongs to a
 * FINISH task. start launches the ready tasks, and each task reports back through compelete into
 * onTaskFinished. Error code 1 marks success and rescans for ready tasks, while any other code
 * cancels the queue. The listener receives the start data when all tasks finish or the queue
 * fails.
 */
package util.task;

import java.util.Vector;

public class TaskQueue  {
	Vector<TaskItem> tasks = new Vector<TaskItem>();
	private boolean running;
	private int error;
	public TaskQueueListener mListener;
	private Object queueData;

	/**
	 * add a task
	 * @param taskTag the identity of this task
	 * @param item task
	 * @param dependencies task has some task which have to be finished 
	 */
	public void AddTask(int taskTag, TaskItem item, int... dependencies){
		if(item == null) return;
		item.queue = this;
		item.dependencies = dependencies;
		item.taskTag = taskTag;
		item.status = TaskItem.WAIT;
		tasks.addElement(item);

		// A task added while the queue runs starts at once if its dependencies are already
		// finished.
		if(running)
		{
			startReadyTasks();
		}
	}

	/**
	 * the error  of task
	 * @return  error code
	 */
	public int GetError(){
		return error;
	}

	int getStatusOfTag(int taskTag){
		for(TaskItem task : tasks){
			if(task.taskTag == taskTag){
				return task.status;
			}
		}
		// An unknown tag counts as WAIT, so a dependency on a missing tag blocks the task.
		return TaskItem.WAIT;
	}

	void startReadyTasks(){
		for(TaskItem task : tasks){
			if(!isReadyToStart(task)){
				continue;
			}
			task.status = TaskItem.DOING;
			task.queue = this;
			if(task.mListener != null){
				task.mListener.TaskWillStart(task);
			}
			// The returned ID is kept until finish or cancel resets it to 0.
			task.taskID = task.DoTask();
		}

		boolean isFinished = true;

		for(TaskItem task : tasks){
			if(task.status != TaskItem.FINISH){
				isFinished = false;
				break;
			}
		}

		// Clearing running here means the finished callback fires once per start.
		if(isFinished && running){
			running = false;
			if(mListener != null){
				mListener.taskQueueFinished(this,queueData);
			}
			queueData = null;
		}
	}

	void onTaskFinished(TaskItem task,int error){
		task.taskID = 0;
		this.error = error;
		task.queue = null;
		if(task.status==TaskItem.DOING){
			task.status = TaskItem.WAIT;
			if(task.mListener != null){
				task.mListener.TaskDidFinished(task);
			}
			// Only error code 1 counts as success; any other code fails the whole queue.
			if(error == 1){
				task.status = TaskItem.FINISH;
			}
			if(task.status == TaskItem.FINISH){
				startReadyTasks();
			}else{
				// The data is saved first because cancel clears queueData.
				Object data = queueData;
				cancel();
				if(mListener != null){
					mListener.taskQueueFinished(this,data);
				}
			}
		}else{
			// For a task not in DOING, success marks it FINISH but starts nothing else.
			task.status = TaskItem.WAIT;
			if(error == 1){
				task.status = TaskItem.FINISH;
			}
			if(task.status != TaskItem.FINISH&&running){
				Object data = queueData;
				cancel();
				if(mListener != null){
					mListener.taskQueueFinished(this,data);
				}
			}
		}
	}

	boolean isReadyToStart(TaskItem task){
		if(task.status != TaskItem.WAIT){
			return false;
		}
		// Null dependencies make the task ready as soon as it waits.
		int num = task.dependencies!=null? task.dependencies.length : 0;

		for(int i = 0;i < num;i ++){
			int status = getStatusOfTag(task.dependencies[i]);
			if(status != TaskItem.FINISH){
				return false;
			}
		}
		return true;
	}

	/**
	 * stop the queue and cancel the running tasks
	 */
	public void cancel(){
		if(running == false) return;
		running = false;
		queueData = null;
		for(TaskItem task : tasks){
			if(task.status == TaskItem.DOING){
				task.status = TaskItem.WAIT;
				task.CancelTask();
				task.taskID = 0;
				task.queue = null;
			}
		}
	}

	/**
	 *clear and reset queue
	 */
	public void clean(){
		cancel();
		for(TaskItem task : tasks){
			if(task.status == TaskItem.DOING){
				task.CancelTask();
				task.taskID = 0;
			}
			task.mListener = null;
			task.queue = null;
			task.dependencies = null;
		}
		// Dropping every task also drops their FINISH states, so later tasks start from scratch.
		tasks.removeAllElements();
		mListener = null;
	}

	/**
	 * start the tasks in the queue when all dependencies have finished
	 */
	public void start(Object userData){
		// A repeated start while running is ignored and keeps the first user data.
		if(running == true) return;
		running = true;
		queueData = userData;
		startReadyTasks();
	}

}
