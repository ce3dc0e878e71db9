/*
 * Opens the title's fifth entry through Phone's key helpers and checks both answers of the exit
 * confirmation, ending with the MIDlet no longer current.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Ends the MIDlet, so it has a phone of its own. */
public class ExitTest extends Phone {

	@Test
	public void exitConfirmNoGoesBackYesShowsTheLastScreenWhichEndsTheMIDlet() throws Exception {
		open(5);
		assertEquals(EXIT, flag());
		assertNotNull(c.quitBackground);
		key(LSOFT);
		assertEquals("«no» goes back to the title", TITLE, flag());
		open(5);
		key(RSOFT);
		assertEquals(EXIT2, flag());
		tick(5);
		// The MIDlet is still current after five ticks on the second exit screen, so only the key
		// below ends it.
		assertSame(M.app, MIDletBridge.getCurrentMIDlet());
		key(RSOFT);
		assertNotSame(M.app, MIDletBridge.getCurrentMIDlet());
	}
}
