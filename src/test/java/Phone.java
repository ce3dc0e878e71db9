import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts M in MicroEmulator's headless phone once per test JVM, ends C's own loop and steps the
 * real canvas by hand: one tick is autoEvent followed by paint, as in C.run.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSOFT = -6, RSOFT = -7;
	static final int LOGO = 1, TITLE = 2, ABOUT = 3, GAME = 8, HELP = 10, RESULT = 12, END = 13, MAKING = 14,
			G_TO_T = 15, COVER = 17, EXIT = 101, BMENU = 103, EXIT2 = 105, LEVEL_SELECT = 106, MORE = 119,
			SYSTEM_MENU = 116, PAUSE = 1230;

	static C c;
	static Image screen;

	static C start() throws Exception {
		if (c == null) {
			new Thread(() -> Headless.main(new String[] { "--appclassloader", "system", "M" })).start();
			// M builds its Display before its canvas; asking for the Display earlier could build a second one
			while (M.app == null || get(M.app, "canvas") == null) {
				Thread.sleep(10);
			}
			while (!(Display.getDisplay(M.app).getCurrent() instanceof C)) {
				Thread.sleep(10);
			}
			c = (C) Display.getDisplay(M.app).getCurrent();
			c.allowRun = false;
			((Thread) get(c, "thread")).join();
			screen = Image.createImage(128, 160);
		}
		return c;
	}

	static void tick(int n) {
		for (int k = 0; k < n; k++) {
			c.autoEvent();
			c.paint(screen.getGraphics());
		}
	}

	static void key(int code) {
		c.keyPressed(code);
		c.keyReleased(code);
		tick(1);
	}

	static void keys(int... codes) {
		for (int code : codes) {
			key(code);
		}
	}

	/** Ticks until the condition holds, max ticks at the most. */
	static void tickUntil(int max, BooleanSupplier done) {
		for (int n = 0; n < max && !done.getAsBoolean(); n++) {
			tick(1);
		}
	}

	static int count(String name) {
		int n = 0;
		for (boolean alive : (boolean[]) get(c, name)) {
			n += alive ? 1 : 0;
		}
		return n;
	}

	static boolean any(String name) {
		return count(name) > 0;
	}

	/** Presses a key until the condition holds, ten times at the most. */
	static void keyUntil(int code, BooleanSupplier done) {
		for (int n = 0; n < 10 && !done.getAsBoolean(); n++) {
			key(code);
		}
	}

	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int i(String name) {
		return (Integer) get(c, name);
	}

	static boolean b(String name) {
		return (Boolean) get(c, name);
	}

	static int flag() {
		return i("mainFlag");
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** Brings the game to the title menu from whatever screen it shows, by the keys a player would press. */
	static void title() throws Exception {
		start();
		for (int n = 0; n < 1000 && flag() != TITLE; n++) {
			switch (flag()) {
			case LOGO: case MAKING: case G_TO_T:
				tick(1);
				break;
			case GAME: case RESULT: case END: case EXIT: case BMENU:
				key(LSOFT);
				break;
			case SYSTEM_MENU:
				key(i("selectNum") == 2 ? FIRE : DOWN);
				break;
			default:
				key(RSOFT);
			}
		}
	}

	/** Opens title entry 1 to 5 with the cursor keys and fire. */
	static void open(int entry) throws Exception {
		title();
		keyUntil(DOWN, () -> i("titleChoice") == entry);
		key(FIRE);
	}

	/** Starts stage 1 from the level select and waits out the loading screen and the ship's rise. */
	static void play() throws Exception {
		open(1);
		keyUntil(DOWN, () -> c.step == 1);
		key(FIRE);
		tick(60 + 20);
	}
}
