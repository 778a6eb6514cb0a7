import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MultiplyExitTest {

	@Test
	public void exitOnTheMenuEndsTheMidlet() throws Exception {
		Phone.start();
		MultiplyMain m = Phone.then(MultiplyMain.class, null);
		// Out of full-screen mode, the emulator offers the menu's commands on its soft keys.
		assertFalse(Phone.display().isFullScreenMode());
		Phone.display().commandAction(m.cmdExit, m);
		Phone.until("the MIDlet ended", () -> MIDletBridge.getMIDletAccess().midlet != Phone.midlet);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
