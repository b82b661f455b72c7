import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
	MemoGameCanvas canvas;

	@Before
	public void toMenu() throws Exception {
		Emulator.menu();
		canvas = Emulator.canvas;
		canvas.difficulty = 0;
		canvas.highScores = new long[]{1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L};
	}

	/** Five rounds; the last message gives wins and score; a high score asks for a name. */
	@Test
	public void fiveRoundsEndTheGame() throws Exception {
		Emulator.playGame(0);
		assertEquals(5, canvas.roundNumber);
		assertTrue(canvas.message.contains("Rounds won: 5, score: " + canvas.score + "."));
		Emulator.key(-7);
		Emulator.waitState(9);
	}

	/** Without a high score the game ends as set: 0 the high-score tab, 1 a new game, 2 the menu. */
	@Test
	public void gameEndFollowsTheSetting() throws Exception {
		int[] next = {5, 8, 3};
		for (byte mode = 0; mode < 3; ++mode) {
			canvas.settingMode = mode;
			Emulator.menu();
			Emulator.playGame(25);
			assertEquals(0, canvas.score);
			assertTrue(canvas.message.contains("Rounds won: 0, score: 0."));
			Emulator.key(-7);
			Emulator.waitState(next[mode]);
			assertEquals(mode == 1 ? 0 : 5, canvas.roundNumber);
			if (mode == 0) {
				assertEquals(1, canvas.menuSelected);
				Emulator.key(-7);
				Emulator.waitState(3);
			}
		}
		// A new game after a won one starts without its wins.
		canvas.settingMode = 1;
		canvas.highScores[9] = Long.MAX_VALUE;
		Emulator.menu();
		Emulator.playGame(0);
		assertTrue(canvas.message.contains("Rounds won: 5"));
		Emulator.key(-7);
		Emulator.waitState(8);
		assertEquals(0, canvas.wins);
	}

	/** The keyboard edits the name, OK places it in the sorted table and shows it. */
	@Test
	public void nameEntryPlacesTheScoreInTheTable() throws Exception {
		canvas.highScores = new long[]{90000L, 80000L, 70000L, 60000L, 50000L, 900L, 800L, 700L, 600L, 500L};
		Emulator.playGame(0);
		int score = canvas.score;
		Emulator.key(-7);
		Emulator.waitState(9);
		Emulator.key(42, 42, 42, 42, 42, 42);
		assertEquals("", canvas.playerName);
		Emulator.key(50, -5, -4, -5, 57, -5, -2, -5);
		assertEquals("ABW5", canvas.playerName);
		Emulator.key(-5, -5, -5, -5, -5, -5, -5, 42);
		assertEquals("ABW555555", canvas.playerName);
		Emulator.key(-7);
		Emulator.waitState(5);
		assertEquals(1, canvas.menuSelected);
		assertEquals("ABW555555", canvas.highScoreNames[5]);
		assertEquals(score, canvas.highScores[5]);
		assertEquals(50000L, canvas.highScores[4]);
		assertEquals(900L, canvas.highScores[6]);
		assertEquals(600L, canvas.highScores[9]);
	}

	/** A message longer than its area scrolls with a bar; a short one is centred. */
	@Test
	public void longMessagesScrollAndShortOnesAreCentred() throws Exception {
		Emulator.playGame(0);
		int lines = canvas.messageLines.length;
		assertTrue(lines > canvas.visibleLines);
		assertTrue(canvas.scrollTrackLength > 0);
		int top = canvas.scrollPos;
		Emulator.display().keyPressed(-2);
		Emulator.waitFor(() -> canvas.scrollOffset == lines - canvas.visibleLines);
		Emulator.waitFor(() -> canvas.scrollDir == 0);
		Emulator.display().keyReleased(-2);
		assertTrue(canvas.scrollPos > top);
		Emulator.display().keyPressed(-1);
		Emulator.waitFor(() -> canvas.scrollOffset == 0);
		Emulator.waitFor(() -> canvas.scrollDir == 0);
		Emulator.display().keyReleased(-1);
		Emulator.menu();
		Emulator.open(0);
		Emulator.waitState(8);
		Emulator.key(-6);
		Emulator.waitState(6);
		assertTrue(canvas.messageLines.length <= canvas.visibleLines);
		assertEquals(-1, canvas.scrollTrackLength);
	}
}
