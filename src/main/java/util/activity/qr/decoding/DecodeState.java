package util.activity.qr.decoding;

/**
 * States of the capture state machine.
 * 
 */
enum DecodeState {
	/**
	 * The enum is package-private, so only this package can use it.
	 */
	PREVIEW,
	SUCCESS,
	DONE
}
