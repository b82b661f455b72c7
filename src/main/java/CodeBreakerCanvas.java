/*
 * Runs a memory puzzle on a 176 by 208 MIDP canvas: a 5 by 5 target pattern is shown for ten
 * seconds, then the player rebuilds it peg by peg and is scored on the cells that match. Nearly
 * all state lives in package-level fields shared by the entry points. setState prepares fields for
 * a screen. run advances timers and scrolling about every 66 ms and repaints. keyPressed and
 * keyReleased, called on the event thread, edit the same fields and request transitions, and paint
 * draws whatever state holds. start must run first, since every other method reaches text, images,
 * sounds, random numbers and pattern data through game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CodeBreakerCanvas extends Canvas implements Runnable {

    // Milliseconds to vibrate and pause after the next repaint
    int vibrationMillis = 0;

    /**
     * Set by start. Supplies text by index, images, sounds, random numbers and packed pattern
     * data.
     */
    ColorMemoProDemo game;

    // Player States
    int state;
    /**
     * Counts paint calls, not loop passes. Its parity and remainders time the splash steps, the
     * menu icon flicker, the name cursor and the reveal flashing.
     */
    int frame = 0;
    /**
     * -1 means no seed has been drawn yet; start then fills it from game.random.
     */
    long seed = -1L;
    int fontImages[] = {7};
    int charWidths[][] ={ {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4, 5, 3, 5, 9, 5, 8, 9, 3, 5, 5, 6, 7, 4, 4, 4, 7, 8, 5, 7, 6, 8, 7, 8, 7, 8, 7, 4, 4, 6, 7, 7, 6, 11, 9, 8, 9, 9, 7, 8, 10, 9, 4, 7, 8, 7, 11, 9, 9, 8, 10, 8, 7, 9, 8, 9, 13, 9, 9, 8, 5, 5, 5, 5, 8, 5, 8, 7, 7, 8, 8, 5, 7, 8, 4, 5, 7, 4, 11, 7, 8, 7, 8, 5, 6, 5, 8, 7, 11, 7, 7, 7, 5, 5, 5, 5, 13, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 13, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 8, 5, 5, 5, 5, 7, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 10, 5, 5, 5, 5, 5, 8, 5, 5, 7, 8, 8, 8, 5, 8, 5, 5, 8, 8, 8, 8, 5, 3, 4, 5, 5, 5, 6, 8, 8, 8, 5, 9, 5, 5, 8, 8, 8, 8, 5, 5} } ;
    int charY[][] ={ {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 45, 45, 45, 45, 45, 45, 45, 0, 45, 0, 45, 0, 45, 45, 45, 45, 45, 45, 45, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 75, 0, 0, 0, 0, 75, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 75, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 75, 75, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 75, 0, 0, 0, 0, 75, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 75, 0, 0, 0, 0, 0, 75, 0, 0, 75, 75, 75, 75, 0, 75, 0, 0, 75, 90, 90, 90, 0, 90, 90, 0, 0, 0, 90, 90, 90, 90, 0, 90, 0, 0, 90, 90, 90, 90, 0, 0} } ; 
    int charX[][] = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 9, 14, 17, 22, 0, 31, 39, 48, 51, 56, 61, 67, 74, 78, 82, 86, 93, 101, 106, 113, 119, 0, 7, 15, 22, 30, 37, 41, 45, 51, 58, 65, 71, 82, 91, 99, 108, 117, 0, 8, 18, 27, 31, 38, 46, 53, 64, 73, 82, 90, 100, 108, 115, 0, 8, 17, 30, 39, 48, 56, 0, 61, 0, 66, 0, 74, 82, 89, 96, 104, 112, 117, 0, 8, 12, 17, 24, 28, 39, 46, 54, 61, 69, 74, 80, 85, 93, 100, 111, 118, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, 38, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 43, 0, 0, 0, 0, 51, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 58, 0, 0, 0, 0, 0, 68, 0, 0, 76, 83, 91, 99, 0, 107, 0, 0, 115, 0, 8, 16, 0, 24, 27, 0, 0, 0, 31, 37, 45, 53, 0, 61, 0, 0, 70, 78, 86, 94, 0, 0} };
    /**
     * Row pitch for all text layout; with 15, a 112 pixel view holds 112/15 = 7 rows.
     */
    int lineHeight[] = {15};
    /**
     * Grows by one per loop pass in the menu-like states; modulo 81 it slides the header tiles.
     */
    int scrollTick = 0;
    int iconOffset = 10;
    long lastScore = 0L;
    /**
     * Index of the first visible text line or score-table row.
     */
    int scrollPos = 0;
    int codeIndex = 5;
    int cursorCol = 0;
    int selectedPeg = 1;
    /**
     * When false, the next setState to PLAY or CHECK keeps the board, pattern and timers instead
     * of resetting them. Both cases set it back to true, so the skip lasts for a single entry.
     */
    boolean hasChanged = true;
    int selectedRow = 0;
    /**
     * End-of-game choice copied from settings: 0 shows the score table, 1 starts a fresh game, 2
     * returns to the menu.
     */
    byte winAction = 0;
    boolean skipSplash = false;
    byte exactMatches = 0;
    int aimOffset = 9;
    int cursorRow = 0;
    int gridY = 25;
    int col = 0;
    int splashFrame = 0;
    int score = 0;
    int drawIndex = 0;
    int row = 0;
    int optionIndex = 0;
    boolean allCorrect = false;
    boolean timerStopped = false;
    byte difficulty = 0;
    /**
     * Wall-clock start of the rebuild phase; the elapsed-seconds display and the per-cell times
     * are measured from it.
     */
    long startTime = 0L;
    int viewHeight = 100;
    String playerName = "NONAME";
    boolean vibrationEnabled = true;
    String[] lines = {"This is a test"};
    String charset = "";
    boolean guessFailed = false;
    String[][] optionLabels = new String[4][4];
    /**
     * Number of choices in each settings row, used to wrap the settings cursor.
     */
    byte[] optionCounts = new byte[4];
    int textY = 69;
    int lastCode2 = 0;
    int hints = 0;
    int tickCounter = 0;
    int lastCode0 = 0;
    /**
     * Kept in descending order, in step with highScoreNames. With 1 in every slot, any score of 2
     * or more beats the last entry.
     */
    long[] highScores = {1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L};
    /**
     * Solution pegs indexed [col][row], each 0 to 3 from a 2-bit pattern field, filled for the
     * gridCols by gridHeight cells.
     */
    int targetBoard[][] = new int[6][6];
    int gridX = 5;
    int[] optionValues = new int[4];
    int blink = 0;
    int menuX = 0;
    int hits = 0;
    /**
     * Bound passed to game.randomInt when a new code set is picked for a game.
     */
    int colorCount = 3;
    /**
     * Packed pattern: four 2-bit pegs per int, so 7 ints give 28 slots for the 25 cells.
     */
    int[] pattern = new int[7];
    int tabIndex = 0;
    int bonus = 5;
    int rightBar = 1;
    String[] highScoreNames = {"NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME"};
    int optionCount = 3;
    int oldSec = 0;
    int shiftBy = 0;
    int selectedOption = 0;
    String[] optionTitles = new String[4];
    byte tries = 0;
    /**
     * Seconds since startTime at which each cell was last toggled with fire.
     */
    int[][] timeTakenToResolve = new int[5][5];
    /**
     * In settings, the highlighted choice within the current row, moved by up and down.
     */
    byte cursorPeg = 0;
    int pointsA = 5;
    /**
     * Set by the first OK in PLAY; paint then draws the solution overlay instead of the cursor.
     */
    boolean revealed = false;
    /**
     * Tells run to recompute the credits scroll bar on its next pass.
     */
    boolean redrawNeeded = true;
    int gridCols = 5;
    int digitsLeft = 0;
    int lastCode1 = 0;
    int scrollOffset = 18;
    /**
     * okState and backState name the states that OK and BACK lead to from the message and credits
     * screens. Callers set them just before entering those screens.
     */
    int okState = 1;
    int backState = 0;
    int gridHeight = 5;
    int timeBonus = 0;
    int menuY = 0;
    byte hit = 0;
    int digitCount = 4;
    int selectedTab = 0;
    /**
     * Player pegs indexed [col][row]; 0 is an empty cell.
     */
    int[][] board = new int[5][5];
    /**
     * Chosen index per settings row. Edited in place and copied to the live settings only when OK
     * is pressed.
     */
    byte[] optionSelections = new byte[4];
    int rowCount = 100;
    int bitIndex = 5;
    boolean soundEnabled = true;
    byte wins = 0;
    String tmpName = "";
    int digitWidth = 11;
    int scrollDir = 0;
    boolean finished = false;
    int bgIndex = 0;
    String message = "";
    String[] menuTitles = new String[4];
    long oldTimeMillis = 0L;
    byte sortIndex = 0;
    String lastError = "no last error";
    /**
     * cheatPos counts how many keys of cheatCode have matched so far; cheatToggle blanks the
     * screen while cheatOn is set.
     */
    boolean cheatOn = false, cheatToggle = false;
    byte[] cheatCode = new byte[] {(byte) '*', (byte) '4',  (byte)'2'};
    byte cheatPos = 0;

    // Game states
    private static final int STATE_EXIT = -2;
    private static final int STATE_EMPTY = 0;
    private static final int STATE_SPLASH = 1;
    private static final int STATE_SPLASH2 = 2;
    private static final int STATE_START = 3;
    private static final int STATE_SETTINGS = 4;
    private static final int STATE_CREDITS = 5;
    private static final int STATE_MESSAGE = 6;
    private static final int STATE_PLAY = 7;
    private static final int STATE_CHECK = 8;
    private static final int STATE_ADD_NAME = 9;

    // Device key codes
    private static final int KEY_UP = -1;
    private static final int KEY_DOWN = -2;
    private static final int KEY_LEFT = -3;
    private static final int KEY_RIGHT = -4;
    private static final int KEY_FIRE = -5;
    private static final int KEY_OK = -8;
    private static final int KEY_BACK = -200;
    private static final int KEY_STAR_ALT = -204;

    /**
     * All layout in paint is computed from these fixed sizes, not from the canvas size.
     */
    private final static int DISPLAY_WIDTH = 176;
    private final static int DISPLAY_HEIGHT = 208;
    /**
     * The scroll bar is a 7-pixel column starting this far in from the right edge.
     */
    private static final int TEXT_RIGHT_MARGIN = 9;

    public CodeBreakerCanvas() {
        super();
        // Names of the screens, indexed by state
        String[] stateNames = {"EMPTY", "small_intro", "splash", "IconMenu", "SETTINGS", "INFO", "IconMessage", "geria",
                "show_pattern", "NameInput"};
    }

    public final void start(ColorMemoProDemo currentGame) {
        game = currentGame;
        // Only the first start draws a seed; later calls keep it.
        if (seed == -1) {
            seed = game.random.nextLong();
        }

        // EMPTY has no setup; the loop's first pass moves on to SPLASH.
        setState(STATE_EMPTY);
        // Each call starts another thread running run, which never returns.
        new Thread(this).start();
    }

    /**
     * Sets up fields for newState, then switches. Re-entering a state repeats its setup, except
     * PLAY and CHECK when hasChanged is false. Synchronized, because the loop thread and a key
     * press may both change state at once.
     */
    public final synchronized void setState(int newState) {
        try {
            // States with no case here, EMPTY among them, get only the assignment and image
            // clearing below.
            switch (newState) {

                case STATE_EXIT:
                   // game.quit runs before state is set to EXIT.
                   game.quit();
                   break;

                case STATE_SPLASH:
                    // Number of animation steps the splash holds its last frame before the
                    // fade-back starts.
                    hits = 10;
                    break;

                case STATE_SPLASH2:
                    skipSplash = false;
                    break;

                case STATE_START:
                    // The order matches the 2 by 2 icon grid in paint: 0 top-left, 1 top-right, 2
                    // bottom-left, 3 bottom-right.
                    menuTitles[0] = game.getText(12);
                    menuTitles[1] = game.getText(1);
                    menuTitles[2] = game.getText(0);
                    menuTitles[3] = game.getText(11);
                    break;

                case STATE_SETTINGS:

                    // optionTitles and optionValues are shared with CREDITS, which rewrites them,
                    // so each screen's setup fills them again before they are drawn.
                    optionCounts[0] = 3;
                    optionTitles[0] = game.getText(30);
                    // optionValues picks the 44-pixel heading tile from image 3 that paint draws
                    // on each tab.
                    optionValues[0] = 0;
                    optionLabels[0][0] = game.getText(22);
                    optionLabels[0][1] = game.getText(41);
                    optionLabels[0][2] = game.getText(2);

                    optionCounts[1] = 3;
                    optionValues[1] = 1;
                    optionTitles[1] = game.getText(13);
                    optionLabels[1][0] = game.getText(37);
                    optionLabels[1][1] = game.getText(27);
                    optionLabels[1][2] = game.getText(23);

                    optionCounts[2] = 2;
                    optionValues[2] = 2;
                    optionTitles[2] = game.getText(32);
                    optionLabels[2][0] = game.getText(42);
                    optionLabels[2][1] = game.getText(3);

                    optionCounts[3] = 2;
                    optionValues[3] = 3;
                    optionTitles[3] = game.getText(31);
                    optionLabels[3][0] = game.getText(42);
                    optionLabels[3][1] = game.getText(3);

                    // Current settings, 0 meaning on for the switches
                    optionSelections[0] = difficulty;
                    optionSelections[1] = winAction;
                    optionSelections[2] = (byte)(soundEnabled ? 0 : 1);
                    optionSelections[3] = (byte)(vibrationEnabled ? 0 : 1);
                    break;

                case STATE_CREDITS:
                    // OK on the credits screen returns to the menu unless a caller set okState
                    // afterwards.
                    okState = STATE_START;
                    optionTitles[0] = game.getText(5);
                    optionValues[0] = 4;
                    optionTitles[1] = game.getText(14);
                    optionValues[1] = 1;
                    optionTitles[2] = game.getText(8);
                    optionValues[2] = 5;

                    // The credits text is text 4, then a bracketed line of text 24 followed by
                    // "1.0".
                    String fullCredits = game.getText(4) + "\n[";
                    fullCredits += game.getText(24);
                    fullCredits += "1.0" + "]";

                    lines = game.wrapText(fullCredits, 148, 0);

                    scrollPos = 0;
                    textY = 57;
                    // 208 - 57 - 39 = 112 pixels of view, so rowCount becomes 7.
                    viewHeight = DISPLAY_HEIGHT - textY - 39;

                    rowCount = viewHeight / lineHeight[0];

                    redrawNeeded = true;
                    break;

                case STATE_MESSAGE:

                    // Callers wrap message before they arrive here too; wrapping again keeps lines
                    // in step with message whoever set it.
                    lines = game.wrapText(message, 148, 0);

                    scrollPos = 0;
                    textY = 61;
                    // textY 61 gives a 108-pixel view and again 7 rows.
                    viewHeight = DISPLAY_HEIGHT - textY - 39;

                    rowCount = viewHeight / lineHeight[0];
                    if (lines.length > rowCount) {

                        scrollDir = 0;
                        // shiftBy counts 4-pixel scroll bar pieces after the two 6-pixel end caps:
                        // (108 - 12) / 4 = 24, and 6 + 96 + 6 fills the 108-pixel view.
                        shiftBy = (viewHeight -3 *4 ) / 4;
                        // Example with 10 lines at scrollPos 0: 2400 / 10 = 240, times 3 hidden
                        // lines = 720, / 100 = 7. So scrollOffset is 17 and aimOffset is 7. At the
                        // last position, scrollPos 3, no lines are hidden, so scrollOffset is 24
                        // and aimOffset is 0.
                        scrollOffset = shiftBy - ((shiftBy * 100) / lines.length) * (lines.length - rowCount - scrollPos) / 100;

                        aimOffset = (shiftBy - scrollOffset);

                    } else {
                        // -1 marks a message that fits in 7 rows; paint then centres it and draws
                        // no scroll bar.
                        shiftBy = -1;
                    }

                    break;

                case STATE_PLAY:

                        if (hasChanged) {
                            // A fresh round puts the cursor at the top-left cell, selects peg 1
                            // and clears every board cell to 0.
                            cursorCol = 0;
                            cursorRow = 0;
                            timerStopped = false;
                            revealed = false;
                            selectedPeg = 1;
                            col = 0;
                            while (col < gridCols) {
                                row = 0;
                                while (row < gridHeight) {
                                    board[col][row] = 0;
                                    row++;
                                }
                                col++;
                            }
                            // Centres the 32-pixel cells: (176 - 160) / 2 = 8 across and (208 -
                            // 160) / 2 - 5 = 19 down.
                            gridX = (DISPLAY_WIDTH - 32 * gridCols) / 2;
                            gridY = (DISPLAY_HEIGHT - 32 * gridHeight) / 2 - 5;

                            // Start the timer
                            startTime = System.currentTimeMillis();
                        }

                         // Restores the default, so only the one entry right after a BACK prompt
                         // skips the reset.
                         hasChanged = true;
                        break;

                case STATE_CHECK:
                    if (hasChanged) {

                        // Each level reads its own bank. Within a bank a code set spans 5 rounds
                        // of 7 ints, so the offset is 7 per try plus 35 per set; set 2 on try 3
                        // reads from 21 + 70 = 91. A difficulty outside 0 to 2 leaves pattern and
                        // points as they were.
                        switch (difficulty) {
                            case 0:
                                pattern = game.loadPattern(7, 1, (tries * 7) + (lastCode0 * 5 * 7));
                                // pointsA and bonus scale the score of a fully matched round; see
                                // the scoring in keyPressed.
                                pointsA = 20;
                                bonus = 5;
                                break;
                            case 1:
                                pattern = game.loadPattern(7, 0, (tries * 7) + (lastCode1 * 5 * 7));
                                pointsA = 50;
                                bonus = 15;
                                break;
                            case 2:
                                pattern = game.loadPattern(7, 2, (tries * 7) + (lastCode2 * 5 * 7));
                                pointsA = 80;
                                bonus = 25;
                                break;
                        }

                        // Each pattern entry holds four 2-bit pegs, highest bits first
                        bitIndex = 0;
                        codeIndex = 0;
                        row = 0;
                        while (row < gridHeight) {
                           col = 0;
                            while (col < gridCols) {
                                // bitIndex 0 shifts by 6 and bitIndex 3 by 0, so an int of 228
                                // (binary 11 10 01 00) gives pegs 3, 2, 1, 0 in turn. The packing
                                // runs on across rows: 25 cells use ints 0 to 6, and the last int
                                // supplies only its top 2 bits.
                                targetBoard[col][row] = ((pattern[codeIndex] >> ((3 - bitIndex) * 2)) & 3);
                                bitIndex = bitIndex + 1;
                                if (bitIndex == 4) {
                                    bitIndex = 0;
                                    codeIndex = codeIndex + 1;
                                }
                                col++;
                            }
                            row++;
                        }

                        gridX = (DISPLAY_WIDTH - 32 * gridCols) / 2;
                        gridY = (DISPLAY_HEIGHT - 32 * gridHeight) / 2 - 5;

                        // Start the timer
                        oldTimeMillis = System.currentTimeMillis();
                    }

                    hasChanged = true;
                    break;

                case STATE_ADD_NAME:
                    // Places the name panel at (12, 91); bgIndex 2 picks the icon drawn beside the
                    // prompt.
                    bgIndex = 2;
                    menuX = 12;
                    menuY = 91;
                    // Column 8, row 4 is index 44, the cell just past the 44 characters of
                    // charset, which fire treats as delete.
                    cursorCol = 8;
                    cursorRow = 4;

                    // Laid out 9 per row on the 9 by 5 grid, so a character's index is row * 9 +
                    // col.
                    charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.!@*+ ";
                    break;
            }

            // An exception in any setup step jumps past this line, so the old state stays in
            // place.
            state = newState;

            // Do a garbage collection to free up some memory
            for (int i = 0; i < 21; i++) {
                // Every transition clears the first 21 entries of game.images before asking for a
                // collection.
                game.images[i] = null;
            }

            System.gc();
        } catch (Exception e) {
            System.out.println("Problem in INIT ");
        }

    }

    /**
     * Main loop, update and draw.
     */
    public final void run() {
        // Runs forever on the thread started by start. Each pass updates the current state,
        // paints and sleeps, while key events may change state between passes.
        for (;;) {

            // Times this pass, so the sleep below can subtract the time spent updating and
            // painting.
            long loopStart  = System.currentTimeMillis();
            long endTime    = 0;

            switch (state) {
                case STATE_EMPTY:
                    // Moves on at once; EMPTY only exists so that start has a state to set before
                    // the thread runs.
                    this.setState(STATE_SPLASH);
                    break;
                case STATE_SPLASH:
                    // Animate every fourth frame
                    if (frame % 4 == 3) {
                        // Frames rise to 3; the step that reaches 4 is clamped back to 3 and uses
                        // up one of hits, so frame 3 holds for 10 steps. After that, finished
                        // makes the frames fall to -1 and SPLASH2 follows. The sound plays on the
                        // rise to 1, which happens once per splash.
                        if (!finished) {
                            splashFrame++;
                            if (soundEnabled && splashFrame == 1) {
                                game.playSound(10);
                            }
                        } else {
                            splashFrame--;
                        }
                        if (splashFrame == 4) {
                            splashFrame = 3;
                            hits--;
                            if (hits == 0) {
                                finished = true;
                            }
                        }
                        if (splashFrame == -1) {
                            splashFrame = 0;
                            this.setState(STATE_SPLASH2);
                        }
                    }
                    break;
                case STATE_SPLASH2:
                    // skipSplash is set by any key press on this screen.
                    if (skipSplash) {

                        if (soundEnabled) {
                            game.stopSound();
                        }
                        this.setState(STATE_START);
                    }
                    break;

                case STATE_START:
                    scrollTick++;
                    break;
                case STATE_SETTINGS:
                    scrollTick++;
                    break;
                case STATE_CREDITS:
                    if (scrollDir != 0) {

                        switch (selectedTab) {
                            case 0:
                                // Keeps scrollPos between 0 and lines.length - rowCount. A step
                                // that would cross either end is skipped, but scrollDir stays set
                                // until the key is released.
                                if (scrollPos + scrollDir >= 0 && scrollPos + rowCount + scrollDir <= lines.length) {
                                    scrollPos += scrollDir;
                                }
                                break;
                            case 1:
                                // The score tab has 20 rows, a name and a score for each of 10
                                // entries, so with 7 rows visible scrollPos tops out at 13.
                                if (scrollPos + scrollDir >= 0 && scrollPos + rowCount + scrollDir <= 20) {
                                    scrollPos += scrollDir;
                                }
                                break;
                        }

                        redrawNeeded = true;

                    }

                    if (redrawNeeded) {

                        scrollOffset = 0;
                        // Credits view is 112 pixels, so shiftBy is (112 - 12) / 4 = 25 pieces.
                        shiftBy = (viewHeight - ((2 + 1) * 4)) / 4;

                        switch (selectedTab) {
                            case 0:
                                // With fewer lines than rowCount, the hidden count goes negative
                                // and the offset exceeds shiftBy. Example with 4 lines: 2500 / 4 =
                                // 625, times -3 = -1875, / 100 = -18, so 25 + 18 = 43, which is
                                // cut to 25, leaving aimOffset 0.
                                scrollOffset = shiftBy - ((shiftBy * 100) / lines.length) * (lines.length - rowCount - scrollPos) / 100;
                                if (scrollOffset > shiftBy) {
                                    scrollOffset = shiftBy;
                                }
                                break;
                            case 1:
                                // Example: scrollPos 0 gives 125 * 13 / 100 = 16, so offset 9 and
                                // aim 16; scrollPos 13 gives offset 25 and aim 0.
                                scrollOffset = shiftBy - ((shiftBy * 100) / 20) * (20 - rowCount - scrollPos) / 100;
                                break;
                            case 2:
                                // The picture tab has no scroll bar; paint skips it when shiftBy
                                // is -1.
                                scrollOffset = -1;
                                shiftBy = -1;
                                break;
                        }

                        aimOffset = (shiftBy - scrollOffset);

                        redrawNeeded = false;
                    }
                    scrollTick++;
                    break;
                case STATE_MESSAGE:
                    if (scrollDir != 0) {
                        // Scrolls one line per pass while the key is held. Reaching either end
                        // clears scrollDir, so a short message never moves and a long one stops at
                        // its ends.
                        if (scrollPos + scrollDir >= 0 && lines.length >= scrollPos + rowCount + scrollDir) {
                            scrollOffset = 0;
                            scrollPos += scrollDir;
                            shiftBy = (viewHeight - ((2 + 1) * 4)) / 4;

                            scrollOffset = shiftBy - ((shiftBy * 100) / lines.length) * (lines.length - rowCount - scrollPos) / 100;
                            aimOffset = (shiftBy - scrollOffset);
                        } else {
                            scrollDir = 0;
                        }
                    }
                    scrollTick++;
                    break;

                case STATE_PLAY:

                    // Even ticks clear blink and multiples of 10 set it, so blink is 1 on ticks 10
                    // and 11, 20 and 21 and so on, and 0 from each following even tick.
                    if (tickCounter % 2 == 0) {
                        blink = 0;
                    }

                    if (tickCounter % 10 == 0) {
                        blink = 1;
                    }

                    // timerStopped follows revealed only here, a pass after the reveal. That keeps
                    // the OK press that reveals from also scoring, since the scoring test reads
                    // timerStopped.
                    if (revealed) {
                        timerStopped = true;
                    } else {
                        // Once revealed, oldSec stops updating, freezing the displayed time.
                        oldSec = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    }

                    tickCounter++;

                    break;

                case STATE_CHECK:
                    // Integer division truncates toward zero. The round therefore starts once less
                    // than a second of the ten is left, or at once when a pause outlasted them.
                    // Leaving by timeout gives no time bonus.
                    if (((oldTimeMillis + 10000) - System.currentTimeMillis()) / 1000 <= 0) {
                        // Only OK in keyPressed sets a non-zero timeBonus before the round starts.
                        timeBonus = 0;
                        this.setState(STATE_PLAY);
                    }
                    scrollTick++;
                    break;

                case STATE_ADD_NAME:
                    scrollTick++;
                    break;
            }

            // serviceRepaints waits for the pending paint, so each frame shows this pass's values
            // before the loop sleeps.
            repaint();
            serviceRepaints();

            // A vibration also pauses the loop for the same number of milliseconds.
            if (vibrationMillis > 0) {
                game.display.vibrate(vibrationMillis);
                try {
                    Thread.sleep(vibrationMillis);
                } catch (Exception err) {
                    lastError = "Problem Sleeping for ";
                }
                vibrationMillis = 0;
            }

            int deltaTime = (int)(System.currentTimeMillis() - loopStart);

            // Aim for a frame every 66 ms
            int sleepTime = 6 * 11  - deltaTime;

            // A pass longer than 66 ms sleeps 100 ms rather than none; a pass of exactly 66 ms
            // sleeps 0.
            if (sleepTime < 0) {
                sleepTime = 100;
            }

            try {
                Thread.sleep(sleepTime);

            } catch (Exception err) {
                lastError = "Problem Sleeping ";
            }

        }
    }


    /* ***********************************************************************
     * Drawing
     *
     * The screen area for the game is 176 pixels wide by 208 pixels tall.
     */
    public final void paint(Graphics g) {

        // With both cheat mode and its toggle on, only a white screen is drawn and frame does not
        // advance.
        if(!(cheatOn && cheatToggle)){

        frame++;

        // Any exception while drawing is stored in lastError, and the rest of that frame is
        // skipped.
        try {

            switch (state) {
                case STATE_SPLASH:

                     g.setColor(0xFFFFFF);
                     g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                     // Draws a 128 by 38 region of image 11 at (24, 85), with its source moved
                     // along by 128 per splash frame.
                     game.drawImagePart(g, 11, 24, 85, 128,38, splashFrame * 128, 0);

                    break;
                case STATE_SPLASH2:

                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    // Image 14 is centred on the 88, 104 midpoint of the screen.
                    g.drawImage(game.getImage(14), (DISPLAY_WIDTH / 2),(DISPLAY_HEIGHT / 2), Graphics.HCENTER | Graphics.VCENTER);
                    break;

                /*
                 * Draw the main menu
                 * ********************************************************
                 */
                case STATE_START:

                    // Clip to screen
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    // With iconOffset 7, the four 68-pixel icons sit at x 13 and 95 and y 29 and
                    // 111.
                    iconOffset = 7;

                    game.drawImagePart(g, 19, 20 - iconOffset, 36 - iconOffset, 68, 68, 0, 0);

                    if (selectedOption == 0) {
                        // The selected icon gets an overlay from source row 136, whose source
                        // column flips on one paint in four.
                        game.drawImagePart(g, 19, 20 - iconOffset, 36 - iconOffset, 68, 68, (frame % 4 == 1 ? 1 : 0) * 68, 68 * 2);
                    }
                    game.drawImagePart(g, 19, 88 + iconOffset, 36 - iconOffset, 68, 68, 68, 0);
                    if (selectedOption == 1) {
                        game.drawImagePart(g, 19, 88 + iconOffset, 36 - iconOffset, 68, 68, (frame % 4 == 1 ? 1 : 0) * 68, 68 * 2);
                    }
                    game.drawImagePart(g, 19, 20 - iconOffset, 104 + iconOffset, 68, 68, 0, 68);
                    if (selectedOption == 2) {
                        game.drawImagePart(g, 19, 20 - iconOffset, 104 + iconOffset, 68, 68, (frame % 4 == 1 ? 1 : 0) * 68, 68 * 2);
                    }
                    game.drawImagePart(g, 19, 88 + iconOffset, 104 + iconOffset, 68, 68, 68, 68);
                    if (selectedOption == 3) {
                        game.drawImagePart(g, 19, 88 + iconOffset, 104 + iconOffset, 68, 68, (frame % 4 == 1 ? 1 : 0) * 68, 68 * 2);
                    }

                    // Title baseline: 208 - 15 - (26 - 15) / 2 = 188, inside the 26-pixel soft key
                    // band.
                    game.drawCenteredText(menuTitles[selectedOption], DISPLAY_WIDTH / 2, DISPLAY_HEIGHT - lineHeight[0] - (26 - lineHeight[0]) / 2, g, 0);

                    // Scrolling header
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    // 81-pixel tiles at 81 * i + scrollTick % 81 for i = -1 to 2. At scrollTick
                    // 100 the offset is 19, giving tiles at -62, 19, 100 and 181, which cover the
                    // whole width.
                    for (drawIndex = -1; drawIndex <= 2; drawIndex++) {
                        g.drawImage(game.getImage(4), ((81 * drawIndex) + (scrollTick % 81)), 0, Graphics.TOP | Graphics.LEFT);
                    }

                    // Soft key bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    // Soft key cells are 30 pixels wide, chosen by 30 * hints on the left and 30 *
                    // rightBar on the right; the right cell at 146 ends at the screen edge.
                    game.drawImagePart(g, 13, 0,        DISPLAY_HEIGHT - 26, 30, 26, (90 * hints  / 3), 0);
                    game.drawImagePart(g, 13, 30 + 116, DISPLAY_HEIGHT - 26, 30, 26, (90 * rightBar / 3), 0);

                    break;

                /*
                 * Draw Game Settings
                 * ********************************************************
                 */
                case STATE_SETTINGS:

                     // Clip to screen
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    // top bar
                    for (tabIndex = 0; tabIndex < 45; tabIndex++) {
                        game.drawImagePart(g, 17, tabIndex * 4, 19, 4, 38, 0, 0);
                    }

                    // Centred title at y 19 + (20 - 15) / 2 = 21.
                    game.drawCenteredText(optionTitles[selectedRow], DISPLAY_WIDTH / 2, 19 + (20 - lineHeight[0]) / 2, g, 0);

                    for (tabIndex = 0; tabIndex < 4; tabIndex++) {
                        // Draw the option backgrounds
                        game.drawImagePart(g, 6, tabIndex * 44, 39, 44, 18, (selectedRow == tabIndex) ? 44 : 0, 0);

                        //Draw the option headings
                        game.drawImagePart(g, 3, tabIndex * 44 + 0, 39, 44, 18, 44 * optionValues[tabIndex], 0);
                    }

                    for (optionIndex = 0; optionIndex < optionCounts[selectedRow]; optionIndex++) {
                        // With 192 / 6 = 32: cursor and chosen gives 96 - 64 = 32, cursor only 96,
                        // chosen only 0, neither 64.
                        game.drawImagePart(g, 5, 4, 66 + optionIndex * 36, 32, 32,
                                (optionIndex == cursorPeg ? 3 : 2) * 192 / 6 - (optionIndex == optionSelections[selectedRow] ? 2 : 0) * 192 / 6, 0);

                        // Seven 16-pixel middle pieces run from x 36 to 148; the 32-pixel end cap
                        // at 140 overlaps the last.
                        for (tabIndex = 0; tabIndex < 7; tabIndex++) {
                            game.drawImagePart(g, 5, 36 + tabIndex * 16, 66 + optionIndex * 36, 16, 32, (optionIndex == cursorPeg ? 5 : 4) * 192 / 6, 0);
                        }
                        game.drawImagePart(g, 5, 140, 66 + optionIndex * 36, 32, 32, (optionIndex == cursorPeg ? 5 : 4) * 192 / 6, 0);

                        // Labels start at x 41, vertically centred in the 32-pixel row: 66 + i *
                        // 36 + 8 - 1.
                        game.drawText(optionLabels[selectedRow][optionIndex], 41, 66 + optionIndex * 36 + (32 - lineHeight[0]) / 2 - 1, g, 0);

                    }

                    // Scrolling header
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    for (drawIndex = -1; drawIndex <= 2; drawIndex++) {
                        g.drawImage(game.getImage(4), 81 * drawIndex+scrollTick % 81, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    // Soft key bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    game.drawImagePart(g, 13, 0,        DISPLAY_HEIGHT - 26, 30, 26, (90 * hints  / 3), 0);
                    game.drawImagePart(g, 13, 30 + 116, DISPLAY_HEIGHT - 26, 30, 26, (90 * rightBar / 3), 0);

                    break;
                case STATE_CREDITS:

                    // Clip to screen
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    switch (selectedTab) {
                        case 0:
                            // Draws up to 7 wrapped lines from scrollPos; rows past the end of
                            // lines stay blank.
                            for (drawIndex = 0; drawIndex < rowCount; drawIndex++) {
                                if (drawIndex + scrollPos < lines.length) {
                                    game.drawText(lines[drawIndex + scrollPos], 2 + 6, textY + lineHeight[0] * drawIndex, g, 0);
                                }

                            }
                            break;
                        case 1:
                            // Names on even rows, scores on odd rows
                            for (drawIndex = 0; drawIndex < rowCount; drawIndex++) {
                                if (drawIndex + scrollPos < 20) {
                                    if ((drawIndex + scrollPos) % 2 == 0) {
                                        // Row r shows entry r / 2, so rows 0 and 1 hold entry 1's
                                        // rank and name, then its score.
                                        game.drawText("" + (((drawIndex + scrollPos) / 2) + 1) + ". ", 4, textY + lineHeight[0] * drawIndex, g, 0);
                                        game.drawText(highScoreNames[(drawIndex + scrollPos) / 2], 30, textY + lineHeight[0] * drawIndex, g, 0);
                                    } else {
                                        game.drawNumber(highScores[(drawIndex + scrollPos) / 2], 30, textY + lineHeight[0] * drawIndex + 1, g, 2, 5, 7, (byte) 1);
                                    }
                                }
                            }
                            break;
                        case 2:
                            // The third tab is a single 176 by 132 image below the tabs.
                            game.drawImagePart(g, 16, 0, 57, DISPLAY_WIDTH, 44 * 3, 0, 0);
                            break;

                    }

                    // top bar
                    for (tabIndex = 0; tabIndex < 45; tabIndex++) {
                        game.drawImagePart(g, 17, tabIndex * 4, 19, 4, 38, 0, 0);
                    }

                    game.drawCenteredText(optionTitles[selectedTab], DISPLAY_WIDTH / 2, 19 + (20 - lineHeight[0]) / 2, g, 0);

                    // optionCount is 3 here, so the tabs cover 132 of the 176 pixels.
                    for (tabIndex = 0; tabIndex < optionCount; tabIndex++) {
                        // Draw the option backgrounds
                        game.drawImagePart(g, 6, tabIndex * 44, 39, 44, 18, (selectedTab == tabIndex) ? 44 : 0, 0);

                        //Draw the option headings
                        game.drawImagePart(g, 3, tabIndex * 44 + 0, 39, 44, 18, 44 * optionValues[tabIndex], 0);
                    }

                    // Scroll bar
                    if (shiftBy != -1) {

                        // Top cap is 6 pixels of image 20's columns 0 to 6. It is followed by
                        // scrollOffset 4-pixel pieces from columns 14 to 20, then aimOffset pieces
                        // from columns 21 to 27, then a bottom cap from columns 7 to 13. With
                        // shiftBy 25 the bar is 6 + 100 + 6 = 112 pixels, the height of the view.
                        g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY, 7, 6);
                        g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY, Graphics.TOP | Graphics.LEFT);

                        drawIndex = 0;
                        while (drawIndex < scrollOffset) {

                            g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY + (6 + drawIndex * 4), 7, 4);
                            g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN + (-14), textY + (6 + drawIndex * 4), Graphics.TOP | Graphics.LEFT);

                            drawIndex++;
                        }

                        drawIndex = scrollOffset;
                        while (drawIndex < scrollOffset + aimOffset) {
                            g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY + (6 + drawIndex * 4), 7, 4);
                            g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN + (-21), textY + (6 + drawIndex * 4), Graphics.TOP | Graphics.LEFT);
                            drawIndex++;
                        }

                        g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY + (6 + (scrollOffset + aimOffset) * 4), 7, 6);
                        g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN + (-7), textY + (6 + (scrollOffset + aimOffset) * 4), Graphics.TOP | Graphics.LEFT);

                    }

                    // Scrolling header
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    for (drawIndex = -1; drawIndex <= 2; drawIndex++) {
                        g.drawImage(game.getImage(4), 81 * drawIndex+scrollTick % 81, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    // Soft key bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    game.drawImagePart(g, 13, 0,        DISPLAY_HEIGHT - 26, 30, 26, (90 * hints  / 3), 0);
                    game.drawImagePart(g, 13, 30 + 116, DISPLAY_HEIGHT - 26, 30, 26, (90 * rightBar / 3), 0);

                    break;
                case STATE_MESSAGE:

                    // Clip to screen
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    // Pop Up Box
                    game.drawImagePart(g, 15, 72, 24, 32, 32, 0 + bgIndex * 32, 0);

                    // Long messages scroll, short ones are centred
                    if (shiftBy > 0) {

                        // Same rows-from-scrollPos drawing as the credits text tab.
                        for (drawIndex = 0; drawIndex < rowCount; drawIndex++) {
                            if (drawIndex + scrollPos < lines.length) {
                                game.drawText(lines[drawIndex + scrollPos], 2 + 6, textY + lineHeight[0] * drawIndex, g, 0);
                            }
                        }

                    } else {
                        for (drawIndex = 0; drawIndex < lines.length; drawIndex++) {
                            // A message that fits is centred line by line; scrollPos stays 0 here,
                            // because run refuses every scroll step for it.
                            game.drawCenteredText(lines[drawIndex], DISPLAY_WIDTH / 2, textY - scrollPos + (lineHeight[0] * drawIndex), g, 0);
                        }
                    }

                    // Scroll bar
                    if (shiftBy > 0) {

                        // Same bar as the credits screen; 6 + 24 * 4 + 6 = 108 matches the message
                        // view.
                        g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY, 7, 6);
                        g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY, Graphics.TOP | Graphics.LEFT);

                        drawIndex = 0;
                        while (drawIndex < scrollOffset) {

                            g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY + (6 + drawIndex * 4), 7, 4);
                            g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN + (-14), textY + (6 + drawIndex * 4), Graphics.TOP | Graphics.LEFT);

                            drawIndex++;
                        }

                        drawIndex = scrollOffset;
                        while (drawIndex < scrollOffset + aimOffset) {
                            g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY + (6 + drawIndex * 4), 7, 4);
                            g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN + (-21), textY + (6 + drawIndex * 4), Graphics.TOP | Graphics.LEFT);
                            drawIndex++;
                        }

                        g.setClip(DISPLAY_WIDTH - TEXT_RIGHT_MARGIN, textY + (6 + (scrollOffset + aimOffset) * 4), 7, 6);
                        g.drawImage(game.getImage(20), DISPLAY_WIDTH - TEXT_RIGHT_MARGIN + (-7), textY + (6 + (scrollOffset + aimOffset) * 4), Graphics.TOP | Graphics.LEFT);

                    }

                    // Scrolling header
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    for (drawIndex = -1; drawIndex <= 2; drawIndex++) {
                        g.drawImage(game.getImage(4), 81  * drawIndex + (scrollTick % 81), 0, Graphics.TOP | Graphics.LEFT);
                    }

                    // Soft key bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    game.drawImagePart(g, 13, 0,        DISPLAY_HEIGHT - 26, 30, 26, (90 * hints  / 3), 0);
                    game.drawImagePart(g, 13, 30 + 116, DISPLAY_HEIGHT - 26, 30, 26, (90 * rightBar / 3), 0);

                    break;

                case STATE_ADD_NAME:

                    // Clip to screen
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    game.drawImagePart(g, 15, menuX, 24, 32, 32, 0 + bgIndex * 32, 0);

                    // The prompt sits beside the 32-pixel icon, at x menuX + 38.
                    game.drawText(game.getText(34), menuX + 6 + 32, 24 + 3, g, 0);
                    // The 153 by 85 character image is 9 columns by 5 rows of 17-pixel cells,
                    // matching the cursor grid.
                    game.drawImagePart(g, 18, menuX, menuY, 153, 85, 0, 0);

                    // Draw a box around current cursor pos
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setColor(0x7F0708);

                    // The cursor box alternates each paint between 15 pixels inside the cell and
                    // 17 pixels around it. The outer box is drawn again every third paint.
                    if (frame % 2 == 1) {
                        g.drawRect(menuX + (cursorCol * 17), menuY + (cursorRow * 17), 15, 15);

                    } else {
                        g.setColor(0x6F0708);
                        g.drawRect(menuX + -1 + (cursorCol * 17), menuY + -1 + (cursorRow * 17), 17, 17);
                    }
                    g.setColor(0x6F0708);
                    if (frame % 3 == 1) {
                        g.drawRect(menuX + -1 + (cursorCol * 17), menuY + -1 + (cursorRow * 17), 17, 17);
                    }

                    // Text box for the name
                    game.drawImagePart(g, 0, menuX,                         menuY - 20 - 5, 3, 20, 0, 0);
                    // Name field 25 pixels above the grid: a left cap from image column 0, then
                    // middle pieces from image column 1. The loop leaves tabIndex at 153 for the
                    // right cap from column 2.
                    for (tabIndex = 1; tabIndex < 153; tabIndex++) {
                        game.drawImagePart(g, 0, menuX + tabIndex,                    menuY - 20 - 5, 3, 20, 1, 0);
                    }
                    game.drawImagePart(g, 0, menuX + tabIndex,               menuY - 20 - 5, 3, 20, 2, 0);

                    // The name is drawn 6 pixels in, centred in the 20-pixel field.
                    game.drawText(playerName, menuX + 6, menuY - 20 - 5 + ((20 - lineHeight[0]) / 2), g, 0);

                    // Scrolling header
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    for (drawIndex = -1; drawIndex <= 2; drawIndex++) {
                        g.drawImage(game.getImage(4), 81 * drawIndex+scrollTick % 81, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    // Soft key bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    game.drawImagePart(g, 13, 0,        DISPLAY_HEIGHT - 26, 30, 26, (90 * hints  / 3), 0);
                    game.drawImagePart(g, 13, 30 + 116, DISPLAY_HEIGHT - 26, 30, 26, (90 * rightBar / 3), 0);

                    break;

                /* ********************************************************
                 * Draw Main Game
                 * ********************************************************
                 */
                case STATE_PLAY:

                     // Clip to screen
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    if (revealed == false) {
                        // Difficulty banner from image 8; source columns 98 * (difficulty + 1),
                        // since column 0 is the preview's banner.
                        game.drawImagePart(g, 8, 39, 179, 98, 29, 98 * (difficulty + 1), 0);
                    }

                    col = 0;
                    while (col < gridCols) {
                        row = 0;

                        while (row < gridHeight ) {

                            // Board cells draw from image 9 at 32 * peg, so pegs 0 to 3 take
                            // source columns 0 to 96.
                            game.drawImagePart(g, 9, gridX + (col * 32), gridY + (row * 32), 32, 32, board[col][row] * 32, 0);

                            if (revealed) {

                                // During even wall-clock seconds a failed guess shows the board
                                // with a mark flashing on each wrong cell. Odd seconds, and every
                                // correct guess, draw the solution over the board instead. Marks
                                // show on four paints in five.
                                if (guessFailed && System.currentTimeMillis() / 1000 % 2 == 0) {
                                    // Flash the wrongly placed pegs
                                    if (frame % 5 != 0 && targetBoard[col][row] != board[col][row]) {
                                        game.drawImagePart(g, 9, gridX + (col * 32), gridY + (row * 32), 32, 32, 352, 0);
                                    }

                                } else {

                                    // Draw the solution pegs
                                    game.drawImagePart(g, 9, gridX + (col * 32), gridY + (row * 32), 32, 32, targetBoard[col][row] * 32, 0);

                                    if (frame % 5 != 0 && targetBoard[col][row] != 0) {
                                        game.drawImagePart(g, 9, gridX + (col * 32), gridY + (row * 32), 32, 32, 320, 0);
                                    }
                                }

                            } else if (cursorCol == col && cursorRow == row) {
                                // Cursor source is (2 + blink + 2 * peg) * 32: peg 1 gives 128 or
                                // 160, peg 3 gives 256 or 288.
                                game.drawImagePart(g, 9, gridX + col * 32, gridY + row * 32, 32, 32, (2 + blink + (selectedPeg * 2)) * 32, 0);
                            }
                            row++;
                        }
                        col++;
                    }

                    // Header bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    // Left cap from image columns 0 to 17. Then each screen column from 18 to 175
                    // shows image columns 18 and 19. The right cap at 158 shows image columns 18
                    // to 35.
                    g.setClip(0, 0, 18, 20);
                    g.drawImage(game.getImage(10), 0, 0, Graphics.TOP | Graphics.LEFT);
                    for (col = 18; col < DISPLAY_WIDTH; col++) {
                        g.setClip(col, 0, 2, 20);
                        g.drawImage(game.getImage(10), col - 18, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setClip(158, 0, 18, 20);
                    g.drawImage(game.getImage(10), 158 - 18, 0, Graphics.TOP | Graphics.LEFT);

                    col = 72;
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    // An 8-frame animation of 33-pixel cells, stepped once per loop pass.
                    game.drawImagePart(g, 1, col, 0, 33, 21, (tickCounter % 8) * 33, 0);

                    // Score digits, right to left
                    digitWidth = 11;
                    // col is reused here as the working copy of the number being drawn.
                    col = score;

                    digitsLeft = digitCount;

                    while (digitsLeft > 0) {
                        // Digits come from image 12, 11 pixels each; drawing it shifted by -d * 11
                        // puts digit d in the clip. Score 1234 draws 4 at x 57, then 3, 2 and 1
                        // leftwards, so only the last four digits show, with leading zeros.
                        g.setClip(24 + ((digitsLeft - 1) * digitWidth), 0, digitWidth, 14);
                        g.drawImage(game.getImage(12), 24 + (((digitsLeft - 1) * digitWidth) - (col % 10) * digitWidth), 0, Graphics.TOP | Graphics.LEFT);
                        col = col / 10;
                        digitsLeft--;
                    }

                    // Elapsed seconds
                    col = oldSec;
                    if (col < 0) {
                        col *= -1;
                    }

                    digitsLeft = digitCount;

                    while (digitsLeft > 0) {
                        // The clip x is 97 + 11 * digitsLeft, so the four timer digits sit at 141,
                        // 130, 119 and 108.
                        g.setClip((DISPLAY_WIDTH - 5 * digitWidth) + (digitsLeft * digitWidth) - 24, 0, digitWidth, 14);
                        g.drawImage(game.getImage(12), (DISPLAY_WIDTH - 5 * digitWidth) - 24 + (((digitsLeft ) * digitWidth) - (col % 10) * digitWidth), 0, Graphics.TOP | Graphics.LEFT);
                        col = col / 10;
                        digitsLeft--;
                    }

                    // Soft key bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    game.drawImagePart(g, 13, 0,        DISPLAY_HEIGHT - 26, 30, 26, (90 * hints  / 3), 0);
                    game.drawImagePart(g, 13, 30 + 116, DISPLAY_HEIGHT - 26, 30, 26, (90 * rightBar / 3), 0);
                    break;

                /* ********************************************************
                 * Show the pattern to memorise, with a countdown
                 * ********************************************************
                 */
                case STATE_CHECK:
                     g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                     g.setColor(0xFFFFFF);
                     g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

                    // Source column 0 is the preview's banner; play uses the columns after it.
                    game.drawImagePart(g, 8, 39, 179, 98, 29, 0, 0);

                    // Whole seconds left pick the digit: 7.4 seconds left gives 7, drawn from
                    // source x 77 of the digit strip.
                    game.drawImagePart(g, 12, 82, 189, 11, 16,
                        (int) ((((oldTimeMillis + 10000) - System.currentTimeMillis()) / 1000) * 11), 0);

                    col = 0;
                    while (col < gridCols) {
                        row = 0;

                        while (row < gridHeight) {

                            // The preview shows the solution only, with no cursor.
                            game.drawImagePart(g, 9, gridX + (col * 32), gridY + (row * 32), 32, 32, targetBoard[col][row] * 32, 0);

                            row++;
                        }
                        col++;
                    }

                    // Scrolling header
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    for (drawIndex = -1; drawIndex <= 2; drawIndex++) {
                        g.drawImage(game.getImage(4), 81 * drawIndex + (scrollTick % 81), 0, Graphics.TOP | Graphics.LEFT);
                    }

                    // Soft key bar
                    g.setClip(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
                    game.drawImagePart(g, 13, 0,        DISPLAY_HEIGHT - 26, 30, 26, (90 * hints  / 3), 0);
                    game.drawImagePart(g, 13, 30 + 116, DISPLAY_HEIGHT - 26, 30, 26, (90 * rightBar / 3), 0);
                    break;
            }

        }

        catch (Exception e) {
            lastError = (e.toString());
            System.out.println("Problem in paint ");
        }
        }  else {
            // Cheat mode: plain white screen
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);

        }

    }

    /* ************************************************************************************************************
     * Key Pressed
     * ************************************************************************************************************
     */

    public final void keyPressed(int keyCode) {

        // keyCode is compared with the byte values of '*', '4' and '2', the same codes as
        // KEY_STAR, KEY_NUM4 and KEY_NUM2. A wrong key restarts the count and is not itself
        // checked as a first key. Keys that match still go on to the game below.
        if (cheatOn == false) {
            if (keyCode == cheatCode[cheatPos]) {

                cheatPos++;
                if (cheatPos == cheatCode.length) {
                    cheatOn = true;
                }

            } else {
                cheatPos = 0;
            }
        } else {
            // In cheat mode, star leaves it, the alternate star and 2 only set lastError, and 0
            // flips the blank screen. Each of these returns before the game sees the key.
            if (keyCode == KEY_STAR) {
                cheatOn = false;
                cheatPos = 0;
                return;
            } else if (keyCode == KEY_STAR_ALT || keyCode == KEY_NUM2) {
                lastError = "cleared";
                return;
            } else if (keyCode == KEY_NUM0) {
                cheatToggle = !cheatToggle;
                return;
            }
        }

        try {
            switch (state) {
                case STATE_SPLASH:

                    // A second key press skips the fading animation
                    if (finished) {
                        setState(STATE_SPLASH2);
                    }
                    finished = true;
                    break;
                case STATE_SPLASH2:
                    skipSplash = true;
                    break;

                case STATE_START:

                    // The icons form a 2 by 2 grid: left and right step by 1, up and down by 2,
                    // then wrap. Up from 0 gives -2 + 4 = 2; right from 3 gives 4 % 4 = 0.
                    if (keyCode == KEY_RIGHT) {
                        selectedOption++;
                    }

                    if (keyCode == KEY_LEFT) {
                        selectedOption--;
                    }

                    if (keyCode == KEY_UP) {
                        selectedOption -= 2;
                    }

                    if (keyCode == KEY_DOWN) {
                        selectedOption += 2;
                    }

                    if (selectedOption < 0) {
                        selectedOption = selectedOption + 4;
                    }

                    selectedOption = selectedOption % 4;
                    scrollPos = 0;

                    // BACK selects the quit icon and is then handled as if fire had been pressed
                    // on it.
                    if (keyCode == KEY_BACK) {
                        selectedOption = 3;
                    }

                    if (keyCode == KEY_FIRE || keyCode == KEY_OK || keyCode == KEY_BACK) {

                        switch (selectedOption) {
                            case 0:
                                // A new game clears the counters; hasChanged true makes CHECK load
                                // a fresh pattern.
                                tries = 0;
                                wins = 0;
                                score = 0;
                                hasChanged = true;

                                // Pick a code set different from the last one
                                switch (difficulty) {
                                    // Each level redraws until the value differs from the one
                                    // stored for it. Level 0 leaves its draw in both lastCode0 and
                                    // lastCode1, and level 1 leaves its draw in both as well.
                                    case 0:
                                        lastCode1 = lastCode0;
                                        while (lastCode0 == lastCode1) {
                                            lastCode1 = game.randomInt(colorCount);
                                        }
                                        lastCode0 = lastCode1;
                                        break;
                                    case 1:
                                        lastCode0 = lastCode1;
                                        while (lastCode0 == lastCode1) {
                                            lastCode0 = game.randomInt(colorCount);
                                        }
                                        lastCode1 = lastCode0;
                                        break;
                                    case 2:
                                        lastCode0 = lastCode2;
                                        while (lastCode0 == lastCode2) {
                                            lastCode0 = game.randomInt(colorCount);
                                        }
                                        lastCode2 = lastCode0;
                                        break;
                                }
                                setState(STATE_CHECK);
                                break;

                            case 1:

                                // Opens credits on the text tab; both keys there return to the
                                // menu.
                                rightBar = 1;
                                okState = STATE_START;
                                backState = STATE_START;
                                selectedTab = 0;
                                this.setState(STATE_CREDITS);

                                break;
                            case 2:
                                this.setState(STATE_SETTINGS);

                                break;
                            case 3:
                                bgIndex = 2;

                                // Quit asks first: OK on the message exits and BACK returns to the
                                // menu.
                                okState = STATE_EXIT;
                                backState = STATE_START;
                                message = game.getText(43);
                                lines = game.wrapText(message, 148, 0);
                                setState(STATE_MESSAGE);

                                break;
                        }
                    }

                    break;

                case STATE_SETTINGS:
                    switch (keyCode) {
                        case KEY_FIRE:
                            // Fire only marks the choice in optionSelections; nothing takes effect
                            // until OK.
                            optionSelections[selectedRow] = cursorPeg;
                            break;

                        case KEY_RIGHT:
                            selectedRow++;
                            selectedRow = selectedRow % 4;
                            // Moving to another row puts the cursor on that row's current choice.
                            cursorPeg = optionSelections[selectedRow];
                            break;
                        case KEY_LEFT:
                            selectedRow--;
                            if (selectedRow < 0) {
                                selectedRow = 3;
                            }
                            cursorPeg = optionSelections[selectedRow];
                            break;
                        case KEY_DOWN:
                            // Wraps within the row: from choice 2 of 3, down gives 0.
                            cursorPeg = (byte)((cursorPeg + 1) % optionCounts[selectedRow]);
                            break;
                        case KEY_UP:
                            if (cursorPeg == 0) {
                                cursorPeg = (byte)(optionCounts[selectedRow] -1);
                            } else{
                                cursorPeg--;
                            }
                            break;
                    }

                    // BACK drops the edits; the next visit rebuilds optionSelections from the live
                    // fields.
                    if (keyCode == KEY_BACK) {
                        this.setState(STATE_START);
                    }

                    // OK copies every row to the live settings, with 0 meaning on for sound and
                    // vibration.
                    if (keyCode == KEY_OK) {
                        difficulty = optionSelections[0];
                        winAction = optionSelections[1];
                        soundEnabled = (optionSelections[2] == 0);
                        vibrationEnabled = (optionSelections[3] == 0);

                        this.setState(STATE_START);
                    }
                    break;
                case STATE_CREDITS:

                    switch (keyCode) {
                        case KEY_RIGHT:
                            // Switching tabs resets scrolling, since each tab has its own length.
                            scrollPos = 0;
                            selectedTab++;
                            selectedTab = selectedTab % optionCount;
                            break;
                        case KEY_LEFT:
                            scrollPos = 0;
                            selectedTab--;
                            if (selectedTab < 0) {
                                selectedTab = optionCount - 1;
                            }
                            break;
                        case KEY_DOWN:
                            scrollDir = 1;
                            break;
                        case KEY_UP:
                            scrollDir = -1;
                            break;
                    }

                    // Any key makes run recompute the scroll bar for the current tab and position.
                    redrawNeeded = true;

                    if (keyCode == KEY_OK) {
                        this.setState(okState);
                    }

                    if (keyCode == KEY_BACK) {
                        this.setState(backState);
                    }

                    break;

                case STATE_MESSAGE:

                    if (keyCode == KEY_UP || keyCode == KEY_LEFT) {
                        scrollDir = -1;
                    }

                    if (keyCode == KEY_DOWN || keyCode == KEY_RIGHT) {
                        scrollDir = 1;
                    }

                    if (keyCode == KEY_OK) {
                        this.setState(okState);
                    }

                    if (keyCode == KEY_BACK) {
                        this.setState(backState);
                    }

                    break;

                case STATE_PLAY:

                    switch (keyCode) {
                        case KEY_OK:
                            // First press reveals the solution
                            if (!timerStopped) {
                                // The guess counts as correct only if every cell equals the
                                // target, empty cells included.
                                allCorrect = true;
                                col = 0;
                                while (col < gridCols) {
                                    row = 0;
                                    while (row < gridHeight) {
                                        allCorrect &= targetBoard[col][row] == board[col][row];
                                        row++;
                                    }
                                    col++;
                                }
                                if (allCorrect) {
                                    if (soundEnabled) {
                                        // tries counts rounds already scored, so 4 here is the
                                        // fifth and last round.
                                        if (tries == 4) {
                                            game.playResultSound(2);
                                        } else {
                                            game.playResultSound(1);
                                        }
                                    }
                                } else {
                                    if (vibrationEnabled) {
                                        game.vibrate(100);
                                    }
                                    if (soundEnabled) {
                                        game.playResultSound(0);
                                    }
                                }
                                // guessFailed chooses paint's flashing view; revealed stops the
                                // timer on the next loop pass.
                                guessFailed = !allCorrect;
                                revealed = true;
                            }
                            break;

                        case KEY_FIRE:

                            // Record the time this peg was set
                            timeTakenToResolve[cursorCol][cursorRow] = (int) ((System.currentTimeMillis() - startTime) / 1000);

                            // Fire toggles: pressing with the same peg empties the cell, otherwise
                            // it places the selected peg.
                            if (board[cursorCol][cursorRow] == selectedPeg) {
                                board[cursorCol][cursorRow] = 0;
                            } else {
                                board[cursorCol][cursorRow] = selectedPeg;
                            }
                            break;

                        case KEY_RIGHT:
                            if (cursorCol < gridCols - 1) {
                                cursorCol++;
                            }
                            break;
                        case KEY_LEFT:
                            if (cursorCol > 0) {
                                cursorCol--;
                            }
                            break;
                        case KEY_DOWN:
                            if (cursorRow < gridHeight - 1) {
                                cursorRow++;
                            }
                            break;
                        case KEY_UP:
                            if (cursorRow > 0) {
                                cursorRow--;
                            }
                            break;

                        // Peg 2 needs difficulty 1 or higher and peg 3 needs difficulty 2; peg 1
                        // is always allowed.
                        case KEY_NUM1: // Peg 1
                            selectedPeg = 1;
                            break;

                        case KEY_NUM2: // Peg 2
                            if (difficulty > 0) {
                                selectedPeg = 2;
                            }
                            break;
                        case KEY_NUM3: // Peg 3
                            if (difficulty > 1) {
                                selectedPeg = 3;
                            }
                            break;
                    }

                    if (keyCode == KEY_BACK) {
                        // hasChanged false lets BACK on the prompt return to PLAY with the board
                        // and timer kept; OK goes to the menu.
                        hasChanged = false;
                        bgIndex = 2;
                        rightBar = 1;
                        okState = STATE_START;
                        backState = STATE_PLAY;

                        message = game.getText(39);

                        lines = game.wrapText(message, 148, 0);

                        setState(STATE_MESSAGE);
                    }
                    // Reached on an OK after run has set timerStopped, so the press that reveals
                    // never scores too.
                    if (keyCode == KEY_OK && timerStopped) {

                        tries++;

                        // Find out the new score
                        exactMatches = 0;
                        hit = 0;
                        col = 0;
                        while (col < gridCols) {
                            row = 0;
                            while (row < gridHeight) {

                                // exactMatches counts every equal cell, empty ones included; hit
                                // counts only equal cells holding a peg.
                                if (board[col][row] == targetBoard[col][row]) {
                                    exactMatches ++;
                                }

                                // Count the matching non empty pegs
                                if (board[col][row] == targetBoard[col][row] && targetBoard[col][row] != 0) {
                                    hit++;

                                }

                                row++;
                            }
                            col++;
                        }

                        // The divisor is 1 << (25 - exactMatches), since subtraction binds tighter
                        // than the shift. A full match divides by 1: hit 12, pointsA 50, bonus 15
                        // and timeBonus 40 give 600 + 600 = 1200. At 20 matches the divisor is 32;
                        // with pointsA 20 that quotient is 0, so only hit is added.
                        if (pointsA / (1 << (gridCols * gridHeight) - exactMatches) != 0) {
                            score += hit * pointsA / (1 << (gridCols * gridHeight) - exactMatches) + bonus * timeBonus / (1 << (gridCols * gridHeight) - exactMatches);
                        } else {
                            score += hit;
                        }

                        // Both outcomes lead to the next preview on OK and to the menu on BACK.
                        if (exactMatches == gridCols * gridHeight) {
                            wins++;
                            bgIndex = 0;
                            okState = STATE_CHECK;
                            backState = STATE_START;

                            message = game.getText(36);

                        } else {
                            bgIndex = 1;
                            okState = STATE_CHECK;
                            backState = STATE_START;

                            // The miss message states how many cells differ, 25 - exactMatches.
                            message = game.getText(18) + ((gridCols * gridHeight) - exactMatches) + game.getText(21);

                        }

                        // After the fourth round a notice is added, and after the fifth a summary;
                        // other rounds report 5 - tries rounds left.
                        switch (tries) {
                            case 4:
                                message += game.getText(40);
                                break;
                            case 5:
                                message += game.getText(7) + wins + game.getText(10) + score + game.getText(17);
                                // lastScore keeps the total for the high score test below.
                                lastScore = score;

                                // If high score, ask for name
                                if (lastScore > highScores[highScores.length - 1]) {
                                    // The break leaves the switch, so a new high score always goes
                                    // to name entry, whatever winAction says.
                                    okState = STATE_ADD_NAME;
                                    message += game.getText(9);
                                    break;
                                }

                                if (winAction == 0) {
                                    selectedTab = 1;
                                    okState = STATE_CREDITS;
                                }
                                // winAction 0 shows the high scores on OK, 1 resets tries, wins
                                // and score so OK starts a new game, and 2 returns to the menu.
                                if (winAction == 1) {
                                    tries = 0;
                                    wins = 0;
                                    score = 0;

                                    hasChanged = true;
                                    okState = STATE_CHECK;

                                }

                                if (winAction == 2) {
                                    okState = STATE_START;
                                }

                                break;
                            default:
                                message += game.getText(29) + (5 - tries) + game.getText(35);

                                break;
                        }

                        lines = game.wrapText(message, 148, 0);
                        setState(STATE_MESSAGE);
                    }

                    break;

                case STATE_CHECK:

                    if (keyCode == KEY_BACK) {
                        // BACK keeps the loaded pattern, but oldTimeMillis keeps running. A prompt
                        // held longer than the countdown sends run straight on to PLAY on return.
                        hasChanged = false;
                        bgIndex = 2;
                        rightBar = 1;
                        okState = STATE_START;
                        backState = STATE_CHECK;

                        message = game.getText(39);

                        lines = game.wrapText(message, 148, 0);
                        setState(STATE_MESSAGE);
                    }

                    if (keyCode == KEY_OK) {
                        // Bonus for the time left, in tenths of a second
                        this.timeBonus = (int) ((oldTimeMillis + 10000 - System.currentTimeMillis()) / 100);
                        // Example: 6.43 seconds left gives 64; a late press clamps to 0, and the
                        // most is 100.
                        if (this.timeBonus < 0) {
                            this.timeBonus = 0;
                        }
                        setState(STATE_PLAY);
                    }

                    break;

                case STATE_ADD_NAME:

                    // Number keys jump to a position on the character grid
                    if (keyCode <= KEY_NUM9 && keyCode > KEY_NUM1) {
                        // Keys 2 to 9 jump to indices 0, 3, 6, 9, 12, 15, 19 and 22, the letters
                        // A, D, G, J, M, P, T and W. For key 8: 6 * 3 + 1 = 19, which is column 1,
                        // row 2.
                        cursorCol = ((keyCode - KEY_NUM2) * 3 + ((keyCode > KEY_NUM7) ? 1 : 0)) % 9;
                        cursorRow = ((keyCode - KEY_NUM2) * 3 + ((keyCode > KEY_NUM7) ? 1 : 0)) / 9;
                    }

                    switch (keyCode) {

                        case KEY_STAR_ALT:
                        // Star moves to the delete cell and runs the fire handling there, erasing
                        // one character.
                        case KEY_STAR:
                            cursorCol = 8;
                            cursorRow = 4;
                            keyPressed(KEY_FIRE);
                            break;
                        case KEY_FIRE:
                            // The cell after the last character deletes
                            if (cursorRow * 9 + cursorCol == game.textLength(charset)) {
                                if (game.textLength(playerName) > 0) {
                                     // Drops the last character; an empty name is left as it is.
                                     playerName = playerName.substring(0, game.textLength(playerName) - 1);
                                }
                            } else {
                                // Names stop growing at 10 characters.
                                if (game.textLength(playerName) < 10) {
                                     playerName +=  charset.charAt(cursorRow * 9 + cursorCol);
                                }
                            }

                            break;
                        case KEY_RIGHT:
                            // The cursor is held within the 9 by 5 grid, columns 0 to 8 and rows 0
                            // to 4.
                            if (cursorCol < 8) {
                                cursorCol++;
                            }
                            break;
                        case KEY_LEFT:
                            if (cursorCol > 0) {
                                cursorCol--;
                            }
                            break;
                        case KEY_DOWN:
                            if (cursorRow < 4) {
                                cursorRow++;
                            }
                            break;
                        case KEY_UP:
                            if (cursorRow > 0) {
                                cursorRow--;
                            }
                            break;
                    }

                    if (keyCode == KEY_OK) {
                        // Replace the last entry and bubble it up
                        highScores[10 -1] = score;
                        highScoreNames[10 -1] = playerName;

                        // The entry is placed in the last slot and passed upward while it beats
                        // the entry above. One pass suffices because the others are already in
                        // order, and equal scores stay below. lastScore is reused as the swap
                        // temporary.
                        sortIndex = 10-1;
                        while (sortIndex > 0) {
                            if (highScores[sortIndex] > highScores[sortIndex - 1]) {
                                tmpName = highScoreNames[sortIndex];
                                highScoreNames[sortIndex] = highScoreNames[sortIndex -1];
                                highScoreNames[sortIndex -1] = tmpName;

                                lastScore = highScores[sortIndex];
                                highScores[sortIndex] = highScores[sortIndex - 1];
                                highScores[sortIndex - 1] = lastScore;

                            }
                            sortIndex--;
                        }

                        // After saving, the credits screen opens on the score table and OK returns
                        // to the menu.
                        selectedTab = 1;
                        okState = STATE_START;
                        this.setState(STATE_CREDITS);
                        break;
                    }

                    if (keyCode == KEY_BACK) {
                        // BACK leaves without saving the score.
                        this.setState(STATE_START);
                    }
                    break;
            }

        } catch (Exception e) {
            lastError = (e.toString());
            cheatOn = false;

            System.out.println("Problem in keypress ");
        }

    }

    /**
     * Key released, stops scrolling.
     */
    public final void keyReleased(int keyCode) {

        // Any key release stops the scrolling started by a press, on both scrolling screens.
        switch (state) {
            case STATE_CREDITS:
                scrollDir = 0;
                break;
            case STATE_MESSAGE:
                scrollDir = 0;
                break;
        }
    }
}
