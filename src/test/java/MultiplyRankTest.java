/*
 * Checks the ranking kept in the record store "multiply" as ten records, ids 1 to 10, each a score
 * written as decimal text: where a game-over score is placed, what the menu's ranking shows, and
 * how ties and low scores are handled. The emulator runs with memory RMS, so each test first
 * writes the ten scores it needs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class MultiplyRankTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}
	
	/**
	 * Needs at least ten scores; records already there are overwritten by id and the rest
	 * appended, so on an empty store record i+1 holds scores[i].
	 */
	static void store(int... scores) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("multiply", true);
		for (int i = 0; i < 10; i++) {
			byte[] b = Integer.toString(scores[i]).getBytes();
			if (i < rs.getNumRecords()) { rs.setRecord(i + 1, b, 0, b.length); }
			else { rs.addRecord(b, 0, b.length); }
		}
		rs.closeRecordStore();
	}
	
	static int[] stored() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("multiply", false);
		int[] scores = new int[10];
		for (int i = 0; i < 10; i++) { scores[i] = Integer.parseInt(new String(rs.getRecord(i + 1))); }
		rs.closeRecordStore();
		return scores;
	}
	
	@Test
	public void gameOverPlacesTheScoreThenReturnsToTheMenu() throws Exception {
		store(90, 80, 70, 60, 40, 30, 20, 10, 5, 1);
		MultiplyPlay p = Phone.play(3, 50);
		Phone.stop(p);
		// the next piece cannot leave the top row
		Phone.setBoard(p, "....22....", "....22....", "....22....", "....22....", "....22....",
				"....22....", "....22....", "....22....", "....22....");
		p.ballPosition = new int[][] {{4, 5, 0}, {0, 0, 0}};
		p.firstBlock[0] = 0;
		p.block1 = p.block2 = true;
		p.gameTurn = p.BLOCKPLAY;
		Phone.go(p);
		MultiplyGameOver over = Phone.then(MultiplyGameOver.class, p);
		assertEquals(0, over.result);
		MultiplyRank rank = Phone.then(MultiplyRank.class, Phone.press('0'));
		assertEquals(50, rank.score);
		// position counts from 0: 90, 80, 70 and 60 stay above 50, and the lowest score, 1, drops
		// out.
		assertEquals(4, rank.position);
		assertArrayEquals(new int[] {90, 80, 70, 60, 50, 40, 30, 20, 10, 5}, stored());
		MultiplyMain m = Phone.then(MultiplyMain.class, Phone.press('0'));
		assertEquals(1, m.menuStatus);
		assertEquals(3, m.stageNum);
		assertNull(m.play);
	}
	
	@Test
	public void rankingFromTheMenuShowsTheStoredTenUnmarked() throws Exception {
		int[] ten = {99, 88, 77, 66, 55, 44, 33, 22, 11, 1};
		store(ten);
		Phone.menu(5, 8);
		MultiplyRank rank = Phone.then(MultiplyRank.class, Phone.press(Phone.FIRE));
		assertArrayEquals(ten, rank.scoreRecord);
		// Opened from the menu, no score is placed, so score is 0 and the store is left as it was.
		assertEquals(0, rank.score);
		assertArrayEquals(ten, stored());
		MultiplyMain m = Phone.then(MultiplyMain.class, Phone.press(Phone.FIRE));
		assertEquals(5, m.menuStatus);
		assertEquals(8, m.stageNum);
	}
	
	@Test
	public void rankingInsertion() throws Exception {
		store(50, 30, 20, 10, 9, 8, 7, 6, 5, 4);
		// a tie ranks above the score it equals
		MultiplyRank tie = new MultiplyRank(Phone.midlet, 30, 1, 1, null);
		int[] after = {50, 30, 30, 20, 10, 9, 8, 7, 6, 5};
		// The new 30 takes index 1, pushing the old 30 and all below it down one and dropping 4.
		assertEquals(1, tie.position);
		assertArrayEquals(after, stored());
		// a score below all ten is not placed
		MultiplyRank low = new MultiplyRank(Phone.midlet, 3, 1, 1, null);
		assertEquals(0, low.score);
		assertArrayEquals(after, low.scoreRecord);
		assertArrayEquals(after, stored());
	}
}
