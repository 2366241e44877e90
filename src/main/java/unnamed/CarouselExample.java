/*
 * Key presses arrive on the canvas and are mapped through Theme.mapKeyCode. They then change the
 * carousel's selection or the focused flag, and a repaint clears the screen before the carousel
 * draws itself in that state.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Example of the Carousel: the twelve months across the screen. 4 and 6 move the selection, 5
 * switches focus on and off.
 */
public class CarouselExample extends MIDlet {

	private class Screen extends Canvas {
		private Carousel carousel = new Carousel("Month", Theme.titleFont, Theme.boldSmallFont, 0, 20, getWidth());
		private boolean focused = true;

		public Screen() {
			for (int m = 0; m < 12; m++) {
				carousel.addItem(CalendarUtil.monthName(m));
			}
		}

		protected void keyPressed(int keyCode) {
			int key = Theme.mapKeyCode(keyCode);
			if (key == 32 || key == 64) {
				// Mapped value 64 steps forward and 32 back; CarouselTest shows the selection
				// stopping at either end rather than wrapping.
				carousel.moveSelection(key == 64);
			} else if (key == 4) {
				focused = !focused;
			}
			repaint();
		}

		protected void paint(Graphics g) {
			// The whole canvas is cleared first, since the carousel draws only its own band.
			g.setColor(Theme.backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			carousel.paint(g, focused);
		}
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(new Screen());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
