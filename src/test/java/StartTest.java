import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The start needs a phone of its own: only a fresh MIDlet shows the logo screens. */
public class StartTest extends Phone {

	@Test
	public void logoScreensThenCoverThenAnyKeyOpensTitle() throws Exception {
		start();
		assertEquals(LOGO, flag());
		tick(140 - i("logoCount"));
		assertEquals(LOGO, flag());
		assertNotNull("the logo ticks load the ship", get(c, "imgMyShip"));
		tick(20);
		assertEquals(COVER, flag());
		assertNull("logo art is released", get(c, "net"));
		key(Canvas.KEY_NUM7);
		assertEquals(TITLE, flag());
	}
}
