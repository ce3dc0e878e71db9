/*
 * Runs a vertical scrolling shooter on a fixed 128×160 full-screen canvas, from splash and title
 * screens through six stages with bosses, and saves stage unlocks. The constructor reads saved
 * progress and starts a thread whose loop ticks about 25 times a second. Each tick calls autoEvent
 * to advance the current screen while gameRunning holds, and repaint to draw it through
 * drawGraphics. mainFlag names the screen, and autoEvent, keyPressed, keyReleased and drawGraphics
 * each switch on it. Ships, shots and items sit in fixed-size parallel slot arrays that the inner
 * Boss class also updates, and shot hits, option positions and explosion counters advance during
 * painting.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class C extends Canvas implements Runnable{

	/**
	 * Passed to platformRequest when the player confirms on the more-games screen or the last exit
	 * screen; see drawMoreGame and drawExit2.
	 */
	public String address = "http://gameportal.example";
	
	public static final byte M_showNotify = 99;
	private M app;
	private Thread thread;

	private Random random;

	/**
	 * nextBoss is built by makeGame ahead of the fight, and createBoss moves it into boss once the
	 * stage layout runs out. boss is the one being fought and drawn. ofBoss sets it back to null
	 * after its death explosion reaches 40 counts, and the null check lets the rest of each tick
	 * skip boss logic.
	 */
	private Boss nextBoss;
	private Boss boss;

	/**
	 * While false, run skips autoEvent so nothing in play moves, but repaint still draws every
	 * frame. pauseGame toggles it, makeGame sets it, and hideNotify records a pause only while it
	 * is true.
	 */
	private boolean gameRunning=true;
	

	/**
	 * Current screen id. Values come from the MAIN_ constants, SystemMenu, StatePause and the
	 * STATE_ bytes, which are all distinct, so each switch on this field matches exactly one
	 * screen. changeMain and direct assignment both set it.
	 */
	private int mainFlag=0;
	private int bossFlag=0;
	/**
	 * Counts ticks spent in MAIN_GAME and is not reset by makeGame. Most timings in play are
	 * remainders of it: a new enemy wave every 30th tick, boss movement every 3rd, item motion
	 * every 2nd, and the two-tick blinks of text and shot sprites.
	 */
	private int gameFlag=0;

	/**
	 * Set to 100 by Boss.die once the boss explosion reaches count 39, then counted down one per
	 * tick while stageClear holds. At 0 autoEvent leaves for the result or end screen, so the
	 * cleared stage stays in view for 100 ticks, 4 s.
	 */
	private int stageClearFlag=0;

	
	/**
	 * All layout, clamps and clip rectangles assume this fixed 128×160 screen; nothing reads the
	 * real canvas size.
	 */
	private final int SCREEN_W=128;
	private final int SCREEN_H=160;
	private final int MAIN_LOGO=1;
	private final int MAIN_TITLE=2;
	private final int MAIN_ABOUT=3;

	
	private final int MAIN_GAME=8;

	private final int MAIN_HELP=10;

	private final int MAIN_RESULT=12;
	private final int MAIN_MoreGame = 119;
	
	private final int MAIN_END=13;

	private final int MAIN_MAKING=14;
	
	private final int MAIN_G_TO_T=15;
	private final int MAIN_T_TO_G=16;
	private final int MAIN_COVER = 17;
	
	private int hiScore=0;
	private boolean flagBossDie;
	private int flagBossDieCount;


	/**
	 * Forty x,y offsets around a circle of radius 10: index 0 points right, 8 up, 16 left, 24
	 * down, and 32 right again, with 32-39 repeating 0-7. Indices 16 to 32 cover the downward
	 * half, which is why shooting code adds 16 to its index; a random k of |nextInt()%16|+16 lands
	 * in 16-31. Callers multiply an entry to get a speed in tenths, so a factor of 4 gives up to 4
	 * px per tick.
	 */
	private final int[] CIRCLEX={10, 10,  9,  8,  7,  6,  3,  2, 0, -2, -3, -6, -7, -8, -9,-10,-10,-10,-9,-8,-7,-6,-3,-2,0,2,3,6,7,8,9,10,10,10,9,8,7,6,3,2};
	private final int[] CIRCLEY={0, -2, -3, -6, -7, -8, -9,-10,-10,-10,-9,-8,-7,-6,-3,-2, 0, 2, 3, 6, 7, 8, 9,10,10, 10,9,8,7,6,3,2,0,-2, -3, -6, -7, -8, -9,-10};

	/**
	 * Indexed by the stage folded into 1-3, with index 0 as a placeholder. BOSS_SIZE is the sprite
	 * box drawBoss clips to, and BOSS_D_SIZE is how far a player shot may be from the boss centre
	 * across and down and still hit. For folded stage 2 that is a 103×69 sprite hit within 89 px
	 * across and 20 px down.
	 */
	private final int[] BOSS_SIZEX={0,49,103,52,247};
	private final int[] BOSS_SIZEY={0,80, 69,96,127};
	private final int[] BOSS_D_SIZEX={0,30,89,20,123};
	private final int[] BOSS_D_SIZEY={0,40,20,40,3};

	
	/**
	 * Images held in static fields belong to the class rather than one canvas. Screens mostly load
	 * them only while null and free them by setting them to null when switching between the title
	 * and the game.
	 */
	private static Image[] title = new Image[3];
	private static Image arrow;
	private static Image menu;
	/**
	 * Highlighted title row, 1 to 5. keyReleased moves and wraps it, and keyPressed acts on it
	 * when fire or the left soft key is pressed.
	 */
	private int titleChoice=1;
	private static Image imgMyShip;
	private static Image background;
	private static Image lifeicon;
	private static Image bombicon;
	private static Image sub;
	private static Image playerShot;
	private static Image subShot;
	private static Image superAttack;

	private int superAttackFlag=0;
	
	/**
	 * Ship centre in whole pixels. Shots spawn at these values times 10, and enemies aim at them
	 * through setTarget.
	 */
	private int playerX;
	private int playerY;
	private boolean hasSub=true;
	private int[] subX=new int[2];
	private int[] subY=new int[2];
	
	/**
	 * Pixels moved per tick for each held direction. A diagonal applies both axes, so it moves 3
	 * px on each.
	 */
	private int playerV=3;
	private boolean playerAlive=true;
	/**
	 * Death animation counter. drawGame raises it by one per frame while it is below 12,
	 * drawPlayerDie shows explosion frames for 0-5, and ofPlayer respawns the ship once it reaches
	 * 12 if lives remain. Because it advances while painting, the respawn delay follows the
	 * drawing rate.
	 */
	private int playerBombFlag=0;
	private int playerShow=0;
	/**
	 * Lives including the ship in play: the HUD draws life-1 icons, playerDie takes one per death
	 * unless manyLife is set, and gameOver starts counting once this reaches 0. bomb holds super
	 * attacks; regeneration and respawn keep it at no more than 3.
	 */
	private int life=4;
	private int bomb=3;
	/**
	 * Counter toward the next bomb. ofPlayer adds 1 per tick and keyPressed adds 3 per key press
	 * while bombs are below 3. When bombRecover/30 equals 15, from 450 on, a bomb is added and the
	 * counter restarts. Without key presses that is 450 ticks, 18 s. The HUD bar is bombRecover/30
	 * px wide.
	 */
	private int bombRecover=0;
	private int score=0;
	/**
	 * Ticks left in which playerDie does nothing. It is set to 60 on each spawn and to 30 by a
	 * super attack or an item pickup, and drawPlayer blinks the ship while it is positive.
	 */
	private int invincible=0;
	/**
	 * Fire pattern level 1 to 4 for createPlayerShotPat. playerPowerup raises it and playerDie
	 * sets it back to 1.
	 */
	private int playerFireLV=1;
	/**
	 * Only its length is read: it fixes the number of player shot slots at 30. The parallel arrays
	 * below hold each slot's state, with positions and speeds in tenths of a pixel so angled shots
	 * can move by fractions; vx 10 is 1 px per tick.
	 */
	private int[] playerShots=new int[30];

	private int[] playerShotX=new int[30];
	private int[] playerShotY=new int[30];
	private int[] playerShotVX=new int[30];
	private int[] playerShotVY=new int[30];
	private boolean[] playerShotAlive=new boolean[30];
	/**
	 * Shot kind, which selects damage, whether the shot is removed on a hit, and which image
	 * drawMyShot uses. createPlayerShotPat makes type 1, superAttack type 5 and subFire type 10.
	 */
	private int[] playerShotType=new int[30];
	
	/**
	 * shotWait counts down each tick, and the main gun fires when it drops below 0 and then
	 * restarts at 5, so a volley comes every sixth tick, about four a second. subShotWait fires
	 * the options when it reaches 0 and restarts at 30. backY is the background scroll offset, 0
	 * to 159.
	 */
	private int shotWait;
	private int subShotWait;
	private int backY;

	/**
	 * Held-direction flags set by keyPressed and cleared by keyReleased or clearButton. playerMove
	 * reads them each tick, so the ship keeps moving for as long as a key is held.
	 */
	private boolean P_UP=false, P_DOWN=false, P_LEFT=false, P_RIGHT=false;

	/**
	 * Enemy sprites by image number 1 to 7; every loader skips number 6. drawEnemy maps enemy
	 * types onto them, for example type 4 to image 3 and type 8 to image 7.
	 */
	private static Image[] enemy = new Image[8];//in game
	private static Image imgBomb;
	/**
	 * Twenty enemy slots in parallel arrays. A slot is free when enemyType is 0 and enemyBombFlag
	 * is 6 or more. enemyBombFlag is the explosion frame: 0 to 5 while drawEnemy shows it, 99 when
	 * none is pending. Positions are whole pixels at the sprite centre, and the sizes are full
	 * width and height.
	 */
	private boolean[] enemyAlive=new boolean[20];
	private int[] enemyType=new int[20];
	private int[] enemyX=new int[20];
	private int[] enemyY=new int[20];
	/**
	 * Movement phase of each enemy, read by enemyMove, EFire and drawEnemy. Its meaning depends on
	 * the type. For type 7, values 2, 4, 6 and 8 mean moving down, left, right and up, laid out as
	 * on a phone keypad.
	 */
	private int[] enemyDirection=new int[20];
	private int[] enemyVX=new int[20];
	private int[] enemyVY=new int[20];
	private int[] enemyXSize=new int[20];
	private int[] enemyYSize=new int[20];
	private int[] enemyLife=new int[20];
	private int[] enemyPoint=new int[20];
	/**
	 * Set when the enemy carries a power-up; enemyDie then creates an item at its position.
	 */
	private boolean[] hasItem=new boolean[20];
	private int[] enemyBombFlag=new int[20];
	/**
	 * Ticks alive, advanced by EFire and reset to 0 by enemyInit. Firing times, such as type 2's
	 * single shot at 34, are counted on it.
	 */
	private int[] enemyAttackFlag=new int[20];
	/**
	 * Enemy shot images indexed by shot type; loadData fills only the odd indices 1, 3 and 5.
	 */
	private Image[] imgEShot=new Image[6];
	/**
	 * One hundred enemy shot slots, with positions and speeds in tenths of a pixel like the
	 * player's shots. createEshot takes the first free slot and drops the shot when none is free.
	 */
	private boolean[] EShotAlive=new boolean[100];
	private int[] EShotType=new int[100];
	private int[] EShotX=new int[100];
	private int[] EShotY=new int[100];
	private int[] EShotVX=new int[100];
	private int[] EShotVY=new int[100];
	/**
	 * Result of the most recent setTarget call: path[0] and path[1] are the x and y speeds. Each
	 * caller reads it right after its own call, because the next call replaces it.
	 */
	private int[] path =new int[2];

	

	/**
	 * Ten power-up item slots in whole pixels. itemDirection and itemMoveFlag drive the looping
	 * path in itemMove.
	 */
	private boolean[] itemAlive=new boolean[10];
	private static Image imgItem;
	private int[] itemX=new int[10];
	private int[] itemY=new int[10];
	private int[] itemDirection=new int[10];
	private int[] itemVX=new int[10];
	private int[] itemVY=new int[10];
	private int[] itemMoveFlag=new int[10];

	private static Image bossDieBomb;

	private int readCount=0;
	/**
	 * logoCount times the splash screens and their staged image loading, and drawCover reuses it
	 * for its blink; leaving the cover resets it. makingCount times the stage loading screen.
	 */
	private int logoCount=0;
	private int makingCount=0;
	private int titleCount=0;
	
	private static Image net;
	private static Image sp;
	private static Image logo3;
	
	/**
	 * Stage number 1 to 6. Enemy layouts exist for all six, but images and boss sizes fold stages
	 * 4 to 6 onto 1 to 3 with stage>3?stage-3:stage; stage 5, for example, loads the stage 2
	 * background.
	 */
	private int stage=1;
	/**
	 * stageInited and stageLayout hold the current stage's wave list, built by the first
	 * EncountEnemy call; mapScroll is the index of the next wave.
	 */
	private boolean stageInited=false;
	private int[] stageLayout=null;
	private int mapScroll=0;
	/**
	 * bossBattle starts the boss phase once the layout is used up. bossCreated keeps createBoss
	 * from handing over a boss twice in one stage.
	 */
	private boolean bossBattle=false;
	private boolean bossCreated=false;
	/**
	 * Ticks since lives reached 0: the game-over text shows from 40, and the return to the title
	 * comes after 100. gameAlive marks a run in progress, which decides where help, exit and the
	 * back menu return to.
	 */
	private int gameOverFlag=0;
	private boolean stageClear=false;
	private boolean gameAlive=false;
	
	/**
	 * The run loop continues while this is true; each exit path clears it before ending the
	 * application.
	 */
	boolean allowRun=true;
	

	/**
	 * Key sequence for the help-screen code, read by keyReleased through superKey from 1 to 9;
	 * indices 0 and 10 are padding. Releasing 2, 2, 8, 8, 4, 6, 4, 6, 5 in a row takes superKey to
	 * 10 and turns on manyLife, which stops lives from being spent.
	 */
	private final int[] superMode={0,KEY_NUM2,KEY_NUM2,KEY_NUM8,KEY_NUM8,KEY_NUM4,KEY_NUM6,KEY_NUM4,KEY_NUM6,KEY_NUM5,0};
	private int superKey=0;
	private boolean manyLife=false;
	private int helpCount=0;
	private final int SystemMenu  = 116;

	/**
	 * Raw key codes compared directly with the key code, not through getGameAction; number keys
	 * use the Canvas KEY_NUM constants alongside them. Elsewhere 8888 is written to currentKeyDown
	 * as a value that matches none of these cases.
	 */
	private static final int keyup = -1;
	private static final int keydown = -2;
	private static final int keyleft = -3;
	private static final int keyright = -4;
	private static final int keyfire = -5;
	private static final int leftsoft = -6;
	private static final int rightsoft = -7;

	public C(M midlet) {

		// Reading the record store first puts the saved stage and unlock flags in place before
		// anything else uses them.
		load();
		setFullScreenMode(true);
		app=midlet;

		thread=null;
		random=new Random();

		playerX=64;
		playerY=128;

		init();
		// The loop thread starts last, after position and mainFlag are set, because run may call
		// autoEvent as soon as it begins.
		thread=new Thread(this);
		thread.start();

	}
	
	/**
	 * Puts the canvas on the splash screen and loads the three splash images, which drawLogo needs
	 * from the first frame. Empty enemy slots get enemyBombFlag 99: with the default 0 they would
	 * count as mid-explosion, so enemyInit would not reuse them and drawEnemy would draw blasts at
	 * 0,0.
	 */
	public void init(){
		mainFlag=MAIN_LOGO;
		for(int i=0;i<playerShots.length;i++){
			playerShotVX[i]=0;
			playerShotVY[i]=-24;
		}
		for(int i=0;i<20;i++){
			enemyBombFlag[i]=99;
		}
		
		try {
			if(net==null){
				net=Image.createImage("/net.png");
			}
			if(sp==null){
				sp=Image.createImage("/sp.png");
			}
			if(logo3==null){
				logo3=Image.createImage("/logo3.png");
			}
		} catch (Exception e) {
			System.out.println("no photo of net||sp");
		}

		
	}
	
	/**
	 * Time of the previous loop pass; run compares it with the clock to detect a stall of more
	 * than 5 s.
	 */
	private long s_previousTime = System.currentTimeMillis();
	protected void changeMain(int main){
		mainFlag=main;
	}

	public void run() {
		// 40 ms per frame, 25 frames a second. The loop sleeps away the rest of each 40 ms; a
		// frame that takes longer is not made up, so the game slows down rather than skipping
		// updates.
		long rate = 1000/25;
		long sta=0, end=0, diff=0;
		 
        while(allowRun) {
        	
        	if( System.currentTimeMillis() - s_previousTime > 5000){
        		// A long gap since the last frame means the app was interrupted: pause the game.
        		hideNotify();
        		showNotify();
        	}
        	s_previousTime=System.currentTimeMillis();
        	sta=System.currentTimeMillis();
        	Thread.yield();
        	if(gameRunning){ 
				autoEvent();
			}
        	// repaint only requests a paint, which the platform performs later on its own thread;
        	// drawGraphics then reads whatever state this pass left.
        	repaint();
        	end=System.currentTimeMillis();
        	diff=end-sta;
        	if (diff < rate){
	        	try {
	        		Thread.sleep(rate-diff);
				} catch (Exception e) {
				}
			}
        }
        
	}
	
	/**
	 * Flips gameRunning and drops the held directions, so the ship does not keep moving when play
	 * resumes.
	 */
	protected void pauseGame(){
		clearButton();
		if(gameRunning){
			gameRunning=false;
		}else{
			gameRunning=true;
		}
	}
	
	protected void clearButton(){
		P_UP=false;
		P_DOWN=false;
		P_LEFT=false;
		P_RIGHT=false;
	}
	int tempState=888;
	static final int StatePause = 1230;
	public int oldState;
	public int nowState;
	int currentKeyDown;
	/**
	 * Called by the platform when the canvas is hidden, and by run after a stall. The screen is
	 * saved only while play is running and the pause screen is not already showing, so a repeated
	 * call cannot overwrite oldState with StatePause. The next key press restores oldState and
	 * does nothing else.
	 */
	public void hideNotify(){
		if(gameRunning){
			if(mainFlag!=StatePause){
				oldState=mainFlag;
				mainFlag=StatePause;
			}
		}
		currentKeyDown=8888;
		clearButton();
	}
	public void showNotify() {
		
	}

	public void autoEvent() {
		// Screens without a case here, such as SystemMenu, StatePause, STATE_LEVEL_SELECT, the exit
		// screens and MAIN_ABOUT, advance nothing. The game stays frozen while they show, though
		// repaint still runs.
		switch(mainFlag){
		// Each splash tick runs loadData, which loads a different group of images in each 5-tick
		// window up to tick 54. At tick 151 the splash images are dropped and the cover screen
		// shows; 150 ticks is 6 s.
		case MAIN_LOGO:logoCount++;
		if(logoCount>0){
			loadData();
		}
		if(logoCount>150){
			net=null;
			sp=null;
			logo3=null;
			changeMain(MAIN_COVER);
		}
		break;
		case MAIN_TITLE:titleCount++;break;
		case MAIN_GAME:
			// gameFlag rises before anything else, so every timing test in this tick sees the same
			// value.
			gameFlag++;
			
			// backY runs 0 to 159 and wraps. drawBackGround draws two copies of the tile 159 px
			// apart, so the scroll shows no gap at the seam.
			if(backY==SCREEN_H-1){
				backY=0;
			}else{
				backY++;
			}
			// Order matters here: respawn and firing come first, then movement, enemies, boss and
			// items, and collide runs last on the new positions. Shot-versus-target tests are not
			// in this list; drawMyShot and drawEShot run them while painting.
			ofPlayer();
			playerMove();
			ofEnemy();
			ofBoss();
			ofItem();
			gameOver();
			collide();
			// stageClear is set in Boss.die. Dropping background makes loadStage load the next
			// stage's image.
			if(stageClear){
				if(stageClearFlag>0){
					stageClearFlag--;
				}
				if(stageClearFlag==0){
					if(stage<6){
						changeMain(MAIN_RESULT);
					}else{
						changeMain(MAIN_END);
					}
					background=null;
				}
			}
			
			break;

		case MAIN_HELP:
			if(helpCount>0){
				helpCount--;

			}
			break;
		// After the final stage the title images are loaded here on each tick while null, so the
		// title can draw as soon as the end screen is left.
		case MAIN_END:
			try {
				for (int i = 0; i < title.length; i++) {
					if(title[i]==null){
						title[i]=Image.createImage("/title"+ (i+1)+".png");
					}
				}
				if(menu==null){
					menu=Image.createImage("/menu.png");
				}
				if(arrow==null){
					arrow=Image.createImage("/arrow.png");
	
				}
			} catch (Exception e) {
			}
			break;
		// loadStage is called for ticks 1 to 60 but acts only at 20. At tick 61 makeGame resets
		// play and the game starts. drawMakeGame grows its bar 2 px per tick until it is full at
		// 50.
		case MAIN_MAKING:
			makingCount++;
			if(makingCount>0 && makingCount<=60){
				loadStage();
			}
			if(makingCount>60){
				makeGame();
				changeMain(MAIN_GAME);
			}
			break;
		// These screens last one tick: the images are swapped and the target screen is set.
		case MAIN_G_TO_T:
			gameToTitle();
			changeMain(MAIN_TITLE);
			break;
		case MAIN_T_TO_G:
			titleToGame();
			changeMain(MAIN_GAME);
			break;
		
		}
	}
	
	/**
	 * Swaps images from the title to the game: menu and arrow are dropped, and the background plus
	 * either the boss body or the enemy sprites are loaded when missing. It serves both resuming a
	 * run and starting a new stage. The title images stay loaded.
	 */
	protected void titleToGame(){
		arrow=null;
		menu=null;
		if(background==null){
			try {
				background=Image.createImage("/stage"+ (stage>3?stage-3:stage)+".png");
	
			} catch (Exception e) {
			}
		}
		if(bossBattle){
			if(boss!=null && boss.body==null){
				try {
					boss.body=Image.createImage("/boss_"+(stage>3?stage-3:stage)+".png");
				} catch (Exception e) {
				}
			}
		}else{
			for(int i=1;i<enemy.length;i++){
				if(i==6){
					continue;
				}
				if(enemy[i]==null){
					try {
						enemy[i]=Image.createImage("/e"+i+".png");
	
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	/**
	 * Reverse of titleToGame: drops the game images and loads the title images while they are
	 * null. A load that throws stops the remaining title loads for that call.
	 */
	protected void gameToTitle(){
		if(bossBattle){
			if(boss!=null && boss.body!=null){
				boss.body=null;
			}
		}
		if(background!=null){
			background=null;
		}
		for(int i=1;i<enemy.length;i++){
			if(i==6){
				continue;
			}
			if(enemy[i]!=null){
				enemy[i]=null;
			}
		}
		try {
			for (int i = 0; i < title.length; i++) {
				if(title[i]==null){
					title[i]=Image.createImage("/title"+ (i+1)+".png");
				}
			}
			if(menu==null){
				menu=Image.createImage("/menu.png");
			}
			if(arrow==null){
				arrow=Image.createImage("/arrow.png");

			}
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Called once per splash tick, it loads one group of images in each 5-tick window of logoCount
	 * so no single frame does all the work. Null checks stop an image from loading twice within
	 * its window. If one load throws, the rest of that window's group waits for the next tick, and
	 * once the window has passed they are not retried here. Windows 20-24, 30-34 and 40-44 load
	 * nothing.
	 */
	protected void loadData(){
		try {
			if(logoCount>0 && logoCount<5){
				if(coverImage==null){
					coverImage=Image.createImage("/fengmian.png");
				}
				for (int i = 0; i < title.length; i++) {
					if(title[i]==null){
						title[i]=Image.createImage("/title"+ (i+1)+".png");
					}
				}
				if(menu==null){
					menu=Image.createImage("/menu.png");
				}
				if(arrow==null){
					arrow=Image.createImage("/arrow.png");
	
				}
			}
			if(logoCount>=5 && logoCount<10){
				if(imgMyShip==null){
					imgMyShip=Image.createImage("/p.png");
				}
				if(playerShot==null){
					playerShot=Image.createImage("/tshot.png");
				}
				if(subShot==null){
					subShot=Image.createImage("/subShot.png");
				}
			}
			
			if(logoCount>=10 && logoCount<15){
				if(lifeicon==null){
					lifeicon=Image.createImage("/lifeicon.png");
				}
				if(bombicon==null){
					bombicon=Image.createImage("/bombicon.png");
				}
				if(sub==null){
					sub=Image.createImage("/pg.png");
				}
			}
			if(logoCount>=15 && logoCount<20){
				if(superAttack==null){
					superAttack=Image.createImage("/sa.png");
				}
			}
			if(logoCount>=20 && logoCount<25){
			}
			if(logoCount>=25 && logoCount<30){
				if(imgBomb==null){
					imgBomb=Image.createImage("/imgBomb.png");
				}
				if(bossDieBomb==null){
					bossDieBomb=Image.createImage("/bomb_boss.png");
				}
			}
			if(logoCount>=30 && logoCount<35){
			}
			if(logoCount>=35 && logoCount<40){
				for(int i=1;i<enemy.length;i++){
					if(i==6){
						continue;
					}
					if(enemy[i]==null){
						enemy[i]=Image.createImage("/e"+i+".png");
	
					}
				}
			}
			
			if(logoCount>=45 && logoCount<50){
				// Ticks 45 to 49 zero the enemy positions and load shot images 1, 3 and 5. These
				// loads have no null check, so they repeat on each tick of the window.
				for(int i=0;i<enemyX.length;i++){
					enemyX[i]=0;
					enemyY[i]=0;
				}
				for(int i=1;i<imgEShot.length;i++){
					if(i%2!=0){
						imgEShot[i]=Image.createImage("/eshot"+i+".png");
					}
				}
			}
			if(logoCount>=50 && logoCount<55){
				if(imgItem==null){
					imgItem=Image.createImage("/item.png");
				}
			}

				
		} catch (Exception e) {
			System.out.println("no photo");
			pr(""+logoCount);
		}
	}
	/**
	 * Loads the background only at loading tick 20 and only while it is null. Stages above 3 reuse
	 * images 1 to 3, so stage 4 loads the stage 1 image.
	 */
	protected void loadStage() {
		if(makingCount==20){
			try {
				if(background==null){
					background=Image.createImage("/stage"+ (stage>3?stage-3:stage)+".png");
		
				}
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Resets what lasts for a whole run: score, lives, bombs, fire level, option and stage, which
	 * callers may then override. makeGame resets per-stage state later, when the loading screen
	 * ends.
	 */
	protected void makeNewGame() {
		
		gameAlive=true;
		backY=0;
		stage=1;
		score=0;
		life=4;
		bomb=3;
		hasSub=true;
		playerFireLV=1;
		stageClear=false;
		bossBattle=false;
	}
	/**
	 * Prepares a stage: clears every shot, enemy and item slot, restarts the layout from its first
	 * entry and places the ship for its entry climb. Score, lives and fire level carry over.
	 */
	protected void makeGame() {

		stageClear=false;
		gameRunning=true;
		playerAlive=true;
		playerX=64;
		// The ship starts 20 px below the 160 px screen. For playerShow's 20 ticks it rises 4 px
		// per tick with input ignored, ending at y 100, and invincible keeps it invulnerable for 60
		// ticks (2.4 s).
		playerY=180;
		P_UP=false;
		P_DOWN=false;
		P_LEFT=false;
		P_RIGHT=false;
		playerBombFlag=0;
		invincible=60;
		playerShow=20;
		stageInited=false;
		gameOverFlag=0;
		mapScroll=0;
		bossBattle=false;
		bossCreated=false;
		boss=null;
		// nextBoss survives a return to the title and back. reset() clears it so that a new stage
		// builds a fresh Boss.
		if(nextBoss==null){
			nextBoss=new Boss(stage>3?stage-3:stage);
		}

		for(int i=0;i<30;i++){
			playerShotAlive[i]=false;
		}
		for(int i=0;i<20;i++){
			enemyAlive[i]=false;
			enemyType[i]=0;
			enemyBombFlag[i]=99;
			hasItem[i]=false;
		}
		for(int i=0;i<100;i++){
			EShotAlive[i]=false;
		}

		for(int i=0;i<10;i++){
			itemAlive[i]=false;
		}

	}
	/**
	 * Dropping nextBoss and background makes the next makeGame and loadStage build them for
	 * whatever stage is set afterwards.
	 */
	protected void reset(){
		nextBoss=null;
		background=null;
		
	}
	
	/**
	 * Body contact only. An enemy hits the ship when the centres are within half its width plus 4
	 * px across and half its height plus 6 px down; a type 4 enemy, 46×33, hits at |dx| ≤ 27 and
	 * |dy| ≤ 22. Types 3 and 7 can be touched without harm, and the boss uses a fixed 27 px box at
	 * every stage.
	 */
	protected void collide() {
		for(int j=0;j<20;j++){
			if(enemyType[j]!= 0 && enemyType[j]!=3 && enemyType[j]!=7 && enemyAlive[j] && playerAlive && Math.abs(enemyX[j]-playerX)<=(enemyXSize[j]/2 + 4) && Math.abs(enemyY[j]-playerY)<=(enemyYSize[j]/2 +6)){
				playerDie();
			}
		}

		if(boss!= null && boss.alive && playerAlive && Math.abs(boss.x-playerX)<=27 && Math.abs(boss.y-playerY)<=27){
			playerDie();
		}
	}

	/**
	 * Per-tick player upkeep. Respawn waits for playerBombFlag to reach 12, which drawGame
	 * advances while painting, and it refills bombs to 3 and restarts the entry climb and
	 * invulnerability. Then come the countdowns, both guns, shot movement and bomb regeneration.
	 */
	protected void ofPlayer() {
		if(!playerAlive && playerBombFlag>=12 &&life>0){
			playerAlive=true;
			playerBombFlag=0;
			bomb=3;
			invincible=60;
			playerShow=20;
			playerX=64;
			playerY=180;
		}
		if(playerShow>0){
			playerShow--;
		}
		if(invincible>0){
			invincible--;
		}
		shotWait--;
		if(shotWait<0){
			createPlayerShotPat();
		}
		if(subShotWait>0){
			subShotWait--;
		}
		// subFire reads subX and subY, which drawSub sets while painting, so option shots start
		// from where the options were last drawn.
		if(subShotWait==0){
			subFire();
			subShotWait=30;
		}
		playerShotMove();
		if(bomb<3){
			bombRecover++;
		}
		// bombRecover/30 is 15 for any value from 450 to 479, so a bomb is added once the counter
		// reaches 450.
		if(bombRecover/30==15){
			bomb++;
			bombRecover=0;
		}
		// Once started, this counter keeps rising each tick. drawGame flashes the screen on its
		// even values 2-8, and flipShotVX flips type-3 shots on its multiples of 8.
		if(superAttackFlag>0){
			superAttackFlag++;
		}

	}

	protected void ofEnemy() {
		// A new wave every 30 ticks, 1.2 s; each EncountEnemy call uses one layout entry.
		if(gameFlag%30==0){
			EncountEnemy();
		}
		enemyMove();
		EFire();
		EShotMove();
	}

	/**
	 * Runs the boss phase: creates the boss once the layout is done, removes it after its
	 * explosion finishes, advances its attack clock and picks the attacks for the folded stage
	 * number.
	 */
	protected void ofBoss() {
		if(nextBoss!=null){
			nextBoss.hold();
		}

		if(bossBattle && boss==null && !stageClear){
			createBoss();
		}
		
		if(boss!=null && boss.BossBombFlag>=40){
			boss=null;
		}
		
		if(bossBattle && boss!=null){
			if(boss.bigCan>0){
				boss.bigCan--;
			}
			boss.move();

			// The attack clock runs only after the boss reaches y 30 and can take damage. It
			// counts 0 to attackLoop_1 and wraps. At folded stage 1 attackLoop_1 is 140, so in
			// each 141-tick cycle fire(0) runs on counts 1-19, fire(1) on 60-79 and fire(2) on
			// 100-119.
			if(boss.canbeDamage){

				if(boss.BossAttackFlag==boss.attackLoop_1){
					boss.BossAttackFlag=0;
				}else{
					boss.BossAttackFlag++;
				}
			}

			switch(stage>3?stage-3:stage){
			case 1:
				if(boss.BossAttackFlag>0 && boss.BossAttackFlag<20){
					boss.fire(0);
				}else if(boss.BossAttackFlag>=60&&  boss.BossAttackFlag<80){
					boss.fire(1);
				}else if(boss.BossAttackFlag>=100 && boss.BossAttackFlag<120){
					boss.fire(2);
				}
				break;
			case 2:
				if(boss.BossAttackFlag>0 && boss.BossAttackFlag<40 && boss.BossAttackFlag%2==0){
					boss.fire(3);
				}else if(boss.BossAttackFlag>=60&&boss.BossAttackFlag<80 && boss.BossAttackFlag%3==0){
					boss.fire(4);
				}else if(boss.BossAttackFlag>=120&&boss.BossAttackFlag<180){
					boss.fire(5);
				}
				break;
			case 3:
				if(boss.BossAttackFlag>0&&boss.BossAttackFlag<60){
					boss.fire(6);
				}else if(boss.BossAttackFlag>=80&&boss.BossAttackFlag<140){
					boss.fire(7);
				}else if(boss.BossAttackFlag>=150 && boss.BossAttackFlag<200){
					boss.fire(8);
				}
				break;
			case 4:
				if(boss.BossAttackFlag>=0 && boss.BossAttackFlag<20){
					boss.fire(9);
				}else if(boss.BossAttackFlag>=40&&boss.BossAttackFlag<100){
					boss.fire(10);
				}else if(boss.BossAttackFlag>=120&&boss.BossAttackFlag<180){
					boss.fire(11);
				}else if(boss.BossAttackFlag>=200&&boss.BossAttackFlag<260){
					boss.fire(11);
				}else if(boss.BossAttackFlag>=280&&boss.BossAttackFlag<360){
					boss.fire(10);
				}
				break;
			}
			// die is called on every tick while HP is below 0, not just once; Boss.die guards its
			// one-time effects and checks each time for the end of the explosion.
			if(boss.HP<0){
				boss.die();
			}
		}
	}

	protected void ofItem() {
		itemMove();
		itemDie();
	}
	
	/**
	 * Any key while paused only restores the saved screen. Otherwise the code is kept in
	 * currentKeyDown, which drawMoreGame and drawExit2 also read during painting, and the current
	 * screen handles it.
	 */
	protected void keyPressed(int keycode) {
		if(mainFlag==StatePause){
			mainFlag=oldState;
        }else{
        	currentKeyDown=keycode;
        	switch(mainFlag){
        	
        	case MAIN_TITLE:
        		switch(currentKeyDown){
        		case leftsoft:
        		case keyfire:
        			// titleChoice 1 opens level select, 2 help, 3 about, 4 the more-games prompt
        			// and 5 the exit prompt. Both prompts draw quitBackground, so it is loaded
        			// before the switch.
        			switch(titleChoice){
        			case 1:
        				changeMain(STATE_LEVEL_SELECT);
        				break;
        			case 2:
        				changeMain(MAIN_HELP);
        				break;
        			case 3:
        				changeMain(MAIN_ABOUT);
        				break;
        			case 4:
        			    try {
        			    	quitBackground = Image.createImage("/last.png");
        			    } catch (IOException e) {
        			        e.printStackTrace();
        			    }
        				changeMain(MAIN_MoreGame);
        			    currentKeyDown = 8888;
        				break;
        			case 5:
        				mainFlag=STATE_EXIT;
        			    try {
        			    	quitBackground = Image.createImage("/last.png");
        			    } catch (IOException e) {
        			        e.printStackTrace();
        			    }
        			    break;
        			case 6:
        				if(gameAlive){
        					changeMain(MAIN_T_TO_G);
        				}
        				break;
        			}
        			break;
        			
        		}
        		break;
        	// Any key leaves the cover. Its images are dropped and logoCount goes back to 0.
        	case MAIN_COVER:
        		coverImage=null;
        		anyKeyImage=null;
        		logoCount=0;
        		changeMain(MAIN_TITLE);
        		break;
        	case MAIN_HELP:
        		switch(currentKeyDown){
        			case rightsoft:
        				if(gameAlive){
				        	mainFlag=SystemMenu;
        				}else{
        					changeMain(MAIN_TITLE);
        				}
        				break;
        			}
		        	break;
        	case MAIN_ABOUT:
        		switch(currentKeyDown){
        			case rightsoft:
        				changeMain(MAIN_TITLE);
        				break;
			}
        		break;
        	// Direction keys only set flags, and playerMove does the moving on the next tick.
        	// Presses are ignored while gameRunning is false.
        	case MAIN_GAME:
        		switch (currentKeyDown) {
				case keyup:
				case Canvas.KEY_NUM2:
        			if(gameRunning){
        				P_UP = true;
        			}
        			break;

				case keydown:
				case Canvas.KEY_NUM8:
	    			if(gameRunning){
					P_DOWN = true;
	    			}
	    			break;

				case keyleft:
				case Canvas.KEY_NUM4:
	    			if(gameRunning){
					P_LEFT = true;
	    			}
	    			break;

				case keyright:
				case Canvas.KEY_NUM6:
	    			if(gameRunning){
					P_RIGHT = true;
	    			}
	    			break;

				case Canvas.KEY_NUM0:
	    			if(gameRunning){
	    				superAttack();
	    			}
	    			break;
	    		
        		// The left soft key opens the in-game menu. autoEvent has no case for SystemMenu,
        		// so play stays frozen until menu entry 0 switches back to MAIN_GAME.
        		case leftsoft:
        			if (gameRunning) {
        				mainFlag = SystemMenu;
        				currentKeyDown=8888;
        			}
        			break;
        		}
        		break;
        	case MAIN_RESULT:
        		switch(currentKeyDown){
        		case leftsoft:
        			// stage rises before saving, so the stored stage is the next one. makingCount
        			// restarts so the loading screen repeats its timing. nextBoss is already null
        			// after the fight, so makeGame builds the new stage's boss.
        			if(stage<6){
        				stage++;
        				
        				// Unlocks chain: unlock2 becomes 2 only on reaching stage 2, and unlock3 only
        				// on reaching stage 3 with unlock2 already set. They are saved at once, so
        				// the level select sees them after a restart.
        				unlock1=1;
                		if (unlock1 == 1&&stage==2) {
                			unlock2=2;
                		}
                		if (unlock2 == 2&&stage==3) {
                			unlock3=3;
                		}
                		if (unlock3 == 3&&stage==4) {
                			unlock4=4;
                		}
                		save();
        				makingCount=0;
        				changeMain(MAIN_MAKING);
        			}else{
        				changeMain(MAIN_END);
        			}
        			break;
        		}
        		break;
        	case MAIN_END:
        		switch(currentKeyDown){
        		case leftsoft:
        			
            		titleChoice=1;
        			changeMain(MAIN_TITLE);
        			gameAlive=false;
        			break;
        		}
        		break;
        	// Confirms the return to the title. The left soft key ends the run and schedules
        	// MAIN_G_TO_T, which swaps images on the next tick; the right soft key goes back to
        	// the in-game menu.
        	case STATE_BMENU:
        		
        		switch(currentKeyDown){default: break;
        		case rightsoft:
        			mainFlag = SystemMenu;
        			break;

        		case leftsoft:
        			if(gameOverFlag>=40){
        				titleChoice=1;
        				if(gameRunning){
        					changeMain(MAIN_G_TO_T);
        				}
        				gameAlive=false;
        			}else{
        				if(gameRunning){
        					clearButton();
        					gameAlive=false;
        					changeMain(MAIN_G_TO_T);
        				}
        			}
        			break;
        		}
        		break;
        	// Up and down wrap over the four menuStr entries, so up from 0 goes to 3. Fire, the
        	// left soft key or 5 runs the entry, and its number must match the order of menuStr.
        	case SystemMenu:
        		switch(currentKeyDown){
        		case Canvas.KEY_NUM2:
        		case keyup:
        			selectNum--;
        			if(selectNum<0){
        				selectNum=menuStr.length-1;
        			}
        			P_UP=false;
        			break;
        			
        		case Canvas.KEY_NUM8:
        		case keydown:
        			selectNum++;
        			if(selectNum>menuStr.length-1){
        				selectNum=0;
        			}
        			P_DOWN=false;
        			break;
        			
        		case leftsoft:
        		case keyfire:
        		case Canvas.KEY_NUM5:
        			switch (selectNum) {
					case 0:
						mainFlag = MAIN_GAME;
						currentKeyDown=8888;
						break;
					case 1:
						mainFlag = MAIN_HELP;
						currentKeyDown=8888;
						break;
					case 2:
						mainFlag = STATE_BMENU;
						currentKeyDown=8888;
						break;
					case 3:
						mainFlag=STATE_EXIT;
						if(quitBackground == null)
							try {
								quitBackground = Image.createImage("/last.png");
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						currentKeyDown=8888;
						break;
					}
        			break;
        		}
        		break;
        	
        	// The right soft key moves on to the second exit screen, whose keys drawExit2 handles.
        	// The left soft key returns to the in-game menu when a run exists, otherwise to the
        	// title.
        	case STATE_EXIT:
        		switch (currentKeyDown) {
        		case rightsoft:
        			mainFlag=STATE_EXIT2;
        			currentKeyDown=8888;
        			break;
        		case leftsoft:
        			if(gameAlive){
        				mainFlag = SystemMenu;
        			}else{
        				mainFlag=MAIN_TITLE;
        			}
        			currentKeyDown=8888;
        			break;
        		}
        		break;
        	case STATE_LEVEL_SELECT:
        		switch(currentKeyDown){						
        		case rightsoft:	
        			changeMain(MAIN_TITLE);
        			break;
        		// step cycles through 1, 2 and 3: down from 3 goes to 1, and up from 1 goes to 3.
        		case Canvas.KEY_NUM8:
        		case keydown:
        			if(step >=1&&step<=2){
        				step++;
        			}else{
        				step=1;
        			}
        			P_DOWN=false;
        			break;
        		case Canvas.KEY_NUM2:
        		case keyup:
        			if(step >=2&&step<=3){
        				step--;
        			}else{
        				step=3;
        			}
        			P_UP=false;
        			break;
        		case leftsoft:
        		case Canvas.KEY_NUM5:
        		case keyfire:
        			// A stage starts only when its unlock flag holds its own number (unlock2 == 2,
        			// unlock3 == 3). Otherwise the key is ignored. Each start builds a fresh run
        			// with reset and makeNewGame and then overrides stage.
        			if (step ==1) {
        				unlock1=1;
        				if (unlock1 == 1) {
        					reset();
        					makeNewGame();
        					makingCount=0;
        					titleToGame();
        					changeMain(MAIN_MAKING);	        				}
        			}else if (step==2) {
        				if (unlock2 == 2) {
        					reset();
        					makeNewGame();
        					stage=2;
        					makingCount=0;
        					titleToGame();
        					changeMain(MAIN_MAKING);
        				}
        			}else if (step==3) {
        				if (unlock3 == 3) {
        					reset();
        					makeNewGame();
        					stage=3;
        					makingCount=0;
        					titleToGame();
        					changeMain(MAIN_MAKING);
        				}
        			}else if (step==4) {
        				if (unlock4 == 4) {
        					reset();
        					makeNewGame();
        					stage=4;
        					makingCount=0;
        					titleToGame();
        					changeMain(MAIN_MAKING);
        				}
        			}
        			break;
        		}
        		break;
        	}
    		
    		// Runs for any key on any screen except the pause screen: each press adds 3 ticks'
    		// worth of bomb recovery while bombs are below 3.
    		if(bomb<3){
				bombRecover += 3;
    		}
        }
	}



	/**
	 * Handles what acts on release rather than press: title moves that wrap between 1 and 5,
	 * clearing held directions in play, and the key sequence on the help screen.
	 */
	protected void keyReleased(int keycode) {
		switch(mainFlag){


		case MAIN_TITLE:
			switch(keycode){
			case keydown:
			case Canvas.KEY_NUM8:
				if(titleChoice==5){
					titleChoice=1;
				}else{
					titleChoice++;
				}
				titleCount=0;
				break;
			case keyup:
			case Canvas.KEY_NUM2:
				if(titleChoice==1){
					titleChoice=5;
				}else{
					titleChoice--;
				}
				titleCount=0;
				break;
			}
			break;

		case MAIN_GAME:
			if(gameRunning){
				switch (keycode) {
					case keyup:
					case Canvas.KEY_NUM2:
						P_UP = false;
						break;

					case keydown:
					case Canvas.KEY_NUM8:
						P_DOWN = false;
						break;

					case keyleft:
					case Canvas.KEY_NUM4:
						P_LEFT = false;
						break;

					case keyright:
					case Canvas.KEY_NUM6:
						P_RIGHT = false;
						break;
	        		}
	        	}
	        	break;


        	case MAIN_HELP:
        		// superKey advances only when the released key matches superMode at its index, and
        		// otherwise falls back to 0. The first 2 sets it to 1 and then matches index 1, so
        		// a single release takes it to 2. Once manyLife is on, this whole block is
        		// skipped.
        		if (!manyLife) {
    				switch (keycode) {
    				case KEY_NUM2:
    					if(superKey==0){
    						superKey=1;
    					}
    					break;
    				}
    				if (superMode[superKey] == keycode) {
    					superKey++;
    				} else{
    					superKey = 0;      			
    				}


    				if (superKey> 9) {
    					if (!manyLife) {
    						manyLife = true;     				
    					} else{
    						manyLife = false;     				
    					}
        				helpCount=20;
    				}
    			}
    			break;
        	}

	}
		
	/**
	 * Every screen starts from a small bold proportional font; drawSystemMenu and the prompt
	 * screens switch fonts themselves.
	 */
	protected void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		drawGraphics(g);
	}

	/**
	 * In-game menu entries. Their order must match the selectNum cases in keyPressed: 0 resumes, 1
	 * opens help, 2 asks to confirm returning to the title, 3 asks to confirm exit.
	 */
	private static String[] menuStr = { "Để tiếp tục trò chơi",
										"H\u01b0\u01a1\u0301ng d\u00e2\u0303n",
										"Sao lưu để trình đơn chính",
										"Thoát khỏi trò chơi" };
	private int selectNum;
	
	/**
	 * Draws the four entries 25 px apart on black, with the selected one in red. pointX is 14 and
	 * pointY 42, so rows start at x 34 and y 47, 72, 97 and 122.
	 */
	public void drawSystemMenu(Graphics g) {
		g.setColor(0);
		g.setFont(MSG_FONT);
		int pointX = SCREEN_W / 2 - 50;
		int pointY = SCREEN_H / 2 - 38;
		
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < menuStr.length; i++) {
			if (selectNum == i) {
				g.setColor(0xFF0000);
				g.drawString(menuStr[i], pointX + 10 + 10, pointY + 25 * i + 5, 0);
				g.setColor(0xFFFFFF);
			} else {
				g.drawString(menuStr[i], pointX + 10 + 10, pointY + 25 * i + 5, 0);
			}
			drawWhiteString("Xác định", 1, 159, Graphics.LEFT|Graphics.BOTTOM, g);
		}
	}
	
	private Image Imghelp;
	private Image coverImage;
	
	private Image anyKeyImage;
	/**
	 * Clears to dark blue, then draws the screen named by mainFlag. MAIN_G_TO_T and MAIN_T_TO_G
	 * have no drawing, so for their single tick only the cleared screen shows.
	 */
	public void drawGraphics(Graphics g) {
		clearScreen(g);
		switch(mainFlag){
		case MAIN_LOGO:
			drawLogo(g);
			break;
		case MAIN_TITLE:
			drawTitle(g);
			break;
		case MAIN_ABOUT:
			drawAbout(g);
			break;
		case MAIN_GAME:
			drawGame(g);
			break;
		case MAIN_HELP:
			drawHelp(g);
			break;
		case MAIN_RESULT:
			drawResult(g);
			break;
		case MAIN_END:
			drawEnd(g);
			break;
		case MAIN_MAKING:
			drawMakeGame(g);
			break;
		case STATE_BMENU:
			drawBackMenu(g);
			break;
		case SystemMenu:
			drawSystemMenu(g);
			break;
		case STATE_LEVEL_SELECT:
			drawLevelSelect(g);
			break;
		case STATE_EXIT:
			drawExit(g, SCREEN_W, SCREEN_H);
			break;
		case STATE_EXIT2:
			drawExit2(g, SCREEN_W, SCREEN_H);
			break;	
		case StatePause:
			drawPause(g);
			break;
		case MAIN_COVER:
			drawCover(g);
			break;
		case MAIN_MoreGame:
			drawMoreGame(g, SCREEN_W, SCREEN_H);
			break;
		}
	}

	/**
	 * Three 50-tick splash phases on logoCount: net on black for 0-49, sp on black for 50-99,
	 * logo3 on white for 100-149.
	 */
	protected void drawLogo(Graphics g) {
		if(logoCount<50){
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W+2,SCREEN_H+2);
			g.drawImage(net, SCREEN_W/2,SCREEN_H/2,Graphics.VCENTER|Graphics.HCENTER);
		}else if(logoCount>=50 && logoCount<100){
			g.setColor(0);
			g.fillRect(0, 0, SCREEN_W+2,SCREEN_H+2);
			g.drawImage(sp, SCREEN_W/2,SCREEN_H/2,Graphics.VCENTER|Graphics.HCENTER);
		}else if(logoCount>=100 && logoCount<150){
			g.setColor(0xffffff);
			g.fillRect(0, 0, SCREEN_W+2,SCREEN_H+2);
			g.drawImage(logo3, SCREEN_W/2,SCREEN_H/2,Graphics.VCENTER|Graphics.HCENTER);
		}
	}

	/**
	 * logoCount advances here while painting, and the prompt shows in 4 of every 8 frames.
	 */
	public void drawCover(Graphics g) {
		logoCount++;
		g.drawImage(coverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		if(logoCount%8<4) {
			g.setColor(0xffffff);
			g.drawString("Nhấn phím bất kỳ để tiếp tục", SCREEN_W/2, SCREEN_H-30, Graphics.HCENTER|Graphics.TOP);
		}
	}
	
	protected void drawTitle(Graphics g) {
		g.drawImage(title[0], 0, 0, Graphics.TOP|Graphics.LEFT);
		g.drawImage(title[1], SCREEN_W/2-67, 18, Graphics.LEFT|Graphics.TOP);
		// title[2] is drawn clipped to the 54×22 row of the current choice, so only that row of
		// the highlighted art shows. titleChoice 3 clips to y 62-84.
		g.setClip(SCREEN_W/2-67, 18+22*(titleChoice-1), 54, 22);
		g.drawImage(title[2], SCREEN_W/2-67, 18, Graphics.LEFT|Graphics.TOP);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}
	
	/**
	 * The bar is readCount*99/16+1 px wide, so readCount 16 fills 100 px and 0 still draws 1 px.
	 */
	protected void drawLoading(Graphics g){
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_W+1,SCREEN_H+1);
		g.setColor(0x808080);
		g.drawString("Xin vui lòng chờ", SCREEN_W/2+1,76, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		g.drawString("Xin vui lòng chờ", SCREEN_W/2,77, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0x808080);
		g.drawRect(15, 76, 100+1, 10);
		g.setColor(0xFFFFFF);
		g.drawRect(14, 75, 100+1, 10);
		g.setColor(0x808000);
		g.fillRect(15, 76, (readCount*99/16+1), 9);
		g.setColor(0xFFFFFF);
	}
	
	/**
	 * Draw order sets the layering: background, flash, boss, enemies, items, player shots, ship,
	 * options, enemy shots, then HUD and text. drawMyShot and drawEShot run the shot hit tests
	 * before drawing, and the player and boss death counters advance here, so those timings follow
	 * the frame rate.
	 */
	protected void drawGame(Graphics g) {
		drawBackGround(g);
		if(superAttackFlag>0 && superAttackFlag<10 && superAttackFlag%2==0){
			drawSuperBack(g);
		}

		if(bossBattle && boss!=null && boss.body!=null ){
			boss.drawBoss(g);
			// BossBombFlag rises once per frame for 40 frames after die. Boss.die clears the stage
			// at 39, and ofBoss removes the boss at 40.
			if(flagBossDie && flagBossDieCount>0){
				boss.drawDie(g);
				boss.BossBombFlag++;
				flagBossDieCount--;
			}

		}
		if(!bossBattle){
			drawEnemy(g);
		}
		
		drawItem(g);
		drawMyShot(g);
		drawPlayer(g);

		if(!playerAlive && playerBombFlag<12){
			drawPlayerDie(g);
			playerBombFlag++;
		}
		drawSub(g);
		drawEShot(g);
		if(boss!=null){
			boss.drawBossHP(g);
		}
		if(boss!=null &&boss.HP<=0){
			boss.drawDie(g);
		}
		drawPlayerStatus(g);
		drawGameOver(g);
		drawStageClear(g);
	}

	/**
	 * The bar grows 2 px per loading tick to 100 px at tick 50, then stays full until makeGame
	 * runs at tick 61.
	 */
	protected void drawMakeGame(Graphics g) {
		if(makingCount<=50 && makingCount>=0){
			g.setColor(0xffffff);
			g.fillRect(-1,-1,SCREEN_W+2,SCREEN_H+2);
			g.setColor(0xff0000);
			g.drawString("gameportal ...", 64, 70, Graphics.HCENTER|Graphics.TOP);
			g.setColor(0x00ff00);
			g.drawRect(13, 110-1, 102, 10);
			g.setColor(255,168,0);
			g.fillRect(14, 110, makingCount<<1, 8);
		}else{
			g.setColor(0xffffff);
			g.fillRect(-1,-1,SCREEN_W+2,SCREEN_H+2);
			g.setColor(0xff0000);
			g.drawString("gameportal ...", 64, 70, Graphics.HCENTER|Graphics.TOP);
			g.setColor(0x00ff00);
			g.drawRect(13, 110-1, 102, 10);
			g.setColor(255,168,0);
			g.fillRect(14, 110, 100, 8);
		}
	}

	protected void drawPause(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffffff);
		g.drawString("Trò chơi bị tạm dừng", 64, 80, Graphics.BOTTOM|Graphics.HCENTER);
		g.drawString("Nhấn phím bất kỳ để trở lại", 64, 85, Graphics.HCENTER|Graphics.TOP);
	}

	protected void drawHelp(Graphics g) {
		if(helpCount>0 ){
			if(helpCount%2==0){

				g.setColor(255);
				g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			}
		}
		g.setColor(7, 74, 116);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);

		for(int i=0;i<helpStr.length;i++){
			drawWhiteString(helpStr[i], SCREEN_W/2, i*helpHei, Graphics.TOP|Graphics.HCENTER, g);
		}
		g.setColor(0xffffff);
		g.drawString("Quay trở lại", SCREEN_W-2, SCREEN_H-2, Graphics.RIGHT|Graphics.BOTTOM);
			
	
	}
	
	String[] helpStr = {"Phím điều hướng lên và xuống về",
								"Và 2,8,4,6",
								"Tương ứng lên và xuống",
								"0 key: đặt một quả bom",
								"Bên trái softkey: Menu / OK",
								"Right softkey: trở lại"};
	String[] aboutStr = {"Game cung cấp tại:",
			"GAMEPORTAL.EXAMPLE",
			"Game vh by:",
			"Gamedev",
			"Hỗ trợ","0100-0000000 "};

	public void cleanScreen(Graphics g) {
		g.setColor(7, 74, 116);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}

	
	private int helpHei = 18;
	protected void drawAbout(Graphics g) {
		g.setColor(7, 74, 116);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(255,255,255);
		for(int i=0;i<aboutStr.length;i++){
			
			drawWhiteString(aboutStr[i], 64,i*helpHei, Graphics.TOP|Graphics.HCENTER, g);
		}
		g.setColor(0xffffff);
		g.drawString("Quay trở lại", SCREEN_W-2, SCREEN_H-2, Graphics.RIGHT|Graphics.BOTTOM);
	}

	protected void drawResult(Graphics g) {
		clearScreen(g);
		if(stage<3){
			drawWhiteString("Nhiệm vụ được hoàn thành",64,80, Graphics.BOTTOM | Graphics.HCENTER, g);
			drawWhiteString("Nhập cấp độ tiếp theo",64,80, Graphics.TOP | Graphics.HCENTER, g);
		}else{
			drawWhiteString("Nhiệm vụ được hoàn thành",64,80, Graphics.BOTTOM | Graphics.HCENTER, g);
			drawWhiteString("Tiếp tục thách thức",64,80, Graphics.TOP | Graphics.HCENTER, g);
		}
		drawWhiteString("Xác định", 1, 159, Graphics.LEFT|Graphics.BOTTOM, g);
	}

	protected void drawEnd(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		drawWhiteString("Xin chúc mừng, bạn vượt qua tất cả các trạm kiểm soát",64,80, Graphics.BOTTOM | Graphics.HCENTER, g);
		drawWhiteString("Xác nhận", 1, 159, Graphics.LEFT|Graphics.BOTTOM, g);
		
	}

	protected void clearScreen(Graphics g) {
		g.setColor(16, 32, 64);
		g.fillRect(-1, -1, SCREEN_W+2, SCREEN_H+2);
	}

	/**
	 * While the boss explosion counts 21 to 39, the screen flashes instead of showing the
	 * background: black when the count leaves 0 or 1 after dividing by 4, white for 2 or 3.
	 * Otherwise two copies of the tile are stacked, so at backY 40 one is drawn at y 40 and the
	 * other at -119.
	 */
	protected void drawBackGround(Graphics g) {
		if(boss!=null && !boss.alive && boss.BossBombFlag>20 && boss.BossBombFlag<40){
			if(boss.BossBombFlag%4==0 || boss.BossBombFlag%4==1){
				g.setColor(0,0,0);
			}else{
				g.setColor(255,255,255);
			}
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		}else{
			g.drawImage(background, 0, backY, Graphics.TOP|Graphics.LEFT);
			g.drawImage(background, 0, backY-(SCREEN_H-1), Graphics.TOP|Graphics.LEFT);
		}
	}
	protected void drawGameOver(Graphics g){
		if(gameOverFlag>=40){
			if(gameFlag%4<2){
				g.setColor(0xffffff);
			}else{
				g.setColor(0xff0000);
			}
			g.drawString("Sự kết thúc của trò chơi", SCREEN_W/2, SCREEN_H/2, Graphics.TOP|Graphics.HCENTER);
		}
	}
	
	/**
	 * Counts ticks once lives reach 0, and after 100 returns to the title and resets the run.
	 * drawGameOver shows its text from 40, so the text is on screen for the last 60 ticks, 2.4 s.
	 */
	protected void gameOver(){
		
		if(life==0){
			if(gameOverFlag>=100){
				titleChoice=1;
				changeMain(MAIN_G_TO_T);
				gameAlive=false;
				reset();
			}else{
				gameOverFlag++;
			}
		}
	}
	
	protected void drawStageClear(Graphics g){
		if(stageClear){
			if(gameFlag%4<2){
				g.drawString("Lượt nghỉ ngơi!", 64, 65, Graphics.TOP|Graphics.HCENTER);
			}
		}
	}

	public void drawPlayer(Graphics g) {
		if(playerAlive){
			// While invulnerable the ship is drawn only on ticks where invincible is a multiple of 4,
			// which makes it blink.
			if (invincible > 0 && invincible % 4 == 0) {
				g.drawImage(imgMyShip, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
			} else if (invincible <= 0) {
				g.drawImage(imgMyShip, playerX, playerY, Graphics.HCENTER |
Graphics.VCENTER);
			}
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		if(!playerAlive){
			drawPlayerDie(g);
		}
	}

	/**
	 * During playerShow the ship climbs 4 px a tick and input is ignored. Bounds are 3-125 across
	 * and 7-153 down. A step is clamped only once the ship is at or past a bound, so it can end up
	 * to 2 px outside and is set back on the next tick: y 8 moving up becomes 5, then 7.
	 */
	protected void playerMove() {
		if (playerShow > 0) {
			playerY -= 4;
		}
		if (playerAlive) {
			if (playerShow <= 0) {
				if (P_UP) {
					if (playerY <= 7) {
						playerY = 7;
					} else {
						playerY -= playerV;
					}
				}
				if (P_DOWN) {
					if (playerY >= 153) {
						playerY = 153;
					} else {
						playerY += playerV;
					}
				}
				if (P_LEFT) {
					if (playerX <= 3) {
						playerX = 3;
					} else {
						playerX -= playerV;
					}
				}
				if (P_RIGHT) {
					if (playerX >= 125) {
						playerX = 125;
					} else {
						playerX += playerV;
					}
				}
			}
		}

	}

	/**
	 * Option positions are computed here every frame, 7 px either side of the ship and 15 px above
	 * it, even while they are not drawn. subFire and EShotDie read them, so they follow the ship
	 * as last painted.
	 */
	protected void drawSub(Graphics g) {
		subX[0] = playerX - 7;
		subY[0] = playerY - 15;
		subX[1] = playerX + 7;
		subY[1] = playerY - 15;

		if (playerAlive && hasSub) {
			g.drawImage(sub, subX[0], subY[0], Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(sub, subX[1], subY[1], Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Reserve lives show as life-1 icons 10 px apart, or as one icon and an infinity sign with
	 * manyLife. Bomb icons sit 17 px apart from x 64, and the next free slot holds the
	 * regeneration bar, bombRecover/30 px wide, up to 15.
	 */
	protected void drawPlayerStatus(Graphics g) {
		if(!manyLife){
			for(int i=0;i<life-1;i++){
				g.drawImage(lifeicon, 2+i*10,SCREEN_H,Graphics.LEFT|Graphics.BOTTOM);
			}
		}else{
			g.drawImage(lifeicon, 2,SCREEN_H,Graphics.LEFT|Graphics.BOTTOM);
			g.setColor(0xffffff);
			g.drawString("∞", 12,167,Graphics.LEFT|Graphics.BOTTOM);
	
		}
		for(int i=0;i<bomb;i++){
			g.drawImage(bombicon, 64+i*17,SCREEN_H,Graphics.LEFT|Graphics.BOTTOM);
		}
		if(bomb<3){
			g.setColor(255,255,255);
			g.drawRect(64+bomb*17, 153, 17, 6);
			g.setColor(200,200,0);
			g.fillRect(64+bomb*17+1, 154, bombRecover/30, 5);
		}

		g.setColor(255,255,255);
		g.drawString(""+score, 2, 0, Graphics.LEFT|Graphics.TOP);
	}

	/**
	 * The explosion sheet holds 30×28 frames side by side. The clip shows one frame, and shifting
	 * the image 30 px left selects the second. k switches frames every three counts: 0-2 first,
	 * 3-5 second.
	 */
	protected void drawBomb(Graphics g, int k, int x, int y) {
		g.setClip(x-15,y-14,30,28);
		if (k % 6 < 3) {
			g.drawImage(imgBomb, x-15, y-14, Graphics.LEFT|Graphics.TOP);
		} else if (k % 6 < 6) {
			g.drawImage(imgBomb, x-15-30, y-14, Graphics.LEFT|Graphics.TOP);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * Same clip technique with three 33×54 frames, each shown for three counts of k mod 9.
	 */
	protected void drawBossBomb(Graphics g, int k, int x, int y) {
		g.setClip(x-16,y-27,33,54);
		if (k % 9 < 3) {
			g.drawImage(bossDieBomb, x-16, y-27, Graphics.LEFT|Graphics.TOP);
		} else if (k % 9 < 6) {
			g.drawImage(bossDieBomb, x-16-33, y-27, Graphics.LEFT|Graphics.TOP);
		} else if (k % 9 < 9) {
			g.drawImage(bossDieBomb, x-16-66, y-27, Graphics.LEFT|Graphics.TOP);
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * Raises the fire level up to 4; at level 4 each further item adds 1000 to score instead.
	 */
	protected void playerPowerup() {
		if (playerFireLV >= 4) {
			score += 1000;
		} else {
			playerFireLV++;
		}
	}

	protected void drawSuperBack(Graphics g) {
		g.setColor(76,182,255);
		g.fillRect(0,0,SCREEN_W,SCREEN_H);
		g.setColor(0xffffff);
	}

	/**
	 * Needs a bomb and a live ship. It grants 30 ticks of invulnerability, removes every enemy
	 * shot and starts superAttackFlag. Three type-5 shots placed at y 160, 80 and 0 climb 8 px a
	 * tick, and while they live playerShotDie damages every enemy on each frame.
	 */
	protected void superAttack() {
		if (bomb > 0 && playerAlive) {
			invincible = 30;
			superAttackFlag = 1;
			bomb--;

			for (int i = 0; i < 100; i++) {
				EShotAlive[i] = false;
			}
			createPlayerShot(5, 0, -80, 64, SCREEN_H);
			createPlayerShot(5, 0, -80, 64, 80);
			createPlayerShot(5, 0, -80, 64, 0);


		}
	}

	/**
	 * Each option fires one type-10 shot that drifts outward 0.5 px and climbs 5 px per tick.
	 */
	protected void subFire() {
		createPlayerShot(10, -5, -50, subX[0], subY[0]);
		createPlayerShot(10, 5,  -50, subX[1], subY[1]);
	}

	/**
	 * Ignored while invincible is above 0, so contact and shots during a respawn, a super attack or a
	 * pickup do nothing. With manyLife set no life is spent. Dying always drops the fire level
	 * back to 1.
	 */
	protected void playerDie() {
		if(invincible<=0){
			if(!manyLife){
				life--;
			}
			playerAlive = false;
			playerFireLV = 1;
		}
	}

	public void drawPlayerDie(Graphics g) {
		

		if (playerBombFlag < 6) {
			drawBomb(g,playerBombFlag,playerX,playerY);

		}

	}

	/**
	 * Takes the first free of the 30 slots and places the shot at the ship, scaled to tenths. When
	 * every slot is busy, or the ship is dead, no shot is made.
	 */
	protected void createPlayerShot(int type, int vx, int vy) {
		if(playerAlive){
			int i = 0;
			while(i < playerShots.length){
				if (!playerShotAlive[i]) {
					playerShotAlive[i] = true;
					playerShotType[i] = type;
					playerShotX[i] = playerX * 10;
					playerShotY[i] = playerY * 10;
					playerShotVX[i] = vx;
					playerShotVY[i] = vy;
					break;
				}
				i++;
			}
		}

	}

	/**
	 * Same, but at a given pixel position; superAttack and subFire use this form.
	 */
	protected void createPlayerShot(int type, int vx, int vy, int x, int y) {
		if(playerAlive){
			int i = 0;
			while(i<playerShots.length){
				if (!playerShotAlive[i]) {
					playerShotAlive[i] = true;
					playerShotType[i] = type;
					playerShotX[i] = x * 10;
					playerShotY[i] = y * 10;
					playerShotVX[i] = vx;
					playerShotVY[i] = vy;
					break;
				}
				i++;
			}
		}
	}

	/**
	 * Level 1 fires two shots moving 1 px sideways and 11 px up per tick. Higher levels add a
	 * centre shot or wider pairs, up to five shots at level 4. shotWait 5 makes the next volley
	 * come six ticks later.
	 */
	protected void createPlayerShotPat() {
		switch(playerFireLV){
		case 1:
			createPlayerShot(1, -10, -110);
			createPlayerShot(1,  10, -110);
			break;
		case 2:
			createPlayerShot(1,   0, -120);
			createPlayerShot(1, -20, -110);
			createPlayerShot(1,  20, -110);
			break;
		case 3:
			createPlayerShot(1, -10,  -110);
			createPlayerShot(1,  10,  -110);
			createPlayerShot(1, -30, -100);
			createPlayerShot(1,  30,  -100);
			break;
		case 4:
			createPlayerShot(1,   0,  -120);
			createPlayerShot(1, -20, -110);
			createPlayerShot(1,  20,  -110);
			createPlayerShot(1, -40, -100);
			createPlayerShot(1,  40,  -100);
			break;
		}
		shotWait = 5;
	}

	/**
	 * Moves every slot, live or not; other code skips dead slots, and the next createPlayerShot
	 * overwrites them.
	 */
	protected void playerShotMove() {
		for (int i = 0; i < playerShots.length; i++) {
			if (playerShotType[i] == 3) {
				flipShotVX(i);
			}
			playerShotX[i] += playerShotVX[i];
			playerShotY[i] += playerShotVY[i];
		}
	}

	/**
	 * Reverses the shot's sideways speed whenever superAttackFlag is a multiple of 8, which
	 * includes every tick while the flag is still 0.
	 */
	protected void flipShotVX(int shot) {
		if(superAttackFlag%8==0){
			playerShotVX[shot]=-playerShotVX[shot];
		}
	}

	/**
	 * Called from drawMyShot while painting. Each live shot is removed once it leaves the screen,
	 * then tested against every enemy box of half its size and against the boss using BOSS_D_SIZE.
	 * An enemy whose life is already 0 or less dies on the next hit; otherwise it loses the shot's
	 * damage. A type 3 enemy with 20 life takes 6-damage hits to 14, 8, 2 and -4, and dies on the
	 * fifth.
	 */
	protected void playerShotDie() {
		for (int i = 0; i < playerShots.length; i++) {
			if(playerShotAlive[i]){
				switch(playerShotType[i]){
				case 0:
				case 1:
				case 11:
					if (playerShotY[i]/10 < -10 || playerShotX[i]/10 < 0 || playerShotX[i]/10 > SCREEN_W) {
						playerShotAlive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyAlive[j] && enemyType[j]!=0 && Math.abs(playerShotX[i]/10 - enemyX[j]) <= (enemyXSize[j] >> 1) && Math.abs(playerShotY[i]/10 - enemyY[j])<= (enemyYSize[j] >> 1)) {
							playerShotAlive[i] = false;
							if (enemyLife[j] <= 0) {
								enemyDie(j);
							} else {
								enemyLife[j] -= 6;
							}
						}
					}
					if (boss != null && boss.alive && Math.abs(playerShotX[i]/10 - boss.x) <= BOSS_D_SIZEX[stage>3?stage-3:stage] && Math.abs(playerShotY[i]/10 - boss.y) <= BOSS_D_SIZEY[stage>3?stage-3:stage]) {
						playerShotAlive[i] = false;
						boss.damage(6);
						if(boss.canbeDamage)boss.beingDamage=true;
					}
					break;
				
				case 3:
					if (playerShotY[i]/10 < -10 || playerShotX[i]/10 < -10 || playerShotX[i]/10 > SCREEN_W+10) {
						playerShotAlive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyAlive[j] && enemyType[j]!=0 && Math.abs(playerShotX[i]/10 - enemyX[j]) <= (enemyXSize[j] >> 1) && Math.abs(playerShotY[i]/10 - enemyY[j])<= (enemyYSize[j] >> 1)) {
							playerShotAlive[i] = false;
							if (enemyLife[j] <= 0) {
								enemyDie(j);
							} else {
								enemyLife[j] -= 30;
							}
						}
					}
					if (boss != null && boss.alive && Math.abs(playerShotX[i]/10 - boss.x) <= BOSS_D_SIZEX[stage>3?stage-3:stage] && Math.abs(playerShotY[i]/10 - boss.y) <= BOSS_D_SIZEY[stage>3?stage-3:stage]) {
						playerShotAlive[i] = false;
						boss.damage(60);
						if(boss.canbeDamage)boss.beingDamage=true;
					}
					break;
				// Type 4 is not removed on a hit, so it damages each target it overlaps on every
				// frame it passes through.
				case 4:
					if (playerShotY[i]/10 < -10 || playerShotX[i]/10 < 0 || playerShotX[i]/10 > SCREEN_W) {
						playerShotAlive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyAlive[j]&& enemyType[j]!=0 && Math.abs(playerShotX[i]/10 - enemyX[j]) <= (enemyXSize[j] >> 1) && Math.abs(playerShotY[i]/10 - enemyY[j])<= (enemyYSize[j] >> 1)) {
							if (enemyLife[j] <= 0) {
								enemyDie(j);
							} else {
								enemyLife[j] -= 15;
							}
						}
					}
					if (boss != null && boss.alive && Math.abs(playerShotX[i]/10 - boss.x) <= BOSS_D_SIZEX[stage>3?stage-3:stage] && Math.abs(playerShotY[i]/10 - boss.y) <= BOSS_D_SIZEY[stage>3?stage-3:stage]) {
						boss.damage(60);
						if(boss.canbeDamage)boss.beingDamage=true;
					}
					break;
				// Type 5 hits every live enemy on every frame, wherever it is. The boss takes 3 on
				// every fifth gameFlag while its y is within BOSS_D_SIZEX plus 50 of the shot.
				case 5:
					if (playerShotY[i]/10 < -10 || playerShotX[i]/10 < 0 || playerShotX[i]/10 > SCREEN_W) {
						playerShotAlive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyAlive[j] && enemyType[j]!=0) {
							if (enemyLife[j] <= 0) {
								enemyDie(j);
							} else {
								enemyLife[j] -= 30;
							}
						}
					}
					if (boss != null && boss.alive && Math.abs(playerShotY[i]/10 - boss.y)<= BOSS_D_SIZEX[stage>3?stage-3:stage]+50) {
						if(gameFlag%5==0)boss.damage(3);
						
						if(gameFlag%2==0 && boss.canbeDamage){
							boss.beingDamage=true;
						}
					}

					break;
				case 10:
					if (playerShotY[i]/10 < -10 || playerShotX[i]/10 < 0 || playerShotX[i]/10 > SCREEN_W) {
						playerShotAlive[i] = false;
					}
					for (int j = 0; j < 20; j++) {
						if (enemyAlive[j] && enemyType[j]!=0 && Math.abs(playerShotX[i]/10 - enemyX[j]) <= (enemyXSize[j] >> 1) && Math.abs(playerShotY[i]/10 - enemyY[j])<= (enemyYSize[j] >> 1)) {
							playerShotAlive[i] = false;
							if (enemyLife[j] <= 0) {
								enemyDie(j);
							} else {
								enemyLife[j] -= 6;
							}
						}
					}
					if (boss != null && boss.alive && Math.abs(playerShotX[i]/10 - boss.x) <= BOSS_D_SIZEX[stage>3?stage-3:stage] && Math.abs(playerShotY[i]/10 - boss.y) <= BOSS_D_SIZEY[stage>3?stage-3:stage]) {
						playerShotAlive[i] = false;
						boss.damage(6);
						if(boss.canbeDamage)boss.beingDamage=true;
					}
					break;

				}
			}
		}
	}

	/**
	 * Hit tests run first, so shots removed this frame are not drawn. The type-5 image is drawn at
	 * x 0 or shifted 128 px left, alternating every 2 ticks, to animate it.
	 */
	protected void drawMyShot(Graphics g) {
		playerShotDie();
		for(int i=0;i<playerShots.length;i++){
			if(playerShotAlive[i]){
				switch(playerShotType[i]){
				
				case 0:
				case 1:
					g.drawImage(playerShot, playerShotX[i]/10, playerShotY[i]/10, Graphics.HCENTER|Graphics.VCENTER);
					break;
				case 5:
					if(gameFlag%4<2){
						g.drawImage(superAttack, 0, playerShotY[i]/10, Graphics.LEFT|Graphics.VCENTER);
					}else{
						g.drawImage(superAttack, -128, playerShotY[i]/10, Graphics.LEFT|Graphics.VCENTER);
					}
					break;
				case 10:
				case 11:
					g.drawImage(subShot, playerShotX[i]/10, playerShotY[i]/10, Graphics.LEFT|Graphics.VCENTER);
					break;
				}
			}
		}
	}

	/**
	 * Adds the points and raises hiScore with them; save does not store hiScore.
	 */
	protected void addScore(int points){
		score+=points;
		if(score>hiScore){
			hiScore=score;
		}
	}

	/**
	 * The first call only builds the layout, so the first wave comes one call later. After that
	 * each call spawns the pattern at mapScroll and advances. The last entry is spawned again on
	 * every later call, and bossBattle starts once no boss exists and the stage is not cleared.
	 * Entries without a case in createEnemyPat, such as 0 and 16, leave a gap. A stage with no
	 * layout leaves stageLayout null and stageInited false, so no waves come.
	 */
	public void EncountEnemy(){
		if(!stageInited){
			switch(stage){
			case 1:
				// Stage 1 has 84 entries, so at one entry per 30 ticks the boss phase begins 2520
				// ticks, about 101 s, after the layout is built.
				stageLayout=new int[]{16,0,2,0,3,0,0,0,5,0,
									  2,0,0,0,2,0,0,13,0,0,
									  0,2,0,0,14,0,0,0,0,2,
									  5,0,0,15,0,0,2,0,0,6,
									  0,0,2,0,3,0,0,0,2,0,
									  5,0,0,0,2,0,0,13,0,0,
									  0,2,0,0,14,0,0,0,0,2,
									  5,0,0,15,0,0,6,0,0,0,
									  0,0,0,0};
				stageInited=true;

				break;

			case 2: 
				stageLayout=new int[]{16,0,2,0,4,0,0,2,0,0,
									  5,0,0,0,2,0,0,6,0,0,
									  4,0,0,2,0,0,6,0,0,2,
									  5,0,0,4,0,0,2,0,0,6,
									  16,0,2,0,4,0,0,2,0,0,
									  5,0,0,0,2,0,0,6,0,0,
									  4,0,0,2,0,0,6,0,0,2,
									  5,0,0,4,0,0,2,0,0,6,
									  0,0,0,0,0,0,0};
				stageInited=true;				
				break;

			case 3: 
				stageLayout=new int[]{16,0,2,0,4,0,0,2,0,0,
									  5,0,0,0,2,0,0,4,0,0,
									  4,0,0,2,0,0,8,0,0,2,
									  5,0,0,4,0,0,2,0,0,6,
									  0,0,2,0,4,0,0,2,0,0,
									  5,0,0,0,2,0,0,4,0,0,
									  7,0,0,2,0,0,8,0,0,2,
									  5,0,0,4,0,0,9,9,9,0,
									  0,0,0,0,0,0};
				stageInited=true;				
				break;
			case 4: 
				stageLayout=new int[]{16,3,2,0,3,2,0,5,7,0,
									  2,15,0,5,2,0,6,4,0,14,
									  5,2,0,5,14,0,2,6,5,2,
									  5,0,0,15,0,6,2,0,5,6,
									  0,3,2,6,3,2,0,13,2,6,
									  5,0,14,6,2,5,3,2,0,16,
									  0,2,0,3,5,6,8,15,0,2,
									  5,2,6,15,0,3,6,2,3,0,
									  0};
				stageInited=true;				
				break;
				
			case 5: 
				stageLayout=new int[]{16,0,2,0,4,0,6,2,5,4,
									  5,0,6,0,2,0,5,6,4,0,
									  4,0,0,2,4,0,6,5,0,2,
									  5,0,4,4,0,6,2,0,2,6,
									  16,0,2,0,4,16,0,2,4,0,
									  5,0,5,4,2,6,0,6,0,2,
									  4,2,0,2,4,5,6,0,5,2,
									  5,0,6,4,0,5,2,7,0,6,
									  0};
				stageInited=true;				
				break;
				
			case 6: 
				stageLayout=new int[]{16,0,2,5,4,9,0,2,9,0,
									  5,0,2,8,2,7,0,4,2,0,
									  4,3,0,2,0,9,8,0,7,2,
									  5,0,0,4,7,0,2,0,5,6,
									  0,0,2,0,4,5,0,2,6,0,
									  5,0,9,0,2,6,7,4,5,0,
									  7,0,5,2,0,5,8,0,4,2,
									  5,0,7,4,0,0,9,5,9,0,
									  0};
				stageInited=true;				
				break;
			default:
				stageLayout=null;
				break;
			}

		}else{
			createEnemyPat(stageLayout[mapScroll]);

			if(mapScroll >= stageLayout.length-1){
				if(boss==null && !stageClear){
					bossBattle=true;
				}
			}else{
				mapScroll++;
			}
		}
	}
	
	
	protected void createBoss(){

		// Hands the boss prepared in makeGame over to boss and clears nextBoss. bossCreated is set
		// even when nextBoss was not used, so later calls do nothing.
		if(!bossCreated){
			
			if(nextBoss.body==null){
				try {
					nextBoss.body=Image.createImage("/boss_"+ (stage>3?stage-3:stage)+".png");

				} catch (Exception e) {
				}
			}
			boss=nextBoss;
			nextBoss=null;
		}
		bossCreated=true;
	}
	
	/**
	 * Types 2 and 6 use a 25×17 sheet of three frames chosen by phase: 1 and 2 show the first, 4
	 * the second, 7 and 8 the third. A freed slot with an explosion below 6 draws it and advances
	 * it, so a slot becomes reusable only after six frames drawn here.
	 */
	public void drawEnemy(Graphics g) {
		for (int i = 0; i < enemyType.length; i++) {
			if (enemyAlive[i]) {
				switch (enemyType[i]) {

					case 2:
						g.setClip(enemyX[i] - 12, enemyY[i]-8, 25, 17);
						switch(enemyDirection[i]){
						case 1:
						case 2:
							g.drawImage(enemy[1],enemyX[i] - 12, enemyY[i]-8,Graphics.LEFT|Graphics.TOP);
							break;
						case 4:
							g.drawImage(enemy[1],enemyX[i] - 12-25, enemyY[i]-8,Graphics.LEFT|Graphics.TOP);
							break;
						case 7:
						case 8:
							g.drawImage(enemy[1],enemyX[i] - 12-50, enemyY[i]-8,Graphics.LEFT|Graphics.TOP);
							break;
						}
						break;

					case 3:
					case 7:
						g.drawImage(enemy[2],enemyX[i] - 10, enemyY[i]-8,Graphics.LEFT|Graphics.TOP);
						break;
					case 4:
						g.drawImage(enemy[3],enemyX[i] - 23, enemyY[i]-16,Graphics.LEFT|Graphics.TOP);
						break;
					case 5:
						g.drawImage(enemy[4],enemyX[i] - 14, enemyY[i]-17,Graphics.LEFT|Graphics.TOP);
						break;
					case 6:
						g.setClip(enemyX[i] - 12, enemyY[i]-8, 25, 17);
						switch(enemyDirection[i]){
						case 1:
						case 2:
							g.drawImage(enemy[5],enemyX[i] - 12, enemyY[i]-8,Graphics.LEFT|Graphics.TOP);
							break;
						case 4:
							g.drawImage(enemy[5],enemyX[i] - 12-25, enemyY[i]-8,Graphics.LEFT|Graphics.TOP);
							break;
						case 7:
						case 8:
							g.drawImage(enemy[5],enemyX[i] - 12-50, enemyY[i]-8,Graphics.LEFT|Graphics.TOP);
							break;
						}
						break;
					case 8:
						g.drawImage(enemy[7],enemyX[i] - 22, enemyY[i]-17,Graphics.LEFT|Graphics.TOP);
						break;

				}
			} else if (enemyBombFlag[i] < 6) {
				drawBomb(g,enemyBombFlag[i],enemyX[i],enemyY[i]);

				enemyBombFlag[i]++;
			}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
		}
	}



	/**
	 * Fills the first free slot from the per-type tables, indexed by type 0 to 9; type 4, for
	 * example, is 46×33 with 100 life and is worth 300 points. When all 20 slots are busy, the
	 * enemy is dropped without notice.
	 */
	protected void enemyInit(int type, int x, int y, int dir, boolean item){
		int[] enemyXSizeBase = {0,20,25,20,46,29,25,20,45,25};
		int[] enemyYSizeBase = {0,21,17,16,33,35,17,24,35,17};
		int[] enemyPointBase = {0,100,150,100,300,300,1000,2000,5000,150};
		int[] enemyLifeBase = {0,2,2,20,100,100,24,50,120,2};
		for (int i = 0; i < 20; i++) {
			if (enemyType[i] == 0 && enemyBombFlag[i] >= 6) {
				enemyAlive[i] = true;
				enemyBombFlag[i] = 99;
				enemyType[i] = type;
				enemyDirection[i] = dir;

				enemyXSize[i] = enemyXSizeBase[type];
				enemyYSize[i] = enemyYSizeBase[type];
				enemyPoint[i] = enemyPointBase[type];
				enemyLife[i] = enemyLifeBase[type];
				enemyX[i]=x;
				enemyY[i]=y;
				hasItem[i]=item;
				enemyAttackFlag[i]=0;

				break;
			}
		}
	}
	protected void createEnemy(int type, int x, int y, int dir){
		enemyInit(type,x,y,dir,false);
	}
	/**
	 * This form gives the enemy an item to drop when it dies.
	 */
	protected void createEnemy(int type, int x, int y, int dir, boolean item){
		enemyInit(type,x,y,dir,true);
	}

	/**
	 * Spawns one layout entry's formation above or beside the screen. Pattern 2 places four type-2
	 * enemies at x 25, 50, 75 and 100, alternately 20 and 30 px above the top. Pattern 9 brings
	 * two type-7 enemies in at y 120 from both sides, moving inward.
	 */
	protected void createEnemyPat(int pat){
		switch(pat){
		case 2:
			createEnemy(2,  25,  -20,2);
			createEnemy(2,  50,         -30,2);
			createEnemy(2,  75,      -20,2);
			createEnemy(2, 100,        -30,2);
			break;
		case 3:
			createEnemy(3,  21,  -20,2);
			createEnemy(3,  21,  -50,2);
			createEnemy(3,  21,  -80,2);
			createEnemy(3, 105,  -20,2);
			createEnemy(3, 105,  -50,2);
			createEnemy(3, 105,  -80,2);
			break;
		case 4:
			createEnemy(4,42,-20,2);
			createEnemy(4,84,-20,2);
			break;
		case 5:
			createEnemy(5, 64, -19,2,true);
			break;
		case 6:
			createEnemy(6,0,-20,2);
			createEnemy(6,SCREEN_W,-20,2);
			break;
		case 7:
			createEnemy(7, 22,-20,2);
			createEnemy(7, 106,-20,2);
			break;
		case 8:
			createEnemy(8,32,-40,2);
			createEnemy(8,96,-40,2);
			break;
		case 9:
			createEnemy(7,-20,120,6);
			createEnemy(7, 148,120,4);

			break;
		case 10:
			createEnemy(8, 32,-40,2);
			createEnemy(8, 64,-60,2);
			createEnemy(8, 96, -40,2);
			break;
		case 11:
			createEnemy(2, 39, -20, 2);
			createEnemy(2, 14, -30, 2);
			createEnemy(2, 64, -10, 2);
			createEnemy(2, 89, -20, 2);
			createEnemy(2, 114, -30, 2);
			break;
		case 12:
			createEnemy(7, 42,-20,2);
			createEnemy(7, 84,-20,2);
			createEnemy(7,42,-50,2);
			createEnemy(7, 84,-50,2);
			break;
		case 13:
			createEnemy(3, 21,  -20, 2);
			createEnemy(3, 42,  -50, 2);
			createEnemy(3, 21,  -80, 2);
			createEnemy(3, 105, -20, 2);
			createEnemy(3, 84,  -50, 2);
			createEnemy(3, 105, -80, 2);
			break;
		case 14:
			createEnemy(3, 18,  -20, 2);
			createEnemy(3, 36,  -50, 2);
			createEnemy(3,54,  -80, 2);
			createEnemy(3,  108, -20, 2);
			createEnemy(3, 90,  -50, 2);
			createEnemy(3, 72,  -80, 2);
			break;
		case 15:
			createEnemy(3, 64,  -20, 2);
			createEnemy(3, 42,  -50, 2);
			createEnemy(3, 32,  -80, 2);
			createEnemy(3, 84,  -50, 2);
			createEnemy(3, 96,  -80, 2);
			break;
		}

	}

	/**
	 * Slots more than 100 px off the sides or top, or 50 px below, are freed without an explosion.
	 * Each type then moves by its phase. Type 2 descends 3 px a tick to y 80, 2 px to 90, 1 px to
	 * 95 and on to 97, then climbs 3 px a tick until it is culled above the screen.
	 */
	protected void enemyMove(){
		for(int i=0;i<enemyType.length;i++){
			if(enemyX[i]<-100 || enemyX[i]>SCREEN_W+100 || enemyY[i]<-100 || enemyY[i]>SCREEN_H+50){
				enemyAlive[i]=false;
				enemyType[i]=0;
			}
			if(enemyAlive[i]){
				switch(enemyType[i]){
					case 1:
						switch(enemyDirection[i]){
						case 3:
							enemyVX[i]=3;
							enemyVY[i]=0;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyX[i]>=64-10){
								enemyX[i]=64-10;
								enemyDirection[i]=4;
							}
							break;
						case 4:
							enemyVX[i]=2;
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyX[i]>=64-5){
								enemyX[i]=64-5;
								enemyDirection[i]=5;
							}
							break;
						case 5:
							enemyVX[i]=1;
							enemyVY[i]=2;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyX[i]>=64){
								enemyX[i]=64;
								enemyDirection[i]=6;
							}
							break;
						case 6:
							enemyVX[i]=0;
							enemyVY[i]=3;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=53){
								enemyY[i]=53;
								enemyDirection[i]=7;
							}
							break;
						case 7:
							enemyVX[i]=-1;
							enemyVY[i]=2;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=58){
								enemyY[i]=58;
								enemyDirection[i]=8;
							}
							break;
						case 8:
							enemyVX[i]=-2;
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=63){
								enemyY[i]=63;
								enemyDirection[i]=9;
							}
							break;
						case 9:
							enemyVX[i]=-3;
							enemyVY[i]=0;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							break;
						}
						break;
					case 2:
						switch(enemyDirection[i]){
						case 1:
							enemyVX[i]=0;
							enemyVY[i]=2;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=90){
								enemyY[i]=90;
								enemyDirection[i]=4;
							}
							break;
						case 2:
							enemyVX[i]=0;
							enemyVY[i]=3;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=80){
								enemyY[i]=80;
								enemyDirection[i]=1;
							}
							break;
						case 4:
							enemyVX[i]=0;
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=95){
								enemyY[i]=95;
								enemyDirection[i]=7;
							}
							break;
						case 7:
							enemyVX[i]=0;
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=97){
								enemyY[i]=97;
								enemyDirection[i]=8;
							}
							break;
						case 8:
							enemyVX[i]=0;
							enemyVY[i]=-3;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							break;
						}
						break;
					case 3:
						switch(enemyDirection[i]){
						case 2:
							enemyVY[i]=1;
							enemyY[i]+=enemyVY[i];
							break;
						case 3:
							enemyVX[i]=-1;
							enemyX[i]+=enemyVX[i];
							break;
						case 4:
							enemyVX[i]=1;
							enemyX[i]+=enemyVX[i];
							break;
						}
						if(gameFlag%10==0){
							enemyY[i]++;
						}
						break;
					// Type 4 drops to y 60, then follows the player sideways 1 px every other
					// tick. Phase 3 or 4 records which way it is moving, and 0 means it is level
					// with the player.
					case 4:
						if(enemyY[i]>=60 && enemyDirection[i]==2){
							enemyY[i]=60;
							if(enemyX[i]>playerX){
								enemyDirection[i]=3;//left
							}else if(enemyX[i]<playerX){
								enemyDirection[i]=4;
							}
						}else if(enemyY[i]< 60){
							enemyVY[i]=3;
							enemyY[i]+=enemyVY[i];
						}

						if(enemyX[i]>playerX){
							if(gameFlag%2==0){
								enemyDirection[i]=3;
								enemyX[i]--;
							}
						}
						if(enemyX[i]<playerX){
							if(gameFlag%2==0){
								enemyDirection[i]=4;
								enemyX[i]++;
							}
						}

						if(enemyX[i]==playerX){
							enemyDirection[i]=0;
						}

						break;
					case 5:
						if(enemyY[i]>=50 && enemyDirection[i]==2){
							enemyY[i]=50;
						}else{
							enemyVY[i]=3;
							enemyY[i]+=enemyVY[i];
						}
						if(enemyX[i]>playerX){
							if(gameFlag%2==0){
								enemyX[i]--;
							}
						}
						if(enemyX[i]<playerX){
							if(gameFlag%2==0){
								enemyX[i]++;
							}
						}
						break;
					// Type 6 follows the same descend-and-retreat steps as type 2, faster, while
					// drifting 1 px a tick toward x 64.
					case 6:
						if(enemyX[i]<=64){
							enemyVX[i]=1;
						}else{
							enemyVX[i]=-1;
						}

						switch(enemyDirection[i]){
						case 1:
							enemyVY[i]=3;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=90){
								enemyY[i]=90;
								enemyDirection[i]=4;
							}
							break;
						case 2:
							enemyVY[i]=4;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=80){
								enemyY[i]=80;
								enemyDirection[i]=1;
							}
							break;
						case 4:
							enemyVY[i]=2;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=95){
								enemyY[i]=95;
								enemyDirection[i]=7;
							}
							break;
						case 7:
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=97){
								enemyY[i]=97;
								enemyDirection[i]=8;
							}
							break;
						case 8:
							enemyVY[i]=-4;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							break;
						}
						break;

					// A type 7 from pattern 9 slides in until x 111 or 17 and then rises; from
					// other patterns it only descends 1 px a tick.
					case 7:
						switch(enemyDirection[i]){
						case 2:
							enemyVX[i]=0;
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							break;
						case 4:
							enemyVX[i]=-1;
							enemyVY[i]=0;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyX[i]<111){
								enemyX[i]=111;
								enemyDirection[i]=8;
							}
							break;
						case 6:
							enemyVX[i]=1;
							enemyVY[i]=0;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyX[i]>17){
								enemyX[i]=17;
								enemyDirection[i]=8;
							}
							break;
						case 8:
							enemyVX[i]=0;
							enemyVY[i]=-1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							break;
						}
						break;
					// Type 8 descends 1 px a tick but halts while its attack counter is 85 to 160,
					// the span that contains its bursts in EFire.
					case 8:
						if(enemyDirection[i]==2){
							if(enemyAttackFlag[i]<=160 && enemyAttackFlag[i]>=85){
								enemyVX[i]=0;
								enemyVY[i]=0;
							}else{
								enemyVX[i]=0;
								enemyVY[i]=1;
							}
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
						}
						break;
					case 9:
						switch(enemyDirection[i]){
						case 1:
							enemyVX[i]=0;
							enemyVY[i]=2;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=90){
								enemyY[i]=90;
								enemyDirection[i]=4;
							}
							break;
						case 2:
							enemyVX[i]=0;
							enemyVY[i]=2;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=80){
								enemyY[i]=80;
								enemyDirection[i]=1;
							}
							break;
						case 4:
							enemyVX[i]=0;
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=95){
								enemyY[i]=95;
								enemyDirection[i]=7;
							}
							break;
						case 7:
							enemyVX[i]=0;
							enemyVY[i]=1;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							if(enemyY[i]>=97){
								enemyY[i]=97;
								enemyDirection[i]=8;
							}
							break;
						case 8:
							enemyVX[i]=0;
							enemyVY[i]=-2;
							enemyX[i]+=enemyVX[i];
							enemyY[i]+=enemyVY[i];
							break;
						}
						break;
					}
				
			}
		}
	}


	/**
	 * Advances each live enemy's attack counter and fires by type, with aimed shots going through
	 * setTarget at scale 4. Types 4 and 5 fire on multiples of 20 from 40, and type 6 on multiples
	 * of 15 from 30. Type 8 fires pairs at 85, 90 and 95 and again at 125, 130 and 135, aimed 10
	 * px left of the player and 5 px above, level, then 5 px below.
	 */
	protected void EFire() {
		for (int i = 0; i < enemyAlive.length; i++) {
			if (enemyAlive[i]) {
				enemyAttackFlag[i]++;
				switch (enemyType[i]) {
				case 2:
					if (enemyAttackFlag[i] == 34) {
						path=setTarget(enemyX[i],enemyY[i],playerX,playerY,4);
						createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);
					}
					break;
				case 3:
					// Type 3 fires at y 80 or 120, except that between x 42 and 84 it holds fire
					// on every 20th tick.
					if ((enemyX[i] < 42 || enemyX[i] > 84 || gameFlag % 20 != 0) && (enemyY[i] == 120 || enemyY[i] == 80)) {
						path=setTarget(enemyX[i],enemyY[i],playerX,playerY,4);
						createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);
					}
					break;


				case 4:
					if (enemyAttackFlag[i] >= 24 && enemyAttackFlag[i] % 20 == 0) {
						
						createEshot(6, enemyX[i]-5, enemyY[i], -5, 40);
						createEshot(6, enemyX[i]+5, enemyY[i], 5,  40);
						createEshot(6, enemyX[i]-15, enemyY[i]-5, -15, 20);
						createEshot(6, enemyX[i]+15, enemyY[i]-5, 15,  20);
						path=setTarget(enemyX[i],enemyY[i],playerX,playerY,4);
						createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);
					}
					break;
				case 5:
					if (enemyAttackFlag[i] >= 24 && enemyAttackFlag[i] % 20 == 0) {
						
						createEshot(5, enemyX[i]-5,    enemyY[i], -20,40);
						createEshot(5, enemyX[i],    enemyY[i]+5,  0, 40);
						createEshot(5, enemyX[i]+5,    enemyY[i]  ,20, 40);
					}
					break;
				case 6:
					if (enemyAttackFlag[i] >= 24 && enemyAttackFlag[i] % 15 == 0) {
						path=setTarget(enemyX[i],enemyY[i],playerX-15,playerY,4);
						createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);

						path=setTarget(enemyX[i],enemyY[i],playerX,playerY+9,4);
						createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);
						
						path=setTarget(enemyX[i],enemyY[i],playerX+15,playerY,4);
						createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);
					}
					break;
				case 7:
					if(enemyDirection[i]==8){
						if(enemyAttackFlag[i]%20==0){
							path=setTarget(enemyX[i],enemyY[i],playerX,playerY,4);
							createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);
						}
					}else if(enemyDirection[i]==2){
						if(enemyY[i]==80){
							path=setTarget(enemyX[i],enemyY[i],playerX-15,playerY,4);
							createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);

							path=setTarget(enemyX[i],enemyY[i],playerX,playerY+9,4);
							createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);

							path=setTarget(enemyX[i],enemyY[i],playerX+15,playerY,4);
							createEshot(5,enemyX[i],enemyY[i],path[0],path[1]);
						}
					}
					break;
				case 8:
					if (enemyAttackFlag[i] == 85 || enemyAttackFlag[i] == 125) {
						path=setTarget(enemyX[i],enemyY[i],playerX-10,playerY-5,4);
						createEshot(5,enemyX[i]-10,enemyY[i],path[0],path[1]);
						createEshot(5,enemyX[i]+10,enemyY[i],path[0],path[1]);
					}else if (enemyAttackFlag[i] == 90 || enemyAttackFlag[i] == 130) {
						path=setTarget(enemyX[i],enemyY[i],playerX-10,playerY        ,4);
						createEshot(5,enemyX[i]-10,enemyY[i],path[0],path[1]);
						createEshot(5,enemyX[i]+10,enemyY[i],path[0],path[1]);
					}else if (enemyAttackFlag[i] == 95 || enemyAttackFlag[i] == 135) {
						path=setTarget(enemyX[i],enemyY[i],playerX-10,playerY+5,4);
						createEshot(5,enemyX[i]-10,enemyY[i],path[0],path[1]);
						createEshot(5,enemyX[i]+10,enemyY[i],path[0],path[1]);
					}
					
					break;
				}
			}
		}
	}

	
	/**
	 * Spawns the type's death shots, drops an item if one is carried, adds the points and frees
	 * the slot with explosion frame 0. Types 3 and 7 throw three shots toward the player's side,
	 * type 4 six aimed shots, and type 8 eight shots in a ring moving 3 px a tick straight or 2 px
	 * on each axis diagonally.
	 */
	protected void enemyDie(int j){
		if(enemyType[j]==2){

			path=setTarget(enemyX[j],enemyY[j],playerX,playerY,4);
			createEshot(5,enemyX[j],enemyY[j],path[0],path[1]);
		}
		if(enemyType[j]==3 || enemyType[j]==7){

			if(enemyX[j]<=playerX){
				createEshot(5, enemyX[j], enemyY[j],  30,10);
				createEshot(5, enemyX[j], enemyY[j],  20,20);
				createEshot(5, enemyX[j], enemyY[j],  10,30);
			}else{
				createEshot(5, enemyX[j], enemyY[j], -30,10);
				createEshot(5, enemyX[j], enemyY[j], -20,20);
				createEshot(5, enemyX[j], enemyY[j], -10,30);
			}
		}
		if(enemyType[j]==4){
			path=setTarget(enemyX[j],enemyY[j],playerX-15,playerY,4);
			createEshot(5,enemyX[j],enemyY[j],path[0],path[1]);

			path=setTarget(enemyX[j],enemyY[j],playerX,playerY+9,4);
			createEshot(5,enemyX[j],enemyY[j],path[0],path[1]);

			path=setTarget(enemyX[j],enemyY[j],playerX+15,playerY,4);
			createEshot(5,enemyX[j],enemyY[j],path[0],path[1]);
			
			path=setTarget(enemyX[j],enemyY[j],playerX-30,playerY,4);
			createEshot(5,enemyX[j],enemyY[j],path[0],path[1]);

			path=setTarget(enemyX[j],enemyY[j],playerX,playerY+18,4);
			createEshot(5,enemyX[j],enemyY[j],path[0],path[1]);

			path=setTarget(enemyX[j],enemyY[j],playerX+30,playerY,4);
			createEshot(5,enemyX[j],enemyY[j],path[0],path[1]);

		}
		if(enemyType[j]==8){
			createEshot(5, enemyX[j], enemyY[j], -20, -20);
			createEshot(5, enemyX[j], enemyY[j], 0, -30);
			createEshot(5, enemyX[j], enemyY[j], 20, -20);
			createEshot(5, enemyX[j], enemyY[j], -30, 0);
			createEshot(5, enemyX[j], enemyY[j], 30, 0);
			createEshot(5, enemyX[j], enemyY[j], -20, 20);
			createEshot(5, enemyX[j], enemyY[j], 0, 30);
			createEshot(5, enemyX[j], enemyY[j], 20, 20);
		}
			
		if(hasItem[j]){
			createItem(enemyX[j], enemyY[j]);

		}
		addScore(enemyPoint[j]);
		enemyAlive[j] = false;
		enemyBombFlag[j] = 0;
		enemyType[j] = 0;
	}

	/**
	 * Positions are given in pixels and stored in tenths; the speeds are already in tenths per
	 * tick.
	 */
	protected void createEshot(int type, int X, int Y, int VX, int VY) {
		for (int i = 0; i < 100; i++) {
			if (!EShotAlive[i]) {
				EShotAlive[i] = true;
				EShotType[i] = type;
				EShotX[i] = X * 10;
				EShotY[i] = Y * 10;
				EShotVX[i] = VX;
				EShotVY[i] = VY;
				break;
			}
		}
	}

	/**
	 * EShotDie's hit tests run first, and types above 7 are skipped. Types 3, 6 and 5 animate two
	 * frames by clipping to a 6×7 or 5×4 cell and shifting the image left by one cell width.
	 */
	public void drawEShot(Graphics g) {
		EShotDie();
		for (int i = 0; i < 100; i++) {
			if (EShotAlive[i] && EShotType[i]<=7) {
				switch (EShotType[i]) {
				case 1:
					g.drawImage(imgEShot[1], EShotX[i] / 10, EShotY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
					break;
				case 2:
					g.drawImage(imgEShot[2], EShotX[i] / 10-5, EShotY[i] / 10-1, Graphics.LEFT|Graphics.TOP);
					break;
				case 3:
				case 6:
					g.setClip(EShotX[i]/10-3,EShotY[i]/10-3,6,7);
					if (gameFlag % 6 < 3) {
						g.drawImage(imgEShot[3], EShotX[i]/10-3, EShotY[i] / 10-3, Graphics.LEFT|Graphics.TOP);
						
					} else if (gameFlag % 6 < 6) {
						g.drawImage(imgEShot[3], EShotX[i]/10-3-6, EShotY[i] / 10-3, Graphics.LEFT|Graphics.TOP);						
					}
					break;
				case 4:
					g.drawImage(imgEShot[4], EShotX[i] / 10-1, EShotY[i] / 10-5, Graphics.LEFT|Graphics.TOP);
					break;
				case 5:
					g.setClip(EShotX[i]/10-2,EShotY[i]/10-2,5,4);
					if (gameFlag % 4 < 2) {
						g.drawImage(imgEShot[5], EShotX[i]/10-2, EShotY[i] / 10-2, Graphics.LEFT|Graphics.TOP);
						
					} else {
						g.drawImage(imgEShot[5], EShotX[i]/10-2-5, EShotY[i] / 10-2, Graphics.LEFT|Graphics.TOP);						
					}
					break;
				
				default:
					g.drawImage(imgEShot[EShotType[i]], EShotX[i] / 10, EShotY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
					break;
	            }
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
			}
		}
	}

	/**
	 * Type 2 reverses its sideways speed at or past either side edge. Type 4 is re-aimed at the
	 * player on each tick it is at or below y 160, so it turns back up toward the ship.
	 */
	protected void EShotMove() {
		for (int i = 0; i < 100; i++) {
			if (EShotAlive[i]) {
				if (EShotType[i] == 2) {
					if (EShotX[i] / 10 <= 0 || EShotX[i] / 10 >= SCREEN_W) {
						EShotVX[i] = -EShotVX[i];
					}
				}
				if (EShotType[i] == 4) {
					if(EShotY[i]/10 >= SCREEN_H){
						path=setTarget(EShotX[i] / 10, EShotY[i] / 10, playerX, playerY,4);
						EShotVX[i]=path[0];
						EShotVY[i]=path[1];
					}
				}
				EShotX[i] += EShotVX[i];
				EShotY[i] += EShotVY[i];
			}
		}
	}

	/**
	 * Runs while painting. A type-3 shot reaching y 120 bursts into 16 type-5 shots along every
	 * second CIRCLE entry, about 2 px a tick each. Shots within a 10 px margin around the screen
	 * are tested against the two options first, which absorb them within 8 px across and 5 down,
	 * then against the ship within 5 and 6; shots beyond the margin are removed.
	 */
	protected void EShotDie() {
		for (int i = 0; i < 100; i++) {
			if (EShotAlive[i]) {
				
				if(EShotType[i]==3){
					if(EShotY[i]/10>=120){
						int x3=EShotX[i] / 10;
						int y3=EShotY[i] / 10;

						createEshot(5, x3,y3,CIRCLEX[0]*2,CIRCLEY[0]*2);
						createEshot(5, x3,y3,CIRCLEX[2]*2,CIRCLEY[2]*2);
						createEshot(5, x3,y3,CIRCLEX[4]*2,CIRCLEY[4]*2);
						createEshot(5, x3,y3,CIRCLEX[6]*2,CIRCLEY[6]*2);
						createEshot(5, x3,y3,CIRCLEX[8]*2,CIRCLEY[8]*2);
						createEshot(5, x3,y3,CIRCLEX[10]*2,CIRCLEY[10]*2);
						createEshot(5, x3,y3,CIRCLEX[12]*2,CIRCLEY[12]*2);
						createEshot(5, x3,y3,CIRCLEX[14]*2,CIRCLEY[14]*2);
						createEshot(5, x3,y3,CIRCLEX[16]*2,CIRCLEY[16]*2);
						createEshot(5, x3,y3,CIRCLEX[18]*2,CIRCLEY[18]*2);
						createEshot(5, x3,y3,CIRCLEX[20]*2,CIRCLEY[20]*2);
						createEshot(5, x3,y3,CIRCLEX[22]*2,CIRCLEY[22]*2);
						createEshot(5, x3,y3,CIRCLEX[24]*2,CIRCLEY[24]*2);
						createEshot(5, x3,y3,CIRCLEX[26]*2,CIRCLEY[26]*2);
						createEshot(5, x3,y3,CIRCLEX[28]*2,CIRCLEY[28]*2);
						createEshot(5, x3,y3,CIRCLEX[30]*2,CIRCLEY[30]*2);
						EShotAlive[i]=false;
					}
				}
				
				if (EShotX[i] >= -10 * 10 && EShotX[i] <= (SCREEN_W+10) * 10
						&& EShotY[i] >= -10 * 10 && EShotY[i] <= (SCREEN_H+10) * 10) {
					if (playerAlive && Math.abs(EShotX[i] / 10 - subX[0]) <= 8 && Math.abs(EShotY[i] / 10 - subY[0]) <= 5) {
						EShotAlive[i] = false;
					} else if (playerAlive && Math.abs(EShotX[i] / 10 - subX[1]) <= 8 && Math.abs(EShotY[i] / 10 - subY[1]) <= 5) {
						EShotAlive[i] = false;
					} else if (playerAlive && Math.abs(EShotX[i] / 10 - playerX) <= 5 && Math.abs(EShotY[i] / 10 - playerY) <= 6) {
						EShotAlive[i] = false;
						playerDie();
					}
				} else {
					EShotAlive[i] = false;
				}
			}
		}
	}

	public void drawItem(Graphics g) {
		for (int i = 0; i < itemAlive.length; i++) {
			if (itemAlive[i]) {
				g.drawImage(imgItem, itemX[i] - 9, itemY[i] - 5, Graphics.LEFT|Graphics.TOP);
			}
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * An item starts moving up, phase 8, with 4 moves before its first turn; when all 10 slots are
	 * busy no item is made.
	 */
	protected void createItem(int x, int y) {
		for (int i = 0; i < itemAlive.length; i++) {
			if (!itemAlive[i]) {
				itemAlive[i] = true;
				itemDirection[i] = 8;
				itemMoveFlag[i] = 4;
				itemX[i] = x;
				itemY[i] = y;
				break;
			}
		}
	}

	/**
	 * Items move every second tick and turn after every 4 moves, cycling up, up-left, left,
	 * down-left, down, down-right, right and up-right. The eight legs cancel out, so an item
	 * traces a closed loop every 64 ticks. Every fourth tick it also sinks 1 px, 16 px per loop,
	 * until itemDie removes it at y 170.
	 */
	protected void itemMove() {
		for (int i = 0; i < itemAlive.length; i++) {
			if(itemAlive[i]){
				if (gameFlag % 2 == 0) {
					if(itemMoveFlag[i]>=0){
						itemMoveFlag[i]--;
						switch (itemDirection[i]) {
						case 1:
							itemVX[i] = -2;
							itemVY[i] = 2;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 2;
								itemMoveFlag[i] = 4;
							}
							break;

						case 2:
							itemVX[i] = 0;
							itemVY[i] = 3;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 3;
								itemMoveFlag[i] = 4;
							}
							break;

						case 3:
							itemVX[i] = 2;
							itemVY[i] = 2;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 6;
								itemMoveFlag[i] = 4;
							}
							break;

						case 4:
							itemVX[i] = -3;
							itemVY[i] = 0;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 1;
								itemMoveFlag[i] = 4;
							}
							break;

						case 6:
							itemVX[i] = 3;
							itemVY[i] = 0;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 9;
								itemMoveFlag[i] = 4;
							}
							break;

						case 7:
							itemVX[i] = -2;
							itemVY[i] = -2;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 4;
								itemMoveFlag[i] = 4;
							}
							break;

						case 8:
							itemVX[i] = 0;
							itemVY[i] = -3;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 7;
								itemMoveFlag[i] = 4;
							}
							break;

						case 9:
							itemVX[i] = 2;
							itemVY[i] = -2;
							if (itemMoveFlag[i] == 0) {
								itemDirection[i] = 8;
								itemMoveFlag[i] = 4;
							}
							break;
						}
						itemX[i] += itemVX[i];
						itemY[i] += itemVY[i];
	
						if(gameFlag%4==0){
							itemY[i]++;
						}
					}
									
				}
			}
		}

	}

	/**
	 * The pickup box is 21 px across and 12 px down from the ship's centre. A pickup powers up the
	 * gun and grants 30 invulnerable ticks.
	 */
	protected void itemDie() {
		for (int i = 0; i < itemAlive.length; i++) {
			if (playerAlive && itemAlive[i] &&
					Math.abs(playerX - itemX[i]) <= 7 + 14 &&
					Math.abs(playerY - itemY[i]) <= 7 + 5) {
				playerPowerup();
				invincible = 30;
				itemAlive[i] = false;
			}
			if(itemY[i]>=170){
				itemAlive[i]=false;
			}
		}
	}
	
	 /**
	  * Returns a speed toward the target in tenths per tick. The longer axis gets 9, the other
	  * gets 9 times the ratio of distances, truncated, and both are multiplied by scale. From
	  * 64,30 to 40,130 with scale 4: dy 9, dx -(24*9/100) = -2, giving -8, 36. Division happens
	  * only when the divisor's axis is strictly longer, so it is never by zero. Equal distances,
	  * including a target at the start point, give 9 on each axis.
	  */
	 public int[] setTarget(int fromX, int fromY, int toX, int toY, int scale) {
			int dx = 0, dy = 0;
			int speed = 9;
			if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
				if (toX < fromX) {
					dx = -speed;
				} else {
					dx = speed;
				}
				if(toY < fromY){
					dy=-(Math.abs(fromY-toY)*speed/Math.abs(fromX-toX));
				}else{
					dy = Math.abs(fromY-toY)*speed/Math.abs(fromX-toX);
				}
			} else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
				if (toY < fromY) {
					dy = -speed;
				} else {
					dy = speed;
				}
				if(toX < fromX){
					dx=-(Math.abs(fromX - toX)*speed/Math.abs(fromY - toY));
				}else{
					dx = Math.abs(fromX - toX) *speed/ Math.abs(fromY - toY);
				}
			} else {
				if (toY < fromY) {
					dy = -speed;
				} else {
					dy = speed;
				}
				if (toX < fromX) {
					dx = -speed;
				} else {
					dx = speed;
				}
			}
			return new int[]{dx*scale,dy*scale};
		}

	/**
	 * One boss, positioned in whole pixels at its centre. It enters from y -80 and can take damage
	 * from y 30. ofBoss and drawGame drive its HP, attack clock and death explosion, and its
	 * methods write shots, score and stage-clear state on the enclosing canvas.
	 */
	private class Boss {
		int x, y;
		int VX, VY;
		int HP, MAX_HP;
		int point;
		/**
		 * alive turns false on death, and beKilled makes die's one-time effects run once.
		 * canbeDamage turns on at y 30 and gates both damage and the attack clock. beingDamage
		 * asks drawBoss for a hit frame and is cleared after each draw.
		 */
		boolean alive=true, canbeDamage=false, beKilled=false;
		Image body;
		/**
		 * BossBombFlag counts the death explosion frames, advanced in drawGame. attackLoop_1 is
		 * the last value of BossAttackFlag before it wraps to 0.
		 */
		int BossBombFlag=0;
		int shotMode=0;
		int BossAttackFlag=0;
		boolean moveWhileShooting=true;
		boolean beingDamage = false;
		int attackLoop_1;
		int sizeX;
		int sizeY;
		int bigCan=0;

		/**
		 * Stats come from the enclosing stage, 1 to 6, so stage 6 gets 12000 HP, while size and
		 * image use the folded stage. The body is loaded here, so createBoss loads it again only
		 * if this load failed.
		 */
		Boss(int stageNo) {
			switch(stage){
			case 1:
				x=64;
				y=-80;
				HP=2000;
				MAX_HP=2000;
				point=10000;
				attackLoop_1=140;
				break;
			case 2:
				x=64;
				y=-80;
				VX=1;
				VY=1;
				HP=3200;
				MAX_HP=3200;
				point=20000;
				attackLoop_1=200;
				break;
			case 3:
				x=64;
				y=-80;
				HP=4200;
				MAX_HP=4200;
				point=30000;
				attackLoop_1=210;
				break;
			case 4:
				x=64;
				y=-80;
				HP=4000;
				MAX_HP=4000;
				point=10000;
				attackLoop_1=140;
				break;
			case 5:
				x=64;
				y=-80;
				VX=1;
				VY=1;
				HP=6200;
				MAX_HP=6200;
				point=20000;
				attackLoop_1=200;
				break;
			case 6:
				x=64;
				y=-80;
				HP=12000;
				MAX_HP=12000;
				point=30000;
				attackLoop_1=210;
				break;
			}
			sizeX=BOSS_SIZEX[stage>3?stage-3:stage];
			sizeY=BOSS_SIZEY[stage>3?stage-3:stage];
			try {
					body=Image.createImage("/boss_"+(stage>3?stage-3:stage)+".png");

			} catch (Exception e) {
			}

		}

		/**
		 * Clips to the sprite box so only one frame of the sheet shows. At folded stage 3 a hit
		 * draws the sheet shifted left by one width, so the next frame shows in the frame after a
		 * hit. After death the body stays for explosion counts 1 to 19.
		 */
		protected void drawBoss(Graphics g){

			g.setClip(x-sizeX/2,y-sizeY/2,sizeX,sizeY);
			if(alive){
				switch(stage>3?stage-3:stage){
				case 1:
					g.drawImage(body, x-sizeX/2, y-sizeY/2, Graphics.LEFT|Graphics.TOP);
					bossFlag++;
					beingDamage=false;
					break;
				case 2:
				// x,y is the sprite centre here. Elsewhere the top-left corner is offset by half
				// the size.
				g.drawImage(body, x, y, Graphics.HCENTER|Graphics.VCENTER);
				bossFlag++;
				beingDamage=false;
				break;
				case 3:
				
					g.drawImage(body, x-sizeX/2, y-sizeY/2, Graphics.LEFT|Graphics.TOP);
					if(beingDamage){
						g.drawImage(body, x-sizeX/2-sizeX, y-sizeY/2, Graphics.LEFT|Graphics.TOP);
					}
					bossFlag++;
					beingDamage=false;
					break;
			
				case 4:
					g.drawImage(body, x, y, Graphics.HCENTER|Graphics.VCENTER);
					bossFlag++;
					beingDamage=false;
				break;
			
				}
			}else{
				if(BossBombFlag>0 && BossBombFlag<20){
					g.drawImage(body, x-sizeX/2, y-sizeY/2, Graphics.LEFT|Graphics.TOP);
				}
			}
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
		}
		protected void drawBossHP(Graphics g){
			g.setColor(255,255,255);
			g.drawRect(60, 2, 65, 5);
			g.setColor(255,0,0);
			// The fill is 64 px at full HP. Once HP is 0 or less its width is not positive and
			// nothing is filled.
			g.fillRect(61, 3, HP*64/MAX_HP, 4);
		}

		/**
		 * Counts 0-19 show three large blasts. From 20 on, eight small ones move outward 2 px per
		 * count in a 3×3 ring; at count 30 they sit 20 px from the centre on frame 10.
		 */
		protected void drawDie(Graphics g){
			if(BossBombFlag<20){
				drawBossBomb(g,BossBombFlag,x-20,y-20);
				drawBossBomb(g,BossBombFlag,x+20,y-20);
				drawBossBomb(g,BossBombFlag,x,y);
				
			}else{
				drawBomb(g,BossBombFlag-20,x-(BossBombFlag-20)*2,y-(BossBombFlag-20)*2);
				drawBomb(g,BossBombFlag-20,x                     ,y-(BossBombFlag-20)*2);
				drawBomb(g,BossBombFlag-20,x+(BossBombFlag-20)*2,y-(BossBombFlag-20)*2);

				drawBomb(g,BossBombFlag-20,x-(BossBombFlag-20)*2,y);
				drawBomb(g,BossBombFlag-20,x+(BossBombFlag-20)*2,y);

				drawBomb(g,BossBombFlag-20,x-(BossBombFlag-20)*2,y+(BossBombFlag-20)*2);
				drawBomb(g,BossBombFlag-20,x                     ,y+(BossBombFlag-20)*2);
				drawBomb(g,BossBombFlag-20,x+(BossBombFlag-20)*2,y+(BossBombFlag-20)*2);
			}			
		}

		protected void hold(){
		}

		/**
		 * Descends 1 px a tick from y -80 to 30, which takes 110 ticks, then sets canbeDamage and
		 * moves by VX and VY every third tick. Folded stages 1 and 3 bob between y 30 and 80, down
		 * 1 and up 2. Stage 2 patrols x 26 to 102 while swaying between y 33 and 36.
		 */
		protected void move() {
			if (alive) {
				if(y<30){
					y++;
				}else if(y>=30){
					canbeDamage=true;
				
					switch(stage>3?stage-3:stage){
					case 1:
						if(y==30){
							VY=1;
						}
						if(y==80){
							VY=-2;
						}
							break;
					case 2:
							if (x >= SCREEN_W - 20 - 6) {
								VX = -1;
							}
							if (x <= 4 + 20 + 2) {
								VX = 1;
							}
							if(y==33){
								VY=1;
							}
							if(y==36){
								VY=-1;
							}
						
							break;
				case 3:
						
						if(y==30){
							VY=1;
						}
						if(y==80){
							VY=-2;
						}
					
							break;
				}
				if(gameFlag%3==0){
					x += VX;
					y += VY;
				}

				}
			}
		}

		/**
		 * Produces one step of an attack per call, chosen by mode. ofBoss calls it on each tick of
		 * an attack window; most modes thin it further by remainders of BossAttackFlag or change
		 * pattern once HP falls below half or a third.
		 */
		protected void fire(int mode) {//attack mode
			
			if(alive){
				switch(mode){
				case 0:
					if(BossAttackFlag%8==4 ){
						createEshot(5,x,y-5,-16, 30);
						createEshot(5,x,y-3,-8, 30);
						createEshot(5,x,y-1,0 , 30);
						createEshot(5,x,y-3,8, 30);
						createEshot(5,x,y-5,16, 30);
					}else if(BossAttackFlag%8==0 ){
						createEshot(5,x,y-4,-12, 30);
						createEshot(5,x,y-2,-4 , 30);

						createEshot(5,x,y-2, 4, 30);
						createEshot(5,x,y-4,12, 30);
					}
				break;
				case 1:
					if(BossAttackFlag%10==0 ){
						createEshot(1,x,y   ,0 , 70);
						createEshot(1,x-10,y,-10, 70);
						createEshot(1,x+10,y, 10, 70);
					}else if(BossAttackFlag%10==5){
						createEshot(1,x-5,y,-10, 70);
						createEshot(1,x+5,y, 10, 70);
					}
				break;
				case 2:
					if (HP < MAX_HP/2) {
						if(BossAttackFlag>=100 && BossAttackFlag<120){
							// k is 16 to 31, a random downward CIRCLE direction.
							int k=Math.abs(random.nextInt()%16)+16;

								createEshot(5,x-12, y+12,CIRCLEX[k]*3,CIRCLEY[k]*3);
							k=Math.abs(random.nextInt()%16)+16;
								createEshot(5,x, y+6, CIRCLEX[k]*3,CIRCLEY[k]*3);
							k=Math.abs(random.nextInt()%16)+16;
								createEshot(5,x+12,y+12,CIRCLEX[k]*3,CIRCLEY[k]*3);
						}
					} else if(BossAttackFlag>=100 && BossAttackFlag<100+6){
						// k runs 0 to 5 across the window, turning the eight-way burst a little
						// further on each tick.
						int k=BossAttackFlag-100;
						createEshot(1,x, y,-k*10             ,  -60);
						createEshot(1,x, y, k*10             , 60);

						createEshot(1,x, y,   -60          ,k*10);
						createEshot(1,x, y,   60          ,-k*10);

						createEshot(1,x, y,  -60-k*7      ,-60+k*7);
						createEshot(1,x, y,   -60+k*7      ,60+k*7);

						createEshot(1,x, y,  60-k*7      ,-60-k*7);
						createEshot(1,x, y,  60+k*7      ,60-k*7);

						moveWhileShooting=false;

					}
					break;
				case 3://ARROW
				
					// jj steps 0 to 9 every two ticks, so the index sweeps 16 to 34, from left
					// through straight down to right.
					int jj=0;
					if( BossAttackFlag>=0 && BossAttackFlag<20){
						jj=BossAttackFlag>>1;
					}else if( BossAttackFlag>=20 && BossAttackFlag<40){
						jj=(BossAttackFlag-20)>>1;
					}
					if (HP < MAX_HP/2) {

						createEshot(5,x-22,y+20, CIRCLEX[jj*2+16]*6, CIRCLEY[jj*2+16]*6);
						createEshot(5,x-22,y+20,-CIRCLEX[jj*2+16]*6, CIRCLEY[jj*2+16]*6);

						createEshot(5,x+22,y+20, CIRCLEX[jj*2+16]*6, CIRCLEY[jj*2+16]*6);
						createEshot(5,x+22,y+20,-CIRCLEX[jj*2+16]*6, CIRCLEY[jj*2+16]*6);
					} else{
						createEshot(5,x,y, CIRCLEX[jj*2+16]*4, CIRCLEY[jj*2+16]*4);
						createEshot(5,x,y,-CIRCLEX[jj*2+16]*4, CIRCLEY[jj*2+16]*4);
					}
					break;

				case 4:
					if (HP < MAX_HP/2) {
						for(int i=2;i<=12;i+=2){
							createEshot(1,x-9, y-4, CIRCLEX[i+16]*8, CIRCLEY[i+16]*8);
							createEshot(1,x+9, y-4,-CIRCLEX[i+16]*8, CIRCLEY[i+16]*8);
						}
					} else if (BossAttackFlag%6==0 ) {

						for(int i=2;i<=12;i+=2){
							createEshot(5,x-9, y-4, CIRCLEX[i+16]*6, CIRCLEY[i+16]*6);
							createEshot(5,x+9, y-4,-CIRCLEX[i+16]*6, CIRCLEY[i+16]*6);
						}
					
					}
					break;
				case 5:
					if (HP < MAX_HP/2) {
						int i=BossAttackFlag%32;
						createEshot(1,x, y, CIRCLEX[i]*4,CIRCLEY[i]*4);
						createEshot(1,x, y,-CIRCLEX[i]*4,CIRCLEY[i]*4);
					}else{
						if(BossAttackFlag>=130&&BossAttackFlag<130+40){
							int k=BossAttackFlag-130;
							switch (k%9) {
							case 1:
							case 3:
								createEshot(5,x,y+15,-40,80);
								createEshot(5,x,y+15,-20,90);
								createEshot(5,x,y+15,  0,100);
								break;
							case 0:
							case 4:
							case 8:
								createEshot(5,x,y+15,-20,90);
								createEshot(5,x,y+15,  0,100);
								createEshot(5,x,y+15,+20,90);
								break;
							case 2:
								createEshot(5,x,y+15,-60,70);
								createEshot(5,x,y+15,-40,80);
								createEshot(5,x,y+15,-20,90);
								break;
							case 5:
							case 7:
								createEshot(5,x,y+15,+40,80);
								createEshot(5,x,y+15,+20,90);
								createEshot(5,x,y+15,  0,100);
								break;
							case 6:
								createEshot(5,x,y+15,+60,70);
								createEshot(5,x,y+15,+40,80);
								createEshot(5,x,y+15,+20,90);
								break;
							}
							
						}
					}
					break;
				case 6:
					// The type-3 shot bursts at y 120 in EShotDie; both fans use the negated x
					// offsets of indices 16 to 32.
					if(BossAttackFlag==15 || BossAttackFlag==35|| BossAttackFlag==55){
						bigCan=8;
						createEshot(3,x,y+50,0,40);
						for(int i=0;i<9;i++){
							createEshot(5,x-32,y,-CIRCLEX[i*2+16]*6,CIRCLEY[i*2+16]*6);
							createEshot(5,x+32,y,-CIRCLEX[i*2+16]*6,CIRCLEY[i*2+16]*6);
						}
					}
					break;
				case 7:
					if(BossAttackFlag>=80 && BossAttackFlag<80+6){
					int k=BossAttackFlag-80;
					createEshot(1,x, y, k*10             ,  -60);
					createEshot(1,x, y, -k*10             , 60);

					createEshot(1,x, y,   60          ,k*10);
					createEshot(1,x, y,   -60          ,-k*10);

					createEshot(1,x, y,  60+k*7      ,-60+k*7);
					createEshot(1,x, y,  60-k*7      ,60+k*7);

					createEshot(1,x, y,  -60+k*7      ,-60-k*7);
					createEshot(1,x, y,  -60-k*7      ,60-k*7);

					moveWhileShooting=false;
					}else if(BossAttackFlag>=90&&BossAttackFlag<90+6){
					int k=BossAttackFlag-90;
					createEshot(1,x, y,-k*10             ,  -60);
					createEshot(1,x, y, k*10             , 60);

					createEshot(1,x, y,   -60          ,k*10);
					createEshot(1,x, y,   60          ,-k*10);

					createEshot(1,x, y,  -60-k*7      ,-60+k*7);
					createEshot(1,x, y,   -60+k*7      ,60+k*7);

					createEshot(1,x, y,  60-k*7      ,-60-k*7);
					createEshot(1,x, y,  60+k*7      ,60-k*7);

					moveWhileShooting=false;

					}else if(BossAttackFlag>=100 && BossAttackFlag<100+6){
						int k=BossAttackFlag-100;
						createEshot(1,x, y,k*10             ,  -60);
						createEshot(1,x, y, -k*10             , 60);

						createEshot(1,x, y,   60          ,k*10);
						createEshot(1,x, y,   -60          ,-k*10);

						createEshot(1,x, y,  60+k*7      ,-60+k*7);
						createEshot(1,x, y,  60-k*7      ,60+k*7);

						createEshot(1,x, y,  -60+k*7      ,-60-k*7);
						createEshot(1,x, y,  -60-k*7      ,60-k*7);

						moveWhileShooting=false;
					}else if(BossAttackFlag>=110 && BossAttackFlag<110+6){
						int k=BossAttackFlag-110;
						createEshot(1,x, y,-k*10             ,  -60);
						createEshot(1,x, y, k*10             , 60);

						createEshot(1,x, y,   -60          ,k*10);
						createEshot(1,x, y,   60          ,-k*10);

						createEshot(1,x, y,  -60-k*7      ,-60+k*7);
						createEshot(1,x, y,   -60+k*7      ,60+k*7);

						createEshot(1,x, y,  60-k*7      ,-60-k*7);
						createEshot(1,x, y,  60+k*7      ,60-k*7);

						moveWhileShooting=false;

					}
					
					break;
				case 8:
					if (HP >= MAX_HP/2) {
						if(BossAttackFlag>=150 &&BossAttackFlag<150+10){
							int j=BossAttackFlag-150;
							createEshot(1,x, y,-CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
							
						}
						if(BossAttackFlag>=160&&BossAttackFlag<160+10){
							int j=BossAttackFlag-160;
							
							createEshot(1,x, y,+CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
							
						}
						if(BossAttackFlag>=170&&BossAttackFlag<170+10){
							int j=BossAttackFlag-170;
							createEshot(1,x, y,-CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
							
						}
						if(BossAttackFlag>=180&&BossAttackFlag<180+10){
							int j=BossAttackFlag-180;
							createEshot(1,x, y,CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
						}
					}else{
						
						if(BossAttackFlag>=150 &&BossAttackFlag<150+10){
							int j=BossAttackFlag-150;
							createEshot(1,x-25, y+25,-CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
							createEshot(1,x+25, y+25, CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
						}
						if(BossAttackFlag>=160&&BossAttackFlag<160+10){
							int j=BossAttackFlag-160;
							
							createEshot(1,x-25, y+25, CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
								createEshot(1,x+25, y+25, -CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
		
							
						}
						if(BossAttackFlag>=170&&BossAttackFlag<170+10){
							int j=BossAttackFlag-170;
								createEshot(1,x-25, y+25, -CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
								createEshot(1,x+25, y+25, CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
		
						}
						if(BossAttackFlag>=180&&BossAttackFlag<180+10){
							int j=BossAttackFlag-180;
							createEshot(1,x-25, y+25, CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
							createEshot(1,x+25, y+25,-CIRCLEX[j*2+16]*6,CIRCLEY[j*2+16]*6);
						}
					
					}
					
					break;
				case 9:

					int k=Math.abs(random.nextInt()%16)+16;

					createEshot(6,x, y, CIRCLEX[k]*8, CIRCLEY[k]*8);
					k=Math.abs(random.nextInt()%16)+16;
					createEshot(6,x, y, CIRCLEX[k]*8, CIRCLEY[k]*8);
					k=Math.abs(random.nextInt()%16)+16;
					createEshot(6,x, y, CIRCLEX[k]*8, CIRCLEY[k]*8);
					break;
				case 10:

					// Mode 10 has three phases by HP. At or above two-thirds it fires random shots
					// plus eight-way bursts at counts 40, 70, 120 and 150. From a third to
					// two-thirds it fires an aimed bursting shot every 20 counts, and at a third
					// or below two bursting shots toward the sides at y 120.
					if(HP >= MAX_HP/3 * 2){
						k=Math.abs(random.nextInt()%16)+16;
						createEshot(5,x, y, CIRCLEX[k]*4, CIRCLEY[k]*4);
						int kk[]={BossAttackFlag-40,BossAttackFlag-70,BossAttackFlag-120,BossAttackFlag-150};
						for(int i=0;i<4;i++){
							if(kk[i]<6 && kk[i]>=0){
								if(i%2==0){
									createEshot(1,x, y, kk[i]*10             ,  -60);
									createEshot(1,x, y, -kk[i]*10             , 60);
			
									createEshot(1,x, y,   60          ,kk[i]*10);
									createEshot(1,x, y,   -60          ,-kk[i]*10);
			
									createEshot(1,x, y,  60+kk[i]*7      ,-60+kk[i]*7);
									createEshot(1,x, y,  60-kk[i]*7      ,60+kk[i]*7);
			
									createEshot(1,x, y,  -60+kk[i]*7      ,-60-kk[i]*7);
									createEshot(1,x, y,  -60-kk[i]*7      ,60-kk[i]*7);
								}else{
									createEshot(1,x, y, -kk[i]*10             ,  -60);
									createEshot(1,x, y, kk[i]*10             , 60);
			
									createEshot(1,x, y,   -60          ,kk[i]*10);
									createEshot(1,x, y,   60          ,-kk[i]*10);
			
									createEshot(1,x, y,  -60-kk[i]*7      ,-60+kk[i]*7);
									createEshot(1,x, y,   -60+kk[i]*7      ,60+kk[i]*7);
			
									createEshot(1,x, y,  60-kk[i]*7      ,-60-kk[i]*7);
									createEshot(1,x, y,  60+kk[i]*7      ,60-kk[i]*7);
								}
							}
						}
					}
					
					if(HP >= MAX_HP/3 && HP <  MAX_HP/3 * 2){
						k=BossAttackFlag-40;
						if(k%20==0){
							path=setTarget(x,y,playerX,playerY,4);
							createEshot(3,x,y,path[0],path[1]);
						}
					}
					if(HP <=  MAX_HP/3){
						k=BossAttackFlag-40;
						if(k%20==0){
							path=setTarget(x,y,0,120,4);
							createEshot(3,x,y,path[0],path[1]);
							path=setTarget(x,y,SCREEN_W,120,4);
							createEshot(3,x,y,path[0],path[1]);
						}
					}
					
					break;
				case 11:
					k=0;
					// At a third of HP or more it fires a type-4 shot every 10 counts at the
					// bottom edge, x 42 when the player is at or right of the boss and 84
					// otherwise, and EShotMove re-aims it there. Lower, it fires bouncing type-2
					// pairs.
					if(HP >= MAX_HP/3){
							k=BossAttackFlag-120;
						if(k%10==0){
							
							if(playerX>=x){
								path=setTarget(x,y,42,SCREEN_H,4);
								createEshot(4,x,y,path[0],path[1]);
							}else{
								path=setTarget(x,y,84,SCREEN_H,4);
								createEshot(4,x,y,path[0],path[1]);
							}
						}
					}else  {
						k=BossAttackFlag-120;
						if(k%10==0){
							
							createEshot(2,x,y,-60,20);
							createEshot(2,x,y,60,20);
						}
					}
					break;
				}
			}
		}

		/**
		 * Hits count only while alive and after arrival. Damage may take HP below 0, and that is
		 * what makes ofBoss call die.
		 */
		protected void damage(int points) {
			if(alive && canbeDamage){
				HP -= points;
			}
		}

		/**
		 * The first call stops the boss, adds its points straight to score and starts the 40-frame
		 * death display. Each later call, made every tick by ofBoss, checks for explosion count 39
		 * to clear the stage with a 100-tick delay.
		 */
		protected void die() {
			if(!beKilled){
				alive = false;
				score += point;
				flagBossDie=true;
				flagBossDieCount=40;
			}
			beKilled = true;
			if(BossBombFlag==39){
				stageClear=true;
				stageClearFlag=100;
			}
		}
	}
	private void drawWhiteString(String s, int xPos, int yPos, int anchor, Graphics g){
		 g.setColor(0xffffff);                
	        g.drawString(s, xPos, yPos, anchor);        
	 }

	void pr(String s) {
        System.out.println(s);
  }
	
	/**
	 * Plain small system font for menus and prompts; its height spaces the prompt lines.
	 */
	public static final Font MSG_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);	
	 /**退出游戏*/        
		 private static final byte STATE_EXIT = 101;
		 private static final byte STATE_EXIT2 = 105;
		 public Image quitBackground;
	
	 /**
	  * Screen ids held as bytes; they widen to int in mainFlag comparisons and switch labels, and
	  * differ from every other screen id.
	  */
	 private static final byte STATE_BMENU = 103;  
	 private static final byte STATE_LEVEL_SELECT = 106; 
	 
	 /**
	  * Highlighted level-select row, 1 to 3.
	  */
	 public int step = 1;
	/**
	 * Exit confirmation drawn over quitBackground. keyPressed handles its keys under STATE_EXIT,
	 * and the right soft key confirms.
	 */
	public void drawExit(Graphics g, int width, int height) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0x808080);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(0xFFFFFF);
		g.drawImage(quitBackground,SCREEN_W/2, SCREEN_H/2,Graphics.HCENTER|Graphics.VCENTER);
		g.drawString("Thoát khỏi trò chơi", width >> 1, height >> 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("Không", 3, height - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("Oke\u0301", width - 3, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	/**
	 * Prompt lines start at y 40, spaced by the font height plus 4.
	 */
	public void drawMoreGame(Graphics g, int width, int height) {
		String[] lines = {"Bạn có chắc chắn bạn muốn truy cập",	
				"Trò chơi kênh",
				"Và bỏ các trò chơi"};
		
		Font oldFont = g.getFont();
		g.setFont(MSG_FONT);
		
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0x808080);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(0xFFFFFF);
		g.drawImage(quitBackground,SCREEN_W/2, SCREEN_H/2,Graphics.HCENTER|Graphics.VCENTER);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], width >> 1, 40 + i * (MSG_FONT.getHeight() + 4), Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xFFFFFF);
		g.drawString("Xác định", 3, height - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("Quay trở lại", width - 3, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
		
		g.setFont(oldFont);
		// Key handling for this screen runs here during paint, reading currentKeyDown set by
		// keyPressed. Resetting it to 8888 stops the same action repeating on the next frame.
		// Clearing allowRun ends the loop in run.
		switch(mainFlag){
			case MAIN_MoreGame:
				switch (currentKeyDown) {
				case rightsoft:
						mainFlag = MAIN_TITLE;
	    			currentKeyDown = 8888;
	    			break;
	    		case leftsoft:
	    			try {
	        			// If this request throws, the exception is printed and the application
	        			// still ends below.
	        			M.app.platformRequest(address);
	    			} catch (Exception e1) {
	        			e1.printStackTrace();
	    			}
	    			try {
	        			allowRun = false;
	        			app.destroyApp(false);
	        			app.notifyDestroyed();
	    			}catch (Exception e) {}
	    			currentKeyDown = 8888;
	    			break;
				}
				break;
		}
	}

	/**
	 * Last screen before quitting: both soft keys end the application, and the left one makes the
	 * address request first. Its keys are read from currentKeyDown here, during painting.
	 */
	public void drawExit2(Graphics g, int width, int height) {
		String[] lines = {"Các trò chơi thú vị hơn",
				"Tốt nhất trong các kênh trò chơi",
				"gameportal.example"}; 
		Font oldFont = g.getFont();
		g.setFont(MSG_FONT);
		
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0x808080);
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(0xFFFFFF);
		g.drawImage(quitBackground,SCREEN_W/2, SCREEN_H/2,Graphics.HCENTER|Graphics.VCENTER);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], width >> 1, height/3 + i * (MSG_FONT.getHeight() + 4), Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xFFFFFF);
		g.drawString("Xác định", 3, height - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("Thoa\u0301t game.", width - 3, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
		
		g.setFont(oldFont);
		switch(mainFlag){
			case STATE_EXIT2:
				switch (currentKeyDown) {
				case rightsoft:
					try {
						   	allowRun = false;
	            		app.destroyApp(false);
						app.notifyDestroyed();
					} catch (Exception e) {}
					currentKeyDown = 8888;
					break;
	    		case leftsoft:
	    			try {
	        			M.app.platformRequest(address);
	    			} catch (Exception e2) {
	        			e2.printStackTrace();
	    			}
	    			try {
	        			allowRun = false;
	        			app.destroyApp(false);
	        			app.notifyDestroyed();
	    			}catch (Exception e) {}
	    			currentKeyDown = 8888;
	    			break;
				}
				break;
		}
	}

	public void drawBackMenu(Graphics g){
		// This font is only measured here to place the soft-key labels; drawing uses the current
		// font.
		Font bigFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setClip(0,0,SCREEN_W, SCREEN_H);
		g.setColor(0);
		g.fillRect(0, 0,SCREEN_W, SCREEN_H);
		g.setColor(0xffffff);
		g.drawString("Xác nhận lại menu", SCREEN_W/2, SCREEN_H/2, Graphics.TOP|Graphics.HCENTER);
		g.drawString("Oke\u0301", 2, SCREEN_H - bigFont.getHeight(), Graphics.TOP |Graphics.LEFT);
		g.drawString("Không", SCREEN_W - bigFont.stringWidth("Không")	,SCREEN_H - bigFont.getHeight(), Graphics.TOP |Graphics.LEFT);
	}
	public void drawShowNotify(Graphics g){
		g.setClip(0,0,SCREEN_W, SCREEN_H);
		g.setColor(0);  
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffffff);
		g.drawString("Trò chơi bị tạm dừng", SCREEN_W/2, SCREEN_H/2, Graphics.TOP|Graphics.HCENTER);
		g.drawString("Nhấn phím bất kỳ để tiếp tục", SCREEN_W/2, SCREEN_H/2+20, Graphics.TOP|Graphics.HCENTER);
	}

    /**
     * Stage unlock flags, each 0 when locked or equal to its own number when open; unlock1 becomes
     * 1 once any stage starts or is cleared. load fills them from the record, and a record shorter
     * than five bytes leaves the missing ones at -1, since read returns -1 at the end of the
     * stream.
     */
    public int unlock1;
	public int unlock2;
	public int unlock3;
	public int unlock4;
	   /**
     * 保存RMS
     */
	public void save() {
		
		// Opens or creates the record store LD. It overwrites record 1 when any record exists,
		// otherwise adds the record as the first. Any failure is caught and only printed, so the
		// progress is not stored.
		try {
            // 以读写方式打开记录存储库
            RecordStore db = RecordStore.openRecordStore("LD", true);
            
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            
            DataOutputStream dataOut = new DataOutputStream(out);
            
            // 按序写游戏数据
            dataOut.write(stage);
            // Record layout is five single bytes in this order: stage, then unlock1 to unlock4. load
            // reads them back in the same order. write(int) keeps only the low 8 bits, so each
            // value must stay within 0-255.
            dataOut.write(unlock1);
            dataOut.write(unlock2);
            dataOut.write(unlock3);
            dataOut.write(unlock4);
            
            // 将输入的数据转换为字节数组    
            byte[] b = out.toByteArray();
            if (db.getNumRecords() > 0) {
            	// 保存记录 
                db.setRecord(1, b, 0, b.length);
            
            } else {
            	// 保存记录 
                db.addRecord(b, 0, b.length);
            
            }
            
            // 关闭流
            out.close();
            
            // 关闭记录存储库
            db.closeRecordStore();

        } catch (Exception e) {
        	System.out.println("Không thể lưu Vai trò RMS");
        }
    }
	
    /**
	 * 加载RMS中保存的数据
	 */
	public void load() {
		// Reads record 1 back in save's order. With no record nothing changes: stage stays 1 and
		// the flags stay 0, so only the first level is open.
		try {
            // 以读写方式打开记录存储库
            RecordStore db = RecordStore.openRecordStore("LD", true);
            if (db.getNumRecords() > 0) {
                ByteArrayInputStream in = new ByteArrayInputStream(
                db.getRecord(1));
                DataInputStream input = new DataInputStream(in);
             
                stage = input.read();
                unlock1=input.read();
                unlock2=input.read();                
                unlock3=input.read();
                unlock4=input.read();

               
                input.close();
                in.close();

            }
            // 关闭记录存储库
            db.closeRecordStore();
            
        } catch (Exception e) {
        	System.out.println("Không thể tải Vai trò RMS");
        }
	}

	/**
	 * Rows sit at y 40, 60 and 80, with the selected one in red. Rows 2 and 3 show locked or open
	 * text from unlock2 and unlock3, and row 1 has a single text.
	 */
	public void drawLevelSelect(Graphics g) {
		Font bigFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setClip(0,0,SCREEN_W, SCREEN_H);
		g.setColor(0);  
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffffff);

		if (step ==1) {
			g.setColor(0xff0000);
			g.drawString("Trước hết (mở rộng)", SCREEN_W/2, SCREEN_H/2-40, Graphics.TOP|Graphics.HCENTER);
			g.setColor(0xffffff);
		}else {
			g.drawString("Trước hết (mở rộng)", SCREEN_W/2, SCREEN_H/2-40, Graphics.TOP|Graphics.HCENTER);
		}
		if (step ==2) {
			g.setColor(0xff0000);
			if (unlock2 == 2) {
				g.drawString("Vượt qua thứ hai (trên)", SCREEN_W/2, SCREEN_H/2-20, Graphics.TOP|Graphics.HCENTER);	
			}else {
				g.drawString("Một rào cản thứ hai (không mở)", SCREEN_W/2, SCREEN_H/2-20, Graphics.TOP|Graphics.HCENTER);
			}
			g.setColor(0xffffff);
		}else {
			if (unlock2 == 2) {
				g.drawString("Vượt qua thứ hai (trên)", SCREEN_W/2, SCREEN_H/2-20, Graphics.TOP|Graphics.HCENTER);	
			}else {
				g.drawString("Một rào cản thứ hai (không mở)", SCREEN_W/2, SCREEN_H/2-20, Graphics.TOP|Graphics.HCENTER);
			}
		}

		if (step ==3) {
			g.setColor(0xff0000);
			if (unlock3 == 3) {
				g.drawString("Và thứ ba (mở)", SCREEN_W/2, SCREEN_H/2, Graphics.TOP|Graphics.HCENTER);
			}else {
				g.drawString("Và thứ ba, (chưa mở)", SCREEN_W/2, SCREEN_H/2, Graphics.TOP|Graphics.HCENTER);
			}
			g.setColor(0xffffff);
		}else {
			if (unlock3 == 3) {
				g.drawString("Và thứ ba (mở)", SCREEN_W/2, SCREEN_H/2, Graphics.TOP|Graphics.HCENTER);
			}else {
				g.drawString("Và thứ ba, (chưa mở)", SCREEN_W/2, SCREEN_H/2, Graphics.TOP|Graphics.HCENTER);
			}
		}
		
		
		g.setColor(0xff0000);
		g.drawString("Nhập", 2, SCREEN_H - bigFont.getHeight(), Graphics.TOP |Graphics.LEFT);
		g.drawString("Quay trở lại", SCREEN_W - bigFont.stringWidth("Quay trở lại")	,SCREEN_H - bigFont.getHeight(), Graphics.TOP |Graphics.LEFT);
	}
}
