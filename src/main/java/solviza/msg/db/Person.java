/*
 * Cached person record: numeric id plus name and logo text.
 */
package solviza.msg.db;

public class Person {
    public long id;
    public String name;
    public String logo;
}
