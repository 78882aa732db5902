// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
package javax.microedition.location;

public class Coordinates {

	public static final int DD_MM = 2;

	private final double latitude, longitude;

	public Coordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** DD_MM: degrees, a colon, then minutes with 4 decimals; at most 12 characters. */
	public static String convert(double coordinate, int outputType) {
		final long tenThousandths = Math.round(Math.abs(coordinate) * 600000);
		// two digits of minutes, then four of their fraction
		final String minutes = String.valueOf(1000000 + tenThousandths % 600000).substring(1);
		return (coordinate < 0 ? "-" : "") + tenThousandths / 600000 + ":"
				+ minutes.substring(0, 2) + "." + minutes.substring(2);
	}
}
