/*
 * Drives the menu through Phone's keys and reads MultiplyMain's fields: how the cursor and the
 * stage move and wrap, and which screen FIRE opens from each row. Each test builds its own menu
 * with Phone.menu, so no cursor or stage state carries over between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class MultiplyMenuTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}
	
	@Test
	public void cursorMovesAndWraps() throws Exception {
		MultiplyMain m = Phone.menu(1, 1);
		// Each pair is a key and the row expected after it: rows run 1 to 5 and wrap both ways,
		// and '8' and '2' step like DOWN and UP.
		int[][] steps = {{Phone.UP, 5}, {Phone.DOWN, 1}, {'8', 2}, {Phone.DOWN, 3}, {'2', 2}, {Phone.UP, 1}};
		for (int[] step : steps) {
			Phone.press(step[0]);
			assertEquals(step[1], m.menuStatus);
		}
	}
	
	@Test
	public void stageChangesOnlyOnTheStageRow() throws Exception {
		MultiplyMain m = Phone.menu(1, 1);
		Phone.press(Phone.LEFT);
		Phone.press(Phone.RIGHT);
		assertEquals(1, m.stageNum);
		Phone.press(Phone.DOWN);
		// On row 2 the stage runs 1 to 10 and wraps: LEFT or '4' lowers it, RIGHT or '6' raises
		// it.
		int[][] steps = {{Phone.LEFT, 10}, {Phone.RIGHT, 1}, {'6', 2}, {'4', 1}, {'4', 10}, {'6', 1}};
		for (int[] step : steps) {
			Phone.press(step[0]);
			assertEquals(step[1], m.stageNum);
		}
	}
	
	@Test
	public void startAndStageRowsOpenTheChosenStage() throws Exception {
		for (int row = 1; row <= 2; row++) {
			Phone.menu(row, 7);
			MultiplyPlay p = Phone.then(MultiplyPlay.class, Phone.press(Phone.FIRE));
			assertFalse(p.drawLoading);
			assertEquals(0, p.readyTerm);
			assertEquals(7, p.stageNum);
			assertEquals(0, p.score);
			// Pausing ends this game's loop before the next row opens another game.
			Phone.stop(p);
		}
	}
	
	@Test
	public void keyInfoAndHelpReturnToTheMenu() throws Exception {
		Phone.menu(3, 6);
		MultiplyKeyinfo info = Phone.then(MultiplyKeyinfo.class, Phone.press(Phone.FIRE));
		assertEquals(1, info.page);
		MultiplyMain m = Phone.then(MultiplyMain.class, Phone.press(Phone.FIRE));
		assertEquals(3, m.menuStatus);
		assertEquals(6, m.stageNum);
		assertNull(m.play);
		Phone.press(Phone.DOWN);
		MultiplyKeyinfo help = Phone.then(MultiplyKeyinfo.class, Phone.press(Phone.FIRE));
		assertEquals(2, help.page);
		Phone.press('1');
		assertEquals(3, help.page);
		m = Phone.then(MultiplyMain.class, Phone.press('1'));
		assertEquals(4, m.menuStatus);
		assertEquals(6, m.stageNum);
	}
}
