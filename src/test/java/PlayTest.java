/*
 * Plays stage 1 on the shared canvas, calling its own spawn, hit and death methods directly to set
 * up exact cases, and reads positions, counters and alive arrays by reflection.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Playing stage 1: the ship, its shots, the enemies, the bomb, game over and the rules beneath them. */
public class PlayTest extends Phone {

	@Test
	public void shipRisesMovesFiresAndShootsDownTheStageEnemies() throws Exception {
		open(1);
		key(FIRE);
		assertEquals(MAKING, flag());
		tick(60);
		assertEquals(GAME, flag());
		assertEquals(180, i("playerY"));
		c.keyPressed(RIGHT);
		tick(19);
		assertEquals("keys wait until the ship has risen in", 64, i("playerX"));
		int y = i("playerY");
		assertTrue(y < 110);
		tick(5);
		c.keyReleased(RIGHT);
		tick(1);
		assertEquals(y, i("playerY"));
		// After the rise, the ticks with RIGHT held moved x by 15 in all and left y alone.
		assertEquals(64 + 15, i("playerX"));
		assertTrue("the ship fires by itself", any("playerShotAlive"));
		int score = i("score");
		tickUntil(300, () -> any("enemyAlive"));
		assertEquals("stage 1 opens with pattern 2", 2, ((int[]) get(c, "enemyType"))[0]);
		tickUntil(600, () -> i("score") > score);
		assertTrue(i("score") > score);
	}

	@Test
	public void bombClearsEnemyShotsCostsABombAndBombsRefill() throws Exception {
		play();
		c.createEshot(5, 10, 10, 0, 0);
		assertTrue(any("EShotAlive"));
		c.keyPressed(Canvas.KEY_NUM0);
		assertFalse(any("EShotAlive"));
		assertEquals(2, i("bomb"));
		assertEquals(30, i("invincible"));
		int life = i("life");
		// 3 a key press and one a tick: the bomb is back when the count reaches 450
		assertEquals(3, i("bombRecover"));
		// Each key adds 3 on the press and 1 on the tick: 3 + 111 × 4 = 447, short of 450, and the
		// next press reaches 450.
		for (int n = 0; n < 111; n++) {
			key(Canvas.KEY_NUM7);
		}
		assertEquals(2, i("bomb"));
		key(Canvas.KEY_NUM7);
		assertEquals(life, i("life"));
		assertEquals(3, i("bomb"));
	}

	@Test
	public void lastLifeLostShowsGameOverAndReturnsToTitle() throws Exception {
		play();
		tickUntil(20000, () -> i("life") == 0);
		assertEquals(0, i("life"));
		tick(45);
		assertEquals(GAME, flag());
		assertTrue(i("gameOverFlag") >= 40);
		tick(60);
		assertEquals(TITLE, flag());
		assertFalse(b("gameAlive"));
	}

	/**
	 * Returns the first live enemy slot of the 20 at exactly (x, y), or -1, so a test can find the
	 * one it spawned.
	 */
	static int slotAt(int x, int y) {
		for (int j = 0; j < 20; j++) {
			if (((boolean[]) get(c, "enemyAlive"))[j] && ((int[]) get(c, "enemyX"))[j] == x
					&& ((int[]) get(c, "enemyY"))[j] == y) {
				return j;
			}
		}
		return -1;
	}

	@Test
	public void anEnemyDiesOnTheHitAfterItsLifeReachesZeroAndScoresItsPoints() throws Exception {
		play();
		c.createEnemy(2, 110, 140, 2);
		int j = slotAt(110, 140);
		int score = i("score");
		c.createPlayerShot(1, 0, 0, 110, 140);
		// Hit processing runs here directly; the enemy spawned with 2 life takes 6, stays alive at
		// -4, and dies only on the next hit.
		c.playerShotDie();
		assertEquals(j, slotAt(110, 140));
		assertEquals(2 - 6, ((int[]) get(c, "enemyLife"))[j]);
		c.createPlayerShot(1, 0, 0, 110, 140);
		c.playerShotDie();
		assertEquals(-1, slotAt(110, 140));
		assertEquals(score + 150, i("score"));
	}

	@Test
	public void itemsRaiseTheFireLevelToFourThenScoreAndInvulnerabilityIgnoresHits() throws Exception {
		play();
		tick(i("invincible"));
		int score = i("score");
		for (int level = 2; level <= 4; level++) {
			c.createItem(i("playerX"), i("playerY"));
			c.itemDie();
			assertEquals(level, i("playerFireLV"));
		}
		// A fourth item at the top level scores 1000 instead, and invincible reads 30 afterwards.
		c.createItem(i("playerX"), i("playerY"));
		c.itemDie();
		assertEquals(4, i("playerFireLV"));
		assertEquals(score + 1000, i("score"));
		assertEquals(30, i("invincible"));
		int life = i("life");
		// The first death call is ignored while invincible; after 30 ticks the second costs a life
		// and resets the fire level to 1.
		c.playerDie();
		assertTrue(b("playerAlive"));
		tick(30);
		c.playerDie();
		assertFalse(b("playerAlive"));
		assertEquals(life - 1, i("life"));
		assertEquals(1, i("playerFireLV"));
	}

	@Test
	public void subShipsAbsorbEnemyShotsTypeThreeBodiesAreHarmlessAndAShotOnTheShipKillsIt() throws Exception {
		play();
		tick(i("invincible"));
		int x = i("playerX"), y = i("playerY"), life = i("life"), shots = count("EShotAlive");
		// An enemy shot at (x - 7, y - 15) is absorbed: the shot count returns to what it was, and
		// the ship lives.
		c.createEshot(5, x - 7, y - 15, 0, 0);
		c.EShotDie();
		assertEquals(shots, count("EShotAlive"));
		c.createEnemy(3, x, y, 2);
		c.collide();
		assertTrue(b("playerAlive"));
		c.createEshot(5, x, y, 0, 0);
		c.EShotDie();
		assertFalse(b("playerAlive"));
		assertEquals(life - 1, i("life"));
	}

	@Test
	public void setTargetGivesTheLongerAxisSpeedNineAndTheShorterItsShare() throws Exception {
		start();
		// The expected pairs fit 9 × speed on the longer axis and a truncated share on the other:
		// dx 20, dy 100 gives y 36 and x 9 × 20 / 100 = 1, times 4, so 4; equal axes both get 9.
		assertArrayEquals(new int[] { 4, 36 }, c.setTarget(64, 40, 84, 140, 4));
		assertArrayEquals(new int[] { -9, -4 }, c.setTarget(100, 50, 0, 0, 1));
		assertArrayEquals(new int[] { 9, -9 }, c.setTarget(0, 0, 10, -10, 1));
	}
}
