/*
 * Enumeration callback that casts each Data item it receives to TalkingListData and appends it, in
 * arrival order, to the Vector passed in by the caller.
 */
package solviza.msg.task;

import java.util.Vector;

import solviza.data.Data;
import solviza.data.DataFactory;
import solviza.msg.data.TalkingListData;

class ReadTalkingListCollector
    implements DataFactory.EnumrateCallback
{

    final DBReadTask task;
    final Vector results;

    ReadTalkingListCollector(DBReadTask dbreadtask, Vector vector)
    {
        task = dbreadtask;
        results = vector;
    }

    @Override
    public boolean enumrate(Data data)
    {
        // An item that is not a TalkingListData makes this cast throw ClassCastException.
        TalkingListData talkinglistdata = (TalkingListData)data;
        results.addElement(talkinglistdata);
        return true;
    }

}
