// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
package javax.microedition.location;

public class Location {

	private final QualifiedCoordinates coordinates;

	Location(QualifiedCoordinates coordinates) {
		this.coordinates = coordinates;
	}

	/** Null for a moment without a fix. */
	public QualifiedCoordinates getQualifiedCoordinates() {
		return coordinates;
	}
}
