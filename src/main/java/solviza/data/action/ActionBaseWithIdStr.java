package solviza.data.action;

import java.util.Hashtable;
import java.util.Vector;

import solviza.data.Common;

/**
 * As ActionBase, for a target whose id is given as a string of digits; the registry is keyed by
 * that id as a number.
 */
public abstract class ActionBaseWithIdStr
{
	Vector<ActionListener> listeners = new Vector<ActionListener>();
	Hashtable<Long, ActionBaseWithIdStr> registry;
	String targetKey;

	public abstract String api();

	public abstract void finished(Object root, int failed_code);

	void start(Hashtable<Long, ActionBaseWithIdStr> registry, String targetKey)
	{
		this.registry = registry;
		this.targetKey = targetKey;
		// targetKey must be decimal digits, otherwise Long.valueOf throws before anything is sent.
		// For example, "0042" is keyed as 42.
		registry.put(Long.valueOf(targetKey), this);
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(api(), new ActionWithIdStrFinishListener(this), null, 0);
	}
}
