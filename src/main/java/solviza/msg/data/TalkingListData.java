/*
 * Pages the messages of one session. Each task is created with the constructor's session id, and
 * buildTask asks for 30 rows, starting from timestamp 0 on refresh and from getLastTimeStamp on
 * get-more.
 */
package solviza.msg.data;

import solviza.msg.task.DBListTask;
import solviza.msg.task.DBSessionMessageTask;

public class TalkingListData extends DBListData {
    /**
     * Callback code that DBChangingSessionTask sends to this list with the old and new session
     * ids.
     */
    public static final int SESSION_ID_CHANGED = 6;

    long sessionId = 0;

    public TalkingListData(long session_id) {
        sessionId = session_id;
    }
    @Override
    protected void buildTask(DBListTask task) {
        task.num = 30;

        if ( task.getTaskTag() == 0 ) {
            task.timestamp = 0;
        } else if ( task.getTaskTag() == 1 ) {
            task.timestamp = getLastTimeStamp();
        }
    }

    @Override
    protected DBListTask createTask() {
        DBSessionMessageTask t = new DBSessionMessageTask();
        t.session_id = sessionId;
        return t;
    }

    public long getSessionID() {
        return sessionId;
    }

}
