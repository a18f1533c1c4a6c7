package util.misc;

/**
 * Told by the Calibrator each time a second of server time passes.
 */
public interface TimerListener
{
	/**
	 * Server time in milliseconds, not the device clock.
	 */
	public void secondPass(long serverMsTime);
}
