/*
 * Shows the ten best scores kept in the record store "multiply" after merging in the score it was
 * given. The constructor runs readScore, which pads the store to ten records, inserts the score
 * into the descending list and writes all ten back. paint then draws the list in two columns and
 * underlines the new entry. Any key returns to the menu with the row, stage and game it was given.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import mmpp.media.BackLight;

/********************************************
 * MultiplyRank
 *
 * 게임 랭킹
 *
 ********************************************/

public class MultiplyRank extends FullCn {

	Multiply mp;
	Image imgRank;		// 랭킹 메뉴 타이틀 이미지
	int[] scoreRecord = new int[10];
	/**
	 * Row 0 holds x and row 1 holds y for ranks 1 to 10. Odd ranks sit in the left column at x 10
	 * and even ranks in the right at x 70, two per row from y 50 to 130.
	 */
	int[][] scorePosition = {{10, 70, 10, 70, 10, 70, 10, 70, 10, 70},
			                   {50, 50, 70, 70, 90, 90, 110, 110, 130, 130}};
			                   
	int score;
	int menuStatus;
	int stage;
	int position;
	
	Font font;
	
	BackLight bl;
	
	boolean keyTurn = false;
	
	MultiplyPlay play;
	
	public MultiplyRank(Multiply mp, int score, int menuStatus, int stage, MultiplyPlay play){
		this.mp = mp;
		this.score = score;
		this.menuStatus = menuStatus;
		this.stage = stage;
		this.play = play;
		try{
			imgRank = Image.createImage("/img/ranktitle.png");
		} catch(Exception e){}
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		bl = new BackLight();
		bl.on(0);
		readScore();
	}
	
	// page painting method
	public void paint(Graphics g){
		g.drawImage(imgRank, 0, 0, Graphics.TOP|Graphics.LEFT);
		g.setFont(font);
		for(int i = 0; i < scoreRecord.length; i++){
			if(i != 9){
				g.drawString(Integer.toString(i+1), scorePosition[0][i], scorePosition[1][i], Graphics.TOP|Graphics.LEFT);
			} else{
				// Rank 10 has two digits, so its label moves 4 pixels left.
				g.drawString(Integer.toString(i+1), scorePosition[0][i]-4, scorePosition[1][i], Graphics.TOP|Graphics.LEFT);
			}
			g.drawString(Integer.toString(scoreRecord[i]), scorePosition[0][i]+20, scorePosition[1][i], Graphics.TOP|Graphics.LEFT);
		}
		// 현재의 점수가 0이 아닐 때만 랭킹 위치 표시
		if(score != 0){
			// Underlines the inserted entry 14 pixels below its text.
			g.setColor(255, 0, 0);
			g.fillRect(scorePosition[0][position] - 3, scorePosition[1][position] + 14, 55, 3);
		}
		keyTurn = true;
	}
	
	private void readScore(){
		RecordStore recordStore;
		try{
			recordStore = RecordStore.openRecordStore("multiply", true);
			int numRecords = recordStore.getNumRecords();
			// 존재하지 않는 리코드가 있다면, 점수를 0으로 해서 저장
			if(numRecords < 10){
				// Missing records are added as "0", so a new store gets record IDs 1 to 10 holding
				// zeros.
				for(int i = numRecords; i < 10; i++){
					byte[] bb = Integer.toString(0).getBytes();
					recordStore.addRecord(bb, 0, bb.length);
			 	}
			}
			// Only the records that existed before padding are read; the padded ones are 0, which
			// matches the array's default.
			for(int i = 0; i < numRecords; i++){
				scoreRecord[i] = Integer.parseInt(new String(recordStore.getRecord(i+1)));
			}
			for(int i = 0; i < 10; i++){
				// Example: stored 90, 80, 70, 0 and the rest zeros, with score 75. At i 2 the
				// entries from 70 on shift down one place, the last entry drops off, and the list
				// becomes 90, 80, 75, 70 with position 2.
				if(score >= scoreRecord[i]){
					for(int j = 8; j >= i; j--){
						scoreRecord[j+1] = scoreRecord[j];
					}
					scoreRecord[i] = score;
					position = i;
					break;
				} else if((i == 9) && (position == 0)){
					score = 0;
				}
			}
						
			for(int i = 0; i < 10; i++){
				byte[] bytes = Integer.toString(scoreRecord[i]).getBytes();
				recordStore.setRecord(i+1, bytes, 0, bytes.length);
			}
			recordStore.closeRecordStore();
		} catch(Exception e){}
	}
	
	private void init(){
		mp = null;
		imgRank = null;
		scoreRecord = null;
		scorePosition = null;
		font = null;
		bl = null;
		play = null;
	}
	
	public void KEYPRESSED(int key){
		if(keyTurn){
			keyTurn = false;
			Display.getDisplay(mp).setCurrent(new MultiplyMain(mp, false, menuStatus, stage, false, play));
			init();
			mp = null;
			System.gc();
		}
	}

}
