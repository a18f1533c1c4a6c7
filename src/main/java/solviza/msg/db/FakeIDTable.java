/*
 * Holds the SQL to create and empty a table named Fake whose only column is a non-null integer id.
 */
package solviza.msg.db;

public class FakeIDTable {
    public static final String TABLE_NAME = "Fake";

    public static final String ID = "id";

    public static final String CLEAR_TABLE = "DELETE FROM " + TABLE_NAME;
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
            ID + " INTEGER not null )";
}
