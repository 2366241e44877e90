/*
 * Holds app-wide static settings: flags, fonts, a colour scheme and a mapping from device key
 * codes to key values. Every font is proportional and plain in style, in small or medium size.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class Theme {
	public static boolean debugMode = false;
	public static boolean soundOn = false;
	public static boolean vibrateOn = false;

	public static Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font boldSmallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font	dayFont 			= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			labelFont			= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			titleFont 			= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			weekdayFont  		= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			headerFont  		= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			hintFont			= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			buttonFont 			= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			monoFont			= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			menuFont			= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	// Color scheme
	public static int  cellColor 		= 0x00FFF695,
			selectedColor	= 0x00FF6D2E,
			backgroundColor = 0x00FFB3A9,
			textColor 		= 0x00802020,
			accentColor		= 0x00FFA0A0,
			highlightColor	= 0x00FFB4B5;

	public static boolean showHints = true;
	public static boolean showGrid = false;

	/**
	 * Folds two raw codes onto each of 64, 32, 16, 8 and 4, which CalendarView passes to isPressed
	 * for forward, backward, down, up and confirm; a few other codes map to larger values, and any
	 * unlisted code gives 0.
	 */
	public static int mapKeyCode(int keyCode) {
		switch (keyCode) {
			case -62:
			case 54:
				return 64;
			case -61:
			case 52:
				return 32;
			case -60:
			case 56:
				return 16;
			case -59:
			case 50:
				return 8;
			case -26:
			case 53:
				return 4;
			case -11:
				return 1048577;
			case -4:
				return 4718594;
			case -1:
				return 524289;
			case 65533:
				return 6291458;
			case 65534:
				return 524288;
			case 65535:
				return 4194304;
		}
		return 0;
	}
}
