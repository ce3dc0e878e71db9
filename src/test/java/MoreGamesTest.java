/*
 * Opens the title's fourth entry, checks that right soft returns to the title, then that left soft
 * ends the MIDlet and an emulator message names the canvas's address.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** Ends the MIDlet, so it has a phone of its own. */
public class MoreGamesTest extends Phone {

	@Test
	public void backReturnsToTitleAndOkOpensTheAddressAndEndsTheMIDlet() throws Exception {
		List<String> said = new ArrayList<>();
		Message.addListener((level, title, text, e) -> said.add(text));
		open(4);
		assertEquals(MORE, flag());
		key(RSOFT);
		assertEquals(TITLE, flag());
		open(4);
		tick(5);
		assertSame(M.app, MIDletBridge.getCurrentMIDlet());
		key(LSOFT);
		assertNotSame(M.app, MIDletBridge.getCurrentMIDlet());
		// Polls for up to 100 × 20 ms, two seconds, for the listener to record a message.
		for (int n = 0; n < 100 && said.isEmpty(); n++) {
			Thread.sleep(20);
		}
		assertTrue(said.toString(), said.toString().contains(c.address));
	}
}
