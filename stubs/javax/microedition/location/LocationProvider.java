// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
// The GPS receiver reads its fixes from the text file named by the system property
// location.fixes: one fix a line, "latitude longitude horizontal-accuracy", or "-" for a
// moment without a fix. It cycles through them for as long as the app runs.
package javax.microedition.location;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationProvider {

	private final List<Location> fixes = new ArrayList<Location>();

	private LocationProvider(String file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String line; (line = in.readLine()) != null;) {
				final String[] f = line.trim().split("\\s+");
				fixes.add(new Location(f[0].equals("-") ? null : new QualifiedCoordinates(
						Double.parseDouble(f[0]), Double.parseDouble(f[1]), Float.NaN,
						Float.parseFloat(f[2]), Float.NaN)));
			}
		}
	}

	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		final String file = System.getProperty("location.fixes");
		try {
			return new LocationProvider(file);
		} catch (IOException | RuntimeException e) {
			throw new LocationException("cannot read fixes from " + file + ": " + e);
		}
	}

	/** Delivers one fix every interval seconds (-1: one second) on a daemon thread. */
	public void setLocationListener(final LocationListener listener, int interval, int timeout,
			int maxAge) {
		final long millis = 1000L * (interval == -1 ? 1 : interval);
		final Thread receiver = new Thread() {
			public void run() {
				try {
					for (int i = 0;; i = (i + 1) % fixes.size()) {
						listener.locationUpdated(LocationProvider.this, fixes.get(i));
						Thread.sleep(millis);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}
}
