/*
 * Plays single rounds at difficulty 0 and checks the countdown, scoring, colours per difficulty
 * and pausing. Scores count 20 per matched coloured cell plus 5 per unit of timeLeft, halved with
 * one wrong cell, and only 1 per matched cell with five wrong.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class RoundTest {
	MemoGameCanvas canvas;

	@Before
	public void toMenu() throws Exception {
		Emulator.menu();
		canvas = Emulator.canvas;
		canvas.difficulty = 0;
	}

	int colouredCells() {
		int count = 0;
		for (int[] column : canvas.targetBoard) {
			for (int colour : column) {
				count += colour != 0 ? 1 : 0;
			}
		}
		return count;
	}

	/**
	 * Clones each column, so a later comparison sees the board as it was here, not the live
	 * arrays.
	 */
	static int[][] copy(int[][] board) {
		int[][] copy = new int[board.length][];
		for (int col = 0; col < board.length; ++col) {
			copy[col] = board[col].clone();
		}
		return copy;
	}

	/** Countdown, early OK keeps the time, the board is compared and scored. */
	@Test
	public void roundScoresThePaintedBoard() throws Exception {
		Emulator.open(0);
		Emulator.waitState(8);
		// More than 8 of the 10 seconds must remain just after the pattern appears.
		assertTrue(canvas.patternStartTime + 10000 - System.currentTimeMillis() > 8000);
		int coloured = colouredCells();
		int[][] pattern = copy(canvas.targetBoard);
		Emulator.playRound(1);
		assertFalse(canvas.solved);
		assertTrue(canvas.timeLeft > 80);
		// With 12 coloured cells, one left out, and timeLeft 90: (11 * 20) / 2 + 5 * 90 / 2 = 110
		// + 225 = 335.
		assertEquals((coloured - 1) * 20 / 2 + 5 * canvas.timeLeft / 2, canvas.score);
		assertEquals("Wrong cells: 1, the rest is right. Rounds left: 4.", canvas.message);
		Emulator.key(-7);
		Emulator.waitState(8);
		assertEquals(1, canvas.roundNumber);
		assertFalse(java.util.Arrays.deepEquals(pattern, canvas.targetBoard));
	}

	/** A perfect board scores in full and wins; five wrong cells leave only the matches. */
	@Test
	public void wrongCellsHalveTheBonusUntilOnlyMatchesCount() throws Exception {
		Emulator.open(0);
		Emulator.waitState(8);
		int coloured = colouredCells();
		Emulator.playRound(0);
		assertTrue(canvas.solved);
		assertEquals(1, canvas.wins);
		// A perfect board scores in full: 10 cells and timeLeft 90 give 200 + 450 = 650.
		assertEquals(coloured * 20 + 5 * canvas.timeLeft, canvas.score);
		assertTrue(canvas.message.startsWith("Perfect!"));
		int score = canvas.score;
		Emulator.key(-7);
		Emulator.waitState(8);
		coloured = colouredCells();
		Emulator.playRound(5);
		// With five wrong cells each matched cell adds just 1, so 12 coloured cells add 7.
		assertEquals(score + coloured - 5, canvas.score);
		assertEquals(1, canvas.wins);
	}

	/** The pattern and the paint keys use only the colours that the difficulty allows. */
	@Test
	public void coloursFollowTheDifficulty() throws Exception {
		for (byte difficulty = 0; difficulty < 3; ++difficulty) {
			canvas.difficulty = difficulty;
			Emulator.menu();
			Emulator.open(0);
			Emulator.waitState(8);
			int highest = 0;
			for (int[] column : canvas.targetBoard) {
				for (int colour : column) {
					highest = Math.max(highest, colour);
				}
			}
			assertEquals(difficulty + 1, highest);
			Emulator.key(-7);
			Emulator.waitState(7);
			Emulator.key(50);
			// Keys '2' and '3' give colours 2 and 3 only where the difficulty allows them.
			assertEquals(difficulty >= 1 ? 2 : 1, canvas.paintColor);
			Emulator.key(51);
			assertEquals(difficulty == 2 ? 3 : difficulty >= 1 ? 2 : 1, canvas.paintColor);
		}
	}

	/** Back pauses the pattern or the board; back resumes it unchanged, OK leaves. */
	@Test
	public void pauseKeepsThePatternAndTheBoard() throws Exception {
		Emulator.open(0);
		Emulator.waitState(8);
		int[][] pattern = copy(canvas.targetBoard);
		long started = canvas.patternStartTime;
		Emulator.key(-6);
		Emulator.waitState(6);
		Emulator.key(-6);
		Emulator.waitState(8);
		assertEquals(started, canvas.patternStartTime);
		assertArrayEquals(pattern, canvas.targetBoard);
		// A pause longer than the time left ends the pattern on resuming.
		Emulator.key(-6);
		Emulator.waitState(6);
		// Moving the start back 11 seconds passes the 10-second pattern time, so resuming goes
		// straight to the board, state 7.
		canvas.patternStartTime -= 11000;
		Emulator.key(-6);
		Emulator.waitState(7);
		// Right then select paints cell (1, 0); the next pause must keep both it and the cursor.
		Emulator.key(-4, -5);
		Emulator.key(-6);
		Emulator.waitState(6);
		Emulator.key(-6);
		Emulator.waitState(7);
		assertEquals(1, canvas.solution[1][0]);
		assertEquals(1, canvas.cursorCol);
		Emulator.key(-6);
		Emulator.waitState(6);
		Emulator.key(-7);
		Emulator.waitState(3);
	}
}
