/*
 * A session id with its member person ids; the list starts empty.
 */
package solviza.msg.db;

import java.util.ArrayList;

public class Session {
    public ArrayList<Long> persons = new ArrayList<Long>();
    public long id;
}
