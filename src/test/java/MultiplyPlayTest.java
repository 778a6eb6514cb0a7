/*
 * Plays MultiplyPlay games with the loop under the test's control: Phone.stop ends the loop so
 * fields can be set without a tick racing them, Phone.setBoard lays digits on the board, and
 * Phone.go resumes ticks until a state is reached or Phone.settle sees the next piece. Boards are
 * compared as pictures, lowest row last. Cases cover moving, rotating and landing a piece,
 * breaking triples and chains, special blocks, the timed row, pausing, the menu round trip and
 * stage clears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MultiplyPlayTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}
	
	@Test
	public void pieceFallsMovesAndLands() throws Exception {
		MultiplyPlay p = Phone.play(1, 0);
		Phone.stop(p);
		// The eight rows fill rows 2 to 9, so the 5 sits at column 2, row 2, beside the piece's
		// lower ball.
		Phone.setBoard(p, "..5.......", "..........", "..........", "..........", "..........",
				"..........", "..........", "..........");
		int[] piece = {0, 0, 1, 2, 0};
		System.arraycopy(piece, 0, p.firstBlock, 0, 5);
		// Row 0 of ballPosition holds the balls' columns and row 1 their rows: ball 0 at column 4,
		// row 1, with ball 1 under it.
		p.ballPosition = new int[][] {{4, 4, 0}, {1, 2, 0}};
		p.block1 = p.block2 = true;
		p.gameTurn = p.BLOCKPLAY;
		// left, then blocked by the digit at column 2, right, down two rows, rotate the second ball
		// to the left, then right into the wall
		int[][] steps = {{Phone.LEFT, 3, 1, 3, 2}, {Phone.LEFT, 3, 1, 3, 2}, {Phone.RIGHT, 4, 1, 4, 2},
				{Phone.DOWN, 4, 3, 4, 4}, {Phone.UP, 4, 3, 3, 3}, {Phone.RIGHT, 5, 3, 4, 3},
				{'6', 6, 3, 5, 3}, {'6', 7, 3, 6, 3}, {'6', 8, 3, 7, 3}, {'6', 9, 3, 8, 3}, {'6', 9, 3, 8, 3}};
		// Each step is a key, then the expected column and row of ball 0 and of ball 1; Phone.move
		// sets keyTurn so the key is taken while the loop is stopped.
		for (int[] step : steps) {
			Phone.move(p, step[0]);
			assertEquals(step[1], p.ballPosition[0][0]);
			assertEquals(step[2], p.ballPosition[1][0]);
			assertEquals(step[3], p.ballPosition[0][1]);
			assertEquals(step[4], p.ballPosition[1][1]);
		}
		Phone.go(p);
		// After the moves both balls sit on row 3, and one tick lowers them a single row.
		Phone.until("a tick", () -> p.ballPosition[1][0] != 3);
		assertEquals(4, p.ballPosition[1][0]);
		Phone.until("landed", () -> !p.block1 && !p.block2);
		// Ball 0 lands at column 9 and ball 1 at column 8 on the bottom row, showing 1 and 2.
		assertEquals(Phone.picture("..5.......", "..........", "..........", "..........",
				"..........", "..........", "..........", "........21"), Phone.board(p));
	}
	
	@Test
	public void secondRotationOnTheTopRowIsRefused() throws Exception {
		MultiplyPlay p = Phone.play(1, 0);
		Phone.stop(p);
		Phone.setBoard(p);
		// each shape as it enters; the first turn is free, the second would put a ball above row 0
		int[][][] entering = {{{4, 4, 0}, {0, 1, 0}}, {{4, 5, 5}, {0, 0, 1}}, {{4, 5, 4}, {0, 0, 1}}};
		for (int shape = 0; shape < 3; shape++) {
			p.firstBlock[0] = shape;
			p.firstBlock[1] = 0;
			p.ballPosition = entering[shape];
			p.block1 = p.block2 = p.block3 = true;
			p.gameTurn = p.BLOCKPLAY;
			Phone.move(p, Phone.UP);
			Phone.move(p, Phone.UP);
			assertEquals(1, p.firstBlock[1]);
			for (int ball = 0; ball < 3; ball++) { assertTrue(p.ballPosition[1][ball] >= 0); }
		}
	}
	
	/* Lays the board out and lets the game break it, up to the next piece. */
	static void breakBoard(MultiplyPlay p, String... rows) throws Exception {
		Phone.stop(p);
		Phone.setBoard(p, rows);
		p.gameTurn = p.BLOCKBREAK;
		Phone.go(p);
		Phone.settle(p);
	}
	
	@Test
	public void triplesBreakAndTheStackFalls() throws Exception {
		MultiplyPlay p = Phone.play(1, 4);
		// 3,4,2 across and 7,8,6 down break; 5,2,3 fall, and 2,3,6 then break in a chain
		breakBoard(p, "......7...", "523...8...", "3426..6...");
		assertEquals(Phone.picture("5........."), Phone.board(p));
		// The count and score are read after the whole chain; the score rises from 4 to 7 over the
		// three broken triples.
		assertEquals(27, p.blockCount[0]);
		assertEquals(7, p.score);
	}
	
	@Test
	public void breakRule() throws Exception {
		// In each triple that breaks in these tests the third digit is the last digit of the
		// product of the first two (3·4=12, 7·8=56, 2·3=6, 0·7=0), while 2·2=4 leaves 2,2,2
		// standing.
		MultiplyPlay p = Phone.play(2, 0);
		// 3,4,2 across and 2,3,6 down share a cell and both break; 0,7,0 breaks; 2,2,2 stays
		breakBoard(p, "342.......", "113.......", "116.070222");
		assertEquals(Phone.picture("11........", "11.....222"), Phone.board(p));
		assertEquals(32, p.blockCount[1]);
	}
	
	@Test
	public void specialBlocksClearTheirCells() throws Exception {
		MultiplyPlay p = Phone.play(1, 0);
		// Both rows have their only gap at column 5; type 0 leaves a single full bottom row, type
		// 1 empties columns 4 to 6 and type 2 empties column 5 in both rows.
		String[][] after = {{"2222222222"}, {"2222...222", "2222...222"}, {"22222.2222", "22222.2222"}};
		for (int type = 0; type < 3; type++) {
			Phone.stop(p);
			Phone.setBoard(p, "22222.2222", "2222222222");
			p.eventBlock[0] = type;
			p.eventBlock[1] = 5;
			p.eventBlock[2] = 0;
			p.gameTurn = p.EVENTBLOCK;
			Phone.go(p);
			Phone.settle(p);
			assertEquals(Phone.picture(after[type]), Phone.board(p));
		}
	}
	
	@Test
	public void timeRowDropsAtTheStageLimit() throws Exception {
		MultiplyPlay p = Phone.play(3, 0);
		Phone.stop(p);
		Phone.setBoard(p);
		// stageTime is read at the stage minus 1; time one short of that limit lets the next tick
		// start the time row, which resets time to 0.
		p.time = p.stageTime[2] - 1;
		p.threadTerm = 0;
		Phone.go(p);
		Phone.until("time row", () -> p.gameTurn == p.TIMEBLOCK);
		assertEquals(0, p.time);
		// digits that make no triple, so the row stays as it lands
		for (int i = 0; i < 10; i++) { p.timeBlock[i] = 2; }
		Phone.settle(p);
		assertEquals(Phone.picture("2222222222"), Phone.board(p));
	}
	
	@Test
	public void pauseKeyStopsAndResumesTheGame() throws Exception {
		MultiplyPlay p = Phone.play(1, 0);
		Phone.key(Phone.CLEAR);
		Phone.until("loop ended", () -> !p.tt.isAlive());
		int row = p.ballPosition[1][0];
		Thread.sleep(600);
		assertEquals(row, p.ballPosition[1][0]);
		Phone.key(Phone.CLEAR);
		assertFalse(p.pause);
		Phone.until("a tick", () -> p.ballPosition[1][0] != row);
		// a pause lifted before the loop wakes from its sleep leaves one loop, not two
		Thread asleep = p.tt;
		Phone.key(Phone.CLEAR);
		Phone.key(Phone.CLEAR);
		asleep.join(600);
		assertFalse(asleep.isAlive());
		assertTrue(p.tt.isAlive());
	}
	
	@Test
	public void menuCommandOffersContinueAndKeepsTheGame() throws Exception {
		MultiplyPlay p = Phone.play(4, 0);
		Phone.display().commandAction(p.cmdMenu, p);
		MultiplyMain m = Phone.then(MultiplyMain.class, p);
		assertEquals(2, m.menuStatus);
		Phone.press(Phone.DOWN);
		// key info, help and ranking each return to the menu of the same game
		Class<?>[] pages = {MultiplyKeyinfo.class, MultiplyKeyinfo.class, MultiplyRank.class};
		for (int i = 0; i < 3; i++) {
			Phone.then(pages[i], Phone.press(Phone.FIRE));
			// Help opens on page 2, so one FIRE turns it to page 3 before the next FIRE returns to
			// the menu.
			if (i == 1) { Phone.press(Phone.FIRE); }
			m = Phone.then(MultiplyMain.class, Phone.press(Phone.FIRE));
			assertEquals(3 + i, m.menuStatus);
			assertSame(p, m.play);
			Phone.press(Phone.DOWN);
		}
		// With a game kept, DOWN from row 5 lands on row 2, where the fresh menu in the menu test
		// goes to row 1.
		assertEquals(2, m.menuStatus);
		int row = p.ballPosition[1][0];
		assertSame(p, Phone.then(MultiplyPlay.class, Phone.press(Phone.FIRE)));
		Phone.until("a tick", () -> p.ballPosition[1][0] != row);
		assertEquals(4, p.stageNum);
	}
	
	static void clearStage(int stage, int next) throws Exception {
		MultiplyPlay p = Phone.play(stage, 7);
		Phone.stop(p);
		Phone.setBoard(p, "342.......");
		// With the stage's count set to 1, the single break of 3,4,2 is enough to clear the stage.
		p.blockCount[stage - 1] = 1;
		p.gameTurn = p.BLOCKBREAK;
		Phone.go(p);
		MultiplyGameOver clear = Phone.then(MultiplyGameOver.class, p);
		assertEquals(1, clear.result);
		MultiplyPlay n = Phone.then(MultiplyPlay.class, Phone.press('0'));
		assertTrue(n != p);
		assertEquals(next, n.stageNum);
		// The new game starts from 8: the 7 carried over plus the rise from the one triple.
		assertEquals(8, n.score);
		Phone.stop(n);
	}
	
	@Test
	public void stageClearOpensTheNextStageWithTheScore() throws Exception {
		clearStage(1, 2);
	}
	
	@Test
	public void clearingStageTenStaysAtTen() throws Exception {
		clearStage(10, 10);
	}
}
