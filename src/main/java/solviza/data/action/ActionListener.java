package solviza.data.action;

/**
 * Told the "code" of the answer when an action is done (1 is success).
 */
public interface ActionListener
{
	/**
	 * result is the answer's code; any value other than 1 means the action failed.
	 */
	public void Finished(int result);
}
