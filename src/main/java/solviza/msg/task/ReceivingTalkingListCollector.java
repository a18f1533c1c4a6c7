/*
 * Enumeration callback for the receiving task that casts each Data item to TalkingListData and
 * appends it, in arrival order, to the caller's Vector.
 */
package solviza.msg.task;

import java.util.Vector;

import solviza.data.Data;
import solviza.data.DataFactory;
import solviza.msg.data.TalkingListData;

class ReceivingTalkingListCollector
    implements DataFactory.EnumrateCallback
{

    final DBReceivingTask task;
    final Vector results;

    ReceivingTalkingListCollector(DBReceivingTask dbreceivingtask, Vector vector)
    {
        task = dbreceivingtask;
        results = vector;
    }

    @Override
    public boolean enumrate(Data data)
    {
        // Any item of another type makes this cast throw ClassCastException.
        TalkingListData talkinglistdata = (TalkingListData)data;
        results.addElement(talkinglistdata);
        return true;
    }

}
