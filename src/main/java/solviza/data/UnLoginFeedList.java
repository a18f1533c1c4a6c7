package solviza.data;

/**
 * The feed of the discovery tab: the same list as DynamicList, at the position the screen passes
 * in (integer microdegrees, m_iArg0 latitude and m_iArg1 longitude) instead of the shared one.
 */
public class UnLoginFeedList extends DynamicList {
	int latitudeE6;
	int longitudeE6;

	public UnLoginFeedList(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	@Override
	protected StringBuffer getAPI(int pageIndex) {
		StringBuffer sb = new StringBuffer();
		sb.append("/feed/new_list.json?&auth_token=");
		// Microdegrees become degrees as a double. For example, 39904200 becomes 39.9042, and the
		// longitude is converted the same way.
		sb.append("&lat=").append(latitudeE6 / 1E6);
		sb.append("&lng=").append(longitudeE6 / 1E6);
		return sb;
	}
}
