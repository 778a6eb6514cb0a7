/*
 * Runs the main menu. On startup it shows a two-second title, then enables the menu; on later
 * visits it shows an animated loading screen while a worker thread loads the menu images.
 * menuStatus is the highlighted row (1 Start, 2 Stage, 3 key info, 4 help, 5 ranking, with 0 for
 * the title), and stageNum is the chosen stage from 1 to 10. When play is set, a game is in
 * progress and rows 2 to 5 offer continue, key info, help and ranking instead. Confirming a row
 * puts another screen on the display and drops this menu's references.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import mmpp.media.BackLight;
import mmpp.media.MediaPlayer;

/*******************************
 * MultiplyMain
 *
 * 메인 메뉴 클래스
 *
 *******************************/

public class MultiplyMain extends FullCn implements Runnable, CommandListener{

	Multiply mp;
	
	Image logo;			// 로고
	Image box;			// 박스
	Image start;		// Start 메뉴
	Image stage;		// Stage 메뉴
	Image keyInfo;		// 키 정보
	Image help;			// 도움말
	Image rank;			// 랭킹
	Image quit;			// 종료
	Image cont;			// 재시작
	Image[] number = new Image[10];		// 숫자
	
	int menuStatus;		// 메뉴 상태		
	int stageNum;		// 스테이지 번호
	
	boolean threadStatus;				// 스레드 상태
	
	boolean keyTurn = false;			// 키 이벤트 활성화
	
	MediaPlayer mpIntro;	// 게임 오프닝 사운드
	MediaPlayer mpMenu; 	// 메뉴 사운드
	MediaPlayer mpMenuStage;
	BackLight bl;
	
	Thread tt;
	
	Image[] load = new Image[3];	// Loading
	int loadFrame = 0;				// 로딩 이미지 번호
	boolean drawLoading = true;		// 로딩 여부 판단
	/**
	 * With loadAll false, all three stay true. The first paint starts the worker thread once
	 * (loadImage), run sees threadStart and loads the images, and drawLoading keeps the loading
	 * animation up until that load ends. With loadAll true they all start false, and run serves as
	 * the title timer instead.
	 */
	boolean loadImage = true;
	boolean threadStart = true;
	
	Command cmdExit;
	
	MultiplyPlay play;
	
	public MultiplyMain(Multiply mp, boolean threadStatus, int menuStatus, int stageNum, boolean loadAll, MultiplyPlay play){
		this.mp = mp;
		this.threadStatus = threadStatus;
		this.menuStatus = menuStatus;
		this.stageNum = stageNum;
		this.play = play;
		setCommandListener(this);
		cmdExit = new Command("Exit", Command.EXIT, 1);
		try{
			// loadAll loads the menu at once, so the logo can be drawn on the first paint.
			// Multiply uses this path for startup.
			if(loadAll){
				drawLoading = false;
				loadImage = false;
				threadStart = false;
				logo = Image.createImage("/img/logo.png");		// 로고
				box = Image.createImage("/img/menubox.png");	// 박스
				start = Image.createImage("/img/menustart.png");// Start 메뉴					
				stage = Image.createImage("/img/menustage.png");// Stage 메뉴
				keyInfo = Image.createImage("/img/menukeyinfo.png");	// 키 정보
				help = Image.createImage("/img/menuhelp.png");			// 도움말
				rank = Image.createImage("/img/menurank.png");			// 랭킹
				for(int i = 0; i < 10; i++){
					number[i] = Image.createImage("/img/number" + i + ".png");
				}
				quit = Image.createImage("/img/menuquit.png");			// 종료
				addCommand(cmdExit);
			} else{
				for(int i = 0; i < 3; i++){
					load[i] = Image.createImage("/img/load" + i + ".png");		// 로딩 이미지
				}	
			}
		} catch(Exception e){}
		
		mpIntro = new MediaPlayer();
		mpMenu = new MediaPlayer();
		mpMenuStage = new MediaPlayer();
		
		mpMenu.setMediaLocation("/midi/menu.mid");
		mpMenuStage.setMediaLocation("/midi/menustage.mid");
		
		bl = new BackLight();
		bl.on(0);
	}
	
	/**
	 * Runs on the worker thread started from paint. Each repaint and serviceRepaints pair between
	 * loads draws the next loading frame, so the animation advances with the progress of the load,
	 * not on a timer. A failed load skips the rest of the loads but still reaches the end, where
	 * drawLoading drops, the menu is drawn and Exit is added.
	 */
	private void loadResource(){
		try{
			logo = Image.createImage("/img/logo.png");		// 로고
			repaint();
			serviceRepaints();
			box = Image.createImage("/img/menubox.png");	// 박스
			start = Image.createImage("/img/menustart.png");// Start 메뉴
			repaint();
			serviceRepaints();
			stage = Image.createImage("/img/menustage.png");// Stage 메뉴
			keyInfo = Image.createImage("/img/menukeyinfo.png");	// 키 정보
			repaint();
			serviceRepaints();
			help = Image.createImage("/img/menuhelp.png");			// 도움말
			rank = Image.createImage("/img/menurank.png");			// 랭킹
			repaint();
			serviceRepaints();
			for(int i = 0; i < 10; i++){
				if(i == 3 || i == 6 || i == 9){
					repaint();
					serviceRepaints();
				}
				number[i] = Image.createImage("/img/number" + i + ".png");
			}
			quit = Image.createImage("/img/menuquit.png");			// 종료
			// The continue image is only drawn when a game is in progress, so it is only loaded
			// then.
			if(play != null){
				cont = Image.createImage("/img/menucontinue.png");	// 재시작
			}
		} catch(Exception e){}
		drawLoading = false;
		repaint();
		serviceRepaints();
		addCommand(cmdExit);
	}
	
	// page painting method
	public void paint(Graphics g){
		if(loadImage){
			loadImage = false;
			new Thread(this).start();
		}
		if(drawLoading){
			g.setColor(0, 0, 128);
			g.fillRect(0, 0, 128, 160);
			// Each paint draws the current frame and advances loadFrame from 0 to 1 to 2 and back
			// to 0.
			g.drawImage(load[loadFrame], 64, 80, Graphics.HCENTER|Graphics.VCENTER);
			switch(loadFrame){
			case 0:
				loadFrame = 1;
				break;
			case 1:
				loadFrame = 2;
				break;
			case 2:
				loadFrame = 0;
			}
		} else{
			g.drawImage(logo, 0, 0, Graphics.TOP|Graphics.LEFT);
			// 메뉴 상태에 따라 다른 메뉴 화면을 그려준다.
			if(menuStatus == 0){
				// threadStatus true only on the startup menu: the title stays up until run moves
				// on, and only its first paint starts the intro and the timer. When it is false,
				// the title is skipped and the menu appears on the next paint.
				if(threadStatus && tt == null){
					mpIntro.setMediaLocation("/midi/intro.mid");
					mpIntro.start();
					
					tt = new Thread(this);		// 타이틀 화면을 위한 스레드 실행
					tt.start();
				} else if(threadStatus == false){
					menuStatus++;
				}
			} else{
				// 종료 메뉴
				g.drawImage(quit, 97, 146, Graphics.TOP|Graphics.LEFT);
				// 진행 중인 게임이 없으면 Start/Stage 메뉴, 있으면 재시작 메뉴
				if(play == null){
					switch(menuStatus){
					case 1:
						// The highlight box y positions match the item rows: 53, 74, 95, 116 and
						// 135 for rows 1 to 5.
						g.drawImage(box, 64, 53, Graphics.HCENTER|Graphics.VCENTER);
						break;
					case 2:
						g.drawImage(box, 64, 74, Graphics.HCENTER|Graphics.VCENTER);
						break;
					case 3:
						g.drawImage(box, 64, 95, Graphics.HCENTER|Graphics.VCENTER);
						break;
					case 4:				
						g.drawImage(box, 64, 116, Graphics.HCENTER|Graphics.VCENTER);
						break;
					case 5:
						g.drawImage(box, 64, 135, Graphics.HCENTER|Graphics.VCENTER);
						break;		
					}
					g.drawImage(start, 64, 53, Graphics.HCENTER|Graphics.VCENTER);
					g.drawImage(stage, 52, 74, Graphics.HCENTER|Graphics.VCENTER);
					// 스테이지 숫자 표시
					switch(stageNum){
					// The stage is shown as two digits. 10 draws 1 and 0; any other value gets a
					// leading 0, so stage 7 shows as 07. stageNum must stay from 1 to 10, which
					// the left and right keys keep.
					case 10:
						g.drawImage(number[1], 85, 74, Graphics.HCENTER|Graphics.VCENTER);
						g.drawImage(number[0], 95, 74, Graphics.HCENTER|Graphics.VCENTER);
						break;
					default:
						g.drawImage(number[0], 85, 74, Graphics.HCENTER|Graphics.VCENTER);
						g.drawImage(number[stageNum], 95, 74, Graphics.HCENTER|Graphics.VCENTER);
					}					
				} else{
					switch(menuStatus){
					case 2:
						g.drawImage(box, 64, 74, Graphics.HCENTER|Graphics.VCENTER);
						break;
					case 3:
						g.drawImage(box, 64, 95, Graphics.HCENTER|Graphics.VCENTER);
						break;
					case 4:				
						g.drawImage(box, 64, 116, Graphics.HCENTER|Graphics.VCENTER);
						break;
					case 5:
						g.drawImage(box, 64, 135, Graphics.HCENTER|Graphics.VCENTER);
						break;
					}
					// Continue takes the place of the Start and Stage rows and is drawn at the row
					// 2 position.
					g.drawImage(cont, 64, 74, Graphics.HCENTER|Graphics.VCENTER);
				}
				g.drawImage(keyInfo, 64, 95, Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(help, 64, 116, Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rank, 64, 135, Graphics.HCENTER|Graphics.VCENTER);
			}
			// Keys are enabled only on paints after the title, so presses during the title or the
			// loading screen are ignored. Each navigation key clears keyTurn, so the next key
			// waits until this repaint.
			if(threadStatus == false){
				keyTurn = true;			// 키가 눌려질 수 있도록
			}
		}
	}
	
	public void commandAction(Command c, Displayable s){
		if(c == cmdExit){
			// Exit ends the MIDlet by calling destroyApp and then notifyDestroyed.
			mp.destroyApp(false);
			mp.notifyDestroyed();
			init();
			mp = null;
			System.gc();
		}
	}
	
	private void init(){
		mp = null;
		logo = null;
		box = null;
		start = null;
		stage = null;
		keyInfo = null;
		help = null;
		rank = null;
		quit = null;
		cont = null;
		number = null;
		mpIntro = null;
		mpMenu = null;
		mpMenuStage = null;
		bl = null;
		tt = null;
		load = null;
		cmdExit = null;
		play = null;
	}
	
	public void run(){
		try{
			// threadStart is false only on the loadAll path, where this thread is the title timer
			// started from paint. Otherwise it is the loader started by the first paint.
			if(threadStart == false){
				Thread.sleep(2000);
				menuStatus = 1;
				// Cleared before the repaint, so the paint that shows the menu also enables keys.
				threadStatus = false;
				repaint(0, 0, 128, 160);
			} else{
				threadStart = false;
				loadResource();				
			}
		} catch(Exception e){}
	}
	
	// 방향 키 이벤트 처리
	public void KEYPRESSED(int key){
		if(keyTurn){
			int gameAction = getGameAction(key);
			if(play == null){		// 초기 메인 메뉴
				if(gameAction == this.UP || key == this.KEY_NUM2){
					keyTurn = false;
					// Rows wrap: Up from 1 goes to 5, and Down from 5 goes to 1.
					if(menuStatus != 1){
						menuStatus--;
					} else{
						menuStatus = 5;
					}
					mpMenu.start();
					repaint();
				} else if(gameAction == this.DOWN || key == this.KEY_NUM8){
					keyTurn = false;
					if(menuStatus != 5){
						menuStatus++;
					} else{
						menuStatus = 1;
					}
					mpMenu.start();
					repaint();
				} else if(gameAction == this.LEFT || key == this.KEY_NUM4){
					// Left and Right change the stage only on the Stage row, wrapping between 1
					// and 10.
					if(menuStatus == 2){
						keyTurn = false;
						if(stageNum != 1){
							stageNum--;
						} else{
							stageNum = 10;
						}
						mpMenuStage.start();
						repaint();
					}
				} else if(gameAction == this.RIGHT || key == this.KEY_NUM6){
					if(menuStatus == 2){
						keyTurn = false;
						if(stageNum != 10){
							stageNum++;
						} else{
							stageNum = 1;
						}
						mpMenuStage.start();
						repaint();
					}
				} else if(gameAction == this.FIRE || key == this.KEY_NUM5){
					keyTurn = false;
					mpMenu.start();
					switch(menuStatus){
					// Start and Stage both open a play screen at stageNum with a score of 0.
					case 1:
						keyTurn = false;
						Display.getDisplay(mp).setCurrent(new MultiplyPlay(mp, stageNum, 0));
						init();
						mp = null;
						System.gc();
						break;
					case 2:
						keyTurn = false;
						Display.getDisplay(mp).setCurrent(new MultiplyPlay(mp, stageNum, 0));
						init();
						mp = null;
						System.gc();
						break;
					case 3:
						keyTurn = false;
						Display.getDisplay(mp).setCurrent(new MultiplyKeyinfo(mp, 1, menuStatus, stageNum, null));
						init();
						mp = null;
						System.gc();
						break;
					case 4:
						keyTurn = false;
						Display.getDisplay(mp).setCurrent(new MultiplyKeyinfo(mp, 2, menuStatus, stageNum, null));
						init();
						mp = null;
						System.gc();
						break;
					case 5:
						keyTurn = false;
						// The ranking opens with score 0, which marks no entry, and gets
						// menuStatus so it can return to this same row.
						Display.getDisplay(mp).setCurrent(new MultiplyRank(mp, 0, menuStatus, stageNum, null));
						init();
						mp = null;
						System.gc();
						break;								
					}
				}
			} else{					// 진행 중인 게임이 있을 때의 메뉴
				// With a game in progress the rows run from 2 to 5, wrapping at both ends, and
				// there is no stage selection.
				if(gameAction == this.UP || key == this.KEY_NUM2){
					keyTurn = false;
					if(menuStatus != 2){
						menuStatus--;
					} else{
						menuStatus = 5;
					}
					mpMenu.start();
					repaint();
				} else if(gameAction == this.DOWN || key == this.KEY_NUM8){
					keyTurn = false;
					if(menuStatus != 5){
						menuStatus++;
					} else{
						menuStatus = 2;
					}
					mpMenu.start();
					repaint();
				} else if(gameAction == this.FIRE || key == this.KEY_NUM5){
					keyTurn = false;
					mpMenu.start();
					switch(menuStatus){
					case 2:
						keyTurn = false;
						// Continue puts the held game back on the display and, unless it is
						// paused, restarts it with threadStatus true and a new thread. Only this
						// menu's own references are then released.
						Display.getDisplay(mp).setCurrent(play);
						if(!play.pause){
							play.threadStatus = true;
							play.tt = new Thread(play);
							play.tt.start();
						}
						init();
						play = null;
						System.gc();
						break;
					case 3:
						keyTurn = false;
						// The held game is passed on so the menu rebuilt afterwards can still
						// offer Continue.
						Display.getDisplay(mp).setCurrent(new MultiplyKeyinfo(mp, 1, menuStatus, stageNum, play));
						init();
						mp = null;
						System.gc();
						break;
					case 4:
						keyTurn = false;
						Display.getDisplay(mp).setCurrent(new MultiplyKeyinfo(mp, 2, menuStatus, stageNum, play));
						init();
						mp = null;
						System.gc();
						break;
					case 5:
						keyTurn = false;
						Display.getDisplay(mp).setCurrent(new MultiplyRank(mp, 0, menuStatus, stageNum, play));
						init();
						mp = null;
						System.gc();
						break;								
					}
				}				
			}			
		}
	}

}
