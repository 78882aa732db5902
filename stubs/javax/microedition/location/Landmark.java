// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
package javax.microedition.location;

public class Landmark {

	final String name, description;
	final QualifiedCoordinates coordinates;
	final AddressInfo addressInfo;

	public Landmark(String name, String description, QualifiedCoordinates coordinates,
			AddressInfo addressInfo) {
		this.name = name;
		this.description = description;
		this.coordinates = coordinates;
		this.addressInfo = addressInfo;
	}
}
