// Stand-in for the phone's JSR-179 Location API (see README): not the real implementation.
// The phone's landmark database is a text file named by the system property location.landmarks.
package javax.microedition.location;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class LandmarkStore {

	private final String file;

	private LandmarkStore(String file) {
		this.file = file;
	}

	/** Null names the phone's default store. */
	public static LandmarkStore getInstance(String storeName) {
		return new LandmarkStore(System.getProperty("location.landmarks", "landmarks.txt"));
	}

	/** Appends name, description, latitude, longitude and horizontal accuracy as one tab-separated line. */
	public void addLandmark(Landmark landmark, String category) throws IOException {
		final QualifiedCoordinates c = landmark.coordinates;
		final String line = landmark.name + "\t" + landmark.description + "\t"
				+ c.getLatitude() + "\t" + c.getLongitude() + "\t" + c.getHorizontalAccuracy();
		try (Writer out = new FileWriter(file, true)) {
			out.write(line + "\n");
		}
	}
}
