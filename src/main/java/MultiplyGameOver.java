/*
 * Shows the end of a round: a game-over picture with the fail tune when result is 0, or a
 * stage-clear picture with the success tune when it is 1. A background thread repaints every half
 * second, and each paint flips animationTerm to give a two-frame animation. Keys are ignored until
 * a paint has run. The first key accepted stops the thread and passes stage and score on, to the
 * ranking screen on game over or to a new play screen on a clear.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mmpp.media.BackLight;
import mmpp.media.MediaPlayer;

/************************************************
 * MultiplyGameOver
 *
 * 게임 오버 or 스테이지 클리어
 *
 ************************************************/

public class MultiplyGameOver extends FullCn implements Runnable {

	Multiply mp;
	
	Image[] imgClear = new Image[2];		// 클리어 이미지
	Image[] imgGameOver = new Image[3];		// 게임 오버 이미지
	
	Thread tt;
	
	int stage;
	int result;
	int score;
	/**
	 * Flipped between 0 and 1 by each paint. On game over it picks which of two overlays is drawn;
	 * on a clear the overlay is drawn only every other frame, so it blinks.
	 */
	int animationTerm = 0;		// 이미지 애니메이션
	
	MediaPlayer mpSuccess;
	MediaPlayer mpFail;
	BackLight bl;
	
	boolean threadStatus = true;
	/**
	 * Set by paint and cleared by the first key handled, so a key pressed before the screen is
	 * drawn, or during the switch, does nothing.
	 */
	boolean keyTurn = false;
	
	/**
	 * result selects the screen: 0 game over, 1 stage clear. Only the matching image array is
	 * loaded, so result must not change afterwards.
	 */
	public MultiplyGameOver(Multiply mp, int stage, int result, int score){
		this.mp = mp;
		this.stage = stage;
		this.result = result;
		this.score = score;
		try{
			switch(result){
			case 0:
				imgGameOver[0] = Image.createImage("/img/gameover0.png");
				imgGameOver[1] = Image.createImage("/img/gameover1.png");
				imgGameOver[2] = Image.createImage("/img/gameover2.png");
				break;
			case 1:
				imgClear[0] = Image.createImage("/img/clear0.png");
				imgClear[1] = Image.createImage("/img/clear1.png");
				break;
			}
		} catch(Exception e){}
		
		mpSuccess = new MediaPlayer();
		mpFail = new MediaPlayer();
		
		bl = new BackLight();
		bl.on(0);
		
		tt = new Thread(this);
		tt.start();
		
		// 클리어, 게임 오버 음악
		switch(result){
		case 0:
			mpFail.setMediaLocation("/midi/fail.mid");
			mpFail.start();
			break;
		case 1:
			mpSuccess.setMediaLocation("/midi/success.mid");
			mpSuccess.start();
			break;
		}
	}
	
	// page painting method
	public void paint(Graphics g){
		switch(result){
		case 0: gameOver(g); break;
		case 1: clear(g); break;
		}
		keyTurn = true;
	}
	
	// method to draw gameOverScreen
	private void gameOver(Graphics g){
		g.drawImage(imgGameOver[0], 0, 0, Graphics.TOP|Graphics.LEFT);
		if(animationTerm == 0){
			g.drawImage(imgGameOver[1], 64, 38, Graphics.HCENTER|Graphics.VCENTER);
			animationTerm = 1;
		} else{
			g.drawImage(imgGameOver[2], 64, 38, Graphics.HCENTER|Graphics.VCENTER);
			animationTerm = 0;
		}
	}
	
	// method to draw clearScreen
	private void clear(Graphics g){
		g.drawImage(imgClear[0], 0, 0, Graphics.TOP|Graphics.LEFT);
		if(animationTerm == 0){
			animationTerm = 1;
		} else{
			g.drawImage(imgClear[1], 7, 2, Graphics.TOP|Graphics.LEFT);
			animationTerm = 0;
		}
	}
	
	private void init(){
		mp = null;
		imgClear = null;
		imgGameOver = null;
		tt = null;
		mpSuccess = null;
		mpFail = null;
		bl = null;
	}
	
	// 키 이벤트
	public void KEYPRESSED(int key){
		if(keyTurn){		
			if(result == 0){	// 게임 오버일 경우 -> 랭킹 메뉴로 이동
				keyTurn = false;
				// Ends the run loop after its current sleep, so the timer stops repainting this
				// discarded screen.
				threadStatus = false;
				// menuStatus 1 is passed so that the menu opened after the ranking highlights its
				// first row.
				Display.getDisplay(mp).setCurrent(new MultiplyRank(mp, score, 1, stage, null));
				init();
				mp = null;
				System.gc();
			} else{			// 클리어일 경우 다음 스테이지
				keyTurn = false;
				threadStatus = false;
				Display.getDisplay(mp).setCurrent(new MultiplyPlay(mp, stage, score));
				init();
				mp = null;
				System.gc();			
			}
		}
	}
	
	public void run(){
		try{
		while(threadStatus){
			Thread.sleep(500);
			repaint(0, 0, 128, 160);
			serviceRepaints();
		}
		} catch(Exception e){}
	}

}
