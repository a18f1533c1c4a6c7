/*
 * Deletes one message and repairs its session's summary row. DoingDB finds the message's session,
 * deletes the row, and picks the newest remaining non-notification message of that session. It
 * then rewrites the session's main row from that message with a chosen owner, or deletes the main
 * row when nothing is left. DBDone then removes a deleted image's local file, loads the fetched
 * records into the DBServer caches, replaces or removes the session's main-list row, and drops the
 * id from the session's talking list. DBDone reads fields that DoingDB sets, so it must follow it.
 */
package solviza.msg.task;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;

import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.msg.DBServer;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Main;
import solviza.msg.db.MainTable;
import solviza.msg.db.Message;
import solviza.msg.db.MessageTable;
import solviza.msg.db.Person;

import util.misc.JsonUtils;

public class DBDeleteMessageTask extends DBTask {
    public long message_id;

    /**
     * Session of the deleted message, read from its row in DoingDB.
     */
    private long sessionId;
    /**
     * Main-list row for the session after the delete, holding the newest remaining message id and
     * the chosen owner; it is used only when sessionEmpty is false.
     */
    private Main placeholderMain;
    public ArrayList<Person> persons;
    public ArrayList<Message> messages;
    /**
     * True when no non-notification message remains in the session; in that case the main row is
     * deleted instead of rewritten.
     */
    private boolean sessionEmpty;

    public DBDeleteMessageTask( ) {
        placeholderMain = new Main( );
        persons = new ArrayList<Person>( );
        messages = new ArrayList<Message>( );
    }

    public void DBDone(boolean ok) {
        if ( ok ) {
            // The cache still holds the deleted message here, which supplies its type and content.
            // For an image, the file at its ATTACHMENT_LOCAL path is deleted, and any failure is
            // ignored.
            Message m_ = DBServer.getMessage(message_id);
            if ( m_ != null ) {
                if ( m_.type == Message.TYPE_IMAGE ) {
                    String file = JsonUtils.getString(m_.content, Message.ATTACHMENT_LOCAL, null);
                    if ( file != null ) {
                        try {
                            File f = new File(file);
                            f.delete();
                        } catch ( Exception e ) {}
                    }
                }
            }

            // update
            for ( Person p : persons ) {
                // Stores the records fetched in DoingDB, so the cache holds the newest remaining
                // message and the people it refers to.
                DBServer.all_persons.put(p.id, p);
            }

            for ( Message m : messages ) {
                DBServer.all_messages.put(m.id, m);
            }

            //////////////////////////////////////////
            // update main list
            /////////////////////////////////////////
            MainListData mld = (MainListData) Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
            if ( mld != null ) {
                for ( int i = 0 ; i < mld.mList.length ; i++ ){
                    Main m = (Main) mld.mList[i];
                    Message s = DBServer.all_messages.get(m.id);
                    // The session's row is found through the cached message of each row's id; only
                    // the first match is changed.
                    if ( s != null && s.session_id == sessionId ) {
                        if (sessionEmpty) {
                            // remove
                            mld.RemoveRow(i);
                        } else {
                            // replace
                            mld.mList[i] = placeholderMain;
                        }

                        break;
                    }
                }

                // Fired even when no row matched.
                mld.InvokeCallback(1, 4, null, null);
            }

            // update message list
            DataTransit dt = new DataTransit( );
            dt.m_lArg0 = sessionId;
            TalkingListData tld = (TalkingListData) Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, dt);
            if ( tld != null ) {
                for ( int i = 0 ; i < tld.mList.length ; i++ ) {
                    Long m = (Long) tld.mList[i];
                    // Unboxes the stored Long, so ids are compared by value.
                    if ( m == message_id ) {
                        tld.RemoveRow(i);
                        tld.InvokeCallback(1, 4, null, null);
                        break;
                    }
                }
            }
        }
    }

    public void DoingDB() {
        Cursor c = null;

        c = DBServer.db.query(MessageTable.TABLE_NAME,
                null,
                MessageTable.COLUMN_ID + "=" + message_id,
                null,
                null,
                null,
                null);
        if ( c != null
                && c.getCount() > 0 ) {
            c.moveToFirst();

            // Only the session id is needed from the deleted row; the cursor is closed here
            // because c is reused below.
            sessionId = c.getLong(c.getColumnIndex(MessageTable.COLUMN_SESSION));

            c.close();

            // Default key, overwritten with the newest remaining message id when one is found.
            placeholderMain.id = message_id;
            sessionEmpty = true;

            ArrayList<Long> personsId = new ArrayList<Long>( );
            // get last message
            DBServer.db.delete(MessageTable.TABLE_NAME, MessageTable.COLUMN_ID + "=" + message_id, null);
            // Notifications are skipped. For example, with a text at time 100 and a notification
            // at time 200 left, the text at 100 is picked.
            c = DBServer.db.query(MessageTable.TABLE_NAME,
                    null,
                    MessageTable.COLUMN_SESSION + "=" + sessionId + " AND " + MessageTable.COLUMN_TYPE + "!=" + Message.TYPE_NOTIFICATION,
                    null,
                    null,
                    null,
                    MessageTable.COLUMN_TIME + " DESC",
                    "1"); // last one
            if ( c != null
                    && c.getCount() > 0 ) {
                c.moveToFirst();
                if ( !c.isAfterLast() ) {
                    Message m = MessageTable.parse(c);
                    long myid = Common.GetSingletonsInstance().getAccount().getPersonID();

                    // If the newest remaining message is my own, the owner is the sender of the
                    // newest message from anyone else. If there is none, the existing main row's
                    // owner is kept, and with no main row the newest message's sender is used. If
                    // the newest message is from someone else, its sender is the owner.
                    if ( m.person_id == myid ) {
                        // find the latest message from someone else
                        Cursor pc = DBServer.db.query(MessageTable.TABLE_NAME,
                                null,
                                MessageTable.COLUMN_SESSION + "=" + sessionId
                                        + " AND "
                                        + MessageTable.COLUMN_TYPE + "!=" + Message.TYPE_NOTIFICATION
                                        + " AND "
                                        + MessageTable.COLUMN_PERSON + "!=" + myid,
                                null,
                                null,
                                null,
                                MessageTable.COLUMN_TIME + " DESC", "1");
                        if ( pc.getCount() > 0 ) {
                            pc.moveToFirst();

                            placeholderMain.owner_id = pc.getLong(pc.getColumnIndex(MessageTable.COLUMN_PERSON));
                        } else {
                            // owner not changed or not found
                            Cursor oc = DBServer.db.query(MainTable.TABLE_NAME,
                                    null,
                                    MainTable.COLUMN_SESSION + "=" + sessionId,
                                    null, null, null, null, "1");
                            oc.moveToFirst();
                            if ( !oc.isAfterLast() ) {
                                placeholderMain.owner_id = oc.getLong(oc.
                                        getColumnIndex(MainTable.
                                                COLUMN_OWNER));
                            } else {
                                placeholderMain.owner_id = m.person_id;
                            }
                            oc.close();
                        }
                        pc.close();
                    } else {
                        placeholderMain.owner_id = m.person_id;
                    }

                    ContentValues v = new ContentValues( );
                    // Main row takes the newest remaining message's id as its key, matching placeholderMain.
                    placeholderMain.id = m.id;
                    v.put(MainTable.COLUMN_ID, m.id);
                    v.put(MainTable.COLUMN_TYPE, m.type);
                    v.put(MainTable.COLUMN_PERSON, m.person_id);
                    v.put(MainTable.COLUMN_SESSION, sessionId);
                    v.put(MainTable.COLUMN_CONTENT, m.content == null ? "" : JsonUtils.Encode(m.content));
                    v.put(MainTable.COLUMN_TIME, m.time);
                    v.put(MainTable.COLUMN_STATUS, m.status);
                    v.put(MainTable.COLUMN_OWNER, placeholderMain.owner_id);

                    // This is an update, not an insert: if the session has no main row, nothing is
                    // written.
                    DBServer.db.update(MainTable.TABLE_NAME, v, MainTable.COLUMN_SESSION + "=" + sessionId, null);

                    // and persons
                    personsId.add(placeholderMain.owner_id);
                    // The sender is added as well as the owner, possibly the same id, so
                    // query_persons loads both into persons for DBDone.
                    personsId.add(m.person_id);

                    sessionEmpty = false;

                    messages.add(m);
                }
            }
            c.close();

            if ( !sessionEmpty ) {
                // persons
                DBServer.query_persons(personsId, persons);
            } else {
                // With no message left, the session's main row is removed.
                DBServer.db.delete(MainTable.TABLE_NAME, MainTable.COLUMN_SESSION + "=" + sessionId, null);
            }
        } else {
            // No row has this id: the cursor is closed and no table is changed.
            c.close();
        }
    }
}
