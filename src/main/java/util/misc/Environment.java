/*
 * Holds the process-wide environment array that new image requests capture, and matches stored
 * environments against a cancel prefix.
 */
package util.misc;

public class Environment {
	private static int[] environment = null;

	public static void Cancel(final int[] values) {
		DiscreteManagerUtils.Cancel(values);
		// Cancelling by environment reaches both the image loader and Calibrator.
		Calibrator.Cancel(values);
	}

	public static boolean CheckEnvironment(final int[] src, final int[] dest) {
		// A source without environment matches anything; otherwise dest must
		// be a prefix of src
		if (src == null) {
			return true;
		} else {
			// For src {1, 2, 3}, dest {1, 2} matches and {2} does not; a null dest never matches a
			// non-null src.
			if (dest != null && src.length >= dest.length) {
				for (int index = 0; index < dest.length; ++index) {
					if (src[index] != dest[index])
						return false;
				}
				return true;
			} else {
				return false;
			}
		}
	}

	public static int[] getEnvironment() {
		return environment;
	}

	public static void setEnvironment(int[] environment2) {
		environment = environment2;
	}
}
