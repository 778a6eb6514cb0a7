import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet Multiply running in MicroEmulator without a window, driven as a player would: keys
 * and commands go through the emulator's display, and the screens' fields are read directly.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CLEAR = -8;
	static Multiply midlet;
	/* The last game a test reached: a game left ticking would end on a screen of its own. */
	static MultiplyPlay game;

	/* Starts the MIDlet once and waits for its first screen. */
	static void start() throws InterruptedException {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Multiply"});
			midlet = (Multiply) MIDletBridge.getMIDletAccess().midlet;
		}
		until("the title", () -> current() instanceof MultiplyMain);
	}
	static DisplayAccess display() { return MIDletBridge.getMIDletAccess().getDisplayAccess(); }
	static Displayable current() { return display().getCurrent(); }
	
	/* Waits, at most 10 s, for a state. */
	static void until(String what, BooleanSupplier state) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!state.getAsBoolean()) {
			if (System.currentTimeMillis() > end) { fail("timed out waiting for " + what); }
			Thread.sleep(5);
		}
	}
	/* Waits for a screen of this type other than old, and for it to take keys. */
	static <T> T then(Class<T> type, Object old) throws Exception {
		until(type.getName(), () -> type.isInstance(current()) && current() != old);
		Displayable d = current();
		until("keys on " + type.getName(), () -> keyTurn(d));
		if (d instanceof MultiplyPlay) { game = (MultiplyPlay) d; }
		return type.cast(d);
	}
	static boolean keyTurn(Object screen) {
		try { return screen.getClass().getDeclaredField("keyTurn").getBoolean(screen); }
		catch (Exception e) { throw new AssertionError(e); }
	}
	/* Sends a key once the screen takes keys, and returns the screen that took it. */
	static Displayable press(int key) throws Exception {
		Displayable d = current();
		until("keys on " + d, () -> keyTurn(d));
		key(key);
		return d;
	}
	/* Sends a key and waits until the emulator has handled it. */
	static void key(int key) throws InterruptedException {
		display().keyPressed(key);
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}
	
	/* The menu as the other screens rebuild it. */
	static MultiplyMain menu(int menuStatus, int stage) throws Exception {
		Object old = current();
		Display.getDisplay(midlet).setCurrent(new MultiplyMain(midlet, false, menuStatus, stage, false, null));
		return then(MultiplyMain.class, old);
	}
	/* A game as the stage-clear screen opens it, past its ready countdown. */
	static MultiplyPlay play(int stage, int score) throws Exception {
		if (game != null) { game.threadStatus = false; }
		MultiplyPlay p = new MultiplyPlay(midlet, stage, score);
		Display.getDisplay(midlet).setCurrent(p);
		until("ready", () -> p.keyTurn);
		return game = p;
	}
	/* Pauses the game until its loop has ended, then lifts the pause so moves work without ticks. */
	static void stop(MultiplyPlay p) throws InterruptedException {
		key(CLEAR);
		until("loop ended", () -> !p.tt.isAlive());
		p.pause = false;
	}
	/* Resumes the ticks with the pause key. */
	static void go(MultiplyPlay p) throws InterruptedException {
		p.pause = true;
		key(CLEAR);
	}
	static void move(MultiplyPlay p, int key) throws InterruptedException {
		p.keyTurn = true;
		key(key);
	}
	/* Waits for the board to settle: the tick that takes the next piece. */
	static void settle(MultiplyPlay p) throws InterruptedException {
		until("next piece", () -> p.gameTurn == p.NEWBLOCK);
	}
	
	/* A board drawn as its lowest rows, '.' for an empty cell. */
	static String picture(String... rows) {
		StringBuilder b = new StringBuilder();
		for (int r = rows.length; r < 10; r++) { b.append("..........\n"); }
		for (String row : rows) { b.append(row).append('\n'); }
		return b.toString();
	}
	static void setBoard(MultiplyPlay p, String... rows) {
		String[] lines = picture(rows).split("\n");
		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 10; c++) {
				char ch = lines[r].charAt(c);
				p.mbb.stageMap[c][r] = ch == '.' ? 10 : ch - '0';
			}
		}
	}
	static String board(MultiplyPlay p) {
		StringBuilder b = new StringBuilder();
		for (int r = 0; r < 10; r++) {
			for (int c = 0; c < 10; c++) {
				int v = p.mbb.stageMap[c][r];
				b.append(v == 10 ? '.' : v == 11 ? '*' : (char) ('0' + v));
			}
			b.append('\n');
		}
		return b.toString();
	}
}
