/*
 * Mutable request state bound to one DiscreteManager. The listener is held only through a
 * WeakReference, so it can be collected while the request is pending.
 */
package util.misc;

import java.lang.ref.WeakReference;

final class DiscreteRequest
{
	String url;
	Object data;
	WeakReference<DiscreteListener> listenerRef;
	int state;
	int retryCount;
	int requestType;
	int count;
	int offset;
	int startIndex;
	int[] values;
	boolean cancelled;
	
	final DiscreteManager manager;
	
	DiscreteRequest(DiscreteManager arg0)
	{
		this.manager = arg0;
	}
}
