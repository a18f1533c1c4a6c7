/*
 * Holds the person table's create and clear SQL and maps a cursor row to a Person. Only id is
 * non-null, so name and logo may come back null.
 */
package solviza.msg.db;

import android.database.Cursor;

public class PersonTable {
    public static final String TABLE_NAME = "Person";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LOGO = "logo";

    public static final String CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    COLUMN_ID + " INTEGER not null, " +
                    COLUMN_NAME + " TEXT, " +
                    COLUMN_LOGO + " TEXT )";

    /**
     * The cursor must be on a row; each column is looked up by name on every call.
     */
    public static final Person parse(Cursor c) {
        Person p = new Person( );

        p.id = c.getLong(c.getColumnIndex(COLUMN_ID));
        p.name = c.getString(c.getColumnIndex(COLUMN_NAME));
        p.logo = c.getString(c.getColumnIndex(COLUMN_LOGO));

        return p;
    }
}
