package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone vendor's full-screen canvas, which no registry serves. It is a plain
 * Canvas that hands every key press to KEYPRESSED. It stays out of full-screen mode, so the
 * emulator keeps the soft keys for the screen's commands.
 */
public abstract class FullCn extends Canvas {

	protected void keyPressed(int key){
		KEYPRESSED(key);
	}
	
	public abstract void KEYPRESSED(int key);
}
