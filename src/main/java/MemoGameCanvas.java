/*
 * Runs a colour-memory game on a full-screen canvas, with one state number choosing the screen.
 * start hands over the midlet and starts a thread whose run loop advances timers and animations
 * for the current screen about every 66 ms, then repaints. enterState prepares a screen's fields
 * and switches to it, paint draws whatever screenState selects, and the key callbacks change
 * fields or call enterState. Each round shows a target pattern for ten seconds, lets the player
 * paint a 5x5 grid from memory, compares the two and scores it; five rounds make a game. All
 * state, including reused loop counters, lives in fields shared by these methods.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Implements Runnable so that the same object is the body of the loop thread started in start.
 * The screen size 240x294 is written into every layout formula, not read from the canvas.
 */
public final class MemoGameCanvas
extends Canvas
implements Runnable {
	/* milis for vibration*/
	int vibrateMillis = 0;
	/**
	 * Owner that supplies images, texts, sounds, random numbers and drawing helpers. It is set in
	 * start and used by nearly every method, so it must be set before the first enterState or
	 * paint.
	 */
	ColorMemoProDemo midlet;
	/* current screen, see enterState */
	int screenState;
	/**
	 * Counts painted frames and is incremented only in paint, so the intro timing in run and every
	 * blink effect depend on paint actually running.
	 */
	int frameCounter = 0;
	/* random seed, set once in start */
	long randomSeed = -1L;
	int[] fontImages = new int[]{7};
	int[][] charWidths = new int[][]{new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 5, 6, 6, 10, 5, 11, 10, 4, 6, 6, 7, 9, 6, 6, 6, 7, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 6, 4, 9, 9, 9, 7, 13, 11, 10, 10, 10, 9, 9, 11, 11, 4, 9, 10, 9, 12, 11, 11, 9, 11, 10, 8, 10, 11, 10, 14, 10, 10, 9, 5, 5, 5, 5, 9, 5, 9, 9, 9, 9, 9, 7, 9, 9, 5, 6, 9, 4, 14, 9, 10, 9, 9, 7, 7, 6, 9, 8, 14, 8, 8, 9, 5, 5, 5, 5, 13, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 14, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 11, 5, 5, 5, 5, 8, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 11, 5, 5, 5, 5, 5, 11, 5, 5, 9, 9, 9, 9, 5, 9, 5, 5, 9, 9, 10, 9, 5, 4, 4, 5, 5, 5, 7, 9, 9, 9, 5, 10, 5, 5, 8, 8, 8, 9, 5, 5}};
	int[][] charY = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 92, 92, 92, 0, 92, 0, 92, 0, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 115, 115, 115, 115, 115, 115, 115, 115, 115, 115, 115, 115, 115, 115, 138, 0, 0, 0, 0, 138, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 138, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 0, 0, 0, 0, 138, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 0, 0, 0, 0, 0, 138, 0, 0, 138, 138, 138, 138, 0, 161, 0, 0, 161, 161, 161, 161, 0, 161, 161, 0, 0, 0, 161, 161, 161, 161, 0, 161, 0, 0, 161, 161, 161, 184, 0, 0}};
	int[][] charX = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 8, 13, 19, 25, 0, 35, 46, 56, 60, 66, 72, 79, 88, 94, 100, 106, 113, 0, 9, 18, 27, 36, 45, 54, 63, 72, 81, 87, 91, 100, 109, 118, 0, 13, 24, 34, 44, 54, 63, 72, 83, 94, 98, 107, 117, 0, 12, 23, 34, 43, 54, 64, 72, 82, 93, 103, 117, 0, 10, 19, 0, 24, 0, 29, 0, 38, 47, 56, 65, 74, 83, 90, 99, 108, 113, 119, 0, 4, 18, 27, 37, 46, 55, 62, 69, 75, 84, 92, 106, 114, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 36, 43, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 49, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 68, 0, 0, 0, 0, 0, 79, 0, 0, 90, 99, 108, 117, 0, 0, 0, 0, 9, 18, 27, 37, 0, 46, 50, 0, 0, 0, 54, 61, 70, 79, 0, 88, 0, 0, 98, 106, 114, 0, 0, 0}};
	/* font height */
	int[] fontHeights = new int[]{23};
	/* animation tick, e.g. for the scrolling header */
	int animTick = 0;
	/* offset of the icon menu tiles */
	int iconOffset = 10;
	/**
	 * Final score of the last completed game; the high-score sort also uses it as its swap
	 * temporary, so afterwards it holds whatever was last swapped.
	 */
	long lastScore = 0L;
	/**
	 * Index of the first text line shown on screens 5 and 6; the scroll checks in run keep
	 * scrollOffset + visibleLines within the list length.
	 */
	int scrollOffset = 0;
	/* index into patternBits */
	int pieceIndex = 5;
	/* current cursor position for the 5x5 puzzle */
	int cursorCol = 0;
	/**
	 * Colour that the select key writes into solution on the board: 1 always, 2 from difficulty 1,
	 * 3 from difficulty 2.
	 */
	int paintColor = 1;
	/**
	 * When false, the next enterState(7) or enterState(8) keeps the current board instead of
	 * resetting it; both cases set it back to true, so it suppresses only one reload, the one when
	 * returning from the pause message.
	 */
	boolean reloadFlag = true;
	/* current menu position */
	int selectedRow = 0;
	/**
	 * End-of-game behaviour chosen in settings row 1: 0 selects the high-score tab, 1 restarts the
	 * rounds, 2 returns to the icon menu.
	 */
	byte settingMode = 0;
	/* set by a key press on the splash screen */
	boolean pendingFlag = false;
	/* number of cells matching the pattern */
	byte matchCount = 0;
	/* scrollbar thumb length */
	int scrollBarLength = 9;
	/* current cursor position for the 5x5 puzzle */
	int cursorRow = 0;
	int boardY = 25;
	/**
	 * Loop counters shared by enterState, paint and keyPressed. The loop thread and the display
	 * callbacks may run at the same time, so a nested loop in one method can meet another method
	 * using the same field.
	 */
	int loopIndex = 0;
	/**
	 * Frame 0..3 of the intro animation: it climbs, holds at 3, then counts back to -1 to leave
	 * the intro.
	 */
	int introFrame = 0;
	/* total score */
	int score = 0;
	int loopIndexTwo = 0;
	int loopIndexRow = 0;
	int loopOption = 0;
	/* whether the board matches the pattern */
	boolean solved = false;
	/* round submitted, result is shown */
	boolean finished = false;
	/**
	 * Range 0..2. It picks the pattern source and bonuses in enterState(8), the colours allowed on
	 * the board and the header frame on the board screen.
	 */
	byte difficulty = 0;
	/**
	 * Moment the painted board was reset; elapsedSeconds and the per-cell timestamps count from
	 * it.
	 */
	long startTime = 0L;
	/* pixel height of datafield for lists -> see screen 5/6 */
	int listHeight = 100;
	/**
	 * Name typed on the keyboard screen, at most 10 characters, copied into the high-score table
	 * on confirm.
	 */
	String playerName = "NONAME";
	/**
	 * Settings row 3, where option 0 means true; in this class it gates only the vibration after a
	 * failed submit.
	 */
	boolean vibrationEnabled = true;
	/**
	 * Wrapped lines of the current text; every wrap in this class uses a width of 212 pixels.
	 */
	String[] messageLines = new String[]{"This is a test"};
	String charset = "";
	/**
	 * Set after a submit whose board did not match the target, which makes paint flash the wrong
	 * cells.
	 */
	boolean revealWrong = false;
	/**
	 * Option captions for each settings row, filled in enterState(4); optionCounts says how many
	 * of each row's four slots are in use.
	 */
	String[][] labels = new String[4][4];
	byte[] optionCounts = new byte[4];
	/* y-offset */
	int listTop = 69;
	/**
	 * hardSet, mediumSet and easySet hold pattern-set indexes that enterState(8) multiplies by
	 * 35; the menu's new-game code replaces them with a random value that differs from the stored
	 * one.
	 */
	int hardSet = 0;
	/**
	 * leftIconFrame and rightIconFrame select the frames of the left and right corner icons drawn
	 * at y 268, in steps of 30 pixels (rightIconFrame 1 gives source x 30).
	 */
	int leftIconFrame = 0;
	/**
	 * Ticks counted only on the board screen; they drive the cursor blink and the animated header
	 * icon.
	 */
	int boardTicks = 0;
	int easySet = 0;
	/**
	 * Ten scores kept in descending order and paired by index with highScoreNames. They start at
	 * 1, so any game scoring more than 1 reaches the last slot.
	 */
	long[] highScores = new long[]{1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L};
	/**
	 * Target pattern decoded in enterState(8), indexed [column][row]; the loops touch only
	 * boardCols x boardRows of it.
	 */
	int[][] targetBoard = new int[6][6];
	/* 5x5-grid x-offset variable */
	int boardX = 5;
	/**
	 * Icon frame of each tab header on screens 4 and 5, in 44-pixel steps.
	 */
	int[] tabIcons = new int[4];
	int blinkFlag = 0;
	/**
	 * Top-left corner of the keyboard image on the name screen; each key cell is 17 pixels square.
	 */
	int keyboardX = 0;
	/**
	 * Intro hold counter: set to 10 on entering state 1, and reduced by one each time the
	 * animation tries to pass its last frame.
	 */
	int introHolds = 0;
	/* range for picking a random pattern set */
	int randomRange = 3;
	/**
	 * Seven ints returned by loadPattern. Each holds four cell colours, so 28 slots cover the 25
	 * cells with three left over.
	 */
	int[] patternBits = new int[7];
	int loopCounter = 0;
	/**
	 * timeBonus and boardBonus are per-round scoring weights; enterState(8) sets them by
	 * difficulty.
	 */
	int timeBonus = 5;
	int rightIconFrame = 1;
	String[] highScoreNames = new String[]{"NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME"};
	/**
	 * Number of tabs on the info screen; menuSelected wraps within 0..menuCount-1.
	 */
	int menuCount = 3;

	/* elapsed secs for current puzzle */
	int elapsedSeconds = 0;
	/**
	 * Number of 4-pixel segments in the scrollbar track, or -1 when no scrollbar is drawn.
	 */
	int scrollTrackLength = 0;
	/* cursor on the icon menu */
	int cursorMenu = 0;
	String[] menuLabels = new String[4];
	/**
	 * Rounds submitted in the current game, 0..5; it also picks which seven ints of a pattern set
	 * are loaded.
	 */
	byte roundNumber = 0;
	/**
	 * Second, counted from startTime, at which each cell was last toggled.
	 */
	int[][] timestamps = new int[5][5];
	/**
	 * Option highlighted in the current settings row; it is written to settings only by the select
	 * key.
	 */
	byte currentChoice = 0;
	int boardBonus = 5;
	/**
	 * True once a board has been submitted. It stops the clock, hides the cursor and switches
	 * paint to the comparison view.
	 */
	boolean showBoard = false;
	/**
	 * Asks run to recompute the scrollbar of screen 5 on its next tick.
	 */
	boolean needsRelayout = true;
	int boardCols = 5;
	/**
	 * Digit loop counter. digitCount digits are drawn for score and time and higher digits are cut
	 * off, so 12345 shows as 2345.
	 */
	int digitCounter = 0;
	int mediumSet = 0;
	/**
	 * Scrollbar segment where the second image slice begins; run holds the worked numbers.
	 */
	int scrollPos = 18;
	/**
	 * Screens entered from the message and info screens: nextScreen on key -7, backScreen on key
	 * -6. A target of -2 quits through enterState.
	 */
	int nextScreen = 1;
	int backScreen = 0;
	int boardRows = 5;
	/**
	 * Tenths of a second left on the pattern timer when the player moved on; it feeds the time
	 * bonus.
	 */
	int timeLeft = 0;
	int keyboardY = 0;
	/* number of correctly coloured cells */
	byte colouredMatches = 0;
	int digitCount = 4;
	/**
	 * Tab on the info screen: 0 text, 1 high scores, 2 image.
	 */
	int menuSelected = 0;
	int[][] solution = new int[5][5];
	/**
	 * Working copy of the four settings while the settings screen is open, so edits can be dropped
	 * by leaving with -6.
	 */
	byte[] settings = new byte[4];
	/* amount of lines which are visible -> see screens 5/6*/
	int visibleLines = 100;
	/**
	 * Position 0..3 of the next 2-bit field in patternBits[pieceIndex] while the pattern is
	 * decoded.
	 */
	int bitIndex = 5;
	/**
	 * Settings row 2, where option 0 means true; it gates every playSound, stopSound and
	 * playResultSound call here.
	 */
	boolean soundEnabled = true;
	/**
	 * Rounds in the current game in which all 25 cells matched.
	 */
	byte wins = 0;
	/* temporary for swapping names while sorting */
	String tempString = "";
	int digitWidth = 11;
	int scrollDir = 0;
	boolean introEnding = false;
	/**
	 * Frame of the 48-pixel icon on the message and name screens: 0 after a perfect round, 1 after
	 * an imperfect one, otherwise 2.
	 */
	int imageIndex = 0;
	String message = "";
	String[] menuCaptions = new String[4];
	/**
	 * Moment the pattern appeared; the pattern screen lasts until 10000 ms after it.
	 */
	long patternStartTime = 0L;
	byte sortIndex = 0;
	/**
	 * Short description of the last caught exception or sleep failure.
	 */
	String lastError = "no last error";
	/**
	 * Turned on by typing cheatSequence; while it is on, keyPressed takes some keys before the
	 * normal handling.
	 */
	boolean cheatActive = false;
	/**
	 * While both flags are set, paint shows only a white screen and skips everything else,
	 * including the frame counter.
	 */
	boolean cheatToggle = false;
	/* key sequence that turns on the debug keys */
	byte[] cheatSequence = new byte[]{42, 52, 50};
	/**
	 * Number of cheatSequence keys matched so far.
	 */
	byte cheatPos = 0;

	/**
	 * All fields are set in their declarations; the object is not usable until start supplies the
	 * midlet.
	 */
	public MemoGameCanvas() {
		String[] stateNames = new String[]{"EMPTY", "small_intro", "splash", "IconMenu", "SETTINGS", "INFO", "IconMessage", "geria", "show_pattern", "NameInput"};
	}

	/**
	 * Call once after construction. The midlet is set first because enterState and the loop thread
	 * use it. The seed is taken only while still -1. State 0 is entered before the thread starts,
	 * and the thread's first tick moves it to the intro.
	 */
	public final void start(ColorMemoProDemo demo) {
		this.midlet = demo;
		this.setFullScreenMode(true);
		if (this.randomSeed == -1L) {
			this.randomSeed = this.midlet.random.nextLong();
		}
		this.enterState(0);
		new Thread(this).start();
	}

	/**
	 * Initialises a screen and makes it the current one. Synchronized, because the loop thread and
	 * a key press may enter a screen at the same moment and would share the loop counters.
	 * 
	 * @param newState the screen to show
	 */
	public final synchronized void enterState(int newState) {
		// Each case only prepares fields. screenState is assigned after the switch, so if a case
		// throws, the catch returns and the old screen stays current.
		try {
			switch (newState) {
				default: {
					break;
				}
				// Asks the midlet to quit; -2 is still stored as the state afterwards.
				case -2: {
					this.midlet.quit();
					break;
				}
				case 1: {
					// Ten holds of the last intro frame before the intro reverses, counted down in
					// run.
					this.introHolds = 10;
					break;
				}
				case 9: {
					// Keyboard grid of 9 columns by 5 rows over charset; the cursor starts at cell
					// (8,4), index 4*9+8 = 44.
					this.imageIndex = 2;
					this.keyboardX = 44;
					this.keyboardY = 177;
					this.cursorCol = 8;
					this.cursorRow = 4;
					this.charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.!@*+ ";
					break;
				}
				case 3: {
					// Captions under the four menu icons, indexed by cursorMenu.
					this.menuCaptions[0] = this.midlet.getText(12);
					this.menuCaptions[1] = this.midlet.getText(1);
					this.menuCaptions[2] = this.midlet.getText(0);
					this.menuCaptions[3] = this.midlet.getText(11);
					break;
				}
				case 5: {
					// OK on the info screen returns to the menu.
					this.nextScreen = 3;
					this.menuLabels[0] = this.midlet.getText(5);
					this.tabIcons[0] = 4;
					this.menuLabels[1] = this.midlet.getText(14);
					this.tabIcons[1] = 1;
					this.menuLabels[2] = this.midlet.getText(8);
					this.tabIcons[2] = 5;
					// The text tab shows the info text followed by a bracketed label and version
					// string, wrapped once on entering the screen.
					this.messageLines = this.midlet.wrapText(this.midlet.getText(4) + "\n[" + this.midlet.getText(24) + "1.0" + "]", 212, 0);
					this.scrollOffset = 0;
					this.listTop = 57;
					// List area: 294 minus the top at 57 and 39 at the bottom gives 198 pixels,
					// and 198/23 = 8 lines fit.
					this.listHeight = 294 - this.listTop - 39;
					this.visibleLines = this.listHeight / this.fontHeights[0];
					this.needsRelayout = true;
					break;
				}
				case 4: {
					// Rows 0 and 1 have three options each; rows 2 and 3 have two, where option 0
					// means the flag is on.
					this.optionCounts[0] = 3;
					this.menuLabels[0] = this.midlet.getText(30);
					this.tabIcons[0] = 0;
					this.labels[0][0] = this.midlet.getText(22);
					this.labels[0][1] = this.midlet.getText(41);
					this.labels[0][2] = this.midlet.getText(2);
					this.optionCounts[1] = 3;
					this.tabIcons[1] = 1;
					this.menuLabels[1] = this.midlet.getText(13);
					this.labels[1][0] = this.midlet.getText(37);
					this.labels[1][1] = this.midlet.getText(27);
					this.labels[1][2] = this.midlet.getText(23);
					this.optionCounts[2] = 2;
					this.tabIcons[2] = 2;
					this.menuLabels[2] = this.midlet.getText(32);
					this.labels[2][0] = this.midlet.getText(42);
					this.labels[2][1] = this.midlet.getText(3);
					this.optionCounts[3] = 2;
					this.tabIcons[3] = 3;
					this.menuLabels[3] = this.midlet.getText(31);
					this.labels[3][0] = this.midlet.getText(42);
					this.labels[3][1] = this.midlet.getText(3);
					// Current values are copied in, so leaving with -6 discards any edit.
					this.settings[0] = this.difficulty;
					this.settings[1] = this.settingMode;
					this.settings[2] = (byte)(this.soundEnabled ? 0 : 1);
					this.settings[3] = (byte)(this.vibrationEnabled ? 0 : 1);
					break;
				}
				case 6: {
					this.messageLines = this.midlet.wrapText(this.message, 212, 0);
					this.scrollOffset = 0;
					this.listTop = 77;
					// Here 294 - 77 - 39 = 178 pixels, so 178/23 = 7 lines are visible.
					this.listHeight = 294 - this.listTop - 39;
					this.visibleLines = this.listHeight / this.fontHeights[0];
					// A scrollbar appears only when the text is longer than the area. With 14
					// lines, 7 visible and offset 0: scrollTrackLength = (178-12)/4 = 41,
					// scrollPos = 41 - 7*(4100/14 = 292)/100 = 41 - 20 = 21, and the bar length
					// is 20.
					if (this.messageLines.length > this.visibleLines) {
						this.scrollDir = 0;
						this.scrollTrackLength = (this.listHeight - 12) / 4;
						this.scrollPos = this.scrollTrackLength - (this.messageLines.length - this.visibleLines - this.scrollOffset) * (100 * this.scrollTrackLength / this.messageLines.length) / 100;
						this.scrollBarLength = this.scrollTrackLength - this.scrollPos;
						break;
					}
					// -1 tells paint to centre all lines and draw no scrollbar.
					this.scrollTrackLength = -1;
					break;
				}
				case 2: {
					// Clears any earlier press, so the splash waits for a new key.
					this.pendingFlag = false;
					break;
				}
				case 7: {
					// Skipped when returning from pause, which keeps the painted cells and
					// startTime.
					if (this.reloadFlag) {
						this.cursorCol = 0;
						this.cursorRow = 0;
						this.finished = false;
						this.showBoard = false;
						this.paintColor = 1;
						this.loopIndex = 0;
						while (this.loopIndex < this.boardCols) {
							this.loopIndexRow = 0;
							while (this.loopIndexRow < this.boardRows) {
								this.solution[this.loopIndex][this.loopIndexRow] = 0;
								++this.loopIndexRow;
							}
							++this.loopIndex;
						}
						// Centres the 45-pixel cells: (240-225)/2 = 7 and (294-225)/2 - 5 = 29.
						this.boardX = (240 - 45 * this.boardCols) / 2;
						this.boardY = (294 - 45 * this.boardRows) / 2 - 5;
						this.startTime = System.currentTimeMillis();
					}
					this.reloadFlag = true;
					break;
				}
				case 8: {
					if (this.reloadFlag) {
						// Loads 7 ints starting at roundNumber*7 + set*35, since each set holds
						// five rounds of seven ints: round 2 of set 1 starts at 14 + 35 = 49. The
						// second argument and the bonuses differ per difficulty.
						switch (this.difficulty) {
							case 0: {
								this.patternBits = this.midlet.loadPattern(7, 1, this.roundNumber * 7 + this.easySet * 5 * 7);
								this.boardBonus = 20;
								this.timeBonus = 5;
								break;
							}
							case 1: {
								this.patternBits = this.midlet.loadPattern(7, 0, this.roundNumber * 7 + this.mediumSet * 5 * 7);
								this.boardBonus = 50;
								this.timeBonus = 15;
								break;
							}
							case 2: {
								this.patternBits = this.midlet.loadPattern(7, 2, this.roundNumber * 7 + this.hardSet * 5 * 7);
								this.boardBonus = 80;
								this.timeBonus = 25;
								break;
							}
						}
						this.bitIndex = 0;
						this.pieceIndex = 0;
						this.loopIndexRow = 0;
						while (this.loopIndexRow < this.boardRows) {
							this.loopIndex = 0;
							while (this.loopIndex < this.boardCols) {
								/* each pattern int holds four 2-bit colours, highest bits first */
								this.targetBoard[this.loopIndex][this.loopIndexRow] = this.patternBits[this.pieceIndex] >> (3 - this.bitIndex) * 2 & 3;
								// For bitIndex 0 the shift is (3-0)*2 = 6, taking the top two
								// bits; bitIndex 3 takes the lowest two, after which pieceIndex
								// moves on.
								++this.bitIndex;
								if (this.bitIndex == 4) {
									this.bitIndex = 0;
									++this.pieceIndex;
								}
								++this.loopIndex;
							}
							++this.loopIndexRow;
						}
						this.boardX = (240 - 45 * this.boardCols) / 2;
						this.boardY = (294 - 45 * this.boardRows) / 2 - 5;
						// The ten-second countdown starts here; a resume after pause skips this
						// and keeps the old patternStartTime.
						this.patternStartTime = System.currentTimeMillis();
					}
					this.reloadFlag = true;
					break;
				}
			}
			this.screenState = newState;
			int n = 0;
			// Drops all 21 entries of the midlet's image array on every screen change and asks for
			// garbage collection, so images of the previous screen can be reclaimed.
			while (n < 21) {
				this.midlet.images[n] = null;
				++n;
			}
			System.gc();
		}
		catch (Exception exception) {
			System.out.println("Problem in INIT ");
			return;
		}
	}

	/**
	 * Loop that runs forever on the thread from start. Each pass updates the current screen's
	 * timers, repaints and waits for the paint, performs any pending vibration, then sleeps so
	 * that a pass takes about 66 ms.
	 */
	public final void run() {
		while (true) {
			long l = System.currentTimeMillis();
			switch (this.screenState) {
				case 0: {
					// State 0 only hands over to the intro on the first tick.
					this.enterState(1);
					break;
				}
				case 1: {
					// Acts on every fourth painted frame. The frame climbs 0..3, each attempt to
					// reach 4 holds it at 3 and costs one of the ten introHolds, then introEnding
					// makes it count back down to -1, which opens the splash.
					if (this.frameCounter % 4 == 3) {
						if (!this.introEnding) {
							++this.introFrame;
							if (this.soundEnabled && this.introFrame == 1) {
								this.midlet.playSound(10);
							}
						} else {
							--this.introFrame;
						}
						if (this.introFrame == 4) {
							this.introFrame = 3;
							--this.introHolds;
							if (this.introHolds == 0) {
								this.introEnding = true;
							}
						}
						if (this.introFrame == -1) {
							this.introFrame = 0;
							this.enterState(2);
						}
					}
					break;
				}
				case 2: {
					// A press recorded by keyPressed is acted on here, on the loop thread.
					if (this.pendingFlag) {
						if (this.soundEnabled) {
							this.midlet.stopSound();
						}
						this.enterState(3);
					}
					break;
				}
				case 3: {
					++this.animTick;
					break;
				}
				case 4: {
					++this.animTick;
					break;
				}
				case 5: {
					// scrollDir is set on key press and cleared on release, so a held key scrolls
					// one line per tick while the move stays in range. For text, offset plus
					// visible lines must not pass the line count; the score list has 20 lines, two
					// per entry.
					if (this.scrollDir != 0) {
						switch (this.menuSelected) {
							case 0: {
								if (this.scrollOffset + this.scrollDir >= 0 && this.scrollOffset + this.visibleLines + this.scrollDir <= this.messageLines.length) {
									this.scrollOffset += this.scrollDir;
									break;
								}
								break;
							}
							case 1: {
								if (this.scrollOffset + this.scrollDir >= 0 && this.scrollOffset + this.visibleLines + this.scrollDir <= 20) {
									this.scrollOffset += this.scrollDir;
									break;
								}
								break;
							}
						}
						this.needsRelayout = true;
					}
					// Text tab with 3 lines and 8 visible: scrollTrackLength = (198-12)/4 = 46, and
					// (3-8)*(4600/3 = 1533)/100 = -76, so scrollPos would be 122; the clamp brings
					// it to 46 with bar length 0.
					if (this.needsRelayout) {
						this.scrollPos = 0;
						this.scrollTrackLength = (this.listHeight - 12) / 4;
						switch (this.menuSelected) {
							case 0: {
								this.scrollPos = this.scrollTrackLength - (this.messageLines.length - this.visibleLines - this.scrollOffset) * (100 * this.scrollTrackLength / this.messageLines.length) / 100;
								if (this.scrollPos > this.scrollTrackLength) {
									this.scrollPos = this.scrollTrackLength;
									break;
								}
								break;
							}
							case 1: {
								// Score tab at offset 0: 46 - (20-8)*(4600/20 = 230)/100 = 46 - 27
								// = 19, leaving a bar length of 27.
								this.scrollPos = this.scrollTrackLength - (20 - this.visibleLines - this.scrollOffset) * (100 * this.scrollTrackLength / 20) / 100;
								break;
							}
							case 2: {
								this.scrollPos = -1;
								this.scrollTrackLength = -1;
								break;
							}
						}
						this.scrollBarLength = this.scrollTrackLength - this.scrollPos;
						this.needsRelayout = false;
					}
					++this.animTick;
					break;
				}
				case 6: {
					if (this.scrollDir != 0) {
						// Unlike screen 5, a move that would leave the range clears scrollDir, so
						// scrolling stops until the next key press.
						if (this.scrollOffset + this.scrollDir >= 0 && this.messageLines.length >= this.scrollOffset + this.visibleLines + this.scrollDir) {
							this.scrollPos = 0;
							this.scrollOffset += this.scrollDir;
							this.scrollTrackLength = (this.listHeight - 12) / 4;
							this.scrollPos = this.scrollTrackLength - (this.messageLines.length - this.visibleLines - this.scrollOffset) * (100 * this.scrollTrackLength / this.messageLines.length) / 100;
							this.scrollBarLength = this.scrollTrackLength - this.scrollPos;
						} else {
							this.scrollDir = 0;
						}
					}
					++this.animTick;
					break;
				}
				case 7: {
					// blinkFlag is 1 only on ticks that are multiples of 10, because the first
					// test clears it on every even tick.
					if (this.boardTicks % 2 == 0) {
						this.blinkFlag = 0;
					}
					if (this.boardTicks % 10 == 0) {
						this.blinkFlag = 1;
					}
					// finished is set one tick after showBoard, so the -7 press that submits
					// cannot also advance to the next round in the same keyPressed call.
					if (this.showBoard) {
						this.finished = true;
					} else {
						this.elapsedSeconds = (int)((System.currentTimeMillis() - this.startTime) / 1000L);
					}
					++this.boardTicks;
					break;
				}
				case 8: {
					// Integer division truncates toward zero, so the timer ends once less than one
					// second remains, or at once when a pause outlasted the deadline; timeLeft 0
					// then gives no time bonus for the round.
					if ((this.patternStartTime + 10000L - System.currentTimeMillis()) / 1000L <= 0L) {
						this.timeLeft = 0;
						this.enterState(7);
					}
					++this.animTick;
					break;
				}
				case 9: {
					++this.animTick;
					break;
				}
			}
			this.repaint();
			this.serviceRepaints();
			// A positive vibrateMillis vibrates, then blocks the loop for the same time before
			// being cleared.
			if (this.vibrateMillis > 0) {
				this.midlet.display.vibrate(this.vibrateMillis);
				try {
					Thread.sleep(this.vibrateMillis);
				}
				catch (Exception exception) {
					this.lastError = "Problem Sleeping for ";
				}
				this.vibrateMillis = 0;
			}
			// Frame budget of 66 ms: a pass that took 20 ms sleeps 46 ms, and an overrun gives a
			// negative value that is replaced by a 100 ms sleep.
			long l3 = 66 - (int)(System.currentTimeMillis() - l);
			if (l3 < 0) {
				l3 = 100;
			}
			try {
				Thread.sleep(l3);
				continue;
			}
			catch (Exception exception) {
				this.lastError = "Problem Sleeping ";
			}
		}
	}

	/**
	 * Draws the current screen. Most screens share a white background, a header of 81-pixel tiles
	 * scrolled by animTick and two 30x26 corner icons. Any exception is caught and recorded, so
	 * one bad frame does not stop later paints.
	 */
	public final void paint(Graphics g) {
		// The white-screen debug view returns before frameCounter is incremented, which freezes
		// the intro and the blinks.
		if (this.cheatActive && this.cheatToggle) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 240, 294);
			return;
		}
		++this.frameCounter;
		try {
			switch (this.screenState) {
				case 1: {
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					// Draws one intro frame of image 11 at (56,128), with frames 128 pixels apart
					// in the source.
					this.midlet.drawImagePart(g, 11, 56, 128, 128, 38, this.introFrame * 128, 0);
					break;
				}
				case 2: {
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					g.setClip(0, 0, 240, 294);
					// Anchor 3 is HCENTER|VCENTER, so the splash image is centred on the screen
					// centre (120,147).
					g.drawImage(this.midlet.getImage(14), 120, 147, 3);
					break;
				}
				case 3: {
					g.setClip(0, 0, 240, 294);
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					// With iconOffset 7 the four 68-pixel icons sit at x 45 and 127 and y 72 and
					// 154. The selected icon gets an overlay from source row 136 whose frame flips
					// on every fourth painted frame.
					this.iconOffset = 7;
					this.midlet.drawImagePart(g, 19, 52 - this.iconOffset, 79 - this.iconOffset, 68, 68, 0, 0);
					if (this.cursorMenu == 0) {
						this.midlet.drawImagePart(g, 19, 52 - this.iconOffset, 79 - this.iconOffset, 68, 68, (this.frameCounter % 4 == 1 ? 1 : 0) * 68, 136);
					}
					this.midlet.drawImagePart(g, 19, 120 + this.iconOffset, 79 - this.iconOffset, 68, 68, 68, 0);
					if (this.cursorMenu == 1) {
						this.midlet.drawImagePart(g, 19, 120 + this.iconOffset, 79 - this.iconOffset, 68, 68, (this.frameCounter % 4 == 1 ? 1 : 0) * 68, 136);
					}
					this.midlet.drawImagePart(g, 19, 52 - this.iconOffset, 147 + this.iconOffset, 68, 68, 0, 68);
					if (this.cursorMenu == 2) {
						this.midlet.drawImagePart(g, 19, 52 - this.iconOffset, 147 + this.iconOffset, 68, 68, (this.frameCounter % 4 == 1 ? 1 : 0) * 68, 136);
					}
					this.midlet.drawImagePart(g, 19, 120 + this.iconOffset, 147 + this.iconOffset, 68, 68, 68, 68);
					if (this.cursorMenu == 3) {
						this.midlet.drawImagePart(g, 19, 120 + this.iconOffset, 147 + this.iconOffset, 68, 68, (this.frameCounter % 4 == 1 ? 1 : 0) * 68, 136);
					}
					// Caption baseline area: 294 - 23 - (26-23)/2 = 270.
					this.midlet.drawCenteredText(this.menuCaptions[this.cursorMenu], 120, 294 - this.fontHeights[0] - (26 - this.fontHeights[0]) / 2, g, 0);
					g.setClip(0, 0, 240, 294);
					this.loopIndexTwo = -1;
					// Four tiles at x -81, 0, 81 and 162, plus animTick%81, cover the 240-pixel
					// width at any offset; anchor 20 is TOP|LEFT.
					while (this.loopIndexTwo <= 2) {
						g.drawImage(this.midlet.getImage(4), 81 * this.loopIndexTwo + this.animTick % 81, 0, 20);
						++this.loopIndexTwo;
					}
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 13, 0, 268, 30, 26, this.leftIconFrame * 90 / 3, 0);
					this.midlet.drawImagePart(g, 13, 210, 268, 30, 26, this.rightIconFrame * 90 / 3, 0);
					break;
				}
				case 4: {
					g.setClip(0, 0, 240, 294);
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					this.loopCounter = 0;
					// 61 slices of 4 pixels cover 244 pixels, the full width of the title bar.
					while (this.loopCounter < 61) {
						this.midlet.drawImagePart(g, 17, this.loopCounter * 4, 19, 4, 38, 0, 0);
						++this.loopCounter;
					}
					this.midlet.drawCenteredText(this.menuLabels[this.selectedRow], 120, 19 + (20 - this.fontHeights[0]) / 2, g, 0);
					this.loopCounter = 0;
					while (this.loopCounter < 4) {
						// Four 44-pixel tabs. The first call picks the highlighted background for
						// the selected row, and the second draws each tab's icon from tabIcons.
						this.midlet.drawImagePart(g, 6, this.loopCounter * 44, 39, 44, 18, (this.selectedRow == this.loopCounter ? 1 : 0) * 44, 0);
						this.midlet.drawImagePart(g, 3, this.loopCounter * 44, 39, 44, 18, 44 * this.tabIcons[this.loopCounter], 0);
						++this.loopCounter;
					}
					this.loopOption = 0;
					while (this.loopOption < this.optionCounts[this.selectedRow]) {
						// Source x in 32-pixel steps: 3 if highlighted, 2 otherwise, minus 2 if
						// this is the saved option. Highlighted and saved gives 32, highlighted
						// only 96, saved only 0, neither 64; the middle pieces and the right end
						// use 5 or 4.
						this.midlet.drawImagePart(g, 5, 18, 95 + this.loopOption * 51, 32, 32, (this.loopOption == this.currentChoice ? 3 : 2) * 192 / 6 - (this.loopOption == this.settings[this.selectedRow] ? 2 : 0) * 192 / 6, 0);
						this.loopCounter = 0;
						while (this.loopCounter < 9) {
							this.midlet.drawImagePart(g, 5, 50 + this.loopCounter * 16, 95 + this.loopOption * 51, 16, 32, (this.loopOption == this.currentChoice ? 5 : 4) * 192 / 6, 0);
							++this.loopCounter;
						}
						this.midlet.drawImagePart(g, 5, 190, 95 + this.loopOption * 51, 32, 32, (this.loopOption == this.currentChoice ? 5 : 4) * 192 / 6, 0);
						this.midlet.drawText(this.labels[this.selectedRow][this.loopOption], 55, 95 + this.loopOption * 51 + (32 - this.fontHeights[0]) / 2 - 1, g, 0);
						++this.loopOption;
					}
					g.setClip(0, 0, 240, 294);
					this.loopIndexTwo = -1;
					while (this.loopIndexTwo <= 2) {
						g.drawImage(this.midlet.getImage(4), 81 * this.loopIndexTwo + this.animTick % 81, 0, 20);
						++this.loopIndexTwo;
					}
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 13, 0, 268, 30, 26, this.leftIconFrame * 90 / 3, 0);
					this.midlet.drawImagePart(g, 13, 210, 268, 30, 26, this.rightIconFrame * 90 / 3, 0);
					break;
				}
				case 5: {
					g.setClip(0, 0, 240, 294);
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					switch (this.menuSelected) {
						case 0: {
							this.loopIndexTwo = 0;
							while (this.loopIndexTwo < this.visibleLines) {
								if (this.loopIndexTwo + this.scrollOffset < this.messageLines.length) {
									this.midlet.drawText(this.messageLines[this.loopIndexTwo + this.scrollOffset], 8, this.listTop + this.fontHeights[0] * this.loopIndexTwo, g, 0);
								}
								++this.loopIndexTwo;
							}
							break;
						}
						case 1: {
							this.loopIndexTwo = 0;
							while (this.loopIndexTwo < this.visibleLines) {
								if (this.loopIndexTwo + this.scrollOffset < 20) {
									if ((this.loopIndexTwo + this.scrollOffset) % 2 == 0) {
										this.midlet.drawText((this.loopIndexTwo + this.scrollOffset) / 2 + 1 + ". ", 4, this.listTop + this.fontHeights[0] * this.loopIndexTwo, g, 0);
										this.midlet.drawText(this.highScoreNames[(this.loopIndexTwo + this.scrollOffset) / 2], 30, this.listTop + this.fontHeights[0] * this.loopIndexTwo, g, 0);
									} else {
										this.midlet.drawNumber(this.highScores[(this.loopIndexTwo + this.scrollOffset) / 2], 30, this.listTop + this.fontHeights[0] * this.loopIndexTwo + 1, g, 2, 7, 12, (byte)1);
									}
								}
								++this.loopIndexTwo;
							}
							break;
						}
						case 2: {
							this.midlet.drawImagePart(g, 16, 32, 99, 176, 132, 0, 0);
						}
					}
					this.loopCounter = 0;
					while (this.loopCounter < 61) {
						this.midlet.drawImagePart(g, 17, this.loopCounter * 4, 19, 4, 38, 0, 0);
						++this.loopCounter;
					}
					this.midlet.drawCenteredText(this.menuLabels[this.menuSelected], 120, 19 + (20 - this.fontHeights[0]) / 2, g, 0);
					this.loopCounter = 0;
					while (this.loopCounter < this.menuCount) {
						this.midlet.drawImagePart(g, 6, this.loopCounter * 44, 39, 44, 18, (this.menuSelected == this.loopCounter ? 1 : 0) * 44, 0);
						this.midlet.drawImagePart(g, 3, this.loopCounter * 44, 39, 44, 18, 44 * this.tabIcons[this.loopCounter], 0);
						++this.loopCounter;
					}
					// Scrollbar: a 6-pixel top cap, scrollPos 4-pixel segments of one slice,
					// scrollBarLength segments of another, then a 6-pixel bottom cap. Each piece
					// is clipped to x 231..237, and image 20 is shifted so that the wanted slice
					// lands there.
					if (this.scrollTrackLength != -1) {
						g.setClip(231, this.listTop, 7, 6);
						g.drawImage(this.midlet.getImage(20), 231, this.listTop, 20);
						this.loopIndexTwo = 0;
						while (this.loopIndexTwo < this.scrollPos) {
							g.setClip(231, 6 + this.listTop + this.loopIndexTwo * 4, 7, 4);
							g.drawImage(this.midlet.getImage(20), 217, 6 + this.listTop + this.loopIndexTwo * 4, 20);
							++this.loopIndexTwo;
						}
						this.loopIndexTwo = this.scrollPos;
						while (this.loopIndexTwo < this.scrollBarLength + this.scrollPos) {
							g.setClip(231, 6 + this.listTop + this.loopIndexTwo * 4, 7, 4);
							g.drawImage(this.midlet.getImage(20), 210, 6 + this.listTop + this.loopIndexTwo * 4, 20);
							++this.loopIndexTwo;
						}
						g.setClip(231, this.listTop + (this.scrollPos + this.scrollBarLength) * 4 + 6, 7, 6);
						g.drawImage(this.midlet.getImage(20), 224, this.listTop + (this.scrollPos + this.scrollBarLength) * 4 + 6, 20);
					}
					g.setClip(0, 0, 240, 294);
					this.loopIndexTwo = -1;
					while (this.loopIndexTwo <= 2) {
						g.drawImage(this.midlet.getImage(4), 81 * this.loopIndexTwo + this.animTick % 81, 0, 20);
						++this.loopIndexTwo;
					}
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 13, 0, 268, 30, 26, this.leftIconFrame * 90 / 3, 0);
					this.midlet.drawImagePart(g, 13, 210, 268, 30, 26, this.rightIconFrame * 90 / 3, 0);
					break;
				}
				case 6: {
					g.setClip(0, 0, 240, 294);
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 15, 96, 24, 48, 48, this.imageIndex * 48, 0);
					// With a scrollbar the visible lines are drawn left-aligned from scrollOffset;
					// without one, every line is centred.
					if (this.scrollTrackLength > 0) {
						this.loopIndexTwo = 0;
						while (this.loopIndexTwo < this.visibleLines) {
							if (this.loopIndexTwo + this.scrollOffset < this.messageLines.length) {
								this.midlet.drawText(this.messageLines[this.loopIndexTwo + this.scrollOffset], 8, this.listTop + this.fontHeights[0] * this.loopIndexTwo, g, 0);
							}
							++this.loopIndexTwo;
						}
					} else {
						this.loopIndexTwo = 0;
						while (this.loopIndexTwo < this.messageLines.length) {
							this.midlet.drawCenteredText(this.messageLines[this.loopIndexTwo], 120, this.listTop - this.scrollOffset + this.fontHeights[0] * this.loopIndexTwo, g, 0);
							++this.loopIndexTwo;
						}
					}
					if (this.scrollTrackLength > 0) {
						g.setClip(231, this.listTop, 7, 6);
						g.drawImage(this.midlet.getImage(20), 231, this.listTop, 20);
						this.loopIndexTwo = 0;
						while (this.loopIndexTwo < this.scrollPos) {
							g.setClip(231, 6 + this.listTop + this.loopIndexTwo * 4, 7, 4);
							g.drawImage(this.midlet.getImage(20), 217, 6 + this.listTop + this.loopIndexTwo * 4, 20);
							++this.loopIndexTwo;
						}
						this.loopIndexTwo = this.scrollPos;
						while (this.loopIndexTwo < this.scrollBarLength + this.scrollPos) {
							g.setClip(231, 6 + this.listTop + this.loopIndexTwo * 4, 7, 4);
							g.drawImage(this.midlet.getImage(20), 210, 6 + this.listTop + this.loopIndexTwo * 4, 20);
							++this.loopIndexTwo;
						}
						g.setClip(231, this.listTop + (this.scrollPos + this.scrollBarLength) * 4 + 6, 7, 6);
						g.drawImage(this.midlet.getImage(20), 224, this.listTop + (this.scrollPos + this.scrollBarLength) * 4 + 6, 20);
					}
					g.setClip(0, 0, 240, 294);
					this.loopIndexTwo = -1;
					while (this.loopIndexTwo <= 2) {
						g.drawImage(this.midlet.getImage(4), 81 * this.loopIndexTwo + this.animTick % 81, 0, 20);
						++this.loopIndexTwo;
					}
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 13, 0, 268, 30, 26, this.leftIconFrame * 90 / 3, 0);
					this.midlet.drawImagePart(g, 13, 210, 268, 30, 26, this.rightIconFrame * 90 / 3, 0);
					break;
				}
				case 7: {
					g.setClip(0, 0, 240, 294);
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					// The difficulty label uses frame difficulty+1, while the pattern screen uses
					// frame 0; it is hidden after submit.
					if (!this.showBoard) {
						this.midlet.drawImagePart(g, 8, 71, 265, 98, 29, 98 * (this.difficulty + 1), 0);
					}
					this.loopIndex = 0;
					while (this.loopIndex < this.boardCols) {
						this.loopIndexRow = 0;
						while (this.loopIndexRow < this.boardRows) {
							this.midlet.drawImagePart(g, 9, this.boardX + this.loopIndex * 45, this.boardY + this.loopIndexRow * 45, 45, 45, this.solution[this.loopIndex][this.loopIndexRow] * 45, 0);
							if (this.showBoard) {
								// After a failed submit, on even seconds only the wrong cells get
								// the overlay at 495, skipped every fifth frame. On odd seconds,
								// or after a match, the target is drawn over the painted cells,
								// with an overlay at 450 on coloured cells that blinks off every
								// fifth frame.
								if (revealWrong && System.currentTimeMillis() / 1000L % 2L == 0L) {
									if (this.frameCounter % 5 == 0 || this.targetBoard[this.loopIndex][this.loopIndexRow] == this.solution[this.loopIndex][this.loopIndexRow]) {
										++this.loopIndexRow;
										continue;
									}
									this.midlet.drawImagePart(g, 9, this.boardX + this.loopIndex * 45, this.boardY + this.loopIndexRow * 45, 45, 45, 495, 0);
									++this.loopIndexRow;
									continue;
								}
								this.midlet.drawImagePart(g, 9, this.boardX + this.loopIndex * 45, this.boardY + this.loopIndexRow * 45, 45, 45, this.targetBoard[this.loopIndex][this.loopIndexRow] * 45, 0);
								if (this.frameCounter % 5 != 0 && this.targetBoard[this.loopIndex][this.loopIndexRow] != 0) {
									this.midlet.drawImagePart(g, 9, this.boardX + this.loopIndex * 45, this.boardY + this.loopIndexRow * 45, 45, 45, 450, 0);
								}
								++this.loopIndexRow;
								continue;
							}
							// Cursor frame: paintColor 2 with blinkFlag 0 gives (2+0+4)*45 = 270.
							if (this.cursorCol == this.loopIndex && this.cursorRow == this.loopIndexRow) {
								this.midlet.drawImagePart(g, 9, this.boardX + this.loopIndex * 45, this.boardY + this.loopIndexRow * 45, 45, 45, (2 + this.blinkFlag + this.paintColor * 2) * 45, 0);
							}
							++this.loopIndexRow;
						}
						++this.loopIndex;
					}
					g.setClip(0, 0, 240, 294);
					// Header from image 10: an 18-pixel left end, 2-pixel slices repeating image
					// columns 18..19 across the middle, and a right end taken from columns 18..35.
					g.setClip(0, 0, 18, 20);
					g.drawImage(this.midlet.getImage(10), 0, 0, 20);
					this.loopIndex = 18;
					while (this.loopIndex < 240) {
						g.setClip(this.loopIndex, 0, 2, 20);
						g.drawImage(this.midlet.getImage(10), this.loopIndex - 18, 0, 20);
						++this.loopIndex;
					}
					g.setClip(222, 0, 18, 20);
					g.drawImage(this.midlet.getImage(10), 204, 0, 20);
					this.loopIndex = 104;
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 1, this.loopIndex, 0, 33, 21, this.boardTicks % 8 * 33, 0);
					this.digitWidth = 11;
					// Score digits are drawn right to left from a strip of 11-pixel digits. Each
					// pass clips one cell and shifts the strip left by digit*11, so 305 draws 5,
					// 0, 3 and 0 in cells 4 to 1.
					this.loopIndex = this.score;
					this.digitCounter = this.digitCount;
					while (this.digitCounter > 0) {
						g.setClip(24 + (this.digitCounter - 1) * this.digitWidth, 0, this.digitWidth, 14);
						g.drawImage(this.midlet.getImage(12), 24 + (this.digitCounter - 1) * this.digitWidth - this.loopIndex % 10 * this.digitWidth, 0, 20);
						this.loopIndex = this.loopIndex / 10;
						--this.digitCounter;
					}
					this.loopIndex = this.elapsedSeconds;
					// Elapsed time is drawn as its absolute value.
					if (this.loopIndex < 0) {
						this.loopIndex *= -1;
					}
					this.digitCounter = this.digitCount;
					while (this.digitCounter > 0) {
						// Uses the same digit drawing, placed at x 161 + digitCounter*11.
						g.setClip(240 - 5 * this.digitWidth + this.digitCounter * this.digitWidth - 24, 0, this.digitWidth, 14);
						g.drawImage(this.midlet.getImage(12), 240 - 5 * this.digitWidth - 24 + this.digitCounter * this.digitWidth - this.loopIndex % 10 * this.digitWidth, 0, 20);
						this.loopIndex = this.loopIndex / 10;
						--this.digitCounter;
					}
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 13, 0, 268, 30, 26, this.leftIconFrame * 90 / 3, 0);
					this.midlet.drawImagePart(g, 13, 210, 268, 30, 26, this.rightIconFrame * 90 / 3, 0);
					break;
				}
				case 8: {
					g.setClip(0, 0, 240, 294);
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 8, 71, 265, 98, 29, 0, 0);
					// Countdown digit: the remaining whole seconds times 11 selects the frame, so
					// 9400 ms left shows digit 9 from source x 99.
					this.midlet.drawImagePart(g, 12, 114, 275, 11, 16, (int)((this.patternStartTime + 10000L - System.currentTimeMillis()) / 1000L * 11L), 0);
					this.loopIndex = 0;
					while (this.loopIndex < this.boardCols) {
						this.loopIndexRow = 0;
						while (this.loopIndexRow < this.boardRows) {
							this.midlet.drawImagePart(g, 9, this.boardX + this.loopIndex * 45, this.boardY + this.loopIndexRow * 45, 45, 45, this.targetBoard[this.loopIndex][this.loopIndexRow] * 45, 0);
							++this.loopIndexRow;
						}
						++this.loopIndex;
					}
					g.setClip(0, 0, 240, 294);
					this.loopIndexTwo = -1;
					while (this.loopIndexTwo <= 2) {
						g.drawImage(this.midlet.getImage(4), 81 * this.loopIndexTwo + this.animTick % 81, 0, 20);
						++this.loopIndexTwo;
					}
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 13, 0, 268, 30, 26, this.leftIconFrame * 90 / 3, 0);
					this.midlet.drawImagePart(g, 13, 210, 268, 30, 26, this.rightIconFrame * 90 / 3, 0);
					break;
				}
				case 9: {
					g.setClip(0, 0, 240, 294);
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, 240, 294);
					// Cell (c,r) of the keyboard lies at keyboardX + 17c, keyboardY + 17r; the
					// alternating rectangle sizes and colours make the cursor flicker.
					this.midlet.drawImagePart(g, 15, this.keyboardX, 24, 48, 48, this.imageIndex * 48, 0);
					this.midlet.drawText(this.midlet.getText(34), this.keyboardX + 6 + 48, 27, g, 0);
					this.midlet.drawImagePart(g, 18, this.keyboardX, this.keyboardY, 153, 85, 0, 0);
					g.setClip(0, 0, 240, 294);
					g.setColor(8324872);
					if (this.frameCounter % 2 == 1) {
						g.drawRect(this.keyboardX + this.cursorCol * 17, this.keyboardY + this.cursorRow * 17, 15, 15);
					} else {
						g.setColor(7276296);
						g.drawRect(this.keyboardX + this.cursorCol * 17 - 1, this.keyboardY + this.cursorRow * 17 - 1, 17, 17);
					}
					g.setColor(7276296);
					if (this.frameCounter % 3 == 1) {
						g.drawRect(this.keyboardX + this.cursorCol * 17 - 1, this.keyboardY + this.cursorRow * 17 - 1, 17, 17);
					}
					this.midlet.drawImagePart(g, 0, this.keyboardX, this.keyboardY - 20 - 5, 3, 20, 0, 0);
					this.loopCounter = 1;
					while (this.loopCounter < 153) {
						this.midlet.drawImagePart(g, 0, this.keyboardX + this.loopCounter, this.keyboardY - 20 - 5, 3, 20, 1, 0);
						++this.loopCounter;
					}
					this.midlet.drawImagePart(g, 0, this.keyboardX + this.loopCounter, this.keyboardY - 20 - 5, 3, 20, 2, 0);
					this.midlet.drawText(this.playerName, this.keyboardX + 6, this.keyboardY - 20 - 5 + (20 - this.fontHeights[0]) / 2, g, 0);
					g.setClip(0, 0, 240, 294);
					this.loopIndexTwo = -1;
					while (this.loopIndexTwo <= 2) {
						g.drawImage(this.midlet.getImage(4), 81 * this.loopIndexTwo + this.animTick % 81, 0, 20);
						++this.loopIndexTwo;
					}
					g.setClip(0, 0, 240, 294);
					this.midlet.drawImagePart(g, 13, 0, 268, 30, 26, this.leftIconFrame * 90 / 3, 0);
					this.midlet.drawImagePart(g, 13, 210, 268, 30, 26, this.rightIconFrame * 90 / 3, 0);
				}
			}
		}
		catch (Exception exception) {
			this.lastError = exception.toString();
			System.out.println("Problem in paint ");
		}
	}

	/**
	 * Handles one key press for the current screen. The debug-key check runs first and may consume
	 * the key; all other keys go through the switch, and any exception there turns the debug keys
	 * off.
	 */
	public final void keyPressed(int key) {
		if (!this.cheatActive) {
			// A mismatch resets to position 0 without testing the key again, and matching keys
			// still reach the normal handling below.
			if (key == this.cheatSequence[this.cheatPos]) {
				++this.cheatPos;
				if (this.cheatPos == this.cheatSequence.length) {
					this.cheatActive = true;
				}
			} else {
				this.cheatPos = 0;
			}
		} else {
			// While active, 42 turns debug mode off and -8 or 50 are swallowed, so 50 cannot pick
			// colour 2 meanwhile; 48 toggles the white screen, and other keys continue.
			if (key == 42) {
				this.cheatActive = false;
				this.cheatPos = 0;
				return;
			}
			if (key == -8 || key == 50) {
				this.lastError = "cleared";
				return;
			}
			if (key == 48) {
				this.cheatToggle = !this.cheatToggle;
				return;
			}
		}

		try {
			switch (this.screenState) {
				case 1: {
					// The first press starts the intro reversing; a second press while it reverses
					// goes straight to the splash.
					if (this.introEnding) {
						this.enterState(2);
					}
					this.introEnding = true;
					break;
				}
				case 2: {
					this.pendingFlag = true;
					break;
				}
				case 3: {
					// The 2x2 grid steps by one for -4/-3 and by a row of two for -1/-2, wrapping
					// into 0..3: from 0, -1 gives -2, and +4 makes it 2.
					if (key == -4) {
						++this.cursorMenu;
					}
					if (key == -3) {
						--this.cursorMenu;
					}
					if (key == -1) {
						this.cursorMenu -= 2;
					}
					if (key == -2) {
						this.cursorMenu += 2;
					}
					if (this.cursorMenu < 0) {
						this.cursorMenu += 4;
					}
					this.cursorMenu %= 4;
					this.scrollOffset = 0;
					// -6 moves to the fourth icon and, like -5 and -7, activates it, so it opens
					// the exit question at once.
					if (key == -6) {
						this.cursorMenu = 3;
					}
					if (key != -5 && key != -7 && key != -6) break;
					switch (this.cursorMenu) {
						case 0: {
							// New game: resets rounds, wins and score, and shows the first
							// pattern.
							this.roundNumber = 0;
							this.wins = 0;
							this.score = 0;
							this.reloadFlag = true;
							switch (this.difficulty) {
								case 0: {
									// Each branch draws randomInt values until one differs from
									// the stored index, then stores it for the pattern loads of
									// all five rounds, starting with the enterState call below.
									this.mediumSet = this.easySet;
									while (this.easySet == this.mediumSet) {
										this.mediumSet = this.midlet.randomInt(this.randomRange);
									}
									this.easySet = this.mediumSet;
									break;
								}
								case 1: {
									this.easySet = this.mediumSet;
									while (this.easySet == this.mediumSet) {
										this.easySet = this.midlet.randomInt(this.randomRange);
									}
									this.mediumSet = this.easySet;
									break;
								}
								case 2: {
									this.easySet = this.hardSet;
									while (this.easySet == this.hardSet) {
										this.easySet = this.midlet.randomInt(this.randomRange);
									}
									this.hardSet = this.easySet;
									break;
								}
							}
							this.enterState(8);
							break;
						}
						case 1: {
							// Info screen, where both exit keys lead back to the menu.
							this.rightIconFrame = 1;
							this.nextScreen = 3;
							this.backScreen = 3;
							this.menuSelected = 0;
							this.enterState(5);
							break;
						}
						case 2: {
							this.enterState(4);
							break;
						}
						case 3: {
							this.imageIndex = 2;
							// Exit question: -7 quits through state -2, and -6 returns to the
							// menu.
							this.nextScreen = -2;
							this.backScreen = 3;
							this.message = this.midlet.getText(43);
							this.messageLines = this.midlet.wrapText(this.message, 212, 0);
							this.enterState(6);
							break;
						}
					}
					break;
				}
				case 4: {
					switch (key) {
						case -5: {
							// -5 saves the highlighted option for this row. -4/-3 change row and
							// reload that row's saved choice. -2/-1 cycle within optionCounts.
							this.settings[this.selectedRow] = this.currentChoice;
							break;
						}
						case -4: {
							++this.selectedRow;
							this.selectedRow %= 4;
							this.currentChoice = this.settings[this.selectedRow];
							break;
						}
						case -3: {
							--this.selectedRow;
							if (this.selectedRow < 0) {
								this.selectedRow = 3;
							}
							this.currentChoice = this.settings[this.selectedRow];
							break;
						}
						case -2: {
							// Two options with choice 1 gives (1+1)%2 = 0.
							this.currentChoice = (byte)((this.currentChoice + 1) % this.optionCounts[this.selectedRow]);
							break;
						}
						case -1: {
							if (this.currentChoice == 0) {
								this.currentChoice = (byte)(this.optionCounts[this.selectedRow] - 1);
								break;
							}
							--this.currentChoice;
							break;
						}
					}
					// -6 leaves without applying. -7 copies all four rows into the live fields,
					// where 0 in rows 2 and 3 means the flag is on.
					if (key == -6) {
						this.enterState(3);
					}
					if (key == -7) {
						this.difficulty = this.settings[0];
						this.settingMode = this.settings[1];
						this.soundEnabled = this.settings[2] == 0;
						this.vibrationEnabled = this.settings[3] == 0;
						this.enterState(3);
					}
					break;
				}
				case 5: {
					switch (key) {
						// Changing tab resets scrollOffset; the needsRelayout below makes run
						// rebuild the scrollbar.
						case -4: {
							this.scrollOffset = 0;
							++this.menuSelected;
							this.menuSelected %= this.menuCount;
							break;
						}
						case -3: {
							this.scrollOffset = 0;
							--this.menuSelected;
							if (this.menuSelected >= 0) break;
							this.menuSelected = this.menuCount - 1;
							break;
						}
						case -2: {
							this.scrollDir = 1;
							break;
						}
						case -1: {
							this.scrollDir = -1;
							break;
						}
					}
					this.needsRelayout = true;
					if (key == -7) {
						this.enterState(this.nextScreen);
					}
					if (key != -6) break;
					this.enterState(this.backScreen);
					break;
				}
				case 6: {
					if (key == -1 || key == -3) {
						this.scrollDir = -1;
					}
					if (key == -2 || key == -4) {
						this.scrollDir = 1;
					}
					if (key == -7) {
						this.enterState(this.nextScreen);
					}
					if (key != -6) break;
					this.enterState(this.backScreen);
					break;
				}
				case 7: {
					switch (key) {
						case -7: {
							// The first -7 compares every painted cell with the target, plays a
							// result sound or vibrates, and shows the comparison; finished becomes
							// true on the next loop tick.
							if (!this.finished) {
								this.solved = true;
								this.loopIndex = 0;
								while (this.loopIndex < this.boardCols) {
									this.loopIndexRow = 0;
									while (this.loopIndexRow < this.boardRows) {
										this.solved &= this.targetBoard[this.loopIndex][this.loopIndexRow] == this.solution[this.loopIndex][this.loopIndexRow];
										++this.loopIndexRow;
									}
									++this.loopIndex;
								}
								if (this.solved) {
									if (this.soundEnabled) {
										// roundNumber 4 is the last round, as it is not yet
										// incremented.
										if (this.roundNumber == 4) {
											this.midlet.playResultSound(2);
										} else {
											this.midlet.playResultSound(1);
										}
									}
								} else {
									if (this.vibrationEnabled) {
										this.midlet.vibrate(100);
									}
									if (this.soundEnabled) {
										this.midlet.playResultSound(0);
									}
								}
								this.revealWrong = !this.solved;
								this.showBoard = true;
							}
							break;
						}
						case -5: {
							// Select paints the cell with paintColor, or clears it if it already
							// has that colour, and records the second of the change.
							this.timestamps[this.cursorCol][this.cursorRow] = (int)((System.currentTimeMillis() - this.startTime) / 1000L);
							if (this.solution[this.cursorCol][this.cursorRow] == this.paintColor) {
								this.solution[this.cursorCol][this.cursorRow] = 0;
								break;
							}
							this.solution[this.cursorCol][this.cursorRow] = this.paintColor;
							break;
						}
						case -1: {
							if (this.cursorRow > 0) {
								--this.cursorRow;
								break;
							}
							break;
						}
						case -4: {
							if (this.cursorCol < this.boardCols - 1) {
								++this.cursorCol;
								break;
							}
							break;
						}
						case -2: {
							if (this.cursorRow < this.boardRows - 1) {
								++this.cursorRow;
								break;
							}
							break;
						}
						case -3: {
							if (this.cursorCol > 0) {
								--this.cursorCol;
								break;
							}
							break;
						}
						case 49: {
							this.paintColor = 1;
							break;
						}
						case 50: {
							if (this.difficulty <= 0) break;
							this.paintColor = 2;
							break;
						}
						case 51: {
							if (this.difficulty <= 1) break;
							this.paintColor = 3;
						}
					}
					// Pause: reloadFlag is false so that -6 on the message returns to this board
					// unchanged, while -7 goes to the menu.
					if (key == -6) {
						this.reloadFlag = false;
						this.imageIndex = 2;
						this.rightIconFrame = 1;
						this.nextScreen = 3;
						this.backScreen = 7;
						this.message = this.midlet.getText(39);
						this.messageLines = this.midlet.wrapText(this.message, 212, 0);
						this.enterState(6);
					}
					// The second -7 after the comparison scores the round and builds the result
					// message.
					if (key != -7 || !this.finished) break;
					++this.roundNumber;
					// matchCount counts every equal cell, empty ones included; colouredMatches
					// counts only equal cells that hold a colour.
					this.matchCount = 0;
					this.colouredMatches = 0;
					this.loopIndex = 0;
					while (this.loopIndex < this.boardCols) {
						this.loopIndexRow = 0;
						while (this.loopIndexRow < this.boardRows) {
							if (this.solution[this.loopIndex][this.loopIndexRow] == this.targetBoard[this.loopIndex][this.loopIndexRow]) {
								++this.matchCount;
							}
							if (this.solution[this.loopIndex][this.loopIndexRow] == this.targetBoard[this.loopIndex][this.loopIndexRow] && this.targetBoard[this.loopIndex][this.loopIndexRow] != 0) {
								++this.colouredMatches;
							}
							++this.loopIndexRow;
						}
						++this.loopIndex;
					}
					/* each wrong cell halves the bonus */
					if (this.boardBonus / (1 << this.boardCols * this.boardRows - this.matchCount) != 0) {
						// With boardBonus 20, timeBonus 5, timeLeft 50 and 10 coloured matches,
						// all 25 equal gives 200 + 250 = 450 and one wrong gives 100 + 125 = 225.
						// Five wrong make 20/32 = 0, so only colouredMatches is added.
						this.score += this.colouredMatches * this.boardBonus / (1 << this.boardCols * this.boardRows - this.matchCount) + this.timeBonus * this.timeLeft / (1 << this.boardCols * this.boardRows - this.matchCount);
					} else {
						this.score += this.colouredMatches;
					}
					if (this.matchCount == this.boardCols * this.boardRows) {
						++this.wins;
						this.imageIndex = 0;
						this.nextScreen = 8;
						this.backScreen = 3;
						this.message = this.midlet.getText(36);
					} else {
						this.imageIndex = 1;
						this.nextScreen = 8;
						this.backScreen = 3;
						// The message states how many cells were wrong, 25 minus matchCount.
						this.message = this.midlet.getText(18) + (this.boardCols * this.boardRows - this.matchCount) + this.midlet.getText(21);
					}
					// roundNumber now counts submitted rounds: 4 adds a last-round note, 5 ends
					// the game with wins and score, and lower values say how many rounds remain
					// (after round 2, 5-2 = 3).
					switch (this.roundNumber) {
						case 4: {
							this.message += this.midlet.getText(40);
							break;
						}
						case 5: {
							this.message += this.midlet.getText(7) + this.wins + this.midlet.getText(10) + this.score + this.midlet.getText(17);
							this.lastScore = this.score;
							// Beating the tenth score sends -7 to name entry instead of the
							// settingMode choice.
							if (this.lastScore > this.highScores[9]) {
								this.nextScreen = 9;
								this.message += this.midlet.getText(9);
								break;
							}
							// Mode 0: OK on the message opens the high-score tab.
							if (this.settingMode == 0) {
								this.menuSelected = 1;
								this.nextScreen = 5;
							}
							// Mode 1 resets round, wins and score and sets reloadFlag, so -7 on
							// the message shows a fresh pattern.
							if (this.settingMode == 1) {
								this.roundNumber = 0;
								this.wins = 0;
								this.score = 0;
								this.reloadFlag = true;
								this.nextScreen = 8;
							}
							if (this.settingMode != 2) break;
							this.nextScreen = 3;
							break;
						}
						default: {
							this.message += this.midlet.getText(29) + (5 - this.roundNumber) + this.midlet.getText(35);
						}
					}
					this.messageLines = this.midlet.wrapText(this.message, 212, 0);
					this.enterState(6);
					break;
				}
				case 8: {
					if (key == -6) {
						this.reloadFlag = false;
						this.imageIndex = 2;
						this.rightIconFrame = 1;
						this.nextScreen = 3;
						this.backScreen = 8;
						this.message = this.midlet.getText(39);
						this.messageLines = this.midlet.wrapText(this.message, 212, 0);
						this.enterState(6);
					}
					if (key != -7) break;
					// timeLeft is in tenths of a second: moving on 4 s into the 10 s display gives
					// 60, and late values are clamped to 0.
					this.timeLeft = (int)((this.patternStartTime + 10000L - System.currentTimeMillis()) / 100L);
					if (this.timeLeft < 0) {
						this.timeLeft = 0;
					}
					this.enterState(7);
					break;
				}
				case 9: {
					// Digit keys 50..57 jump to grid indexes three apart, with keys above 55
					// shifted by one more: key 53 gives index 9, cell (0,1), and key 57 gives 22,
					// cell (4,2).
					if (key <= 57 && key > 49) {
						this.cursorCol = ((key - 50) * 3 + (key > 55 ? 1 : 0)) % 9;
						this.cursorRow = ((key - 50) * 3 + (key > 55 ? 1 : 0)) / 9;
					}
					switch (key) {
						// These keys move to cell (8,4) and replay -5 through keyPressed, so they
						// act as select on that cell; the replay passes the debug-key check again.
						case 42: 
						case -8: {
							this.cursorCol = 8;
							this.cursorRow = 4;
							this.keyPressed(-5);
							break;
						}
						case -5: {
							// The cell whose index equals textLength(charset) removes the last
							// character; any other cell appends its charset character while the
							// name has fewer than 10.
							if (this.cursorRow * 9 + this.cursorCol == this.midlet.textLength(this.charset)) {
								if (this.midlet.textLength(this.playerName) <= 0) break;
								this.playerName = this.playerName.substring(0, this.midlet.textLength(this.playerName) - 1);
								break;
							}
							if (this.midlet.textLength(this.playerName) >= 10) break;
							this.playerName += this.charset.charAt(this.cursorRow * 9 + this.cursorCol);
							break;
						}
						case -4: {
							if (this.cursorCol >= 8) break;
							++this.cursorCol;
							break;
						}
						case -3: {
							if (this.cursorCol <= 0) break;
							--this.cursorCol;
							break;
						}
						case -2: {
							if (this.cursorRow >= 4) break;
							++this.cursorRow;
							break;
						}
						case -1: {
							if (this.cursorRow <= 0) break;
							--this.cursorRow;
							break;
						}
					}
					// Confirm writes the score into the last slot and makes one pass upward,
					// swapping while the entry beats the one above it. The table was already
					// descending, so this places the entry, and ties stay below older entries.
					if (key == -7) {
						this.highScores[9] = this.score;
						this.highScoreNames[9] = this.playerName;
						this.sortIndex = 9;
						while (this.sortIndex > 0) {
							if (this.highScores[this.sortIndex] > this.highScores[this.sortIndex - 1]) {
								this.tempString = this.highScoreNames[this.sortIndex];
								this.highScoreNames[this.sortIndex] = this.highScoreNames[this.sortIndex - 1];
								this.highScoreNames[this.sortIndex - 1] = this.tempString;
								this.lastScore = this.highScores[this.sortIndex];
								this.highScores[this.sortIndex] = this.highScores[this.sortIndex - 1];
								this.highScores[this.sortIndex - 1] = this.lastScore;
							}
							--this.sortIndex;
						}
						// Shows the info screen on the high-score tab, returning to the menu
						// afterwards.
						this.menuSelected = 1;
						this.nextScreen = 3;
						this.enterState(5);
						break;
					}
					if (key != -6) break;
					this.enterState(3);
				}
			}
		}
		catch (Exception exception) {
			this.lastError = exception.toString();
			// Any failure while handling a key also turns the debug keys off.
			this.cheatActive = false;
			System.out.println("Problem in keypress ");
		}
	}

	/**
	 * Only the scrolling screens react: releasing any key stops the scroll that keyPressed
	 * started.
	 */
	public final void keyReleased(int key) {
		switch (this.screenState) {
			case 2: {
				return;
			}
			case 0: {
				return;
			}
			case 1: {
				return;
			}
			case 3: {
				return;
			}
			case 4: {
				return;
			}
			case 5: {
				this.scrollDir = 0;
				return;
			}
			case 6: {
				this.scrollDir = 0;
			}
		}
	}
}
