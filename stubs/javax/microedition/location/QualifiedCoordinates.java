// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {

	private final float horizontalAccuracy;

	public QualifiedCoordinates(double latitude, double longitude, float altitude,
			float horizontalAccuracy, float verticalAccuracy) {
		super(latitude, longitude);
		this.horizontalAccuracy = horizontalAccuracy;
	}

	public float getHorizontalAccuracy() {
		return horizontalAccuracy;
	}
}
