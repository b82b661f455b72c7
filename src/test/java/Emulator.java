/*
 * Test helper: runs ColorMemoProDemo in the MicroEmulator inside the test JVM and sends keys the
 * way the host does. Surefire gives every test class a JVM of its own, so each starts one MIDlet.
 */
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

final class Emulator {
	static ColorMemoProDemo midlet;
	static MemoGameCanvas canvas;

	/** Starts the emulator on the MIDlet and waits for the intro. */
	static void start() throws Exception {
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "294", "ColorMemoProDemo"});
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ColorMemoProDemo);
		midlet = (ColorMemoProDemo) MIDletBridge.getCurrentMIDlet();
		waitFor(() -> midlet.canvas != null);
		canvas = midlet.canvas;
		waitState(1);
	}

	/** Starts the MIDlet once and passes intro and splash, or goes back to the icon menu. */
	static void menu() throws Exception {
		if (canvas == null) {
			start();
			key(-5);
			waitState(2);
			key(-5);
			waitState(3);
		}
		canvas.enterState(3);
	}

	/** Moves the menu cursor to entry (0 Play, 1 Info, 2 Settings, 3 Exit) and opens it. */
	static void open(int entry) throws Exception {
		while (canvas.cursorMenu != entry) {
			key(-4);
		}
		key(-5);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses and releases each key, then waits until the display has handled them. */
	static void key(int... codes) throws InterruptedException {
		for (int code : codes) {
			display().keyPressed(code);
			display().keyReleased(code);
		}
		sync();
	}

	/** Waits until the display has handled every event sent so far. */
	static void sync() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		midlet.display.callSerially(done::countDown);
		assertTrue("display did not answer", done.await(5, TimeUnit.SECONDS));
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
	}

	static void waitState(int state) throws InterruptedException {
		waitFor(() -> canvas.screenState == state);
	}

	/**
	 * On the pattern screen: OK at once, paints the target but for the first `wrong` coloured
	 * cells, and compares.
	 */
	static void compare(int wrong) throws InterruptedException {
		waitState(8);
		key(-7);
		waitState(7);
		for (int row = 0; row < 5; ++row) {
			for (int col = 0; col < 5; ++col) {
				int colour = canvas.targetBoard[col][row];
				if (colour != 0 && wrong-- <= 0) {
					key(48 + colour, -5);
				}
				key(col < 4 ? -4 : -2);
			}
			key(-3, -3, -3, -3);
		}
		key(-7);
	}

	/** compare, then scores the round; ends on the result message. */
	static void playRound(int wrong) throws InterruptedException {
		compare(wrong);
		waitFor(() -> canvas.finished);
		key(-7);
		waitState(6);
	}

	/** Five rounds from the menu, each with `wrong` coloured cells left out. */
	static void playGame(int wrong) throws Exception {
		open(0);
		for (int round = 1; round <= 5; ++round) {
			playRound(wrong);
			if (round < 5) {
				key(-7);
			}
		}
	}
}
