/*
 * Extends Theme with two more small, plain proportional fonts as static fields.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ThemeFonts extends Theme{
	public static Font headerBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font dayBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
}
