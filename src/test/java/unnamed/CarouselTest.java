/*
 * Each test builds its own Carousel, paints it into an offscreen image 176 px wide and
 * getTotalHeight high, and checks single pixels of the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Paints a Carousel into an image, with the phone brought up by the example MIDlet.
 */
public class CarouselTest {
	@BeforeClass
	public static void start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", CarouselExample.class.getName() });
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void selectionClampsAndIsDrawnCentred() {
		Font font = Theme.boldSmallFont;
		Carousel carousel = new Carousel("Month", font, font, 0, 0, 176);
		carousel.addItem("May");
		carousel.addItem("June");
		// Moving back from index 0 stays at 0; two forward moves over two items stop at 1.
		carousel.moveSelection(false);
		assertEquals(0, carousel.getSelectedIndex());
		carousel.moveSelection(true);
		carousel.moveSelection(true);
		assertEquals(1, carousel.getSelectedIndex());

		Image image = Image.createImage(176, carousel.getTotalHeight());
		carousel.paint(image.getGraphics(), true);
		// The selected label's box is stringWidth + 8 wide and centred on x 88. middle lies half a
		// font height below the first font-height row. The pixel just left of the box differs from
		// the two at and past its left edge.
		int left = 88 - (font.stringWidth("June") + 8) / 2;
		int middle = font.getHeight() + font.getHeight() / 2;
		assertEquals(0xD06060, pixel(image, left - 1, middle));
		assertEquals(0xFFFFFF, pixel(image, left, middle));
		assertEquals(0xFFFFFF, pixel(image, left + 1, middle));
	}

	@Test
	public void changesAfterPaintAreRedrawn() {
		Font font = Theme.boldSmallFont;
		Carousel carousel = new Carousel("Month", font, font, 0, 0, 176);
		carousel.addItem("May");
		Image image = Image.createImage(176, carousel.getTotalHeight());
		carousel.paint(image.getGraphics(), true);
		carousel.addItem("June");
		carousel.paint(image.getGraphics(), true);
		int middle = font.getHeight() + font.getHeight() / 2;
		// The point 4 px past the right edge of May's centred box must show the newly added item,
		// so the second paint draws the current items.
		assertEquals(0xFFA0A0, pixel(image, 88 + (font.stringWidth("May") + 8) / 2 + 4, middle));
		carousel.setSelectedIndex(1);
		carousel.paint(image.getGraphics(), true);
		// Once index 1 is selected, June's box is centred and its left edge is checked.
		assertEquals(0xFFFFFF, pixel(image, 88 - (font.stringWidth("June") + 8) / 2, middle));
	}

	@Test
	public void unfocusedFillCoversTheWholeWidth() {
		Carousel carousel = new Carousel("Month", Theme.titleFont, Theme.boldSmallFont, 0, 0, 176);
		carousel.addItem("May");
		Image image = Image.createImage(176, carousel.getTotalHeight());
		carousel.paint(image.getGraphics(), true);
		carousel.paint(image.getGraphics(), false);
		// Column 175 is the last one; the unfocused paint fills it even over an earlier focused
		// frame.
		assertEquals(0xFFFFFF, pixel(image, 175, 0));
	}
}
