/*
 * Supplies the main list with a DBMainListTask and adds no query parameters, leaving every task
 * field as the task itself sets it.
 */
package solviza.msg.data;

import solviza.msg.task.DBListTask;
import solviza.msg.task.DBMainListTask;

public class MainListData extends DBListData {

    @Override
    protected void buildTask(DBListTask task) {
    }

    @Override
    protected DBListTask createTask() {
        return new DBMainListTask();
    }

}
