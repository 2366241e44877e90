package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ru.newedge.mysecret.MIDlet;

/**
 * The canvas. Its loop updates the current screen about every 40 ms, then repaints. Keys are
 * mapped with Theme.mapKeyCode and kept as pressed or released since the last update.
 */
public class ScreenHost extends Canvas implements Runnable {
	public MIDlet app;
	public Updatable current;
	public boolean running;

	private int pressed, released;

	public ScreenHost(MIDlet app) {
		this.app = app;
	}

	protected synchronized void keyPressed(int keyCode) {
		pressed |= Theme.mapKeyCode(keyCode);
	}

	protected synchronized void keyReleased(int keyCode) {
		released |= Theme.mapKeyCode(keyCode);
	}

	/**
	 * True if the key value was pressed since the last update.
	 */
	public boolean isPressed(int key) {
		return (pressed & key) != 0;
	}

	/**
	 * True if the key value was released since the last update.
	 */
	public boolean isReleased(int key) {
		return (released & key) != 0;
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (running) {
			long now = System.currentTimeMillis();
			synchronized (this) {
				current.update(now - last);
				pressed = 0;
				released = 0;
			}
			last = now;
			repaint();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		current.paint(g);
		if (Theme.showHints) {
			g.setColor(Theme.textColor);
			g.setFont(Theme.hintFont);
			g.drawString(current.getHint(0), getWidth() / 2, getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		}
	}
}
