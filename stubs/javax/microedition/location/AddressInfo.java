// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
package javax.microedition.location;

public class AddressInfo {
}
