package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that ScreenHost updates and paints.
 */
public interface Updatable {
	/** Advances the screen by delta milliseconds. */
	public void update(long delta);

	/** Draws the screen. */
	public void paint(Graphics g);

	/** Text for the given context: 0 is the hint line. */
	public String getHint(int context);

	/** Called when the screen becomes the current one. */
	public void onStart();

	/** Called when the screen stops being the current one or the MIDlet is paused. */
	public void onStop();

	/** Called when the MIDlet is resumed. */
	public void onResume();
}
