/*
 * Callback contract: Ask answers queries by event name; click methods report index and param.
 */
package solviza.adapter;

public interface AdatperListener {
	public abstract Object Ask(String strEvent, Object param);
	public abstract void onItemClick(String strEvent, int nIndex, Object param);
	public abstract void onItemLongClick(String strEvent, int nIndex, Object param);
}
