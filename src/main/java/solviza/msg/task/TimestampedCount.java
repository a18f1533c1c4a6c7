/*
 * Plain mutable holder pairing an int count with a long timestamp.
 */
package solviza.msg.task;

class TimestampedCount {
    public int count;
    public long timestamp;
};
