/*
 * Replaces one message id with another and sets its time, first in the message and main tables,
 * then in memory. In memory, the cached Message gets the new id and is also stored under it,
 * main-list rows with the old id are renamed, and the entry in the message's session talking list
 * is swapped. The main list is notified with (1, 4) whenever it exists; the talking list is
 * notified only when it held the old id.
 */
package solviza.msg.task;

import android.content.ContentValues;

import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.msg.DBServer;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Main;
import solviza.msg.db.MainTable;
import solviza.msg.db.Message;
import solviza.msg.db.MessageTable;

public class DBChangingMessageIDTask extends DBTask {
    public long messae_id;
    public long new_message_id;
    public long time;

    public void DoingDB() {
        ContentValues v = new ContentValues( );
        v.put(MessageTable.COLUMN_ID, new_message_id);
        v.put(MessageTable.COLUMN_TIME, time);

        DBServer.db.update(MessageTable.TABLE_NAME, v, MessageTable.COLUMN_ID + "=" + messae_id, null);
        // A main row is keyed by a message id, so it changes only when that key equals the old id;
        // otherwise the update matches no row.
        DBServer.db.update(MainTable.TABLE_NAME, v, MainTable.COLUMN_ID + "=" + messae_id, null);
    }

    public void DBDone(boolean ok) {
        if ( ok ) {
            Message m = DBServer.all_messages.get(messae_id);
            if ( m != null ) {
                m.id = new_message_id;

                // The entry under the old key is left in place, so lookups by either id return the
                // same object.
                DBServer.all_messages.put(new_message_id, m);

                MainListData mld = (MainListData) Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
                if ( mld != null ) {
                    for ( Object o : mld.mList ) {
                        Main m_ = (Main) o;
                        if ( m_.id == messae_id ) {
                            m_.id = new_message_id;
                        }
                    }

                    mld.InvokeCallback(1, 4, null, null);
                }

                // update message list
                DataTransit dt = new DataTransit( );
                dt.m_lArg0 = m.session_id;
                TalkingListData tld = (TalkingListData) Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, dt);
                if ( tld != null ) {
                    for ( int i = 0 ; i < tld.mList.length ; i++ ) {
                        Long l = (Long) tld.mList[i];
                        // The stored Long is unboxed here, so ids are compared by value.
                        if ( l == messae_id ) {
                            tld.mList[i] = new_message_id;
                            tld.InvokeCallback(1, 4, null, null);
                            break;
                        }
                    }
                }
            }
        }
    }
}
