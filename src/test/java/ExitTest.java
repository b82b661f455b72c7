/*
 * Runs the exit question twice: back returns to the menu, then OK ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	/** Exit asks; back returns to the menu, OK ends the MIDlet. */
	@Test
	public void exitAsksThenEndsTheMidlet() throws Exception {
		Emulator.menu();
		MemoGameCanvas canvas = Emulator.canvas;
		Emulator.open(3);
		Emulator.waitState(6);
		assertEquals(Emulator.midlet.getText(43), canvas.message);
		Emulator.key(-6);
		Emulator.waitState(3);
		Emulator.open(3);
		Emulator.waitState(6);
		// Only the press is sent, without key's release and sync; the wait below watches for the
		// MIDlet to end instead.
		Emulator.display().keyPressed(-7);
		Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
	}
}
