/*
 * Holds an open style region's type and builder start offset.
 */
package util.parser;

final class StyleRecord {
	int type;
	int start;
	final HyperTextUtils owner;

	StyleRecord(HyperTextUtils m) {
		owner = m;
	}
}
