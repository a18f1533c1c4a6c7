package solviza.data;

/**
 * A listener enrolled on a Data object. Bit 0 of flags marks a binding waiting to be removed.
 */
class DataListenerBinding {
	/**
	 * The Data the listener is enrolled on, fixed for the binding's life.
	 */
	final Data source;
	DataListener listener;
	int flags;

	DataListenerBinding(Data source) {
		this.source = source;
	}
}
