import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	/** Job 1: the host starts the MIDlet; intro, a key, splash, a key, the captioned menu. */
	@Test
	public void introAndSplashLeadToTheIconMenu() throws Exception {
		Emulator.start();
		MemoGameCanvas canvas = Emulator.canvas;
		Emulator.waitFor(() -> Emulator.midlet.display.getCurrent() == canvas);
		Emulator.waitFor(() -> canvas.menuAnim > 0);
		Emulator.key(-7);
		assertTrue(canvas.introEnding);
		Emulator.waitState(2);
		Emulator.key(48);
		Emulator.waitState(3);
		assertEquals(0, canvas.cursorMenu);
		assertEquals("Play", canvas.levelNames[canvas.cursorMenu]);
	}
}
