/*
 * Walks the title menu, level select, about, help, in-game menu and pause through Phone's key and
 * tick helpers, reading the canvas's fields by reflection after each step. Each test reaches its
 * screen from the title with open or play, and cursor checks compare against the starting position
 * rather than a fixed one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Title menu, level select, in-game menu, help and its key sequence, about and pause. */
public class MenuTest extends Phone {

	@Test
	public void titleCursorWrapsOverFiveEntriesAndFireOpensTheChosenScreen() throws Exception {
		title();
		int at = i("titleChoice");
		key(DOWN);
		// The cursor runs 1 to 5 and wraps: from 5, 5 % 5 + 1 gives 1; from 2 it gives 3.
		assertEquals(at % 5 + 1, i("titleChoice"));
		keys(DOWN, DOWN, DOWN, DOWN);
		assertEquals(at, i("titleChoice"));
		keys(UP, UP, UP, UP, UP);
		assertEquals(at, i("titleChoice"));
		int[] screens = { LEVEL_SELECT, HELP, ABOUT };
		for (int entry = 1; entry <= 3; entry++) {
			open(entry);
			assertEquals(screens[entry - 1], flag());
		}
	}

	@Test
	public void levelSelectMovesOverThreeStagesAndStartsOnlyUnlockedOnes() throws Exception {
		open(1);
		int at = c.step;
		key(DOWN);
		// There are three stages, 1 to 3, so from 3 the down key wraps to 1.
		assertEquals(at % 3 + 1, c.step);
		key(UP);
		assertEquals(at, c.step);
		keys(DOWN, DOWN, DOWN);
		assertEquals(at, c.step);
		keyUntil(DOWN, () -> c.step == 2);
		key(FIRE);
		assertEquals("stage 2 is still locked", LEVEL_SELECT, flag());
		// Sets the unlock field directly, so the same fire key now starts stage 2.
		c.unlock2 = 2;
		key(FIRE);
		assertEquals(MAKING, flag());
		assertEquals(2, i("stage"));
		open(1);
		key(RSOFT);
		assertEquals(TITLE, flag());
		play();
		assertEquals(GAME, flag());
		assertEquals(1, i("stage"));
	}

	@Test
	public void aboutGoesBackWithRightSoft() throws Exception {
		open(3);
		assertEquals(ABOUT, flag());
		key(FIRE);
		assertEquals(ABOUT, flag());
		key(RSOFT);
		assertEquals(TITLE, flag());
	}

	@Test
	public void helpKeySequenceGivesEndlessLivesAndAWrongKeyStartsItOver() throws Exception {
		open(2);
		assertEquals(HELP, flag());
		int two = Canvas.KEY_NUM2, four = Canvas.KEY_NUM4, six = Canvas.KEY_NUM6, eight = Canvas.KEY_NUM8;
		keys(two, two, eight, eight, four, six, four, Canvas.KEY_NUM1);
		// The 1 above broke the sequence, so these last two keys alone must not unlock anything.
		keys(six, Canvas.KEY_NUM5);
		assertFalse(b("manyLife"));
		keys(two, two, eight, eight, four, six, four, six, Canvas.KEY_NUM5);
		assertTrue(b("manyLife"));
		key(RSOFT);
		assertEquals(TITLE, flag());
		play();
		tick(60);
		int life = i("life");
		c.playerDie();
		assertFalse(b("playerAlive"));
		// With endless lives, a death leaves the life counter unchanged.
		assertEquals(life, i("life"));
	}

	@Test
	public void inGameMenuContinuesShowsHelpConfirmsExitAndGoesBackToTitle() throws Exception {
		play();
		key(LSOFT);
		assertEquals(SYSTEM_MENU, flag());
		int gameFlag = i("gameFlag");
		keyUntil(DOWN, () -> i("selectNum") == 0);
		key(UP);
		assertEquals(3, i("selectNum"));
		key(DOWN);
		assertEquals(0, i("selectNum"));
		assertEquals("the game is frozen behind the menu", gameFlag, i("gameFlag"));
		key(FIRE);
		assertEquals(GAME, flag());

		// Entry 1 is help, which returns to this menu rather than the title.
		keys(LSOFT, DOWN, FIRE);
		assertEquals(HELP, flag());
		key(RSOFT);
		assertEquals(SYSTEM_MENU, flag());
		keys(DOWN, DOWN, FIRE);
		assertEquals(EXIT, flag());
		key(LSOFT);
		assertEquals("«no» goes back to the menu", SYSTEM_MENU, flag());
		keys(UP, FIRE);
		assertEquals(BMENU, flag());
		key(RSOFT);
		assertEquals(SYSTEM_MENU, flag());
		// Entry 2 again; this time left soft accepts, and one tick later the game is gone and the
		// title shows.
		key(FIRE);
		key(LSOFT);
		tick(1);
		assertEquals(TITLE, flag());
		assertFalse(b("gameAlive"));
	}

	@Test
	public void hideNotifyPausesAndAnyKeyReturnsToTheSameScreen() throws Exception {
		play();
		c.hideNotify();
		assertEquals(PAUSE, flag());
		int gameFlag = i("gameFlag");
		tick(10);
		// Ten ticks and a second hideNotify while paused leave the game counter where it was.
		c.hideNotify();
		assertEquals(gameFlag, i("gameFlag"));
		key(Canvas.KEY_NUM9);
		assertEquals(GAME, flag());
		open(1);
		c.hideNotify();
		// Any key resumes whichever screen was showing, not only the game.
		key(FIRE);
		assertEquals(LEVEL_SELECT, flag());
	}
}
