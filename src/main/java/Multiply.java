import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/******************************
 * Multiply
 *
 * 곱셈 게임
 *
 ******************************/

public class Multiply extends MIDlet {
	
    MultiplyMain main = new MultiplyMain(this, true, 0, 1, true, null);
	
	public void startApp(){
		// Once shown, the menu is reachable through the display, so this field is dropped. A
		// later startApp, on resume, keeps whatever screen the display holds.
		if(main != null){
			Display.getDisplay(this).setCurrent(main);
			main = null;
			System.gc();
		}
	}
	
	public void destroyApp(boolean bt){}
	
	public void pauseApp(){}
}
