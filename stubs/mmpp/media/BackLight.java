package mmpp.media;

/**
 * Stand-in for the phone vendor's backlight control, a device that no registry serves. It does
 * nothing.
 */
public class BackLight {

	public static void on(int time){}
}
