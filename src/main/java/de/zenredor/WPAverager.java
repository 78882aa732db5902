/*
 * MIDlet entry point that builds the averaging screen once and publishes itself and its Display in
 * static fields, which AveragerScreen uses to exit and to show alerts.
 */
package de.zenredor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class WPAverager extends MIDlet {

	public static WPAverager self = null;
	public static Display display = null;
	
	protected void startApp() throws MIDletStateChangeException {
		// a resume after pauseApp keeps the screen and its run
		if (self == this) {
			return;
		}
		self = this;
		final AveragerScreen scr = new AveragerScreen();
		display = Display.getDisplay(this);
		display.setCurrent(scr);
	}

	protected void pauseApp() {
		
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		
	}
	
	void exit() {
		try {
			// The platform does not call destroyApp after notifyDestroyed, so it is called here
			// first.
			destroyApp(true);
			notifyDestroyed();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

}
