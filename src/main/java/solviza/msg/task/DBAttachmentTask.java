/*
 * Saves a message's new content JSON, then mirrors it in memory and notifies open lists. DoingDB
 * writes the encoded JSON to the message row. When that succeeds, DBDone puts the same object on
 * the cached Message, fires callback (1, 4) on the main list if one of its rows has this message
 * id, and hands each talking list to an AttachmentEnumerator built with this task.
 */
package solviza.msg.task;

import android.content.ContentValues;

import solviza.data.Common;
import solviza.msg.DBServer;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Main;
import solviza.msg.db.Message;
import solviza.msg.db.MessageTable;

import util.misc.JsonUtils;

public class DBAttachmentTask extends DBTask {
    public long message_id;
    public Object json;

    @Override
    public void DoingDB() {
        ContentValues v = new ContentValues( );
        v.put(MessageTable.COLUMN_CONTENT, JsonUtils.Encode(json));

        DBServer.db.update(MessageTable.TABLE_NAME, v, MessageTable.COLUMN_ID + "=" + this.message_id, null);
        // in-memory update is done in DBDone
    }

    public void DBDone(boolean ok) {
        if ( ok ) {
            // Nothing in memory is touched when the message is not cached.
            Message m = DBServer.getMessage(this.message_id);
            if ( m != null ) {
                m.content = this.json; // with local

                // update main list
                MainListData mld = (MainListData) Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
                if ( mld != null ) {
                    for ( int i = 0 ; i < mld.mList.length ; i++ ) {
                        Main m_ = (Main) mld.mList[i];
                        if ( m_.id == this.message_id ) {
                            mld.InvokeCallback(1, 4, null, null);
                            break;
                        }
                    }
                }

                // update message list
                Common.GetSingletonsInstance().mDataFactory.EnumrateData(TalkingListData.class, null, new AttachmentEnumerator(this));
            }
        }
    }
}
