import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Board of landed digits. stageMap[column][row] holds 10 for an empty cell, 0..9 for a landed
 * digit and 11 for a broken cell.
 */
public class MultiplyBackBoard {
	Image imgBall;
	Image[] imgNum;
	Image imgDestroy;
	int[][] stageMap = new int[10][10];
	
	public MultiplyBackBoard(Image imgBall, Image[] imgNum, Image imgDestroy) {
		this.imgBall = imgBall; this.imgNum = imgNum; this.imgDestroy = imgDestroy;
		// 모든 칸을 빈 칸으로
		for (int i=0; i<10; i++) { for (int j=0; j<10; j++) { stageMap[i][j] = 10; } }
	}
	/* 쌓인 블럭 그리기 */
	public void drawBackBoard(Graphics g) {
		// Cells are drawn where MultiplyPlay draws a falling ball. A broken cell shows the destroy
		// image once and is then emptied.
		for (int i=0; i<10; i++) {
			for (int j=0; j<10; j++) {
				int x = 10 + 12*i, y = 10 + 12*j - 4;
				if (stageMap[i][j] < 10) {
					g.drawImage(imgBall, x, y, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(imgNum[stageMap[i][j]], x, y, Graphics.HCENTER | Graphics.VCENTER);
				} else if (stageMap[i][j] == 11) {
					g.drawImage(imgDestroy, x, y, Graphics.HCENTER | Graphics.VCENTER);
					stageMap[i][j] = 10;
				}
			}
		}
	}
}
