/*
 * Describes the main table, whose rows the tasks update and delete by session id; it has the
 * message table's columns plus a non-null owner column.
 */
package solviza.msg.db;

import android.database.Cursor;

public class MainTable {
    public static final String TABLE_NAME = "main";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SESSION = "session_id";
    public static final String COLUMN_PERSON = "person_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_OWNER = "owner";

    public static final String CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    COLUMN_ID + " INTEGER not null, " +
                    COLUMN_TYPE + " INTEGER not null, " +
                    COLUMN_SESSION + " INTEGER not null, " +
                    COLUMN_PERSON + " INTEGER not null, " +
                    COLUMN_CONTENT + " TEXT, " +
                    COLUMN_TIME + " INTEGER not null, " +
                    COLUMN_STATUS + " INTEGER not null, " +
                    COLUMN_OWNER + " INTEGER not null )";

    /**
     * Reads only the id and owner columns into a Main; the cursor must already be on a row.
     * Because the column names match the message table's, the same row can also be given to
     * MessageTable.parse, as DBChangingSessionTask does.
     */
    public static final Main parse(Cursor c) {
        Main m = new Main( );

        m.id = c.getLong(c.getColumnIndex(COLUMN_ID));
        m.owner_id = c.getLong(c.getColumnIndex(COLUMN_OWNER));

        return m;
    }
}
