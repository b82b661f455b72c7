/*
 * Drives the icon menu with Emulator keys: the cursor wrapping over the 2 x 2 grid, opening Info
 * and Settings, the exit question reached by back, and the debug sequence that stops and restarts
 * frame counting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	MemoGameCanvas canvas;

	@Before
	public void toMenu() throws Exception {
		Emulator.menu();
		canvas = Emulator.canvas;
	}

	/** Arrows wrap over the 2 x 2 icons, select and OK open, back opens Exit. */
	@Test
	public void arrowsWrapAndKeysOpenTheEntries() throws Exception {
		// Four rights from entry 0 come back to 0, and left from 0 wraps to 3.
		Emulator.key(-4, -4, -4, -4);
		assertEquals(0, canvas.cursorMenu);
		Emulator.key(-3);
		assertEquals(3, canvas.cursorMenu);
		Emulator.key(-2);
		assertEquals(1, canvas.cursorMenu);
		assertEquals("Info", canvas.menuCaptions[canvas.cursorMenu]);
		// Two ups leave entry 1 where it was, since the grid has two rows.
		Emulator.key(-1, -1);
		assertEquals(1, canvas.cursorMenu);
		Emulator.key(-5);
		Emulator.waitState(5);
		Emulator.key(-7);
		Emulator.waitState(3);
		Emulator.key(-2, -3);
		assertEquals(2, canvas.cursorMenu);
		Emulator.key(-7);
		Emulator.waitState(4);
		Emulator.key(-6);
		Emulator.waitState(3);
		Emulator.key(-6);
		Emulator.waitState(6);
		assertEquals(3, canvas.cursorMenu);
		assertEquals(-2, canvas.nextScreen);
		Emulator.key(-6);
		Emulator.waitState(3);
	}

	/** Star, 4, 2 turn the debug keys on; 0 blanks the screen and back; star ends them. */
	@Test
	public void debugKeysBlankTheScreen() throws Exception {
		Emulator.key(42, 52, 50);
		assertTrue(canvas.cheatActive);
		Emulator.key(48);
		assertTrue(canvas.cheatToggle);
		int frame = canvas.frameCounter;
		// While the screen is blanked the frame counter must not move; 300 ms gives the loop time
		// to run.
		Thread.sleep(300);
		assertEquals(frame, canvas.frameCounter);
		Emulator.key(48);
		Emulator.waitFor(() -> canvas.frameCounter > frame);
		// Star ends debug mode and 0 then has no effect, so neither flag is set.
		Emulator.key(42, 48);
		assertFalse(canvas.cheatActive);
		assertFalse(canvas.cheatToggle);
	}
}
