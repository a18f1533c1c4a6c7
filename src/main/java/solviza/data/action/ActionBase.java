package solviza.data.action;

import java.util.Hashtable;
import java.util.Vector;

import solviza.data.Common;

/**
 * A user action on one target (a person, a commodity, a network...), sent as a GET of api(). While
 * it runs it is held in its kind's registry under the target id, so the same action is not sent
 * twice; finished() then handles the answer.
 */
public abstract class ActionBase
{
	Vector<ActionListener> listeners = new Vector<ActionListener>();
	Hashtable<Long, ActionBase> registry;
	long targetId;

	public abstract String api();

	public abstract void finished(Object root, int failed_code);

	void start(Hashtable<Long, ActionBase> registry, long targetId)
	{
		this.registry = registry;
		this.targetId = targetId;
		// The action is registered before the request goes out, so the registry check answers true
		// at once. A second put for the same id replaces this one.
		registry.put(targetId, this);
		// api() is read once here. ActionFinishListener hands the answer to finished().
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(api(), new ActionFinishListener(this), null, 0);
	}
}
