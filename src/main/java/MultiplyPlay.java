/*
 * Runs one stage of a falling-digit puzzle on a 128x160 MIDP canvas, with a 10x10 grid kept in
 * mbb.stageMap where 10 marks an empty cell. Pieces of two or three digits drop onto the grid, and
 * any three non-empty digits in a row or column, where the last digit of the product of the first
 * two equals the third, are marked 11 and counted against the stage's target. The first paint
 * starts a thread that runs loadResource. loadResource builds a static backdrop in imgCapture and
 * then starts tt, which calls gameOn every 250 ms to advance the phase named by gameTurn, and each
 * call ends with a repaint of the backdrop, board and piece. keyPressed moves, rotates or pauses,
 * and keyTurn limits moves to one per tick; reaching the top row or clearing the target hands the
 * display to MultiplyGameOver and nulls every field.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mmpp.media.BackLight;
import mmpp.media.MediaPlayer;

public class MultiplyPlay extends Canvas implements Runnable, CommandListener {
	/* 메인 엑세스 정의 */
	Multiply mp;
	/**
	 * Indices 0 to 2 are the backgrounds for pieces 0 to 2 of a falling block; index 3 backs the
	 * time-block digits and is also handed to mbb.
	 */
	Image[] imgBackBall = new Image[4];
	Image[] imgBackGround = new Image[2];
	Image[] imgNum = new Image[10];
	/**
	 * Same digits as imgNum, used only in the next-piece preview.
	 */
	Image[] imgPreNum = new Image[10];
	/**
	 * Chosen with readyTerm%3 during the start countdown.
	 */
	Image[] imgReady = new Image[3];
	/**
	 * Indexed by EVENTH, EVENTS and EVENTV, the same values held in eventBlock[0].
	 */
	Image[] imgSpecial = new Image[3];
	/**
	 * drawTime picks one of these five by how far time has run; past the last threshold none is
	 * drawn.
	 */
	Image[] imgTimeFrame = new Image[5];
	/**
	 * Index 0 is the left wall strip, 2 the right wall strip, 1 the floor.
	 */
	Image[] imgBackBlock = new Image[3];
	Image imgInterface;
	Image imgPreBack;
	Image imgDestroy;
	Image imgPause;
	/**
	 * Offscreen 128x160 backdrop drawn once through gg in loadResource and copied whole at the
	 * start of every frame, so the walls and interface are not redrawn per tick.
	 */
	Image imgCapture;
	Graphics gg;
	/**
	 * stageNum is 1-based, from 1 to 10, and indexes blockCount and stageTime as stageNum-1; time
	 * rises once every third tick.
	 */
	int stageNum, score, time;
	/**
	 * readyTerm counts down the ticks of the start countdown; threadTerm divides ticks by three
	 * before time is advanced.
	 */
	int readyTerm = 6, threadTerm = 2;
	/**
	 * blockCount holds per stage the matches still needed to clear it, and checkBreak decrements
	 * it; stageTime is the value of time at which a row of time-block digits drops.
	 */
	int[] blockCount = {30, 35, 40, 45, 50, 55, 60, 65, 70, 80}; int[] stageTime = {60, 55, 50, 46, 43, 40, 38, 36, 34, 30};
	/**
	 * Maps a cell index to its pixel centre, 12 px apart starting at 10; rows are drawn 4 px
	 * higher than this.
	 */
	int[] mapPosition = {10, 22, 34, 46, 58, 70, 82, 94, 106, 118};
	/**
	 * ballPosition[0][k] is the column and ballPosition[1][k] the row of piece k; piece 0 is the
	 * pivot that rotate turns the others around.
	 */
	int[][] ballPosition = new int[2][3];
	/**
	 * firstBlock: [0] shape 0 to 3 (shape 0 has two pieces, the others three), [1] rotation state
	 * 0 to 3, [2] to [4] digits of pieces 0 to 2; secondBlock has the same layout for the preview;
	 * timeBlock[0..9] are per-column digits and timeBlock[10] their shared row; eventBlock is
	 * type, column, row.
	 */
	int[] firstBlock = new int[5], secondBlock = new int[5], timeBlock = new int[11], eventBlock = new int[3];
	/**
	 * tBlock[i] stays true while the time-block digit in column i has not yet been written to the
	 * map.
	 */
	boolean[] tBlock = new boolean[10];  // 현재 떨어질 블럭
	/**
	 * keyTurn is set by gameOn after each repaint and cleared by every move key; blockN is true
	 * while piece N is still falling and absent from stageMap; the loop in run keeps going only
	 * while threadStatus is true.
	 */
	boolean threadStatus = true, keyTurn = false, block1 = false, block2 = false, block3 = false, pause = false;
	/**
	 * positionX and positionY are the spawn cell used by initBlock; gameTurn holds one of the
	 * phase constants below.
	 */
	int positionX = 4, positionY = 0, gameTurn = 0;
	/**
	 * Phases: NEWBLOCK picks the next piece or a special, BLOCKPLAY drops the piece, BLOCKBREAK
	 * applies gravity and matching, EVENTBLOCK drops a special, EVENTBREAK applies its effect,
	 * TIMEBLOCK drops a row of ten digits.
	 */
	final int NEWBLOCK = 0, BLOCKPLAY = 1, BLOCKBREAK = 2, EVENTBLOCK = 3, EVENTBREAK = 4, TIMEBLOCK = 5;
	final int EVENTH = 0, EVENTS = 1, EVENTV = 2;   // 미사일타입
	Thread tt;    // 쓰레드
	Random random;
	MultiplyBackBoard mbb;
	/**
	 * Each player is bound to one MIDI resource in loadResource and started on its game event.
	 */
	MediaPlayer mpStart, mpDestroy, mpRotate, mpSpecial, mpTimeBlock;
	BackLight bl;
	/**
	 * Frames of the loading animation, loaded in the constructor so they exist before loadResource
	 * starts.
	 */
	Image[] load = new Image[3];
	int loadFrame = 0;
	/**
	 * drawLoading keeps paint in the loading branch until every resource exists; loadImage lets
	 * only the first paint start the loader; threadStart makes the first run call load resources
	 * and every later call enter the game loop.
	 */
	boolean drawLoading = true, loadImage = true, threadStart = true;
	Command cmdMenu;
	
	/**
	 * Only the loading frames load here, and a failed load is ignored and leaves a null entry; the
	 * game resources wait for the first paint.
	 */
	public MultiplyPlay(Multiply mp, int stageNum, int score) {
		this.mp = mp;
		this.stageNum = stageNum;
		this.score = score;
		try {
			for (int i=0; i<3; i++) { load[i] = Image.createImage("/img/load" + i + ".png"); }
		} catch (Exception e) {}
		setCommandListener(this);
		// The command is added only at the end of loadResource, so the menu cannot be opened while
		// loading.
		cmdMenu = new Command("Menu", Command.SCREEN, 1);
		bl = new BackLight(); BackLight.on(0);
	}
	
	private void loadResource() {
		try {
			// Each repaint and serviceRepaints pair calls paint while drawLoading is true, which
			// advances loadFrame, so the animation steps forward between loads.
			for (int i=0; i<2; i++) { imgBackGround[i] = Image.createImage("/img/background" + i + ".png"); repaint(); serviceRepaints();} 
			for (int i=0; i<3; i++) {
				imgReady[i] = Image.createImage("/img/ready" + i + ".png");
				imgBackBlock[i] = Image.createImage("/img/block" + i + ".png"); repaint(); serviceRepaints();}
			for (int i=0; i<5; i++) {if (i==2) { repaint(); serviceRepaints(); }
				imgTimeFrame[i] = Image.createImage("/img/timeframe" + i + ".png"); }
			repaint(); serviceRepaints();
			for (int i=0; i<4; i++) { if (i==2) { repaint(); serviceRepaints(); }
				imgBackBall[i] = Image.createImage("/img/backball" + i + ".png"); }
			repaint(); serviceRepaints();
			for (int i=0; i<10; i++) { if (i==2||i==4||i==6||i==8) { repaint(); serviceRepaints(); }
				imgNum[i] = Image.createImage("/img/num" + i + ".png"); imgPreNum[i] = Image.createImage("/img/prenum" + i + ".png"); }
			repaint(); serviceRepaints();
			imgInterface = Image.createImage("/img/interface.png"); repaint(); serviceRepaints();
			imgSpecial[EVENTH] = Image.createImage("/img/specialh.png");
			imgSpecial[EVENTS] = Image.createImage("/img/specials.png"); 
			repaint(); serviceRepaints(); imgSpecial[EVENTV] = Image.createImage("/img/specialv.png");
			imgPreBack = Image.createImage("/img/preback.png"); repaint(); serviceRepaints();
			imgDestroy = Image.createImage("/img/destroy.png"); imgPause = Image.createImage("/img/pause.png");
			repaint(); serviceRepaints();
			imgCapture = Image.createImage(128, 160);
		} catch (Exception e) {}
		// From here the backdrop is drawn into imgCapture once; paint copies it each frame.
		gg = imgCapture.getGraphics();
		// stageNum%2 alternates two backgrounds: odd stages get background1 and even ones
		// background0.
		gg.drawImage(imgBackGround[(stageNum%2)], 0, 0, Graphics.LEFT | Graphics.TOP); 
		repaint(); serviceRepaints();
		// Thirty 4 px strips cover y 0 to 116 on both walls; the floor strip follows at y 120 and
		// the interface panel at y 126.
		for (int i=0; i<30; i++) { gg.drawImage(imgBackBlock[0], 0, 4*i, Graphics.LEFT | Graphics.TOP); 
			gg.drawImage(imgBackBlock[2], 124, 4*i, Graphics.LEFT | Graphics.TOP); }
		gg.drawImage(imgBackBlock[1], 0, 120, Graphics.LEFT | Graphics.TOP);
		gg.drawImage(imgInterface, 0, 126, Graphics.LEFT | Graphics.TOP);
		// random must exist before blockNum; the first blockNum fills the preview, which is copied
		// into the current piece for initBlock to place, and the second blockNum draws a fresh
		// preview.
		random = new Random(); blockNum(); for (int i=0; i<5; i++) { firstBlock[i] = secondBlock[i]; } 
		initBlock(); blockNum(); gameTurn = BLOCKPLAY;
		mbb = new MultiplyBackBoard(imgBackBall[3], imgNum, imgDestroy);
		mpStart = new MediaPlayer(); mpDestroy = new MediaPlayer();
		mpRotate = new MediaPlayer(); mpSpecial = new MediaPlayer();
		mpTimeBlock = new MediaPlayer();
		mpStart.setMediaLocation("/midi/start.mid"); mpDestroy.setMediaLocation("/midi/destroy.mid");
		mpRotate.setMediaLocation("/midi/rotate.mid"); mpSpecial.setMediaLocation("/midi/special.mid");
		mpTimeBlock.setMediaLocation("/midi/timeblock.mid");
		// drawLoading may turn false only after mbb and the pieces exist, since the loading branch
		// of paint is the only path that touches neither.
		drawLoading = false; repaint(); serviceRepaints();
		addCommand(cmdMenu);
		// threadStart is already false here, so this thread enters the game loop in run instead of
		// loading again.
		tt = new Thread(this); tt.start();
		mpStart.start();		
	}
	/* 무작위 블럭 숫자 생성 */
	private void blockNum() {
		// abs of nextInt()%4 gives a shape from 0 to 3 and abs of nextInt()%10 a digit from 0 to
		// 9; every new piece starts in rotation state 0.
		secondBlock[0] = Math.abs(random.nextInt()%4); secondBlock[1] = 0; 
		secondBlock[2] = Math.abs(random.nextInt()%10); secondBlock[3] = Math.abs(random.nextInt()%10);		
		// Shape 0 has only two pieces, so slot 4 keeps whatever it held before.
		if (secondBlock[0] != 0) { secondBlock[4] = Math.abs(random.nextInt()%10); }		
	}
	
	private void timeBlockNum() {
		// Each of the ten columns gets its own digit, and all start falling together from row 0.
		for (int i=0; i<10; i++) { timeBlock[i] = Math.abs(random.nextInt()%10); tBlock[i] = true; }
		timeBlock[10] = 0;
	}
	/* 화면 출력 설정 */
	public void paint(Graphics g) {
		// The loader runs on its own thread so the repaints it requests can show the animation
		// while it works.
		if (loadImage) { loadImage=false; new Thread(this).start(); }
		if (drawLoading) { g.setColor(0, 0, 128); 
			g.fillRect(0, 0, 128, 160); g.drawImage(load[loadFrame], 64, 80, Graphics.HCENTER | Graphics.VCENTER);
			// Each call moves loadFrame on one step, 0 to 1 to 2 and back to 0.
			switch (loadFrame) { case 0: loadFrame=1; break; case 1: loadFrame=2; break; case 2: loadFrame=0; break; }
			return;
		}
		// Draw order matters: backdrop first, then counters, preview, board, falling piece, and
		// last the countdown and pause overlays on top.
		g.drawImage(imgCapture, 0, 0, Graphics.LEFT | Graphics.TOP);
		drawNumber(g); drawTime(g);
		drawNextBlock(g); mbb.drawBackBoard(g); gamePlay(g);
		// readyTerm runs from 6 down to 1 while shown, giving frames 0, 2, 1, 0, 2, 1.
		if (readyTerm != 0) { g.drawImage(imgReady[(readyTerm%3)], 64, 64, Graphics.HCENTER | Graphics.VCENTER); }
		if (pause) { g.drawImage(imgPause, 64, 64, Graphics.HCENTER | Graphics.VCENTER); }
	}
	/* 조각 개수 읽기 */
	private void drawNumber(Graphics g) { 
		g.drawString(Integer.toString(stageNum), 52, 145, Graphics.HCENTER | Graphics.TOP);
		// Shows how many matches the stage still needs, read from blockCount.
		g.drawString(Integer.toString(blockCount[stageNum-1]), 88, 141, Graphics.HCENTER | Graphics.TOP);
	}
	/* 타임 프레임 읽기 */
	private void drawTime(Graphics g) {
		// Thresholds are sixths of stageTime with integer division: stage 1 has 60/6 = 10, so time
		// 25 gives frame 2 and time 50 or more draws nothing; stage 4 has 46/6 = 7, so no frame
		// from time 35 on.
		if (time < (stageTime[stageNum-1]/6)) { g.drawImage(imgTimeFrame[4], 14, 134, Graphics.LEFT | Graphics.TOP); }
		else if (time < (stageTime[stageNum-1]/6)*2) { g.drawImage(imgTimeFrame[3], 14, 134, Graphics.LEFT | Graphics.TOP); }
		else if (time < (stageTime[stageNum-1]/6)*3) { g.drawImage(imgTimeFrame[2], 14, 134, Graphics.LEFT | Graphics.TOP); }
		else if (time < (stageTime[stageNum-1]/6)*4) { g.drawImage(imgTimeFrame[1], 14, 134, Graphics.LEFT | Graphics.TOP); }
		else if (time < (stageTime[stageNum-1]/6)*5) { g.drawImage(imgTimeFrame[0], 14, 134, Graphics.LEFT | Graphics.TOP); }
	}	
	/* 다음 블럭 그리기 */
	private void drawNextBlock(Graphics g) {
		// Lays out the preview around x 112 with cells 8 px apart; shape 3 stacks slot 4 at y 134,
		// slot 2 at 142 and slot 3 at 150, matching where initBlock spawns pieces 2, 0 and 1.
		switch (secondBlock[0]) {
		case 0: g.drawImage(imgPreBack, 112, 137, Graphics.HCENTER | Graphics.VCENTER);  
			g.drawImage(imgPreNum[secondBlock[2]], 112, 137, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgPreBack, 112, 145, Graphics.HCENTER | Graphics.VCENTER); 
			g.drawImage(imgPreNum[secondBlock[3]], 112, 145, Graphics.HCENTER | Graphics.VCENTER); break;
		case 1: g.drawImage(imgPreBack, 108, 137, Graphics.HCENTER | Graphics.VCENTER);  
			g.drawImage(imgPreNum[secondBlock[2]], 108, 137, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgPreBack, 116, 137, Graphics.HCENTER | Graphics.VCENTER);  
			g.drawImage(imgPreNum[secondBlock[3]], 116, 137, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgPreBack, 116, 145, Graphics.HCENTER | Graphics.VCENTER); 
			g.drawImage(imgPreNum[secondBlock[4]], 116, 145, Graphics.HCENTER | Graphics.VCENTER); break;
		case 2: g.drawImage(imgPreBack, 108, 137, Graphics.HCENTER | Graphics.VCENTER);  
			g.drawImage(imgPreNum[secondBlock[2]], 108, 137, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgPreBack, 116, 137, Graphics.HCENTER | Graphics.VCENTER);  
			g.drawImage(imgPreNum[secondBlock[3]], 116, 137, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgPreBack, 108, 145, Graphics.HCENTER | Graphics.VCENTER); 
			g.drawImage(imgPreNum[secondBlock[4]], 108, 145, Graphics.HCENTER | Graphics.VCENTER); break;
		case 3: g.drawImage(imgPreBack, 112, 142, Graphics.HCENTER | Graphics.VCENTER);  
			g.drawImage(imgPreNum[secondBlock[2]], 112, 142, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgPreBack, 112, 150, Graphics.HCENTER | Graphics.VCENTER); 
			g.drawImage(imgPreNum[secondBlock[3]], 112, 150, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(imgPreBack, 112, 134, Graphics.HCENTER | Graphics.VCENTER); 
			g.drawImage(imgPreNum[secondBlock[4]], 112, 134, Graphics.HCENTER | Graphics.VCENTER); break;
		}		
	}
	/* 떨어지는 블럭 그리기 */
	private void gamePlay(Graphics g) {
		// Only BLOCKPLAY, EVENTBLOCK, EVENTBREAK and TIMEBLOCK draw a moving piece; NEWBLOCK and
		// BLOCKBREAK show only the board.
		switch (gameTurn) {
		case BLOCKPLAY: if (firstBlock[0] == 0) {
				// Each piece keeps its own background, imgBackBall[k] for piece k, with its digit
				// drawn on top at the same point.
				g.drawImage(imgBackBall[0], mapPosition[ballPosition[0][0]], mapPosition[ballPosition[1][0]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgNum[firstBlock[2]], mapPosition[ballPosition[0][0]], mapPosition[ballPosition[1][0]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgBackBall[1], mapPosition[ballPosition[0][1]], mapPosition[ballPosition[1][1]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgNum[firstBlock[3]], mapPosition[ballPosition[0][1]], mapPosition[ballPosition[1][1]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawImage(imgBackBall[0], mapPosition[ballPosition[0][0]], mapPosition[ballPosition[1][0]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgNum[firstBlock[2]], mapPosition[ballPosition[0][0]], mapPosition[ballPosition[1][0]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgBackBall[1], mapPosition[ballPosition[0][1]], mapPosition[ballPosition[1][1]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgNum[firstBlock[3]], mapPosition[ballPosition[0][1]], mapPosition[ballPosition[1][1]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgBackBall[2], mapPosition[ballPosition[0][2]], mapPosition[ballPosition[1][2]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(imgNum[firstBlock[4]], mapPosition[ballPosition[0][2]], mapPosition[ballPosition[1][2]]-4, 
				Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		// The special keeps being drawn during EVENTBREAK, at the cell where it stopped.
		case EVENTBREAK: case EVENTBLOCK: g.drawImage(imgSpecial[eventBlock[0]], mapPosition[eventBlock[1]], 
			mapPosition[eventBlock[2]]-4, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case TIMEBLOCK: for (int i=0; i<10; i++) {
				if (tBlock[i]) {
					// Every still-falling time digit shares row timeBlock[10]; landed ones are
					// already on the board and are skipped.
					g.drawImage(imgBackBall[3], mapPosition[i], mapPosition[timeBlock[10]]-4, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(imgNum[timeBlock[i]], mapPosition[i], mapPosition[timeBlock[10]]-4, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			break;
		}	
	}
	/* 회전 */
	private void rotate() {
		// Each rotation step places the other pieces around piece 0, changes the state only when
		// every cell it tests holds 10, and plays the rotate sound only on success.
		switch (firstBlock[0]) {
		// Shape 0 cycles piece 1 from below piece 0 to its left, then above, then right, then
		// below again.
		case 0: switch (firstBlock[1]) {
			case 0: if ((ballPosition[0][0] > 0) && (mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]-1; ballPosition[1][1] = ballPosition[1][0]; 
					firstBlock[1] = 1; mpRotate.start(); }
				break;
			case 1: if ((ballPosition[1][0] > 0) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]-1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[1][1] = ballPosition[1][0]-1; 
					firstBlock[1] = 2; mpRotate.start(); }
				break;
			case 2: if ((ballPosition[0][0] < 9) && (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]+1; ballPosition[1][1] = ballPosition[1][0]; 
					firstBlock[1] = 3; mpRotate.start(); }
				break;
			case 3: if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[1][1] = ballPosition[1][0]+1; 
					firstBlock[1] = 0; mpRotate.start(); }
				break;
			}
			break;
		// Shape 1 is an L of three cells, and each step turns it a quarter turn around piece 0;
		// from state 0, pieces 1 and 2 at (x+1,y) and (x+1,y+1) move to (x,y+1) and (x-1,y+1).
		case 1: switch (firstBlock[1]) {
			case 0: if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10) &&
				(ballPosition[0][0] > 0) && (mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]+1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[0][2] = ballPosition[0][0]-1; 
					ballPosition[1][1] = ballPosition[1][0]+1; ballPosition[1][2] = ballPosition[1][0]+1; 
					firstBlock[1] = 1; mpRotate.start(); }
				break;
			case 1: if ((mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10) && (ballPosition[1][0] > 0) &&
				(mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]-1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]-1; ballPosition[0][2] = ballPosition[0][0]-1; 
					ballPosition[1][1] = ballPosition[1][0]; ballPosition[1][2] = ballPosition[1][0]-1; 
					firstBlock[1] = 2; mpRotate.start(); }
				break;
			case 2: if ((ballPosition[0][0] < 9) && (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]-1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[0][2] = ballPosition[0][0]+1; 
					ballPosition[1][1] = ballPosition[1][0]-1; ballPosition[1][2] = ballPosition[1][0]-1; 
					firstBlock[1] = 3; mpRotate.start(); }
				break;
			case 3: if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]+1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]+1; ballPosition[0][2] = ballPosition[0][0]+1; 
					ballPosition[1][1] = ballPosition[1][0]; ballPosition[1][2] = ballPosition[1][0]+1; 
					firstBlock[1] = 0; mpRotate.start(); }
				break;
			}
			break;
		// Shape 2 is a corner with pieces 1 and 2 beside piece 0 on two sides; from state 0,
		// pieces at (x+1,y) and (x,y+1) move to (x,y+1) and (x-1,y).
		case 2: switch (firstBlock[1]) {
			case 0: if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10) &&
				(ballPosition[0][0] > 0) && (mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[0][2] = ballPosition[0][0]-1; 
					ballPosition[1][1] = ballPosition[1][0]+1; ballPosition[1][2] = ballPosition[1][0]; 
					firstBlock[1] = 1; mpRotate.start(); }
				break;
			case 1: if ((mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10) && (ballPosition[1][0] > 0) &&
				(mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]-1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]-1; ballPosition[0][2] = ballPosition[0][0]; 
					ballPosition[1][1] = ballPosition[1][0]; ballPosition[1][2] = ballPosition[1][0]-1; 
					firstBlock[1] = 2; mpRotate.start(); }
				break;
			case 2: if ((ballPosition[0][0] < 9) && (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[0][2] = ballPosition[0][0]+1; 
					ballPosition[1][1] = ballPosition[1][0]-1; ballPosition[1][2] = ballPosition[1][0]; 
					firstBlock[1] = 3; mpRotate.start(); }
				break;
			case 3: if ((mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]] == 10) && (ballPosition[1][0] < 9) && 
				(mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10)){
					ballPosition[0][1] = ballPosition[0][0]+1; ballPosition[0][2] = ballPosition[0][0]; 
					ballPosition[1][1] = ballPosition[1][0]; ballPosition[1][2] = ballPosition[1][0]+1; 
					firstBlock[1] = 0; mpRotate.start(); }
				break;
			}
			break;
		// Shape 3 is a straight line of three; states 0 and 2 are vertical and 1 and 3 horizontal,
		// with pieces 1 and 2 swapping sides at each step.
		case 3: switch (firstBlock[1]) {
			case 0: if ((ballPosition[0][0] > 0) && (mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10) &&
				(ballPosition[0][0] < 9) && (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]-1; ballPosition[0][2] = ballPosition[0][0]+1; 
					ballPosition[1][1] = ballPosition[1][0]; ballPosition[1][2] = ballPosition[1][0]; 
					firstBlock[1] = 1; mpRotate.start(); }
				break;
			case 1: if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[0][2] = ballPosition[0][0]; 
					ballPosition[1][1] = ballPosition[1][0]-1; ballPosition[1][2] = ballPosition[1][0]+1; 
					firstBlock[1] = 2; mpRotate.start(); }
				break;
			case 2: if ((ballPosition[0][0] < 9) && (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]] == 10) &&
				(ballPosition[0][0] > 0) && (mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]+1; ballPosition[0][2] = ballPosition[0][0]-1; 
					ballPosition[1][1] = ballPosition[1][0]; ballPosition[1][2] = ballPosition[1][0]; 
					firstBlock[1] = 3; mpRotate.start(); }
				break;
			case 3: if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10)) {
					ballPosition[0][1] = ballPosition[0][0]; ballPosition[0][2] = ballPosition[0][0]; 
					ballPosition[1][1] = ballPosition[1][0]+1; ballPosition[1][2] = ballPosition[1][0]-1; 
					firstBlock[1] = 0; mpRotate.start(); }
				break;
			}		
		}		
	}
	/* 버튼 눌렀을 때 */
	public void keyPressed(int keyCode) {
		// Each move accepts either the game action or the matching numeric key.
		int gameAction = getGameAction(keyCode);
		if (!pause) {  // pause가 아닐 때
			if ((keyTurn) && (gameTurn == BLOCKPLAY)) { // .블럭이 떨어질 때.
				if ( firstBlock[0] == 0 ) {
					// Control lasts only while every piece of the block is still falling; once any
					// piece lands, keys do nothing until the next block.
					if ((block1) && (block2)) {
						if ((gameAction == LEFT) || (keyCode == '4')) {
							// A move applies only if all pieces can shift; otherwise the block
							// stays put but the move is still spent for this tick.
							if ((Math.min(ballPosition[0][0], ballPosition[0][1]) > 0) &&
								 (mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10) &&
								 (mbb.stageMap[ballPosition[0][1]-1][ballPosition[1][1]] == 10)) {
								ballPosition[0][0]--; ballPosition[0][1]--;
							}
							keyTurn = false;
						} else if ((gameAction == RIGHT) || (keyCode == '6')) {
							if ((Math.max(ballPosition[0][0], ballPosition[0][1]) < 9) && 
								 (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]] == 10) &&
								 (mbb.stageMap[ballPosition[0][1]+1][ballPosition[1][1]] == 10)) {
								ballPosition[0][0]++; ballPosition[0][1]++;
							}
							keyTurn = false;
						} else if ((gameAction == DOWN) || (keyCode == '8')) {
							// Down jumps two rows; the lowest piece must end on row 8 or above,
							// and only the cells two rows down are tested.
							if (((Math.max(ballPosition[1][0], ballPosition[1][1])+2) < 9) && 
								 (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+2] == 10) && 
								 (mbb.stageMap[ballPosition[0][1]][ballPosition[1][1]+2] == 10)) {
								ballPosition[1][0] += 2;  ballPosition[1][1] += 2;
							}
							keyTurn = false;
						} else if ((gameAction == UP) || (keyCode == '5')) {
							// Rotation leaves keyTurn set, so several rotations may happen within
							// one tick.
							rotate();
						}
					}
				} else {
					if ((block1) && (block2) && (block3)) {
						if ((gameAction == LEFT) || (keyCode == '4')) {
							if ((Math.min(Math.min(ballPosition[0][0], ballPosition[0][1]), ballPosition[0][2]) > 0) &&
							 (mbb.stageMap[ballPosition[0][0]-1][ballPosition[1][0]] == 10) &&
							 (mbb.stageMap[ballPosition[0][1]-1][ballPosition[1][1]] == 10) &&
							 (mbb.stageMap[ballPosition[0][2]-1][ballPosition[1][2]] == 10)) {
								ballPosition[0][0]--; ballPosition[0][1]--; ballPosition[0][2]--;
							}
							keyTurn = false;
						} else if ((gameAction == RIGHT) || (keyCode == '6')) {
							if ((Math.max(Math.max(ballPosition[0][0], ballPosition[0][1]), ballPosition[0][2]) < 9) && 
							 (mbb.stageMap[ballPosition[0][0]+1][ballPosition[1][0]] == 10) &&
							 (mbb.stageMap[ballPosition[0][1]+1][ballPosition[1][1]] == 10) &&
							 (mbb.stageMap[ballPosition[0][2]+1][ballPosition[1][2]] == 10)) {
								ballPosition[0][0]++; ballPosition[0][1]++; ballPosition[0][2]++;
							}
							keyTurn = false;
						} else if ((gameAction == DOWN) || (keyCode == '8')) {
							if (((Math.max(Math.max(ballPosition[1][0], ballPosition[1][1]), ballPosition[1][2])+2) < 9) && 
							 (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+2] == 10) && 
							 (mbb.stageMap[ballPosition[0][1]][ballPosition[1][1]+2] == 10) && 
							 (mbb.stageMap[ballPosition[0][2]][ballPosition[1][2]+2] == 10)) {							
								ballPosition[1][0] += 2;  ballPosition[1][1] += 2; ballPosition[1][2] += 2;
							}
							keyTurn = false;
						} else if ((gameAction == UP) || (keyCode == '5')) {
							rotate();
						}
					}
				}
			}
			else if ((keyTurn) && (gameTurn == EVENTBLOCK)) {  // 이벤트 낙하 상태일 때.
				// The special moves with the same rules as a block, column by column or two rows
				// down.
				if ((gameAction == LEFT) || (keyCode == '4')) {
					if ((eventBlock[1] > 0) && (mbb.stageMap[eventBlock[1]-1][eventBlock[2]] == 10)) {
						eventBlock[1]--;
					}
					keyTurn = false;					
				} else if ((gameAction == RIGHT) || (keyCode == '6')) {
					if ((eventBlock[1] < 9) && (mbb.stageMap[eventBlock[1]+1][eventBlock[2]] == 10)) {
						eventBlock[1]++;
					}
					keyTurn = false;
				} else if ((gameAction == DOWN) || (keyCode == '8')) {
					if (((eventBlock[2]+2) < 9) && (mbb.stageMap[eventBlock[1]][eventBlock[2]+2] == 10)) {
						eventBlock[2] += 2;
					}
					keyTurn = false;
				}	
			}
			// This key pauses; clearing threadStatus ends the loop after its current sleep, and
			// gameOn stops setting keyTurn.
			if (keyCode == -8) {
				pause = true; threadStatus = false; keyTurn = false;
			}
		} else {
			if (keyCode == -8) {
				pause = false; threadStatus = true;
				// Resuming needs a new thread. A loop still asleep from before the pause ends when it
				// wakes, since tt no longer names it.
				tt = new Thread(this); tt.start();
				keyTurn = true;
			}
		}
	}
	/* Command Action */
	public void commandAction(Command c, Displayable d){
		if (c == cmdMenu) {
			// Passes this screen into MultiplyMain along with the stage number.
			threadStatus = false;  // 쓰레드 정지
			Display.getDisplay(mp).setCurrent(new MultiplyMain(mp, false, 2, stageNum, false, this));
			System.gc();
		}
	}
	/* 메모리 해제 */
	private void init() {
		// Nulls every reference after the game-over screen is shown; any use of these fields
		// afterwards throws NullPointerException, which run catches.
		mp = null;
		imgBackBall = null; imgBackGround = null; imgNum = null;
		imgPreNum = null; imgReady = null; imgSpecial = null;
		imgTimeFrame = null; imgBackBlock = null; imgInterface = null;
		imgPreBack = null; imgDestroy = null; gg = null;
		imgCapture = null; blockCount = null; stageTime = null;
		mapPosition = null; ballPosition = null; bl = null;
		firstBlock = null; secondBlock = null; timeBlock = null;
		eventBlock = null; tBlock = null; // 현재 떨어질 블럭
		tt = null; random = null; mbb = null; imgPause = null; 
		mpTimeBlock = null; mpStart = null; mpDestroy = null; 
		mpRotate = null; mpSpecial = null; load = null;
		cmdMenu = null;
	}
	/* 게임 */
	public void run() {
		// The first call, from the thread started in paint, only loads resources; later calls,
		// from tt, run the game loop.
		try {
			// Exceptions end the thread without any report. The loop stops once threadStatus is
			// false, or once a resume has started a newer loop in tt.
			if (threadStart) { threadStart = false; loadResource(); 
			} else {
				while (threadStatus && (tt == Thread.currentThread())) {
					/* 0.25초(250ms)당 화면 갱신 */
					Thread.sleep(250);
					gameOn();
				}
			}
		} catch (Exception e) {}
	}
	/* 게임 시작 */
	private void gameOn() {
		// No game logic runs until the countdown reaches 0, so the first six ticks, about 1.5 s,
		// only redraw.
		if (readyTerm != 0) { readyTerm--; } else {
			// threadTerm goes 2, 1, 0, then resets and time rises, so time counts one unit every
			// three 250 ms ticks.
			if (threadTerm != 0) { threadTerm--; } else { threadTerm = 2; time++; }
			if (gameTurn == BLOCKPLAY) {
				if ( firstBlock[0] == 0 ) {
					// Once every piece has landed, checkBreak marks matches and BLOCKBREAK starts
					// applying gravity.
					if ((block1 == false) && (block2 == false)) {
						checkBreak(); gameTurn = BLOCKBREAK;
					} else {
						if (block1) {
							// Falling pieces are not in stageMap, so they never block each other
							// here; each moves down one row if that cell holds 10 and it is above
							// row 9.
							if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10)) {
								ballPosition[1][0]++;
							} else {
								// Landing on row 0 ends the game with result 0.
								if (ballPosition[1][0] == 0) {
									threadStatus = false; gameOver(0);
								}
								mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]] = firstBlock[2];
								block1 = false;
							}
						}
						if (block2) {
							if ((ballPosition[1][1] < 9) && (mbb.stageMap[ballPosition[0][1]][ballPosition[1][1]+1] == 10)) {
								ballPosition[1][1]++;
							} else {
								// Piece 0 moved first and can step into the cell piece 1 keeps,
								// because piece 1 was not yet on the map. Example: pieces at (4,2)
								// and (4,3) with (4,4) filled; piece 0 moves to (4,3), piece 1
								// lands, so piece 0 goes back to row 2 and lands there next tick.
								if (block1) { if (ballPosition[1][1] == ballPosition[1][0]) { ballPosition[1][0]--; } }
								if (ballPosition[1][1] == 0) { threadStatus = false; gameOver(0); }
								mbb.stageMap[ballPosition[0][1]][ballPosition[1][1]] = firstBlock[3];
								block2 = false;
							}
						}
					}
				} else {
					// Same steps as the two-piece case, for shapes with three pieces.
					if ((block1 == false) && (block2 == false) && (block3 == false)) {
						checkBreak(); gameTurn = BLOCKBREAK;
					} else {
						if (block1) {
							if ((ballPosition[1][0] < 9) && (mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]+1] == 10)) {
								ballPosition[1][0]++;
							} else {
								if (ballPosition[1][0] == 0) {
									threadStatus = false; gameOver(0);
								}
								mbb.stageMap[ballPosition[0][0]][ballPosition[1][0]] = firstBlock[2];
								block1 = false;
							}
						}
						if (block2) {
							if ((ballPosition[1][1] < 9) && (mbb.stageMap[ballPosition[0][1]][ballPosition[1][1]+1] == 10)) {
								ballPosition[1][1]++;
							} else {
								if (block1) { 
									// Undoes piece 0's step into piece 1's landed cell. If piece 2
									// sits straight above piece 0, it is also raised, so its own
									// step later this tick returns it to its old row rather than
									// into piece 0's cell.
									if ((ballPosition[1][1] == ballPosition[1][0]) && (ballPosition[0][1] == ballPosition[0][0])) {
										ballPosition[1][0]--; if (ballPosition[1][0] == (ballPosition[1][2]+1) && (ballPosition[0][0] == ballPosition[0][2])) {
											ballPosition[1][2]--; } }
								}
								if (ballPosition[1][1] == 0) {
									threadStatus = false; gameOver(0);
								}
								mbb.stageMap[ballPosition[0][1]][ballPosition[1][1]] = firstBlock[3];
								block2 = false;
							}
						}
						if (block3) {
							if ((ballPosition[1][2] < 9) && (mbb.stageMap[ballPosition[0][2]][ballPosition[1][2]+1] == 10)) {
								ballPosition[1][2]++;
							} else {
								// Undoes steps that earlier pieces took into piece 2's landed
								// cell, and then a step that left pieces 0 and 1 in the same cell.
								if (block1) {
									if ((ballPosition[1][2] == ballPosition[1][0]) && (ballPosition[0][2] == ballPosition[0][0])) { ballPosition[1][0]--; } }
								if (block2) {
									if ((ballPosition[1][2] == ballPosition[1][1]) && (ballPosition[0][2] == ballPosition[0][1])) { ballPosition[1][1]--; } 
									if ((ballPosition[1][0] == ballPosition[1][1]) && (ballPosition[0][0] == ballPosition[0][1])) { ballPosition[1][1]--; } }
								if (ballPosition[1][2] == 0) {
									threadStatus = false; gameOver(0);
								}	
								mbb.stageMap[ballPosition[0][2]][ballPosition[1][2]] = firstBlock[4];
								block3 = false;
							}						
						}
					}
				}
			} else if (gameTurn == NEWBLOCK) { 
				// abs of nextInt()%100 is 0 to 99, so values 0 to 7, about 8 in 100, spawn a
				// special instead of the next piece.
				if ((Math.abs(random.nextInt()%100)) > 7) {
					for (int i=0; i<5; i++) { firstBlock[i] = secondBlock[i]; }
					blockNum(); initBlock(); gameTurn = BLOCKPLAY;
				} else {   // 이벤트 발동
					// A special starts at column 5, row 0, with one of the three types.
					eventBlock[0] = Math.abs(random.nextInt()%3); eventBlock[1] = 5; eventBlock[2] = 0;
					gameTurn = EVENTBLOCK; mpSpecial.start();
				}	
			} else if (gameTurn == BLOCKBREAK) { // 부서진 후 낙하
				// Gravity pass from row 8 upward. Each non-empty cell that has an empty cell below
				// moves down one row, so a whole column shifts one row per tick. settled stays 1
				// only when nothing moved.
				int settled = 1;
				for (int j=8; j >= 0; j--) {
					for (int i=0; i < 10; i++) { 
						if ((mbb.stageMap[i][j] != 10) && (mbb.stageMap[i][j+1] == 10)) {
							mbb.stageMap[i][j+1] = mbb.stageMap[i][j];
							mbb.stageMap[i][j] = 10;
							settled = 0;
						}
					}
				}		
				// checkBreak returns true when nothing matched, so a new block or the stage end
				// comes only after the board has stopped moving and has no match left.
				if ((settled == 1) && checkBreak()) {
					// An empty count clears the stage; stageNum rises but stops at 10, and the
					// game-over screen gets result 1.
					if (blockCount[stageNum-1] != 0) { gameTurn = NEWBLOCK; }
					else { threadStatus = false; if (stageNum < 10) { stageNum++; }; gameOver(1); }
				}
			} else if (gameTurn == EVENTBLOCK) {
				// The special falls one row per tick until row 9 or a filled cell, then its effect
				// applies on the next tick.
				if ((eventBlock[2] < 9) && (mbb.stageMap[eventBlock[1]][eventBlock[2]+1] == 10)) {
					eventBlock[2]++;
				} else { gameTurn = EVENTBREAK; }
			} else if (gameTurn == EVENTBREAK) {
				switch (eventBlock[0]) {
				case EVENTH:
					for (int i=0; i<10; i++) { 
						// Marks every filled cell of the special's row.
						if (mbb.stageMap[i][eventBlock[2]] != 10) {  mbb.stageMap[i][eventBlock[2]] = 11; }
					}
					break;
				case EVENTS:
					// Marks filled cells in the columns on either side over the rows above, level
					// and below, plus the cell directly below; the cell above and the special's
					// own cell are left alone.
					if (eventBlock[1] > 0) { 
						if ((eventBlock[2] > 0) && (mbb.stageMap[eventBlock[1]-1][eventBlock[2]-1] != 10)) {
							mbb.stageMap[eventBlock[1]-1][eventBlock[2]-1] = 11; }
						if ((mbb.stageMap[eventBlock[1]-1][eventBlock[2]] != 10)) {
							mbb.stageMap[eventBlock[1]-1][eventBlock[2]] = 11; }	
						if ((eventBlock[2] < 9) && (mbb.stageMap[eventBlock[1]-1][eventBlock[2]+1] != 10)) {
							mbb.stageMap[eventBlock[1]-1][eventBlock[2]+1] = 11; }	
					}
					if (eventBlock[1] < 9) { 
						if ((eventBlock[2] > 0) && (mbb.stageMap[eventBlock[1]+1][eventBlock[2]-1] != 10)) {
							mbb.stageMap[eventBlock[1]+1][eventBlock[2]-1] = 11; }
						if ((mbb.stageMap[eventBlock[1]+1][eventBlock[2]] != 10)) {
							mbb.stageMap[eventBlock[1]+1][eventBlock[2]] = 11; }		
						if ((eventBlock[2] < 9) && (mbb.stageMap[eventBlock[1]+1][eventBlock[2]+1] != 10)) {
							mbb.stageMap[eventBlock[1]+1][eventBlock[2]+1] = 11; }	
					}
					if ((eventBlock[2] < 9) && (mbb.stageMap[eventBlock[1]][eventBlock[2]+1] != 10)) {
						mbb.stageMap[eventBlock[1]][eventBlock[2]+1] = 11; }	
					break;
				case EVENTV:
					// Marks every cell below the special in its column, empty ones too, and moves
					// eventBlock[2] to row 9.
					while ((eventBlock[2]+1) <= 9) {
						mbb.stageMap[eventBlock[1]][eventBlock[2]+1] = 11;
						eventBlock[2]++;
					}
					break;
				} gameTurn = BLOCKBREAK;
			} else if (gameTurn == TIMEBLOCK) {
				// Runs while any time digit is still falling; when none is, checkBreak is called
				// and gravity follows.
				if (tBlock[0] == true || tBlock[1] == true || tBlock[2] == true || tBlock[3] == true ||
				    tBlock[4] == true || tBlock[5] == true || tBlock[6] == true || tBlock[7] == true ||
				    tBlock[8] == true || tBlock[9] == true) {
					for (int i=0; i<10; i++) {
						if (tBlock[i] == true) {
							// A digit keeps falling while it is above row 9 and the cell below is
							// empty; otherwise it is written at the shared row and its flag
							// clears.
							if ((timeBlock[10] != 9) && (mbb.stageMap[i][timeBlock[10]+1] == 10)) { }
							else { mbb.stageMap[i][timeBlock[10]] = timeBlock[i]; tBlock[i]=false; }
						}
					}
					// The shared row advances for all digits still falling; after row 9 every
					// digit has landed, so row 10 is never drawn.
					timeBlock[10]++;
				} else { 	checkBreak(); gameTurn = BLOCKBREAK; }
			}
			// When time reaches stageTime, the time block replaces whatever phase was running, and
			// a block still falling is never written to the map.
			if (time == stageTime[stageNum-1]) {
				time = 0; gameTurn = TIMEBLOCK; timeBlockNum(); mpTimeBlock.start();
			}
		}
		// keyTurn is set only after the frame has been painted, which gives one move key per tick
		// once the countdown is over.
		repaint(0, 0, 128, 160); serviceRepaints(); if (readyTerm == 0) { keyTurn = true; }
	}
	/* 깨졌는지 여부와 깨진다 조각갯수 1 빼기 */
	private boolean checkBreak() {
		// noMatch is true unless at least one triple is found.
		boolean noMatch = true;
		int[][] tempStageMap = new int[10][10]; 
		// Tests read this snapshot while marks go to the live map, so a triple marked as 11
		// earlier in the scan does not hide an overlapping triple found later.
		for (int i=0; i<10; i++) { for (int j=0; j<10; j++) { tempStageMap[j][i] = mbb.stageMap[j][i]; } }
		for (int i=0; i<10; i++) {
			for (int j=0; j<10; j++) {
				// Horizontal triple, left to right: digits 3, 4, 2 match because 3*4 = 12 and
				// 12%10 = 2; j stops at 7 so that j+2 stays within column 9.
				if ((j != 8) && (j != 9) && (tempStageMap[j][i] != 10) && (tempStageMap[j+1][i] != 10) && (tempStageMap[j+2][i] != 10)) {
					if ((tempStageMap[j][i]*tempStageMap[j+1][i])%10 == tempStageMap[j+2][i]) { 
						mbb.stageMap[j][i] = 11; mbb.stageMap[j+1][i] = 11; mbb.stageMap[j+2][i] = 11;
						// Each triple counts on its own, so overlapping triples each take one from
						// the count and add one to the score; the count never goes below 0.
						if (blockCount[stageNum-1] != 0) { blockCount[stageNum-1]--; score++; }
						noMatch = false; mpDestroy.start();
					}
				} if ((i != 8) && (i != 9) && (tempStageMap[j][i] != 10) && (tempStageMap[j][i+1] != 10) && (tempStageMap[j][i+2] != 10)) {
					if ((tempStageMap[j][i]*tempStageMap[j][i+1])%10 == tempStageMap[j][i+2]) {  
						mbb.stageMap[j][i] = 11; mbb.stageMap[j][i+1] = 11; mbb.stageMap[j][i+2] = 11;
						if (blockCount[stageNum-1] != 0) { blockCount[stageNum-1]--; score++; }
						noMatch = false; mpDestroy.start();
					}
				}
			}
		} 
		tempStageMap = null;
		return noMatch;
	}
	/* 게임 오버 화면으로 */
	private void gameOver(int result) {
		// result tells the game-over screen what happened: 0 when the stack reached the top, 1
		// when the stage was cleared.
		Display.getDisplay(mp).setCurrent(new MultiplyGameOver(mp, stageNum, result, score));
		// init must come after setCurrent, since it nulls mp, which that call needs.
		init();
		System.gc();
	}
	/* 블럭 초기 위치 설정 */
	private void initBlock() {
		// Spawns relative to positionX and positionY: shape 0 stacks piece 1 under piece 0, shapes
		// 1 and 2 put piece 1 to the right, and shape 3 stacks pieces 2, 0 and 1 top to bottom;
		// every piece starts falling.
		if ( firstBlock[0] == 0 ) {
			ballPosition[0][0] = positionX; ballPosition[0][1] = positionX; 
			ballPosition[1][0] = positionY; ballPosition[1][1] = positionY + 1; block1 = true; block2 = true;
		} else if ( firstBlock[0] == 1 ) {
			ballPosition[0][0] = positionX; ballPosition[0][1] = positionX + 1; ballPosition[0][2] = positionX + 1;
			ballPosition[1][0] = positionY; ballPosition[1][1] = positionY; ballPosition[1][2] = positionY + 1;
			block1 = true; block2 = true; block3 = true;
		} else if ( firstBlock[0] == 2 ) {
			ballPosition[0][0] = positionX; ballPosition[0][1] = positionX + 1; ballPosition[0][2] = positionX;
			ballPosition[1][0] = positionY; ballPosition[1][1] = positionY; ballPosition[1][2] = positionY + 1;
			block1 = true; block2 = true; block3 = true;
		} else if ( firstBlock[0] == 3 ) {
			ballPosition[0][0] = positionX; ballPosition[0][1] = positionX; ballPosition[0][2] = positionX;
			ballPosition[1][0] = positionY + 1; ballPosition[1][1] = positionY + 2; ballPosition[1][2] = positionY;
			block1 = true; block2 = true; block3 = true;
		}
	}
}
