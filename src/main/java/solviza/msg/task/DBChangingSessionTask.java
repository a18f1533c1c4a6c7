/*
 * Merges one session into another id. DoingDB rewrites the session id on the old session's
 * messages, rebuilds a single main row under the new id from the old session's main row, and
 * deletes fake-session membership when the old id is negative. On success, DBDone records the id
 * pair with the Engine, moves cached messages to the new id, and puts the rebuilt row at the head
 * of the main list. It also copies the old talking list onto the new one and notifies the lists.
 * savedMain carries the row from DoingDB to DBDone, so DoingDB must run first on the same object.
 */
package solviza.msg.task;

import android.content.ContentValues;
import android.database.Cursor;

import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.msg.DBServer;
import solviza.msg.Engine;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.FakeSessionTable;
import solviza.msg.db.Main;
import solviza.msg.db.MainTable;
import solviza.msg.db.Message;
import solviza.msg.db.MessageTable;

import util.misc.JsonUtils;

public class DBChangingSessionTask extends DBTask {
    public long session_id;
    public long new_session_id;

    /**
     * Set in DoingDB and read in DBDone; it stays null when the old session has no main row.
     */
    private Main savedMain; // remember it for next step

    public void DoingDB() {
        ContentValues v = null;

        v = new ContentValues( );
        v.put(MessageTable.COLUMN_SESSION, new_session_id);

        DBServer.db.update(MessageTable.TABLE_NAME,
                v,
                MessageTable.COLUMN_SESSION + "=" + session_id,
                null);

        savedMain = null;
        Message lastMessage = null;

        // No sort order is given, so the "1" limit takes whichever main row of the old session
        // comes first.
        Cursor c = DBServer.db.query(MainTable.TABLE_NAME,
                null,
                MainTable.COLUMN_SESSION + "=" + session_id,
                null,
                null,
                null,
                null,
                "1"); // one row
        if ( c != null && c.getCount() > 0 ) {
            c.moveToFirst();
            if ( !c.isAfterLast() ) {
                // Both parsers read the same main-table row. MessageTable.parse works on it
                // because the main table shares the message columns, which supplies the content,
                // sender, status, time and type to copy.
                savedMain = MainTable.parse(c);
                lastMessage = MessageTable.parse(c);
            }
        }

        c.close();

        // Any main row already held by the new id is dropped too, so after the insert exactly one
        // row stands for the new session.
        if ( savedMain != null ) {
            DBServer.db.delete(MainTable.TABLE_NAME, MainTable.COLUMN_SESSION + "=" + session_id, null);
            DBServer.db.delete(MainTable.TABLE_NAME, MainTable.COLUMN_SESSION + "=" + new_session_id, null);

            // insert into main with replaced session id
            v = new ContentValues( );
            v.put(MainTable.COLUMN_CONTENT, JsonUtils.Encode(lastMessage.content));
            v.put(MainTable.COLUMN_ID, savedMain.id);
            v.put(MainTable.COLUMN_PERSON, lastMessage.person_id);
            v.put(MainTable.COLUMN_SESSION, new_session_id);
            v.put(MainTable.COLUMN_STATUS, lastMessage.status);
            v.put(MainTable.COLUMN_TIME, lastMessage.time);
            v.put(MainTable.COLUMN_TYPE, lastMessage.type);
            v.put(MainTable.COLUMN_OWNER, savedMain.owner_id);

            DBServer.db.insert(MainTable.TABLE_NAME, null, v);
        }

        // remove the fake session, if needed.
        if ( this.session_id < 0 ) {
            DBServer.db.delete(FakeSessionTable.TABLE_NAME,
                    FakeSessionTable.COLUMN_SESSION + "=" + this.session_id,
                    null);
        }

        // in-memory update is done in DBDone
    }

    public void DBDone(boolean ok) {
        if ( ok ) {
            // remember the fake session id mapping
            Engine.makeFakeSessionID(session_id, new_session_id);

            //////////////////////////////////////////////////////////////////////////////////
            // update all ui rows
            //////////////////////////////////////////////////////////////////////////////////

            MainListData mld = (MainListData) Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
            if ( mld != null ) {
                // remove new session id if exists
                for ( int i = 0 ; i < mld.mList.length ; i++ ) {
                    Main m = (Main) mld.mList[i];
                    Message s = DBServer.all_messages.get(m.id);
                    if ( s != null && s.session_id == new_session_id ) {
                        // remove the one on list
                        mld.RemoveRow(i);
                        break;
                    }
                }

                // The old session's row is taken out, and savedMain, rebuilt in DoingDB under the
                // new id, is put at the head; only the first match is handled.
                for ( int i = 0 ; i < mld.mList.length ; i++ ) {
                    Main m = (Main) mld.mList[i];
                    Message s_ = DBServer.all_messages.get(m.id);
                    if ( s_ != null && s_.session_id == session_id ) {
                        mld.RemoveRow(i);
                        // replace
                        mld.InsertRowToHead(savedMain);

                        break;
                    }
                }
            }

            // update message list
            for ( Message m : DBServer.all_messages.values() ) {
                if ( m.session_id == session_id ) {
                    m.session_id = new_session_id;
                }
            }

            DataTransit dt = new DataTransit( );
            dt.m_lArg0 = session_id;
            TalkingListData tld = (TalkingListData) Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, dt);

            dt.m_lArg0 = new_session_id;
            TalkingListData tld_ = (TalkingListData) Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, dt);

            if ( tld_ != null
                    && tld != null ) {
                // Walking the old list from its end and inserting each row at the head keeps its
                // order. For example, old [a, b, c] and new [x] become [c, x], then [b, c, x],
                // then [a, b, c, x].
                for ( int i = tld.mList.length - 1 ; i >= 0 ; i-- ) {
                    tld_.InsertRowToHead(tld.mList[i]);
                }
            }

            if ( mld != null ) {
                mld.InvokeCallback(1, 4, null, null);
            }

            if ( tld_ != null ) {
                tld_.InvokeCallback(1, 4, null, null);
            }

            // The old list is emptied and then sent SESSION_ID_CHANGED with {old id, new id} as
            // its object argument.
            if ( tld != null ) {
                // do clean
                tld.Clean();
                tld.InvokeCallback(1, TalkingListData.SESSION_ID_CHANGED, null, new Long[] { session_id, new_session_id });
            }
        }
    }
}
