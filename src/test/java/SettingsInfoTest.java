import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SettingsInfoTest {
	MemoGameCanvas canvas;

	@Before
	public void toMenu() throws Exception {
		Emulator.menu();
		canvas = Emulator.canvas;
	}

	/** Select stores a row's choice, OK applies all four rows, back drops the edits. */
	@Test
	public void settingsApplyOnOkAndDiscardOnBack() throws Exception {
		Emulator.open(2);
		Emulator.waitState(4);
		assertEquals("Difficulty", canvas.menuLabels[canvas.selectedRow]);
		assertEquals("Medium", canvas.labels[0][1]);
		Emulator.key(-2, -5, -2, -4);
		Emulator.key(-1, -5, -4);
		Emulator.key(-2, -5, -4);
		Emulator.key(-2, -5, -7);
		Emulator.waitState(3);
		assertEquals(1, canvas.difficulty);
		assertEquals(2, canvas.settingMode);
		assertFalse(canvas.soundEnabled);
		assertFalse(canvas.vibrationEnabled);
		Emulator.open(2);
		Emulator.waitState(4);
		Emulator.key(-4, -2, -5, -4, -2, -5, -6);
		Emulator.waitState(3);
		assertEquals(1, canvas.difficulty);
		assertEquals(2, canvas.settingMode);
	}

	/** Three tabs, held up/down scroll the text and the scores within their ends. */
	@Test
	public void infoTabsScrollWithinTheirLimits() throws Exception {
		Emulator.open(1);
		Emulator.waitState(5);
		assertEquals(0, canvas.menuSelected);
		int lines = canvas.messageLines.length;
		assertTrue(lines > canvas.visibleLines);
		Emulator.waitFor(() -> !canvas.needsRelayout);
		int top = canvas.scrollPos;
		assertTrue(top < canvas.scrollTrackLength);
		hold(-2, lines - canvas.visibleLines);
		assertTrue(canvas.scrollPos > top);
		Emulator.key(-4);
		assertEquals(1, canvas.menuSelected);
		assertEquals(0, canvas.scrollOffset);
		hold(-2, 20 - canvas.visibleLines);
		hold(-1, 0);
		Emulator.key(-4);
		Emulator.waitFor(() -> !canvas.needsRelayout);
		assertEquals(-1, canvas.scrollTrackLength);
		Emulator.key(-4, -3);
		assertEquals(2, canvas.menuSelected);
		Emulator.key(-6);
		Emulator.waitState(3);
	}

	/** Holds key until the list reaches offset, checks it stays there, and lets go. */
	void hold(int key, int offset) throws Exception {
		Emulator.display().keyPressed(key);
		Emulator.waitFor(() -> canvas.scrollOffset == offset);
		Thread.sleep(300);
		assertEquals(offset, canvas.scrollOffset);
		Emulator.display().keyReleased(key);
		Emulator.waitFor(() -> !canvas.needsRelayout);
	}

	/** WrapText breaks at the last space that fits, at every '\n', and inside a too long word. */
	@Test
	public void wrapTextKeepsLinesWithinTheWidth() {
		ColorMemoProDemo midlet = Emulator.midlet;
		// In font 0, 'A' is 11 pixels wide and a space 5.
		assertArrayEquals(new String[]{"AA AA"}, midlet.wrapText("AA AA", 49, 0));
		assertArrayEquals(new String[]{"AA", "AA A"}, midlet.wrapText("AA AA A", 48, 0));
		assertArrayEquals(new String[]{"A", "", "B A"}, midlet.wrapText("A\n\nB A", 212, 0));
		assertArrayEquals(new String[]{"AAA", "A"}, midlet.wrapText("AAAA", 33, 0));
	}
}
