import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mmpp.media.BackLight;

/******************************************************
 * MultiplyKeyinfo
 *
 * 키 정보 및 도움말
 *
 ******************************************************/

public class MultiplyKeyinfo extends FullCn {

	Multiply mp;
	
	int page;
	int menuStatus;
	int stageNum;
	
	Image[] help = new Image[2];
	Image keyinfo;
	
	BackLight bl;
	
	boolean keyTurn = false;
	
	MultiplyPlay play;
	
	/**
	 * page is the page shown: 1 key info, 2 and 3 the two help pages. play is held only to be
	 * handed back to the menu, so it can still offer to continue.
	 */
	public MultiplyKeyinfo(Multiply mp, int page, int menuStatus, int stageNum, MultiplyPlay play){
		this.mp = mp;
		this.page = page;
		this.menuStatus = menuStatus;
		this.stageNum = stageNum;
		this.play = play;
		try{
			if(page == 2){			// 도움말
				help[0] = Image.createImage("/img/help0.png");
				help[1] = Image.createImage("/img/help1.png");
			} else if(page == 1){	// 키 정보
				keyinfo = Image.createImage("/img/keyinfo.png");
			}
		} catch(Exception e){}
		
		bl = new BackLight();
		bl.on(0);
	}
	
	// page painting method
	public void paint(Graphics g){
		// 모드에 따른 이미지 출력
		if(page == 1){			// 키 정보
			g.drawImage(keyinfo, 0, 0, Graphics.TOP|Graphics.LEFT);
		} else if(page == 2){	// 도움말 이미지
			g.drawImage(help[0], 0, 0, Graphics.TOP|Graphics.LEFT);
		} else if(page == 3){	// 도움말 이미지
			g.drawImage(help[1], 0, 0, Graphics.TOP|Graphics.LEFT);
		}
		// Keys are ignored until the page has been drawn once.
		keyTurn = true;
	}
	
	public void KEYPRESSED(int key){
		if(keyTurn){
			switch(page){
			case 1: 			// 키 정보 -> Menu로 이동
				keyTurn = false;
				// The menu is rebuilt without preloading, so it shows the loading animation again
				// and skips the title. The cursor and stage come back unchanged.
				Display.getDisplay(mp).setCurrent(new MultiplyMain(mp, false, menuStatus, stageNum, false, play));
				mp = null;
				help = null;
				keyinfo = null;
				bl = null;
				play = null;
				System.gc();
				break;
			case 2:
				// The first help page advances to the second in place instead of leaving.
				page++;
				repaint(0, 0, 128, 160);
				serviceRepaints();
				break;
			case 3:				// 도움말 -> Menu로 이동
				keyTurn = false;
				Display.getDisplay(mp).setCurrent(new MultiplyMain(mp, false, menuStatus, stageNum, false, play));
				mp = null;
				help = null;
				keyinfo = null;
				bl = null;
				play = null;
				System.gc();
				break;
			}
		}
	}

}
