/*
 * Checks the launch: a title MultiplyMain with menuStatus 0 that takes no keys, then, over 1.5 s
 * later, a menu with row 1 and stage 1 selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MultiplyStartTest {

	@Test
	public void titleThenMenuWithStartSelected() throws Exception {
		Phone.start();
		MultiplyMain m = (MultiplyMain) Phone.current();
		long shown = System.currentTimeMillis();
		assertEquals(0, m.menuStatus);
		assertFalse(m.keyTurn);
		MultiplyMain menu = Phone.then(MultiplyMain.class, null);
		assertTrue(System.currentTimeMillis() - shown > 1500);
		assertEquals(1, menu.menuStatus);
		assertEquals(1, menu.stageNum);
	}
}
