/*
 * Follows midlet.player and canvas.vibrateMillis through intro, menu and a wrong board, first with
 * the defaults and then after Settings changes sound and vibration, when neither may react.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;
import org.junit.Test;

public class SoundTest {
	/** Intro tune, result sounds and the vibration after a wrong board, as set. */
	@Test
	public void soundAndVibrationFollowTheSettings() throws Exception {
		Emulator.start();
		ColorMemoProDemo midlet = Emulator.midlet;
		MemoGameCanvas canvas = Emulator.canvas;
		Emulator.waitFor(() -> midlet.player != null);
		Emulator.key(-5);
		Emulator.waitState(2);
		Emulator.key(-5);
		Emulator.waitState(3);
		// Reaching the menu must have stopped the intro tune.
		assertNull(midlet.player);
		Emulator.open(0);
		Emulator.compare(1);
		assertNotNull(midlet.player);
		// A wrong board sets 100 ms of vibration, which the canvas loop later clears to 0.
		Emulator.waitFor(() -> canvas.vibrateMillis == 100);
		Emulator.waitFor(() -> canvas.vibrateMillis == 0);
		Emulator.menu();
		Emulator.open(2);
		Emulator.waitState(4);
		Emulator.key(-4, -4, -2, -5, -4, -2, -5, -7);
		Emulator.waitState(3);
		Player player = midlet.player;
		Emulator.open(0);
		Emulator.compare(1);
		// 300 ms lets a sound or vibration start if it would; the same player object must remain.
		Thread.sleep(300);
		assertSame(player, midlet.player);
		assertEquals(0, canvas.vibrateMillis);
	}
}
