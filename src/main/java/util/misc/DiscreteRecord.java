/*
 * Plain data holder with package-visible fields and no behaviour; callers fill and read the fields
 * directly.
 */
package util.misc;

final class DiscreteRecord
{
	DiscreteListener listener;
	String url;
	Object data;
	int type;
	int state;
	int[] values;
}
