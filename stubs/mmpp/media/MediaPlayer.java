package mmpp.media;

/**
 * Stand-in for the phone vendor's sound player, a device that no registry serves. It keeps the
 * location it is given and plays nothing.
 */
public class MediaPlayer {

	String location;
	
	public void setMediaLocation(String location){
		this.location = location;
	}
	
	public void start(){}
}
