// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
package javax.microedition.location;

public class Criteria {

	boolean costAllowed, altitudeRequired;

	public void setCostAllowed(boolean costAllowed) {
		this.costAllowed = costAllowed;
	}

	public void setAltitudeRequired(boolean altitudeRequired) {
		this.altitudeRequired = altitudeRequired;
	}
}
