package ru.newedge.mysecret;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import unnamed.CalendarView;
import unnamed.EventStore;
import unnamed.ScreenHost;

/**
 * The start: creates the canvas, the store of marks and the calendar, and keeps the key repeat
 * timing that the calendar reads.
 */
public class MIDlet extends javax.microedition.midlet.MIDlet {
	public ScreenHost canvas;
	private CalendarView calendar;

	public long repeatTimer;
	public long repeatDelay = 300;      // ms before a held key moves again
	public boolean firstConfirm = true; // the first 5 of a run may open the prompt

	protected void startApp() {
		if (canvas != null) {
			canvas.current.onResume();
			return;
		}
		canvas = new ScreenHost(this);
		calendar = new CalendarView(this, new EventStore(), canvas);
		setState(7);
		canvas.running = true;
		new Thread(canvas).start();
	}

	protected void pauseApp() {
		canvas.current.onStop();
	}

	protected void destroyApp(boolean unconditional) {
		canvas.running = false;
	}

	public int getScreenWidth() {
		return canvas.getWidth();
	}

	public int getScreenHeight() {
		return canvas.getHeight();
	}

	/**
	 * The image "/bg" + index + ".png" from the jar, or null if the jar has none.
	 */
	public Image getBackground(int index) {
		try {
			return Image.createImage("/bg" + index + ".png");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 7 makes the calendar the current screen and shows the canvas; 10 shows the calendar's prompt
	 * over the canvas.
	 */
	public void setState(int state) {
		Display display = Display.getDisplay(this);
		if (state == 7) {
			if (canvas.current != null) {
				canvas.current.onStop();
			}
			canvas.current = calendar;
			calendar.onStart();
			calendar.reload();
			display.setCurrent(canvas);
		} else if (state == 10) {
			display.setCurrent(new Alert(null, calendar.getHint(1), null, AlertType.INFO), canvas);
		}
	}
}
