package util.geo;

/**
 * Told each new fix of the GPSService it is registered with.
 */
public interface GPSListener
{
	/**
	 * Read coordinate.error_code before using its position.
	 */
	public void GPSChanged(GPSCoordinate coordinate);
}
