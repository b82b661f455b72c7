/*
 * Runs a full-screen, five-round pattern memory game on a 240×320 MIDP canvas. A 5×5 board of
 * 2-bit values is unpacked from puzzle data and shown for up to ten seconds, then rebuilt by the
 * player with a cursor and the fire key; results, scores and high scores appear on message, info
 * and name-entry screens. showScreen prepares the shared fields a screen reads and then sets
 * screenId. run ticks about every 66 ms, advancing that screen's timers, animation and scrolling
 * before repainting, and paint draws it. keyPressed and keyReleased change state and call
 * showScreen to move on, so callers set messageText, textLines, nextScreen and backScreen before
 * showScreen(6). start must run first because showScreen, run and paint all use midlet, which
 * start assigns.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MemoCanvas extends Canvas implements Runnable{
	//screen size
	final int kw=240, kh=320;
	//vibration length in ms, handled by the game loop
	int vibrateTime=0;
	//ALL THE MAIN VAIRABLES
	int screenId;
	/**
	 * Incremented at the start of every paint that is not cut short by the hidden white screen;
	 * the logo fade steps on every fourth paint, and the menu and name-input highlights blink from
	 * it.
	 */
	int frameCounter=0;
	ColorMemoProDemo midlet;
	/**
	 * -1 marks no seed yet; start draws a random long only in that case, so calling start again
	 * keeps the first seed.
	 */
	long seed=-1;
	//font metrics
	int[] fontImages={7};
	int[][] charWidths={{5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 5, 6,
			6, 10, 5, 11, 10, 4, 6, 6, 7, 9, 6, 6, 6, 7, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 6, 4, 9, 9, 9, 7, 13, 11, 10, 10,
			10, 9, 9, 11, 11, 4, 9, 10, 9, 12, 11, 11, 9, 11, 10, 8, 10, 11, 10, 14, 10, 10, 9, 5, 5, 5, 5, 9, 5, 9, 9,
			9, 9, 9, 7, 9, 9, 5, 6, 9, 4, 14, 9, 10, 9, 9, 7, 7, 6, 9, 8, 14, 8, 8, 9, 5, 5, 5, 5, 13, 5, 5, 5, 5, 5, 5,
			5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 14, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
			5, 5, 5, 5, 5, 5, 5, 5, 7, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 11, 5, 5, 5, 5, 8, 5, 5, 5, 5,
			5, 5, 5, 5, 5, 5, 5, 5, 11, 5, 5, 5, 5, 5, 11, 5, 5, 9, 9, 9, 9, 5, 9, 5, 5, 9, 9, 10, 9, 5, 4, 4, 5, 5, 5,
			7, 9, 9, 9, 5, 10, 5, 5, 8, 8, 8, 9, 5, 5}};
	int[][] charY={{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 46,
			46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 69, 92, 92, 92,
			0, 92, 0, 92, 0, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 115, 115, 115, 115, 115, 115, 115, 115, 115,
			115, 115, 115, 115, 115, 138, 0, 0, 0, 0, 138, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 138, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 138, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 0, 0, 0, 0, 138, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 138, 0,
			0, 0, 0, 0, 138, 0, 0, 138, 138, 138, 138, 0, 161, 0, 0, 161, 161, 161, 161, 0, 161, 161, 0, 0, 0, 161, 161,
			161, 161, 0, 161, 0, 0, 161, 161, 161, 184, 0, 0}};
	int[][] charX={{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 8, 13,
			19, 25, 0, 35, 46, 56, 60, 66, 72, 79, 88, 94, 100, 106, 113, 0, 9, 18, 27, 36, 45, 54, 63, 72, 81, 87, 91,
			100, 109, 118, 0, 13, 24, 34, 44, 54, 63, 72, 83, 94, 98, 107, 117, 0, 12, 23, 34, 43, 54, 64, 72, 82, 93,
			103, 117, 0, 10, 19, 0, 24, 0, 29, 0, 38, 47, 56, 65, 74, 83, 90, 99, 108, 113, 119, 0, 4, 18, 27, 37, 46,
			55, 62, 69, 75, 84, 92, 106, 114, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 36, 43, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 49, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 68, 0, 0,
			0, 0, 0, 79, 0, 0, 90, 99, 108, 117, 0, 0, 0, 0, 9, 18, 27, 37, 0, 46, 50, 0, 0, 0, 54, 61, 70, 79, 0, 88,
			0, 0, 98, 106, 114, 0, 0, 0}};
	/**
	 * Line height for the single font: text rows are spaced by it, and visibleLines is the text
	 * area height divided by it, for example 204/23 = 8 rows on the message screen.
	 */
	int[] maxFontHeight={23};
	//APPLICATION SPECIFIC VARIABLES
	int animTick=0;
	int slideOffset=10;
	/**
	 * Long copy of the score for the high-score check, also reused as the holder when scores are
	 * swapped.
	 */
	long scoreTemp=0;
	int scrollPos=0;
	int byteIndex=5;
	int cursorCol=0;
	/**
	 * Value the fire key writes into the cell under the cursor; number keys choose 1, 2 or 3, with
	 * 2 needing difficulty above 0 and 3 needing difficulty 2.
	 */
	int selectedValue=1;
	/**
	 * When true, entering screen 7 or 8 clears or reloads the board; showScreen sets it back to
	 * true after every such entry, and the pause path sets it false first so that returning
	 * through backScreen keeps the board as it was.
	 */
	boolean resetPending=true;
	int selectedSlot=0;
	/**
	 * Stored with the settings; after the final round, when the score does not make the table, 0
	 * opens the high scores, 1 starts a new game and 2 returns to the menu.
	 */
	byte settingMode=0;
	/**
	 * Set by any key on the intro screen; run sees it on the next tick and opens the menu, so the
	 * screen change happens on the game thread.
	 */
	boolean keyPending=false;
	/**
	 * matchCount counts cells equal to the pattern, empty ones included; matches counts only
	 * correct non-empty cells.
	 */
	byte matchCount=0;
	int scrollLength=9;
	int cursorRow=0;
	int boardY=25;
	int colIndex=0;
	int fadeStep=0;
	int score=0;
	int loopIndex=0;
	int rowIndex=0;
	int rowLoop=0;
	/**
	 * solved is the result of the last check; finished becomes true one run tick after the board
	 * is revealed and lets the next -7 press score the round.
	 */
	boolean solved=false;
	boolean finished=false;
	byte difficulty=0; //selected difficulty
	long startTime=0;
	int textYEnd=100;
	String playerName="NONAME";
	boolean vibrationEnabled=true;
	String[] textLines={"This is a test"};
	String alphabet="";
	/**
	 * True after a failed check; paint then alternates each second between marking wrong cells and
	 * showing the pattern.
	 */
	boolean revealWrong=false;
	/**
	 * Per settings slot: a title, an icon column, up to four option labels and the option count
	 * (3, 3, 2, 2).
	 */
	String[][] menuItemsPerSlot=new String[4][4];
	byte[] itemCounts=new byte[4];
	int textY=69;
	/**
	 * Puzzle-set index per difficulty: loading uses seedPrev for difficulty 0, prevSeed for 1 and
	 * lastDiffSeed for 2; the menu's redraw for difficulty 0 or 1 leaves seedPrev and prevSeed
	 * equal.
	 */
	int lastDiffSeed=0;
	int hintCount=0;
	int frame=0;
	int seedPrev=0;
	/**
	 * Kept in descending order by the insertion pass on the name screen; every entry starts at 1,
	 * so a final score must exceed 1 to be offered name entry.
	 */
	long[] highScores={1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L, 1L};
	/**
	 * Pattern to remember, indexed [column][row]; only the 5×5 part given by boardCols and
	 * boardRows is filled and read.
	 */
	int[] targetBoard[]=new int[6][6]; //cell values 0-3
	int boardX=5;
	int[] menuIcons=new int[4];
	int blinkState=0;
	int panelX=0;
	int resetDelay=0;
	int randomRange=3;
	/**
	 * Packed pattern for the current level, four 2-bit cells per int; 7 ints hold 28 cells, enough
	 * for the 25 on the board.
	 */
	int[] puzzleData=new int[7];
	int index=0;
	/**
	 * Set per difficulty when a level loads: baseScore is points per correct non-empty cell,
	 * bonusFactor multiplies the time left from the preview, and both are halved for each wrong
	 * cell.
	 */
	int bonusFactor=5;
	int rightStep=1;
	String[] highScoreNames={"NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME", "NONAME"};
	int menuCount=3;
	int elapsedSeconds=0;
	/**
	 * Scroll bar length in 4-pixel segments; -1 on the info screen, or any value not above 0 on
	 * the message screen, means no bar is drawn.
	 */
	int scrollTrackLength=0;
	int menuSelection=0;
	String[] menuTitles=new String[4];
	/**
	 * Round within the current game, 0 to 4; it rises by one each time a result is accepted, and
	 * the game ends when it reaches 5.
	 */
	byte level=0; //current level
	int[] timestamps[]=new int[5][5];
	byte currentSetting=0;
	int baseScore=5;
	boolean showingBoard=false;
	/**
	 * Asks the info screen's run branch to recompute the scroll bar; key presses and showScreen(5)
	 * set it.
	 */
	boolean needsRedraw=true;
	int boardCols=5;
	int digitIndex=0;
	int prevSeed=0;
	/**
	 * First bar segment drawn in the thumb image; scrollLength is the remaining count, so the two
	 * add up to scrollTrackLength whenever they are computed.
	 */
	int scrollThumbTop=18;
	/**
	 * Screens opened by -7 and -6 on the info and message screens; each caller sets them before
	 * switching.
	 */
	int nextScreen=1;
	int backScreen=0;
	int boardRows=5;
	/**
	 * Tenths of a second left in the preview when the player skips it with -7, or 0 when the
	 * preview runs out; the round score adds bonusFactor times this.
	 */
	int penalty=0;
	int panelY=0;
	byte matches=0;
	/**
	 * Digits drawn for score and time; higher digits are dropped, so 12345 shows as 2345.
	 */
	int digitCount=4;
	int menuIndex=0;
	int[] solution[]=new int[5][5]; //cell values 0-3
	/**
	 * Working copy of the four settings while the settings screen is open; for sound and
	 * vibration, 0 means on.
	 */
	byte[] settingsValues=new byte[4];
	int visibleLines=100;
	int bitIndex=5;
	boolean soundEnabled=true;
	byte wins=0;
	String swapTemp="";
	int digitWidth=11;
	/**
	 * -1, 0 or 1 lines per run tick; key presses set it and keyReleased clears it, so holding a
	 * key scrolls about 15 lines a second.
	 */
	int scrollDir=0;
	boolean fadingOut=false;
	int iconFrame=0;
	String messageText="";
	String[] titles=new String[4];
	long roundStart=0;
	byte sortIndex=0;
	/**
	 * Creates an idle canvas; nothing is set up until start. The local names list screen ids 0 to
	 * 9 in the order showScreen handles them.
	 */
	public MemoCanvas()
	{
		//screen ids in order
		String[] screenNames={"EMPTY","small_intro","splash","IconMenu","SETTINGS","INFO","IconMessage","geria",
				"show_pattern","NameInput"};
	}
	//++++++++++++++++++++++++++++++GAME CANVAS METHODS++++++++++++++++++++++++++
	//START METHOD WHICH INITIALIZES THE CANVAS AND STARTS THE THREAD
	public final void start(ColorMemoProDemo m)
    {
		// midlet must be set before showScreen, which frees its images and reads its texts.
		midlet=m;
		setFullScreenMode(true);
		if(seed==-1)
		seed=midlet.random.nextLong();
		// Screen 0 does no setup; the first run tick moves straight on to the logo.
		showScreen(0);
		// run never returns, so this thread drives timing and repainting for the canvas's whole
		// life.
		Thread thread=new Thread(this);
        thread.start();
    }
	//+++++++++++++++++++++++SCREEN INIT++++++++++++++++++++++++++++++++++
	public final synchronized void showScreen(int sid)
	{
		// Prepares the fields that screen sid reads, then publishes sid as screenId and clears the
		// first 21 entries of midlet.images before asking for garbage collection. An exception
		// during setup is printed and leaves screenId unchanged. Id -2 quits through the midlet.
		// Synchronized, so two calls cannot interleave their setup.
		try
		{
			switch(sid)
			{
//++++++++++++++++++++++++++++++++++++++++++++++++++++++EMPTY SCREEN +++++++++++++++++++++++++++++++++++++++++++++++++
				case 0:
					break;
//++++++=================LOGO=======================++++++
				case 1:
					// The logo holds its last frame for this many fade steps, each step taking 4
					// paints.
					resetDelay=10;
					break;
//+++++++===============INTRO SCREEN=======================+++++
				case 2:
					keyPending=false;
					break;
//+++++++++++++++================MENU===============+++++++++++++++
				case 3:
					// Order matches menuSelection; the label under the menu is
					// titles[menuSelection].
					titles[0]=midlet.getText(12);
					titles[1]=midlet.getText(1);
					titles[2]=midlet.getText(0);
					titles[3]=midlet.getText(11);
					break;
//++++=============EXIT==============++++++
				case -2:
					midlet.quit();
					break;
//++++++++++=====================SETTINGS ==========================+++++++
				case 4:
					// Each slot is a settings tab; its option count bounds currentSetting when
					// cycling through options.
					itemCounts[0]=3;
					menuTitles[0]=midlet.getText(30);	
					menuIcons[0]=0;
					menuItemsPerSlot[0][0]=midlet.getText(22);
					menuItemsPerSlot[0][1]=midlet.getText(41);
					menuItemsPerSlot[0][2]=midlet.getText(2);
					
					itemCounts[1]=3;
					menuIcons[1]=1;
					menuTitles[1]=midlet.getText(13);
					menuItemsPerSlot[1][0]=midlet.getText(37);
					menuItemsPerSlot[1][1]=midlet.getText(27);
					menuItemsPerSlot[1][2]=midlet.getText(23);
					
					itemCounts[2]=2;
					menuIcons[2]=2;
					menuTitles[2]=midlet.getText(32);
					menuItemsPerSlot[2][0]=midlet.getText(42);
					menuItemsPerSlot[2][1]=midlet.getText(3);
					
					
					itemCounts[3]=2;
					menuIcons[3]=3;
					menuTitles[3]=midlet.getText(31);
					menuItemsPerSlot[3][0]=midlet.getText(42);
					menuItemsPerSlot[3][1]=midlet.getText(3);
					
//initialize default values
					settingsValues[0]=difficulty;
					settingsValues[1]=settingMode;
					
					settingsValues[2]=(byte)(soundEnabled?0:1);
					settingsValues[3]=(byte)(vibrationEnabled?0:1);
					break;
//++++++++++===============INFO SCREEN ============+++++++++++
				case 5:
					
					nextScreen=3;
					menuTitles[0]=midlet.getText(5);
					menuIcons[0]=4;
					menuTitles[1]=midlet.getText(14);
					menuIcons[1]=1;
					menuTitles[2]=midlet.getText(8);
					menuIcons[2]=5;
					
					textLines = midlet.wrapText(midlet.getText(4)+"\n["+midlet.getText(24)+"1.0"+"]",0xd4,0);
					scrollPos=0;
					textY=57;
					// Text from y 57 leaves 320-57-39 = 224 pixels, so 224/23 = 9 lines are
					// visible.
					textYEnd=kh-textY-39;
					visibleLines = textYEnd/maxFontHeight[0];
					needsRedraw=true;
					break;
//++++++++========================MESSAGE SCREEN =================================++++++++
				case 6:
					textLines=midlet.wrapText(messageText,0xd4,0);
					scrollPos=0;
					// Text starts below the 48-pixel icon: 320-77-39 = 204 pixels, so 8 lines fit.
					textY=77;
					textYEnd=kh-textY-39;
					visibleLines = textYEnd/maxFontHeight[0];
					if(textLines.length>visibleLines)
					{
						scrollDir=0; //no scrolling right now
						scrollTrackLength = (textYEnd-6-6)/4; //max length of track
						// Example with 12 lines and 8 visible: track (204-12)/4 = 48 segments,
						// thumbTop = 48-((12-8-0)*(4800/12))/100 = 48-16 = 32, and scrollLength =
						// 16.
						scrollThumbTop=scrollTrackLength-(((textLines.length-visibleLines)-scrollPos)*(scrollTrackLength*100/textLines.length))/100;
						scrollLength = scrollTrackLength-scrollThumbTop;
					}
					else
					{
						scrollTrackLength=-1; //do not draw
					}
					break;
//+++++++++++++================GAME SCREEN 1===============+++++++++++++
				case 7:
					//set default values for the game
					if(resetPending)
					{
						// Fresh round: cursor at the top-left cell, board cleared, value 1 chosen
						// and the clock restarted.
						cursorCol=cursorRow=0;
						finished = showingBoard =false;
						for(colIndex=0;colIndex<boardCols;colIndex++)
							for(rowIndex=0;rowIndex<boardRows;rowIndex++)
								solution[colIndex][rowIndex]=0;
						selectedValue=1;
						// Centres the 45-pixel cells: (240-225)/2 = 7 across and (320-225)/2-5 =
						// 42 down.
						boardX=(kw-(45*boardCols))/2;
						boardY=((kh-45*boardRows)/2)-5;					//center along vertical
						startTime=System.currentTimeMillis();//get start time
					}
					// Re-armed so that only the next entry after a pause skips the reset.
					resetPending=true;
					break;
//+++++++++++++++=============PLAYING GAME 2=================+++++++++++++++++
				case 8:
					//show the pattern to the player before he starts the game
					if(resetPending)
					{
						switch(difficulty)
						{
							case 0:
								// Offset counts ints: 7 per level and 35 per seed, so level 2 of
								// seed 1 starts at 14+35 = 49.
								puzzleData=midlet.loadPattern(7,1,level*7+seedPrev*5*7);
								baseScore = 20;
								bonusFactor =5;
								break;
							case 1:
								puzzleData=midlet.loadPattern(7,0,level*7+prevSeed*5*7);
								baseScore= 50;
								bonusFactor=15;
								break;
							case 2:
								puzzleData=midlet.loadPattern(7,2,level*7+lastDiffSeed*5*7);
								baseScore= 80;
								bonusFactor=25;
								break;
						}
						// Cells fill row by row from the most significant bit pair down, with
						// shifts 6, 4, 2, 0 before the next int; an int of 228 (binary 11100100)
						// gives cells 3, 2, 1, 0 in that order.
						bitIndex=byteIndex=0;
						//each value holds four 2-bit cells
						for(rowIndex=0;rowIndex<boardRows;rowIndex++)
							for(colIndex=0;colIndex<boardCols;colIndex++)
							{
								targetBoard[colIndex][rowIndex]=(puzzleData[byteIndex]>>((3-bitIndex)*2))&3;
								bitIndex++;
								if(bitIndex==4)
								{
									bitIndex=0;
									byteIndex++;
								}
							}
						boardX=(kw-(45*boardCols))/2;
						boardY=((kh-45*boardRows)/2)-5;					//center along vertical
						// Starts the ten-second preview; when a return from the pause message
						// skips this, the countdown keeps running from the first entry.
						roundStart =System.currentTimeMillis();
					}
					resetPending=true;
					break;
				case 9:
					//get player name
					iconFrame=2;
					// Centres the 152-pixel palette: (240-152)/2 = 44; the name field sits 25
					// pixels above panelY.
					panelX=(kw-152)/2;
					panelY=200+3;
					// Cursor starts on row 4, column 8, index 44, one past the 44 characters of
					// alphabet.
					cursorCol=8;
					cursorRow=4;
					alphabet="ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-/.!@*+ ";
					break;
			}
			screenId=sid;
//++++++++++++++++========FREE STUFF UP=================++++++++++++
			for(int i=0;i<21;i++)
				midlet.images[i]=null;
			System.gc();
		}
		catch(Exception e)
		{
			System.out.println("Problem in INIT ");
		}
	}
	/**
	 * Game loop on its own thread: each pass updates the current screen's timers, animation and
	 * scroll state, repaints and waits for the frame to be drawn, applies any pending vibration,
	 * then sleeps the rest of a 66 ms tick.
	 */
	public final void run()
	{
		long l;
		int loopTime = 66;
		while(true)
		{
			l = System.currentTimeMillis();
			//////////////////////////////////////////////////////
			//SWITCH CASE FOR GAME SPECIFIC ACTIONS
			///////////////////////////////////////////////////
			switch(screenId)
		{
//++++++++++++++++++++++++++++++++EMPTY GAME+++++++++++++++++++++++++++
             case 0:
				showScreen(1);
			    break;
//++++++++++++++++++++++++++++LOGO 1+++++++++++++++++++++++
			case 1:
				// Steps every fourth paint: fadeStep climbs 1, 2, 3, is pulled back from 4 to 3
				// until resetDelay reaches 0, then falls to -1 and the intro opens; the sound
				// plays once, when fadeStep first reaches 1.
				if(frameCounter%4==3)
				{
					
					if(!fadingOut)
					{
						fadeStep++;
						if(soundEnabled && fadeStep==1)
							midlet.playSound(10);
					}
					else
						fadeStep--;
					if(fadeStep==4)
					{
						fadeStep=3;
						resetDelay--;
						if(resetDelay==0)
							fadingOut=true;
					}
					if(fadeStep==-1)
					{
						fadeStep=0;
						showScreen(2);
					}
				}
				break;
//+++++++++++++++++++++++++++INTRO 2+++++++++
			case 2:
					// Stops the logo sound, if sound is on, before the menu opens.
					if(keyPending)
					{
						if(soundEnabled)
							midlet.stopSound();
						showScreen(3);
					}
				break;
//++++++++++++++++++++++++++++MENU 3+++++++++
			case 3:
				animTick++;
			break;
			case 4:
			animTick++;
			break;
//++++++++++===========INFO SCREEN / HIGH SCORES===========+++++++++++
			case 5:
				// Scrolls one line per tick while a key is held; the about text is bounded by its
				// line count and the high scores by their 20 lines, two per entry.
				if(scrollDir!=0)
				{
					switch(menuIndex){
						case 0:
							if(scrollPos+scrollDir>=0)
							{
								if(scrollPos+visibleLines+scrollDir<=textLines.length)
									scrollPos+=scrollDir;
							}
						break;
						case 1:
							if(scrollPos+scrollDir>=0)
							{
								if(scrollPos+visibleLines+scrollDir<=20)
									scrollPos+=scrollDir;
							}
						break;
					}
					needsRedraw=true;
				}
				if(needsRedraw)
				{
					// thumbTop is the track length minus the share of lines still below the view.
					// For the 20 score lines with 9 visible at scrollPos 0: track (224-12)/4 = 53,
					// thumbTop = 53-(11*265)/100 = 24, scrollLength 29.
					scrollThumbTop=0;
					scrollTrackLength = ((textYEnd-6-6)/4); //max length of track
					switch(menuIndex)
					{
						case 0:
							scrollThumbTop=scrollTrackLength-(((textLines.length-visibleLines)-scrollPos)*(scrollTrackLength*100/textLines.length))/100;
							// When the text fits, the lines-below count goes negative and thumbTop
							// would pass the track end.
							if(scrollThumbTop>scrollTrackLength)
								scrollThumbTop=scrollTrackLength;
							break;
						case 1:
							scrollThumbTop=scrollTrackLength-(((20-visibleLines)-scrollPos)*(scrollTrackLength*100/20))/100;
							break;
						case 2:
							scrollThumbTop=-1;
							scrollTrackLength=-1;
							break;
					}
					scrollLength = scrollTrackLength-scrollThumbTop;
					needsRedraw=false;
				}
				animTick++;
				break;
//==============MESSAGE SCREEN======================
			case 6:
					// Moves only while the view stays inside the text; otherwise scrolling stops
					// until the next key press.
					if(scrollDir!=0)
					{
						if(scrollPos+scrollDir>=0 && textLines.length>=(scrollPos+visibleLines+scrollDir))
						{
							scrollThumbTop=0;
							scrollPos+=scrollDir;
							scrollTrackLength = ((textYEnd-(6+6))/4); //max length of track
							scrollThumbTop=scrollTrackLength-(((textLines.length-visibleLines)-scrollPos)*(scrollTrackLength*100/textLines.length))/100;
							scrollLength = scrollTrackLength-scrollThumbTop;
						}
						else
						{
							scrollDir=0;
						}
						
					}
				animTick++;
				break;
//==========================GAME SCREEN===========================================
			case 7:
				// blinkState is 1 on frames divisible by 10, 0 on other even frames and unchanged
				// on odd ones, so it reads 1 for two ticks in ten, such as frames 10 and 11.
				if(frame%2==0)
					blinkState=0;
				if(frame%10==0)
					blinkState=1;
				// finished is set here, one tick after the reveal, so the -7 press that reveals
				// the board cannot also score it in the same call.
				if(showingBoard)
				{
					finished=true;
				}
				else
				{
					// The clock stops once the board is revealed because this branch is skipped.
					elapsedSeconds=(int)((System.currentTimeMillis()-startTime)/1000);
				}
				frame++;
				break;
//===========================PATTERN PREVIEW==============================================
			case 8:
				// Whole seconds left reach 0 when under 1000 ms remain, so the game screen opens,
				// without time bonus, once more than 9 seconds have passed.
				if((roundStart+10000-System.currentTimeMillis())/1000<=0)
				{
					penalty=0;
					showScreen(7);
				}
				animTick++;
				break;
//=================== SHOW NAME INPUT==================
			case 9:
				animTick++;
					break;
           }
			
			// serviceRepaints waits for paint, so each tick's drawing is done before the vibration
			// and sleep.
			this.repaint();
			this.serviceRepaints();
			if(vibrateTime>0)
			{
				midlet.display.vibrate(vibrateTime);
				try
				{Thread.sleep(vibrateTime);
				}
				catch(Exception e)
				{lastError = "Problem Sleeping for ";}
				vibrateTime=0;
			}
			// Sleeps what is left of the 66 ms tick: a pass that took 20 ms sleeps 46 ms, and a
			// pass longer than 66 ms sleeps a fixed 100 ms.
			l = loopTime - (int)(System.currentTimeMillis()-l);
		if(l<0)
			l=100;
			try
			{Thread.sleep(l);
			}
			catch(Exception e)
			{lastError = "Problem Sleeping ";}
		}
	}
	//++++++++++++++++++++++++CURRENT GAME END++++++++++++++++++++
    //paint
	public final void paint(Graphics g)
	{
		// With the hidden mode on and showHidden set, only white is drawn and frameCounter does
		// not advance, which pauses the logo fade and all paint-driven blinking.
		if(locked&&showHidden)
		{
			g.setColor(0xffffff);
			g.fillRect(0,0,kw,kh);
			return;
		}
		
		
		frameCounter++;
		try
		{
			switch(screenId){
//==========================LOGO 1================
			case 1:
				g.setColor(0xffffff);
				g.fillRect(0,0,kw,kh);
				// Source x of fadeStep*128 picks one of four 128-pixel-wide logo frames for
				// fadeStep 0 to 3.
				midlet.drawImagePart(g, 11,56,141,128,38,fadeStep*128,0);
				break;
//==========================INTRO 2==============
			case 2:
				g.setColor(0xffffff);
				g.fillRect(0,0,kw,kh);
				g.setClip(0,0,kw,kh);
					g.drawImage(midlet.getImage(14), kw/2,kh/2,Graphics.HCENTER|Graphics.VCENTER);
				break;
//==========================MENU 3===============
			case 3:
				g.setClip(0,0,kw,kh);
				g.setColor(0xffffff);
				g.fillRect(0,0,kw,kh);
				//four menu buttons, the selected one blinks
					slideOffset=7;
				// Buttons form a 2×2 grid of 68-pixel tiles at x 45 and 127, y 85 and 167,
				// selections 0 to 3 running left to right, top to bottom; the selected tile's
				// overlay from row 136 switches column every fourth paint.
				midlet.drawImagePart(g, 19, 52-slideOffset, 92-slideOffset, 68, 68, 0, 0);
				if(menuSelection==0)
					midlet.drawImagePart(g, 19, 52-slideOffset, 92-slideOffset, 68, 68, (frameCounter%4==1?1:0)*68, 136);
				midlet.drawImagePart(g, 19, 120+slideOffset, 92-slideOffset, 68, 68, 68, 0);
			if(menuSelection==1)
				midlet.drawImagePart(g, 19, 120+slideOffset, 92-slideOffset, 68, 68, (frameCounter%4==1?1:0)*68, 136);
				midlet.drawImagePart(g, 19, 52-slideOffset, 160+slideOffset, 68, 68, 0, 68);
			if(menuSelection==2)
				midlet.drawImagePart(g, 19, 52-slideOffset, 160+slideOffset, 68, 68, (frameCounter%4==1?1:0)*68, 136);
				midlet.drawImagePart(g, 19, 120+slideOffset, 160+slideOffset, 68, 68, 68, 68);
			if(menuSelection==3)
				midlet.drawImagePart(g, 19, 120+slideOffset, 160+slideOffset, 68, 68, (frameCounter%4==1?1:0)*68, 136);
//draw text at bottom of screen
				midlet.drawCenteredText(titles[menuSelection], kw/2, kh-maxFontHeight[0]-(26-maxFontHeight[0])/2, g, 0);
				
				//scrolling strip
				g.setClip(0,0,kw,kh);
					// Four copies 81 pixels apart shift right one pixel per tick and wrap every 81
					// ticks, starting from x = animTick%81-81.
					for(loopIndex=-1;loopIndex<=2;loopIndex++)
						g.drawImage(midlet.getImage(4), animTick%81+((int)81)*loopIndex,0,Graphics.TOP|Graphics.LEFT);  
//SCRORE STRIP
				g.setClip(0,0,kw,kh);
				// Corner pieces of the bottom strip at source x (hintCount*90)/3 and
				// (rightStep*90)/3, so hintCount 0 and rightStep 1 give 0 and 30.
				midlet.drawImagePart(g, 13, 0, kh-26, kw/8, 26, (hintCount*90)/3, 0);
				midlet.drawImagePart(g, 13, 210, kh-26, kw/8, 26, (rightStep*90)/3, 0);
				break;
//==========================SETTINGS 4===============
				case 4:
				//INITIAL BACKGROUNG
					g.setClip(0,0,kw,kh);
					g.setColor(0xffffff);
					g.fillRect(0,0,kw,kh);
				// 61 slices 4 pixels wide, 244 in all, cover the 240-pixel header bar at y 19.
				for(index=0;index<61;index++)
					midlet.drawImagePart(g, 17,index*4,19,4,38,0,0);
				midlet.drawCenteredText(menuTitles[selectedSlot], kw/2, 19+(20-maxFontHeight[0])/2, g, 0);
				for(index=0;index<4;index++)
				{
					// Each 44-pixel tab shows its pressed background when selected, then its icon
					// column menuIcons[index]*44.
					midlet.drawImagePart(g, 6,(index)*44,(39),44	,18,selectedSlot==index?44:0,0);
					midlet.drawImagePart(g, 3,(index)*44+ 0,(39),44	,18,menuIcons[index]*44,0);
				}
				// Option rows are 55 pixels apart from y 104. The left end's source x, in 32-pixel
				// steps, is 3 for the highlighted row and 2 otherwise, minus 2 if the row is the
				// stored value: highlighted and stored 32, highlighted only 96, stored only 0,
				// neither 64.
				for(rowLoop=0;rowLoop<itemCounts[selectedSlot];rowLoop++)
				{
					//left end of the option box, marked when it is the stored value
					midlet.drawImagePart(g, 5,
							18,
							104+rowLoop*55,		
							32,32,
							((rowLoop==currentSetting)?(3):(2))*192/6-((rowLoop==settingsValues[selectedSlot])?(2):0)*192/6,0
							);
					// Nine 16-pixel middle pieces fill x 50 to 194; the right end at 190 is drawn
					// over their last pixels.
					for(index=0;index<9;index++)
					{
						midlet.drawImagePart(g, 5,
								50+index*16,
								104+rowLoop*55,		
								16,32,
								((rowLoop==currentSetting)?(5):(4))*192/6,0
								);
					}
					//right end
					midlet.drawImagePart(g, 5,
							190,
							104+rowLoop*55,
							32,32,
							((rowLoop==currentSetting)?(5):(4))*192/6,0
							);
				
							midlet.drawText(
									menuItemsPerSlot[selectedSlot][rowLoop],
									55,
									104+rowLoop*55+(32-maxFontHeight[0])/2-1,
									g,0);
				}
//BOTTOM STUFF
					g.setClip(0,0,kw,kh);
//For a background
				for(loopIndex=-1;loopIndex<=2;loopIndex++)
					g.drawImage(midlet.getImage(4), animTick%81+((int)81)*loopIndex,0,Graphics.TOP|Graphics.LEFT);  
//SCRORE STRIP
					g.setClip(0,0,kw,kh);
				midlet.drawImagePart(g, 13, 0, kh-26, kw/8, 26, (hintCount*90)/3, 0);
				midlet.drawImagePart(g, 13, 210, kh-26, kw/8, 26, (rightStep*90)/3, 0);
			break;
//==========================INFO 5===============
				case 5:
					 g.setClip(0,0,kw,kh);
					g.setColor(0xffffff);
					g.fillRect(0,0,kw,kh);
					switch(menuIndex)
					{
						case 0:
							for(loopIndex=0;loopIndex<visibleLines;loopIndex++)
							{
								if(loopIndex+scrollPos<textLines.length)
									midlet.drawText(textLines[loopIndex+scrollPos], 8,textY+maxFontHeight[0]*loopIndex,g,0);	
							}
						break;
						case 1:
							//even lines: rank and name, odd lines: score
							for(loopIndex=0;loopIndex<visibleLines;loopIndex++)
							{
								// Row n of the 20 shows entry n/2: even rows give rank n/2+1 and
								// the name, odd rows the score, so row 5 is the third-place score.
								if((loopIndex+scrollPos)<20)
								{
									if(((loopIndex+scrollPos))%2==0)
									{
									midlet.drawText(""+((loopIndex+scrollPos)/2+1)+". ", 4,textY+maxFontHeight[0]*loopIndex,  g, 0);
									midlet.drawText(highScoreNames[((loopIndex+scrollPos)/2)], 30,textY+maxFontHeight[0]*loopIndex,  g, 0);
									}
									else
									{
									midlet.drawNumber(highScores[((loopIndex+scrollPos)/2)], 30, textY+maxFontHeight[0]*loopIndex+1, g, 2, 7, 12,(byte)1);
									}
								}
							}
							break;
						case 2:
							midlet.drawImagePart(g, 16, 32, 112, 176, 132,0,0);
							break;
					}
				for(index=0;index<61;index++)
					midlet.drawImagePart(g, 17,index*4,19,4,38,0,0);
				midlet.drawCenteredText(menuTitles[menuIndex], kw/2,19+(20-maxFontHeight[0])/2, g, 0);
				for(index=0;index<menuCount;index++)
				{
					midlet.drawImagePart(g, 6,(index)*44,(39),44	,18,menuIndex==index?44:0,0);
					midlet.drawImagePart(g, 3,(index)*44+ 0,(39),44	,18,menuIcons[index]*44,0);
				}
					//DRAW THE SCROLL TOP
					if(scrollTrackLength!=-1)
					{
						// Top cap of 6 pixels, then 4-pixel segments, those before scrollThumbTop
						// from one part of image 20 and the rest from another, then a bottom cap;
						// every piece clips to x 231-237 and shifts the image left so a different
						// column shows.
						g.setClip(231,textY,7,6);
						g.drawImage(midlet.getImage(20), 231,textY,Graphics.TOP|Graphics.LEFT);
						for(loopIndex=0;loopIndex<scrollThumbTop;loopIndex++)
						{
							g.setClip(231,textY+6+loopIndex*4,7,4);
							g.drawImage(midlet.getImage(20), 217,textY+6+loopIndex*4,Graphics.TOP|Graphics.LEFT);	
						}
//HEAD
						for(loopIndex=scrollThumbTop;loopIndex<scrollLength+scrollThumbTop;loopIndex++)
						{
							g.setClip(231,textY+6+loopIndex*4,7,4);
							g.drawImage(midlet.getImage(20), 210,textY+6+loopIndex*4,Graphics.TOP|Graphics.LEFT);	
						}
						//DRAW THE SCROLL BOTTOM
						g.setClip(231,textY+(scrollThumbTop+scrollLength)*4+6,7,6);
						g.drawImage(midlet.getImage(20), 224,textY+(scrollThumbTop+scrollLength)*4+6,Graphics.TOP|Graphics.LEFT);
					}
				 g.setClip(0,0,kw,kh);
				//For a background
				for(loopIndex=-1;loopIndex<=2;loopIndex++)
					g.drawImage(midlet.getImage(4), animTick%81+((int)81)*loopIndex,0,Graphics.TOP|Graphics.LEFT);  
//SCRORE STRIP
				 g.setClip(0,0,kw,kh);
				midlet.drawImagePart(g, 13, 0, kh-26, kw/8, 26, (hintCount*90)/3,0);
				midlet.drawImagePart(g, 13, 210, kh-26, kw/8, 26, (rightStep*90)/3, 0);
				break;
//==========================MESSAGE 6===============
			case 6:
				g.setClip(0,0,kw,kh);
				g.setColor(0xffffff);
				g.fillRect(0,0,kw,kh);
				//DRAW THE INFO ICON
				midlet.drawImagePart(g, 15, 96, 24, 48, 48, 48*iconFrame,0);
				// Long text scrolls line by line from the left margin; short text is centred on x
				// 120 and scrollPos stays 0.
				if(scrollTrackLength>0)
				{
					//scrolling is on
					for(loopIndex=0;loopIndex<visibleLines;loopIndex++)
					{
						if(loopIndex+scrollPos<textLines.length)
							midlet.drawText(textLines[loopIndex+scrollPos], 8,textY+maxFontHeight[0]*loopIndex, g, 0);
					}
				}
				else
					for(loopIndex=0;loopIndex<textLines.length;loopIndex++)
						midlet.drawCenteredText(textLines[loopIndex], 0xf0/2,textY+maxFontHeight[0]*loopIndex-scrollPos, g, 0);
				//DRAW THE SCROLL TOP
				if(scrollTrackLength>0)
				{
					g.setClip(231,textY,7,6);
					g.drawImage(midlet.getImage(20), 231,textY,Graphics.TOP|Graphics.LEFT);
					for(loopIndex=0;loopIndex<scrollThumbTop;loopIndex++)
					{
						g.setClip(231,textY+6+loopIndex*4,7,4);
						g.drawImage(midlet.getImage(20), 217,textY+6+loopIndex*4,Graphics.TOP|Graphics.LEFT);	
					}
//HEAD
					for(loopIndex=scrollThumbTop;loopIndex<scrollLength+scrollThumbTop;loopIndex++)
					{
						g.setClip(231,textY+6+loopIndex*4,7,4);
						g.drawImage(midlet.getImage(20), 210,textY+6+loopIndex*4,Graphics.TOP|Graphics.LEFT);	
					}
					//DRAW THE SCROLL BOTTOM
					g.setClip(231,textY+(scrollThumbTop+scrollLength)*4+6,7,6);
					g.drawImage(midlet.getImage(20), 224,textY+(scrollThumbTop+scrollLength)*4+6,Graphics.TOP|Graphics.LEFT);
				}
				 g.setClip(0,0,kw,kh);
				//For a background
				for(loopIndex=-1;loopIndex<=2;loopIndex++)
					g.drawImage(midlet.getImage(4), animTick%81+((int)81)*loopIndex,0,Graphics.TOP|Graphics.LEFT);  
//SCRORE STRIP
				 g.setClip(0,0,kw,kh);
				midlet.drawImagePart(g, 13, 0, kh-26, kw/8, 26, (hintCount*90)/3,0);
				midlet.drawImagePart(g, 13, 210, kh-26, kw/8, 26, (rightStep*90)/3, 0);
				break;
//==========================GAME 7================
			case 7:
				g.setClip(0,0,kw,kh);
				g.setColor(0xffffff);
				g.fillRect(0,0,kw,kh);
				// The difficulty label disappears once the board is revealed.
				if(!showingBoard)
					midlet.drawImagePart(g, 8, 48+23, 288+3, 18+80, 32-3, (difficulty+1)*(18+80), 0);
			for(colIndex=0;colIndex<boardCols;colIndex++)
			{
				for(rowIndex=0;rowIndex<boardRows;rowIndex++)
				{					
					// Draws the player's cell, then after the reveal overlays a mark or the
					// pattern; before it, only the cursor cell gets a highlight at column
					// 2+blinkState+2*selectedValue, so value 1 uses columns 4 and 5.
					midlet.drawImagePart(g, 9, boardX+colIndex*45, boardY+rowIndex*45, 45, 45, solution[colIndex][rowIndex]*45, 0);
					if(showingBoard)
					{
						// In even seconds after a failed check, wrong cells get the column-11
						// mark, off on every fifth paint; otherwise the pattern cell is drawn,
						// with the column-10 overlay on non-empty cells.
						if(revealWrong&&System.currentTimeMillis()/1000%2==0)
						{
							//mark the wrong cells
							if( (frameCounter%5!=0)&&(targetBoard[colIndex][rowIndex]!=solution[colIndex][rowIndex]))
								midlet.drawImagePart(g, 9, boardX+colIndex*45, boardY+rowIndex*45, 45, 45, 45*11, 0);
						}
						else
						{
							midlet.drawImagePart(g, 9, boardX+colIndex*45, boardY+rowIndex*45, 45, 45, targetBoard[colIndex][rowIndex]*45, 0);
							if((frameCounter%5!=0)&&(targetBoard[colIndex][rowIndex]!=0))
								midlet.drawImagePart(g, 9, boardX+colIndex*45, boardY+rowIndex*45, 45, 45, 45*10, 0);
						}
					}
					else
						if(cursorCol==colIndex&&cursorRow==rowIndex)
							midlet.drawImagePart(g, 9, boardX+colIndex*45, boardY+rowIndex*45, 45, 45, (2+blinkState+selectedValue*2)*45, 0);
				}
			}
			g.setClip(0,0,kw,kh);
			// Top bar: an 18-pixel left cap from image 10, its columns 18-19 repeated in 2-pixel
			// clips across the width, then its columns 18-35 as the right cap at x 222.
			g.setClip(0,0,18,20);
			g.drawImage(midlet.getImage(10), 0, 0,Graphics.TOP|Graphics.LEFT);
			for(colIndex=18;colIndex<kw;colIndex++)
			{
				g.setClip(colIndex,0,2,20);
				g.drawImage(midlet.getImage(10), colIndex-18, 0,Graphics.TOP|Graphics.LEFT);	
			}
			//SCRORE STRIP
			g.setClip(222,0,18,20);
			g.drawImage(midlet.getImage(10), 222-18, 0,Graphics.TOP|Graphics.LEFT);
			colIndex = 104;
			g.setClip(0,0,kw,kh);
			// Eight-frame animation at x 104 driven by the run tick counter.
			midlet.drawImagePart(g, 1, colIndex, 0, 33, 21, (frame%8)*33, 0);

			//score digits on the left
			digitWidth=11;								
			// Prints right to left: each 11-pixel clip shows digit value*11 of image 12, so with
			// score 1234 the 4 lands at x 57 and the 1 at x 24.
			colIndex=score;
			for(digitIndex=digitCount;digitIndex>0;digitIndex--)
			{
				g.setClip(24+(digitIndex-1)*digitWidth,0,digitWidth,14);
				g.drawImage(midlet.getImage(12),
				24+(digitIndex-1)*digitWidth-colIndex%10*digitWidth,
				0,Graphics.TOP|Graphics.LEFT);
		
				colIndex=colIndex/10;
			}
			//elapsed time digits on the right
				colIndex=elapsedSeconds;
				// Seconds are drawn as a positive value, the same way, at x 172 to 205.
				if(colIndex<0)
					colIndex*=-1;
				for(digitIndex=digitCount;digitIndex>0;digitIndex--)
				{
					g.setClip(kw-5*digitWidth+digitIndex*digitWidth-24,0,digitWidth,14);	
					g.drawImage(midlet.getImage(12),
							kw-5*digitWidth-24+digitIndex*digitWidth-colIndex%10*digitWidth,
							0,Graphics.TOP|Graphics.LEFT);
					colIndex=colIndex/10;
				}
			 g.setClip(0,0,kw,kh);
			midlet.drawImagePart(g, 13, 0, kh-26, kw/8, 26, (hintCount*90)/3, 0);
			midlet.drawImagePart(g, 13, 210, kh-26, kw/8, 26, (rightStep*90)/3, 0);
			break;
//==========================PATTERN PREVIEW 8================
			case 8:
				g.setClip(0,0,kw,kh);
				g.setColor(0xffffff);
				g.fillRect(0,0,kw,kh);
				// Label from column 0, and the countdown digit at x 114 showing (ms left)/1000,
				// from 9 down.
				midlet.drawImagePart(g, 8, 48+23, 288+3, 18+80, 32-3, 0, 0);
				//countdown digit
				midlet.drawImagePart(g, 12, 114, 301, 11, 16, ((int)((roundStart+10000-System.currentTimeMillis())/1000))*11, 0);
			for(colIndex=0;colIndex<boardCols;colIndex++)for(rowIndex=0;rowIndex<boardRows;rowIndex++)
					midlet.drawImagePart(g, 9, boardX+colIndex*45, boardY+rowIndex*45, 45, 45, targetBoard[colIndex][rowIndex]*45, 0);
			
				 g.setClip(0,0,kw,kh);
				//For a background
				for(loopIndex=-1;loopIndex<=2;loopIndex++)
					g.drawImage(midlet.getImage(4), animTick%81+((int)81)*loopIndex,0,Graphics.TOP|Graphics.LEFT);  
//SCRORE STRIP
				 g.setClip(0,0,kw,kh);
				midlet.drawImagePart(g, 13, 0, kh-26, kw/8, 26, (hintCount*90)/3,0);
				midlet.drawImagePart(g, 13, 210, kh-26, kw/8, 26, (rightStep*90)/3, 0);
				break;
//++++++++++++++++==============NAME INPUT 9===============+++++++
				case 9:
					g.setClip(0,0,kw,kh);
					g.setColor(0xffffff);
					g.fillRect(0,0,kw,kh);
					midlet.drawImagePart(g, 15, panelX, 24, 48, 48, 48*iconFrame, 0);
					midlet.drawText(midlet.getText(34), panelX+6+48, 27, g, 0);
					//character palette
					midlet.drawImagePart(g, 18, 
							panelX,panelY,
							153, 85, 
							0,0);
//cursor highlight
				g.setClip(0,0,kw,kh);
				// The cursor box on the 17-pixel palette grid is 15 pixels on odd paints and 17
				// pixels one pixel outside on even ones; every third paint adds the outer box as
				// well.
				g.setColor(0x7f0708);
						if(frameCounter%2==1)
					g.drawRect(
							panelX+cursorCol*17, 
							panelY+cursorRow*17, 
							15, 
							15
						);
						else
						{	g.setColor(0x6f0708);

							g.drawRect(
									panelX+cursorCol*17-1, 
									panelY+cursorRow*17-1, 
									17, 
									17
								);
						}
						g.setColor(0x6f0708);
						if(frameCounter%3==1)
							g.drawRect(
									panelX+cursorCol*17-1, 
									panelY+cursorRow*17-1, 
									17, 
									17
								);
					//name field
					midlet.drawImagePart(g, 0, panelX, panelY-20-5, 3, 20, 0,0 );
					// Left cap, 152 one-pixel middle slices, then the right cap at panelX+153,
					// placed with the index value left by the loop.
					for(index=1;index<153;index++)
					{
						midlet.drawImagePart(g, 0, panelX+index, panelY-20-5, 3, 20, 1,0 );
					}
						midlet.drawImagePart(g, 0, panelX+index, panelY-20-5, 3, 20, 2,0 );
					midlet.drawText(playerName, panelX+6, panelY-20-5+(20-maxFontHeight[0])/2,  g, 0);
							
					g.setClip(0,0,kw,kh);
//For a background
				for(loopIndex=-1;loopIndex<=2;loopIndex++)
					g.drawImage(midlet.getImage(4), animTick%81+((int)81)*loopIndex,0,Graphics.TOP|Graphics.LEFT);  
//SCRORE STRIP
				 g.setClip(0,0,kw,kh);
				midlet.drawImagePart(g, 13, 0, kh-26, kw/8, 26, (hintCount*90)/3,0);
				midlet.drawImagePart(g, 13, 210, kh-26, kw/8, 26, (rightStep*90)/3, 0);
				break;
			}
        }
		catch(Exception e)
		{
			lastError = e.toString();
			System.out.println("Problem in paint ");
		}
	}
	/**
	 * Text of the last caught exception, or a marker set by the loop's sleeps and the hidden-mode
	 * keys.
	 */
	String lastError="no last error";
	 
//key sequence that toggles the hidden mode
byte cheatPos=0;
/**
 * Key codes that must be pressed in this order to switch the hidden mode on; cheatPos counts how
 * many have matched.
 */
byte cheatSequence[]={42,52,50};
boolean locked=false,showHidden=false;
/**
 * Handles one key for the current screen; while the hidden mode is on, a few keys are taken over
 * and the rest still reach the screen handlers. A failure in a handler is stored in lastError and
 * also switches the hidden mode off.
 */
public final void keyPressed(int keyCode)
{
 if(!locked)
 {
  // A matching key advances the count; any other key resets it to 0 without being tested as the
  // first key again.
  if(keyCode==cheatSequence[cheatPos])
  {
   cheatPos++;
   if(cheatPos==cheatSequence.length)
    locked=true;
  }
  else
   cheatPos=0;
 }
 else
 {
  // While on: 42 leaves the mode, -8 and 50 only set lastError, and 48 toggles the white screen in
  // paint.
  if(keyCode==42)
  {
   locked=false;
   cheatPos=0;
   return;
  }
  if(keyCode==-8||keyCode==50)
  {
   lastError = "cleared";
   return;
  }
  if(keyCode==48)
  {
   showHidden=!showHidden;
   return;
  }
 }
try
{
	switch(screenId){
		case 1:
			// The first key starts the fade-out; a second key before it ends jumps straight to the
			// intro.
			if(fadingOut)
				showScreen(2);
			fadingOut = true;
			break;
		case 2:
			keyPending = true;
		break;
		case 3:
			// -4 and -3 move by one, -1 and -2 by two, wrapped into 0-3: from 0, -1 gives -2, plus
			// 4 = 2; from 3, -2 gives 5 % 4 = 1.
			if(keyCode==-4)
				menuSelection+=1;
			if(keyCode==-3)
				menuSelection+=-1;
			if(keyCode==-1)
				menuSelection+=-2;
			if(keyCode==-2)
				menuSelection+=2;
			if(menuSelection<0)
				menuSelection+=4;
			menuSelection=menuSelection%4;
			scrollPos=0;
			// -6 jumps to exit and then reaches the action switch, so it opens the exit
			// confirmation at once.
			if(keyCode==-6)
				menuSelection=3;
			switch(keyCode)
			{
			case -5: //fire
			case -7:
			case -6:
				switch(menuSelection)
				{
				case 0:
					level=0;
					wins=0;
					score=0;
					resetPending=true;
					//pick a new puzzle, different from the last one
					switch(difficulty)
					{
						// Each branch calls randomInt until it returns a value other than the
						// stored one, then stores it in both variables it touched.
						case 0:
							prevSeed=seedPrev;
							while(seedPrev==prevSeed)
								prevSeed=midlet.randomInt(randomRange);
							seedPrev=prevSeed;
							break;
						case 1:
							seedPrev=prevSeed;
							while(seedPrev==prevSeed)
								seedPrev=midlet.randomInt(randomRange);
							prevSeed=seedPrev;
							break;
						case 2:
							seedPrev=lastDiffSeed;
							while(seedPrev==lastDiffSeed)
								seedPrev=midlet.randomInt(randomRange);
							lastDiffSeed=seedPrev;
							break;
					}
					showScreen(8);
					break;
				case 1: //info
					rightStep=1;
					nextScreen = 3;
					backScreen = 3;
					menuIndex=0;
					showScreen(5);
					break;
				case 2: //settings
					
					showScreen(4);
					break;
				case 3: //exit
					// Exit confirmation: OK leads to id -2, which quits, and back returns to the
					// menu.
					iconFrame=2;
					nextScreen = -2;
					backScreen = 3;
					messageText=midlet.getText(43);
					textLines = midlet.wrapText(messageText,(0xd4),0);
					showScreen(6);
					break;
				}
				break;
			}
			
		break;
		case 4:
			switch(keyCode)
			{
			// Option cursor wraps: with 3 options, -2 goes from 2 to 0 and -1 from 0 to 2.
			case -2:
			currentSetting=(byte)(
					(currentSetting+1)%itemCounts[selectedSlot]
							);
			break;
			case -1:
				if(currentSetting==0)
					currentSetting=(byte)(itemCounts[selectedSlot]-1);
				else
					currentSetting--;
				break;
			// Changing slot moves the cursor onto the new slot's stored option.
			case -4:
										selectedSlot+=1;
			selectedSlot=selectedSlot%4;	
			currentSetting=settingsValues[selectedSlot];
				break;
			case -3:
				selectedSlot+=-1;
				if(selectedSlot<0)
					selectedSlot=3;
			currentSetting=settingsValues[selectedSlot];
							break;
			case -5:
				 // Fire only stores the highlighted option; -7 then applies all four slots, while
				 // -6 leaves without applying.
				 settingsValues[selectedSlot]=currentSetting;
				break;
			}
			if(keyCode==-6)
			{
				showScreen(3);
			}
			if(keyCode==-7)
			{
				difficulty=settingsValues[0];
				settingMode=settingsValues[1];
				soundEnabled=(settingsValues[2]==0?true:false);
				vibrationEnabled=(settingsValues[3]==0?true:false);
				showScreen(3);
			}
			break;
				case 5:
					switch(keyCode)
					{
						case -4:
							scrollPos=0;
							menuIndex+=1;
							menuIndex=menuIndex%menuCount;
							break;
						case -3:
							scrollPos=0;
							menuIndex+=-1;
							if(menuIndex<0) //For zero indexing
								menuIndex=menuCount-1;
							break;
						case -1:
							scrollDir=-1;
						break;
						case -2:
							scrollDir=1;
						break;
					}
					needsRedraw=true;
					if(keyCode==-7)
						showScreen(nextScreen);
					if(keyCode==-6)
						showScreen(backScreen);
					break;
				case 6:
					if(keyCode==-1||keyCode==-3)
						scrollDir=-1;
					if(keyCode==-2||keyCode==-4)
						scrollDir=1;
					if(keyCode==-7)
						showScreen(nextScreen);
					if(keyCode==-6)
						showScreen(backScreen);
					break;
				case 7:
					switch(keyCode)
					{
						case -7:
						// Runs once per round: solved holds when all 25 cells equal the pattern.
						if(!finished)
						{
							solved=true;
							for(colIndex=0;colIndex<boardCols;colIndex++)
								for(rowIndex=0;rowIndex<boardRows;rowIndex++)
									solved&=targetBoard[colIndex][rowIndex]==solution[colIndex][rowIndex];
							if(solved)
							{
								// Result sound 2 marks solving the last round (level 4), 1 any
								// other solved round, and 0 a failure.
								if(soundEnabled)
								if(level==4)
									midlet.playResultSound(2);
								else
									midlet.playResultSound(1);
							}
							else
							{ if(vibrationEnabled)
								midlet.vibrate(100);
								if(soundEnabled)
									midlet.playResultSound(0);
							}
							//show the wrong cells when not solved
							revealWrong=!solved;
							showingBoard=true;
						}
						break;
						case -5:
					    // Records the second of the latest press on this cell; fire then toggles
					    // the cell between empty and the chosen value, or replaces a different
					    // value.
					    timestamps[cursorCol][cursorRow] = (int)((System.currentTimeMillis()-startTime)/1000);
							if(solution[cursorCol][cursorRow]==selectedValue)
								solution[cursorCol][cursorRow]=0;
							else
								solution[cursorCol][cursorRow]=selectedValue;
						break;
						case -4:
							// Cursor stays inside the 5×5 board with no wrap.
							if(cursorCol<boardCols-1)
							cursorCol+=1;
							break;
						case -3:
							if(cursorCol>0)
							cursorCol+=-1;
							break;
						case -2:
						if(cursorRow<boardRows-1)
							cursorRow+=1;
						break;
						case -1:
										if(cursorRow>0)
							cursorRow+=-1;
							break;
			
						// Key codes 49, 50 and 51 pick values 1, 2 and 3; difficulty 0 allows one
						// value, 1 two and 2 all three.
						case 49:
							selectedValue=1;
							break;
						case 50:
							if(difficulty>0)
							selectedValue=2;
						break;
						case 51:
										if(difficulty>1)
							selectedValue=3;
						break;			
					}
					// Pausing keeps the board and start time for the message's back key, which
					// returns to screen 7; OK goes to the menu.
					if(keyCode==-6)
					{
						resetPending=false;
						iconFrame=2;
						rightStep=1;
						nextScreen = 3;
						backScreen = 7;
						messageText=midlet.getText(39);
						textLines = midlet.wrapText(messageText,(0xd4),0);
						showScreen(6);
					}
					if(keyCode==-7)
					{
						if(finished)
						{
							level++;
							matchCount = 0;
							matches = 0;
							// With wrong = 25-matchCount, the divisor is 1<<wrong. For difficulty
							// 0 (base 20, bonus 5), 10 correct non-empty cells and penalty 50: no
							// errors adds 200+250 = 450; 2 errors adds 200/4+250/4 = 50+62 = 112;
							// from 5 errors on, 20/32 is 0 and only matches is added.
							for(colIndex=0;colIndex<boardCols;colIndex++)
								for(rowIndex=0;rowIndex<boardRows;rowIndex++)
								{
									if(solution[colIndex][rowIndex]==targetBoard[colIndex][rowIndex])
										matchCount++;
										if(solution[colIndex][rowIndex]==targetBoard[colIndex][rowIndex]&&targetBoard[colIndex][rowIndex]!=0)
											matches++;
								}
								//the bonus halves for every wrong cell
								if(baseScore/(1<<(boardCols*boardRows-matchCount))!=0)
									score+=matches*baseScore/(1<<(boardCols*boardRows-matchCount))+bonusFactor*penalty/(1<<(boardCols*boardRows-matchCount));
								else
									score+=matches;
								// A perfect board counts as a win in the final summary.
								if(matchCount==boardCols*boardRows)//winning
								{
									wins++;
									iconFrame=0;
									nextScreen=8;
									backScreen=3;
									messageText=midlet.getText(36);
								}
								else
								{
									iconFrame=1;
									nextScreen=8;
									backScreen=3;
									messageText=midlet.getText(18)+(((boardCols*boardRows)-matchCount)+midlet.getText(21));
								}
								// level was just raised: 4 adds a last-round note, 5 ends the
								// game, and lower values add the rounds left, 5-level.
								switch(level)
								{
								case 4:
										messageText+=midlet.getText(40);
								break;
								case 5:
									//last level reached
									messageText+=(midlet.getText(7)+wins+midlet.getText(10)+score+midlet.getText(17));
									
									// The score must beat the tenth entry strictly, so a tie keeps
									// the existing list.
									scoreTemp = score;
									if(scoreTemp>highScores[9])
									{
										//new high score, ask for the name
										nextScreen=9;
										messageText+=midlet.getText(9);
									}
									else
									{
										// In mode 1 the reset happens here without redrawing the
										// seeds, so OK loads level 0 of the same puzzle set.
										if(settingMode==0)
										{
										//OK on the message shows the high scores
										menuIndex=1;
										nextScreen=5;
										}
										if(settingMode==1)
										{
										level=0;
										wins=0;
										score=0;
										resetPending=true;
										nextScreen=8;
										}
										if(settingMode==2)
										{
											nextScreen=3; 
										}
									}
								break;
									
								default:
									 messageText += (midlet.getText(29) + (5-level) + midlet.getText(35));
									break;
								}
								textLines = midlet.wrapText(messageText,(0xd4),0);
								showScreen(6);
								
								}
							}
						break;
		case 8:
			// Pausing keeps the pattern, but the countdown keeps running from roundStart.
			if(keyCode==-6)
			{
				resetPending=false;
				iconFrame=2;
				rightStep=1;
				nextScreen = 3;
				backScreen = 8;
				messageText=midlet.getText(39);
				textLines = midlet.wrapText(messageText,(0xd4),0);
				showScreen(6);
			}
			if(keyCode==-7)
			{
					// Time left in tenths of a second becomes the bonus: 6500 ms left gives 65,
					// and a negative value is clamped to 0.
					penalty=(int)((roundStart+10000-System.currentTimeMillis())/100);
					if(penalty<0)
						penalty=0;
					showScreen(7);
				}
				break;
			case 9:
				if(keyCode>'1'&&keyCode<='9')
				{
					//number keys jump to a palette position
					cursorCol=((keyCode-'2')*3+(keyCode>'7'?1:0))%9;
					cursorRow=((keyCode-'2')*3+(keyCode>'7'?1:0))/9;
				}
				switch(keyCode)
				{
					// Cursor stays inside the 9×5 palette.
					case -2:
						if(cursorRow<4)
							cursorRow++;
						break;
					case -1:
						if(cursorRow>0)
							cursorRow--;
						break;
					case -4:
						if(cursorCol<8)
							cursorCol++;
						break;
					case -3:
									if(cursorCol>0)
									cursorCol--;
						break;
					// On a character cell the character is appended while the name is under 10
					// characters; on the delete cell the last character is removed, if there is
					// one.
					case -5:
						//the cell after the last character deletes
						if(cursorRow*9+cursorCol==midlet.textLength(alphabet))
						{
									if(midlet.textLength(playerName)>0)
								playerName=playerName.substring(0,midlet.textLength(playerName)-1);
						}
						else
									if(midlet.textLength(playerName)<10)
									playerName+=(alphabet.charAt(cursorRow*9+cursorCol));
						
						break;
					// Puts the cursor on the delete cell and reuses the fire handling through a
					// nested keyPressed(-5), which also passes the hidden-mode check first.
					case 42:
					case -8:
						//delete the last character
						cursorCol=8;
						cursorRow=4;
						keyPressed(-5);
						break;
				}
				if(keyCode==-7)
				{
					// One pass from the bottom is enough because the other nine stay sorted: with
					// 500, 300, 100 and then 1s, a new 350 passes the 1s, 100 and 300 and stops at
					// index 1.
					highScores[9]=score;
					highScoreNames[9]=playerName;
					
					//move the new entry up to its place
					for(sortIndex=9;sortIndex>0;sortIndex--)
						if(highScores[sortIndex]>highScores[sortIndex-1])
						{
							swapTemp = highScoreNames[sortIndex];
							highScoreNames[sortIndex] = highScoreNames[sortIndex-1];
							highScoreNames[sortIndex-1] = swapTemp;
							
							scoreTemp = highScores[sortIndex];
							highScores[sortIndex]=highScores[sortIndex-1];
							highScores[sortIndex-1]=scoreTemp;
						}
					// Shows the high-score tab; OK there returns to the menu.
					menuIndex=1;
					nextScreen=3;
					showScreen(5);
					break;
				}
				// Back leaves without saving the name or score.
				if(keyCode==-6)
					showScreen(3);
				break;
		}
	}
catch(Exception e)
{
	lastError = e.toString();
	locked=false;
	System.out.println("Problem in keypress ");
}
}
//We use D-PAD to SCroll View
	public final void keyReleased(int param)
	{
		// Releasing any key stops scrolling on the info and message screens; other screens ignore
		// releases.
		switch(screenId)
		{
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			scrollDir = 0;
			break;
		case 6:
			scrollDir = 0;
			break;
		}
	}
}
