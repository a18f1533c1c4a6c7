/*
 * Receives the events a Data object sends out through InvokeCallback.
 */
package solviza.data;

public interface DataListener
{
	public void DataEvent (Data sender,int type,int status,String str,Object[] args);
}
