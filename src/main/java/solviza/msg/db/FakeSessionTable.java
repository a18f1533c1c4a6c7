/*
 * Stores fake sessions as one row per person-session pair, and holds the SQL to create and empty
 * that table.
 */
package solviza.msg.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

public class FakeSessionTable {
    public static final String TABLE_NAME = "Session";

    public static final String COLUMN_PERSON = "person_id";
    public static final String COLUMN_SESSION = "session_id";

    public static final String CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    COLUMN_PERSON + " INTEGER not null, " +
                    COLUMN_SESSION + " INTEGER not null)";

    /**
     * Adds the cursor's current row to a map from session id to member person ids, creating the
     * list the first time a session appears. For example, rows (person 7, session -2) then (8, -2)
     * give {-2: [7, 8]}, and a repeated pair is added twice.
     */
    public static final void parse(Cursor c, HashMap<Long, ArrayList<Long>> h) {
        long person = c.getLong(c.getColumnIndex(COLUMN_PERSON));
        long session = c.getLong(c.getColumnIndex(COLUMN_SESSION));

        ArrayList<Long> persons = h.get(session);
        if ( persons == null ) {
            persons = new ArrayList<Long>();
            h.put(session, persons);
        }

        persons.add(person);
    }
}
