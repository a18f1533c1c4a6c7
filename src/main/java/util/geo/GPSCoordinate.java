package util.geo;

/**
 * One position fix: latitude and longitude in degrees, with error_code 1 for a usable fix and
 * -100 for a failed one.
 */
public class GPSCoordinate
{
	public double latitude;
	public double longtitude;
	public float accuracy;
	public float direction;
	/**
	 * Check this before the position: on -100 the other fields hold no fix.
	 */
	public int error_code;
}
