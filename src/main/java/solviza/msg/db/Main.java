/*
 * Main-list row: the key message id and the owner person id.
 */
package solviza.msg.db;

public class Main {
    public long id;
    public long owner_id;
}
