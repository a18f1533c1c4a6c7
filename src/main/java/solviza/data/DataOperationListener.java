/*
 * Receives InvokeOpeChange broadcasts saying whether an operation id is enabled.
 */
package solviza.data;

public interface DataOperationListener
{
	public void OperationChanged(Data sender, int id, boolean enable);
}
