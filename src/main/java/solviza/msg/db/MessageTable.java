/*
 * Defines the message table's SQL and turns one of its cursor rows into a Message, decoding the
 * content text as JSON.
 */
package solviza.msg.db;

import android.database.Cursor;

import util.misc.JsonUtils;

public class MessageTable {
    public static final String TABLE_NAME = "Message";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SESSION = "session_id";
    public static final String COLUMN_PERSON = "person_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_STATUS = "status";

    public static final String CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;
    /**
     * Only content may be null, so an insert must supply the id, type, session, person, time and
     * status.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
            COLUMN_ID + " INTEGER not null, " +
            COLUMN_TYPE + " INTEGER not null, " +
            COLUMN_SESSION + " INTEGER not null, " +
            COLUMN_PERSON + " INTEGER not null, " +
            COLUMN_CONTENT + " TEXT, " + 
            COLUMN_TIME + " INTEGER not null, " +
            COLUMN_STATUS + " INTEGER not null )";

    /**
     * Reads all seven columns by name from the cursor's current row. This means it also works on
     * main-table rows, which use the same column names; their extra owner column is ignored.
     */
    public static final Message parse(Cursor c) {
        Message m = new Message( );

        m.id = c.getLong(c.getColumnIndex(COLUMN_ID));
        m.type = c.getInt(c.getColumnIndex(COLUMN_TYPE));
        m.person_id = c.getLong(c.getColumnIndex(COLUMN_PERSON));
        m.time = c.getLong(c.getColumnIndex(COLUMN_TIME));
        m.status = c.getInt(c.getColumnIndex(COLUMN_STATUS));
        m.content = JsonUtils.Parse(c.getString(c.getColumnIndex(COLUMN_CONTENT)));
        m.session_id = c.getLong(c.getColumnIndex(COLUMN_SESSION));

        return m;
    }
}
