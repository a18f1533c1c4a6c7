/*
 * Declares an empty package-private class with no members or behavior.
 */
package util.activity.qr.decoding;

class DecodeHelper {
}
