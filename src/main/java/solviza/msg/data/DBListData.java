/*
 * Adapts the list-data base to database-backed paging: each refresh or get-more request becomes a
 * one-task queue holding a task from createTask, added with tag 0 for refresh or 1 for get-more,
 * with this object as its listener. Before the task runs, TaskWillStart passes it to buildTask so
 * subclasses can fill in query parameters. When it finishes, TaskDidFinished copies the task's
 * JSON result into the refresh or get-more field chosen by that tag.
 */
package solviza.msg.data;

import solviza.data.ListData;
import solviza.msg.DBServer;
import solviza.msg.task.DBListTask;

import util.task.TaskItem;
import util.task.TaskItemListener;
import util.task.TaskQueue;

public abstract class DBListData extends ListData implements TaskItemListener {
    @Override
    protected TaskQueue GenGetMoreTaskChain() {
        TaskQueue q = new TaskQueue();

        DBListTask t = this.createTask();
        q.AddTask(1, t);
        t.mListener = this;

        return q;
    }

    @Override
    protected TaskQueue GenRefreshTaskChain() {
        TaskQueue q = new TaskQueue();
        DBListTask t = this.createTask();
        q.AddTask(0, t);
        t.mListener = this;
        return q;
    }

    @Override
    protected boolean MessageHandler(String msg,
                                     int m0,
                                     int m1,
                                     Object[] o) {
        return true;
    }

    public void TaskDidFinished(TaskItem task) {
        // tag 0: refresh, tag 1: get more
        if (task.getTaskTag() == 0) {
            mRefreshJson = ((DBListTask) task).mJson;
        } else if (task.getTaskTag() == 1) {
            mGetMoreJson = ((DBListTask) task).mJson;
        }
    }

    protected abstract DBListTask createTask();

    public void TaskWillStart(TaskItem task) {
        this.buildTask((DBListTask) task);
    }

    protected abstract void buildTask(DBListTask task);

    public void recyle() {
        super.recyle();
        DBServer.cleanupMemoery();
    }
}
