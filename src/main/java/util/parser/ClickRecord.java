/*
 * Holds an open click region's type, payload and builder start offset.
 */
package util.parser;

final class ClickRecord {
	int type;
	Object data;
	int start;
	final HyperTextUtils owner;

	ClickRecord(HyperTextUtils m) {
		owner = m;
	}
}
