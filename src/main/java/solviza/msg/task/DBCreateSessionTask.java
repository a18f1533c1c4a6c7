/*
 * Finds or creates a fake session for a set of people. DoingDB loads the whole fake session table
 * into a map of session to members and looks for a session whose members match the given persons'
 * ids. If none matches, it takes an id from GenerateFakeID and stores one membership row per
 * person. Each person is then saved through insertOrUpdatePerson, and the chosen id is read back
 * with getSessionID.
 */
package solviza.msg.task;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import solviza.msg.DBServer;
import solviza.msg.db.FakeSessionTable;

import util.misc.JsonUtils;

public class DBCreateSessionTask extends DBTask {
    /**
     * JSON objects, each read for its "person_id", "name" and "logo" keys.
     */
    public ArrayList<Object> persons;

    private long sessionId;

    private boolean sessionFound = false;

    @Override
    public void DoingDB() {
        HashMap<Long, ArrayList<Long>> s = new HashMap<Long, ArrayList<Long>>( );
        Cursor c = DBServer.db.query(FakeSessionTable.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null);
        if ( c != null
                && c.getCount() > 0 ) {
            c.moveToFirst();
            while ( !c.isAfterLast() ) {
                FakeSessionTable.parse(c, s);

                c.moveToNext();
            }
        }

        c.close();

        Set<Long> keySet = s.keySet();

        for (Long session : keySet) {
            ArrayList<Long> ps = s.get(session);

            // A session matches when it has the same number of members and each given person id is
            // among them. For example, stored [10, 20] matches given ids 20 and 10, but not 10
            // alone.
            boolean match = (ps.size() == persons.size());

            if ( match) {
                for (Object person : persons) {
                    long personid = JsonUtils.getLong(person, "person_id", 0);
                    // personid is boxed to a Long for indexOf, which compares with equals, so ids
                    // match by value.
                    if (ps.indexOf(personid) == -1) {
                        match = false;
                        break;
                    }
                }
            }

            if (match) {
                sessionId = session.longValue();
                sessionFound = true;
                break;
            }
        }

        s.clear();
        keySet.clear();

        // if session not found, generate a fake session id
        if ( !sessionFound) {
            // gen it
            sessionId = GenerateFakeID();

            // Any rows already stored under the generated id are cleared first, so the new
            // membership is the only one kept for it.
            DBServer.db.delete(FakeSessionTable.TABLE_NAME,
                    FakeSessionTable.COLUMN_SESSION + "=" + sessionId,
                    null);

            // insert to session db
            for ( Object person : persons ) {
                long id = JsonUtils.getLong(person, "person_id", 0);

                ContentValues v = new ContentValues( );
                v.put(FakeSessionTable.COLUMN_SESSION, sessionId);
                v.put(FakeSessionTable.COLUMN_PERSON, id);
                DBServer.db.insert(FakeSessionTable.TABLE_NAME, null, v);

                DBServer.insertOrUpdatePerson(id,
                        JsonUtils.getString(person, "name", ""),
                        JsonUtils.getString(person, "logo", ""));
            }
        }

        // insert into person
        for ( Object person : persons ) {
            // Runs whether or not a session was found, so a matched session still refreshes its
            // members' names and logos.
            DBServer.insertOrUpdatePerson(JsonUtils.getLong(person, "person_id", 0),
                    JsonUtils.getString(person, "name", ""),
                    JsonUtils.getString(person, "logo", ""));
        }
    }

    /**
     * Nothing to update in memory; the result stays on the task.
     */
    public void DBDone(boolean ok) {

    }

    public long getSessionID() {
        return sessionId;
    }
}
