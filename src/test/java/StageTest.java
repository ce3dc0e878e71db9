/*
 * Turns on endless lives through the help screen's key sequence, then plays whole stages, steering
 * under the boss and bombing. Boss fields come by reflection from the canvas's boss object, the
 * health bar from screen pixels, and the unlocks from record 1 of LD.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The boss, the stages one after another and the saved unlocks, played with the help screen's endless lives. */
public class StageTest extends Phone {

	static void endlessLives() throws Exception {
		open(2);
		// Skipped once set, since the flag stays on the shared canvas between tests.
		if (!b("manyLife")) {
			keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM4,
					Canvas.KEY_NUM6, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		}
	}

	static int boss(String name) {
		return (Integer) get(get(c, "boss"), name);
	}

	/** Plays the current stage to its end, keeping the ship under the boss and bombing it. */
	static void clearStage() {
		for (int n = 0; n < 40000 && flag() == GAME; n++) {
			// With no boss on screen dx is 0, so both steering keys are released; otherwise the
			// ship is kept within 2 pixels of the boss's x.
			int dx = get(c, "boss") == null ? 0 : boss("x") - i("playerX");
			steer(dx > 2, RIGHT);
			steer(dx < -2, LEFT);
			if (get(c, "boss") != null && i("bomb") > 0) {
				c.keyPressed(Canvas.KEY_NUM0);
			}
			tick(1);
		}
	}

	/**
	 * Presses or releases the key on each tick, so it stays held only while it is needed.
	 */
	static void steer(boolean on, int key) {
		if (on) {
			c.keyPressed(key);
		} else {
			c.keyReleased(key);
		}
	}

	@Test
	public void bossArrivesAfterTheStageTableIsHurtOnlyInPlaceAndItsDeathClearsTheStage() throws Exception {
		endlessLives();
		play();
		tickUntil(4000, () -> get(c, "boss") != null);
		assertTrue(b("bossBattle"));
		int max = boss("MAX_HP");
		assertEquals(2000, max);
		// Column 124 on row 4 is red only while the bar is full; column 62 stays red until the bar
		// is empty.
		assertEquals("a full bar", 0xff0000, pixel(124, 4));
		tickUntil(200, () -> boss("y") >= 30);
		assertEquals("shots pass through it on its way in", max, boss("HP"));
		tickUntil(200, () -> boss("HP") <= max * 3 / 4);
		assertTrue(boss("HP") < max);
		assertNotEquals("a shorter bar", 0xff0000, pixel(124, 4));
		assertEquals(0xff0000, pixel(62, 4));
		// Waits for a tick count that is a multiple of 5 with the ship alive, so the manual hit
		// below lands on a fifth tick.
		tickUntil(300, () -> i("gameFlag") % 5 == 0 && b("playerAlive"));
		Arrays.fill((boolean[]) get(c, "playerShotAlive"), false);
		c.createPlayerShot(5, 0, -80, 64, boss("y"));
		int hp = boss("HP");
		c.playerShotDie();
		assertEquals("a bomb's shot takes 3 on a fifth tick", hp - 3, boss("HP"));
		int score = i("score");
		tickUntil(5000, () -> !(Boolean) get(get(c, "boss"), "alive"));
		assertTrue(boss("HP") < 0);
		assertNotEquals("an empty bar", 0xff0000, pixel(62, 4));
		assertTrue(i("score") >= score + 10000);
		tickUntil(200, () -> flag() != GAME);
		assertEquals(RESULT, flag());
	}

	@Test
	public void resultLeftSoftStartsTheNextStageAndSavesTheUnlockUntilTheEndScreen() throws Exception {
		endlessLives();
		play();
		clearStage();
		assertEquals(RESULT, flag());
		key(LSOFT);
		assertEquals(MAKING, flag());
		assertEquals(2, i("stage"));
		assertEquals(2, c.unlock2);
		assertArrayEquals(new byte[] { 2, 1, 2, 0, 0 }, record());
		for (int stage = 2; stage <= 6; stage++) {
			tick(60);
			assertEquals(GAME, flag());
			assertEquals(stage, i("stage"));
			clearStage();
			if (stage < 6) {
				assertEquals(RESULT, flag());
				key(LSOFT);
			}
		}
		// Clearing stage 6 raises unlock3 to 3 and shows the end screen instead of a result.
		assertEquals(3, c.unlock3);
		assertEquals(END, flag());
		key(LSOFT);
		assertEquals(TITLE, flag());
		assertFalse(b("gameAlive"));
	}

	static byte[] record() throws Exception {
		RecordStore db = RecordStore.openRecordStore("LD", false);
		try {
			return db.getRecord(1);
		} finally {
			// Closes the store even when getRecord throws.
			db.closeRecordStore();
		}
	}

	@Test
	public void saveWritesStageAndUnlocksToLDAndLoadReadsThemBack() throws Exception {
		start();
		int unlock3 = c.unlock3;
		c.unlock3 = 3;
		c.save();
		assertEquals(3, record()[3]);
		assertEquals(i("stage"), record()[0]);
		c.unlock3 = 0;
		c.load();
		assertEquals(3, c.unlock3);
		// Restores the starting unlock and saves again, since the record store outlives this test.
		c.unlock3 = unlock3;
		c.save();
	}

	@Test
	public void aNewGameAfterLeavingABossBattleLoadsAndDrawsTheStageEnemies() throws Exception {
		endlessLives();
		play();
		// Leaves in the middle of a boss battle through title(), then checks that a new game still
		// brings in and draws the stage enemies.
		tickUntil(4000, () -> b("bossBattle"));
		title();
		play();
		tickUntil(300, () -> any("enemyAlive"));
		tick(10);
		assertNotNull(((Object[]) get(c, "enemy"))[1]);
	}
}
