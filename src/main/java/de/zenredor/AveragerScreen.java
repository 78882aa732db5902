/*
 * Collects location fixes on a form and averages the most accurate ones into a waypoint that can
 * be saved to the device's landmark store. Start measure reads the two counts and arms a run. Each
 * later location update then shows its fix and passes it to newFix, which keeps goodFixes sorted
 * by horizontal accuracy and capped at the fix count. When measureCnt reaches zero, the next
 * update ends the run: calculate turns the kept fixes into finalCoordinates, which are displayed,
 * and only then does Save WP store anything.
 */
package de.zenredor;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Landmark;
import javax.microedition.location.LandmarkStore;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

public class AveragerScreen extends Form implements CommandListener, LocationListener{

	private Command exitCmd, saveWp, measureCmd;
	private LocationProvider provider;
	private boolean measureing;
	private int measureCnt = -1, fixesCount = -1;
	private TextField numMeasures, numFixes;
	private QualifiedCoordinates[] goodFixes = null;
	private QualifiedCoordinates finalCoordinates = null;
	private TextField wpName, latTxt, lonTxt, accuTxt;

	public AveragerScreen() {
		super("WPAverager");
		numMeasures = new TextField("# of measures", "10", 3, TextField.DECIMAL);
		numFixes = new TextField("# of fixes", "5", 3, TextField.DECIMAL);
		wpName = new TextField("Name", "Waypoint", 127, TextField.ANY);
		latTxt = new TextField("Lat", "", 12, TextField.UNEDITABLE);
		lonTxt = new TextField("Lon", "", 12, TextField.UNEDITABLE);
		accuTxt = new TextField("H-Accuracy", "", 10, TextField.UNEDITABLE);
		append(numMeasures);
		append(numFixes);
		append(wpName);
		append(latTxt);
		append(lonTxt);
		append(accuTxt);

		exitCmd = new Command("Exit", Command.EXIT, 1);
		saveWp = new Command("Save WP", Command.SCREEN, 2);
		measureCmd = new Command("Start measure", Command.OK, 1);
		addCommand(exitCmd);
		addCommand(saveWp);
		addCommand(measureCmd);
		setCommandListener(this);
		
		final Criteria criteria = new Criteria();
		criteria.setCostAllowed(true);
		criteria.setAltitudeRequired(false);
		try {
			provider = LocationProvider.getInstance(criteria);
			// Interval, timeout and maximum age of -1 ask for the provider's defaults, so its
			// update pace drives every run through locationUpdated.
			provider.setLocationListener(this, -1, -1, -1);
		} catch (LocationException e) {
			e.printStackTrace();
			// without a provider no run could end
			append("No location provider: " + e.getMessage());
			removeCommand(measureCmd);
		}

	}

	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == exitCmd) {
			WPAverager.self.exit();
		}
		if (cmd == saveWp && finalCoordinates != null) {
			// A null name opens the default landmark store, and the landmark is added with no
			// category.
			final LandmarkStore store = LandmarkStore.getInstance(null);
			final Landmark landmark = new Landmark(wpName.getString(), "***", 
					finalCoordinates, null);
			try {
				store.addLandmark(landmark, null);
			} catch (IOException e) {
				e.printStackTrace();
				WPAverager.display.setCurrent(new Alert("Save WP", e.getMessage(), null, AlertType.ERROR));
			}
		}
		if (cmd == measureCmd) {
			// A press during a run is ignored, so the counts and kept fixes cannot be reset
			// midway.
			if ( ! measureing ) {
				try {
					fixesCount = Integer.parseInt(numFixes.getString());
					measureCnt = Integer.parseInt(numMeasures.getString());
					// The array length caps how many fixes survive, however many measures are
					// taken.
					goodFixes = new QualifiedCoordinates[fixesCount];
					// without a kept fix the average would be NaN
					measureing = fixesCount > 0 && measureCnt > 0;
				} catch (RuntimeException e) {
					// an empty, fractional or negative count
					e.printStackTrace();
				}
			}
		}

	}

	public void locationUpdated(LocationProvider provider, Location location) {
		if ( location != null && location.getQualifiedCoordinates() != null) {
			if (measureing) {
				if ( measureCnt > 0 ) {
					newFix(location.getQualifiedCoordinates());
					measureCnt--;
				}else {
					measureing =false;
					finalCoordinates = calculate();
					latTxt.setString(Coordinates.convert(finalCoordinates.getLatitude(), Coordinates.DD_MM));
					lonTxt.setString(Coordinates.convert(finalCoordinates.getLongitude(), Coordinates.DD_MM));
					accuTxt.setString(""+finalCoordinates.getHorizontalAccuracy());
				}
			}
		}
	}

	public void providerStateChanged(LocationProvider provider, int newState) {
	}

	// weighted average: fixes with a smaller horizontal accuracy value weigh more
	private QualifiedCoordinates calculate() {
		int maxDeviation = 0;
		// fixes are stored from the front, so the filled slots are contiguous
		int used = 0;
		while (used < goodFixes.length && goodFixes[used] != null) {
			used++;
		}
		
		for (int i=0; i < used; i++) {
			// Accuracies are truncated to whole meters, so 3.7 and 3 get the same weight.
			maxDeviation = Math.max(maxDeviation, (int)goodFixes[i].getHorizontalAccuracy());
		}
		double lat = 0;
		double lon = 0;
		int factor = 0;
		// Adding one makes the worst kept fix weigh 1 instead of 0; with accuracies 3, 5 and 10
		// the weights are 8, 6 and 1 and factor is 15.
		maxDeviation++;
		float accuracy =0;
		for (int i=0; i < used; i++) {
			lat += goodFixes[i].getLatitude()*(maxDeviation-(int)goodFixes[i].getHorizontalAccuracy());
			lon += goodFixes[i].getLongitude()*(maxDeviation-(int)goodFixes[i].getHorizontalAccuracy());
			factor += maxDeviation-(int)goodFixes[i].getHorizontalAccuracy();
			accuracy += goodFixes[i].getHorizontalAccuracy();
			System.out.println(goodFixes[i].getLatitude()+" "+goodFixes[i].getLongitude()+" "+goodFixes[i].getHorizontalAccuracy());
		}
		// A run needs both counts above zero, so at least one fix is stored and used and factor
		// are at least 1.
		lat = lat /factor;
		lon = lon /factor;
		// The reported accuracy is the plain mean, 6 for the example above, not a weighted one.
		accuracy = accuracy / used;
		return new QualifiedCoordinates(lat, lon, Float.NaN, accuracy, Float.NaN);
	}

	

	private void newFix(QualifiedCoordinates qc) {
		// The raw fix is shown at once so progress is visible; the end of the run overwrites these
		// fields with the average.
		latTxt.setString(Coordinates.convert(qc.getLatitude(), Coordinates.DD_MM));
		lonTxt.setString(Coordinates.convert(qc.getLongitude(), Coordinates.DD_MM));
		accuTxt.setString(""+qc.getHorizontalAccuracy());
		// Inserts qc at the first empty slot or before the first fix with a larger accuracy value,
		// so the array stays sorted and equal values keep arrival order.
		for (int i=0; i < goodFixes.length; i++) {
			if ( goodFixes[i] == null ) {
				goodFixes[i] = qc;
				return;
			}else {
				QualifiedCoordinates cur = goodFixes[i];
				if ( cur.getHorizontalAccuracy() > qc.getHorizontalAccuracy()) {
					// shuffle all after i down and insert qc at i
					for (int j=goodFixes.length -1; j > i; j--) {
						// The last slot is overwritten, so a full array drops its worst fix; [3,
						// 5, 8] with a new 4 becomes [3, 4, 5].
						goodFixes[j]	= goodFixes[j-1];
					}
					goodFixes[i] = qc;
					return;
				}
			}
		}
		// nothing found, keep the list
	}
}
