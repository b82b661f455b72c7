import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class StartTest {
	/** The host starts the MIDlet; intro, a key, splash, a key, the captioned menu. */
	@Test
	public void introAndSplashLeadToTheIconMenu() throws Exception {
		Emulator.start();
		MemoGameCanvas canvas = Emulator.canvas;
		Emulator.waitFor(() -> Emulator.midlet.display.getCurrent() == canvas);
		Emulator.waitFor(() -> canvas.introFrame > 0);
		Emulator.key(-7);
		assertTrue(canvas.introEnding);
		Emulator.waitState(2);
		Emulator.key(48);
		Emulator.waitState(3);
		assertEquals(0, canvas.cursorMenu);
		assertEquals("Play", canvas.menuCaptions[canvas.cursorMenu]);
		// The caption is drawn in the font's colour, centred under the icons.
		Image screen = Image.createImage(240, 294);
		canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 119, 280, 1, 1);
		assertEquals(0x404040, pixel[0] & 0xFFFFFF);
		screen.getRGB(pixel, 0, 1, 60, 280, 1, 1);
		assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
	}
}
