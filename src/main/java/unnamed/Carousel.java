/*
 * Draws a titled one-row strip of text boxes with the selected item centred and its neighbours
 * laid out left and right until they leave the strip. Everything is rendered into a cache image
 * sized at construction, and paint re-renders it only when items or selection changed or the focus
 * differs from the last paint. Focus switches between a red fill with light text and an unfocused
 * look over the background image or white.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Carousel {

	private class Item {
		 public String text;
		 public int width;

		public Item(String text, int width) {
			this.text = text;
			this.width = width;
		}
	}

	private Vector items = new Vector();
	private int selectedIndex;
	private int originX, originY;     // absolute position
	private int width;
	private String title;
	private Font titleFont, itemFont;
	private int titleHeight;
	private int itemHeight;
	private boolean dirty = true;              // redraw flag
	private boolean lastFocused = false;       // previous focus state
	private Image cache;                       // offscreen buffer
	private Image background = null;           // optional custom background

	public Carousel(String title, Font titleFont, Font itemFont,
                        int originX, int originY, int width) {
		this.title = title;
		this.titleFont = titleFont;
		this.itemFont = itemFont;
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.titleHeight = titleFont.getHeight();
		this.itemHeight = itemFont.getHeight();

        // The cache size is fixed here from the fonts and width.
        cache = Image.createImage(width, getTotalHeight());
	}

	public void setBackground(Image bgImg) {
		this.background = bgImg;
	}

	public void addItem(String text) {
		// Adds 8 pixels around the text, which drawItem starts 5 pixels inside the box.
		int w = itemFont.stringWidth(text) + 8;
		items.addElement(new Item(text, w));
		dirty = true;
	}

	public int getTotalHeight() {
		// Title row, one item row and 4 pixels of spacing.
		return titleHeight + itemHeight + 4;
	}

	public void paint(Graphics g, boolean isFocused) {
		if (dirty || lastFocused != isFocused) {
			renderAll(cache.getGraphics(), isFocused);
			this.lastFocused = isFocused;
		}
		g.drawImage(cache, originX, originY, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Needs at least one item and a selectedIndex within them, since elementAt fails otherwise.
	 */
	private void renderAll(Graphics g, boolean isFocused) {
		// Paint background (focused fill or background image)
		if (isFocused) {
			g.setColor(0xD06060);
			g.fillRect(0, 0, width, getTotalHeight());
		} else if (background != null) {
			// Offsetting by the origin shows the part of the image that lies under the strip, as
			// if drawn at the screen's origin.
			g.drawImage(background, -originX, -originY, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(255, 255, 255); // fallback color
			g.fillRect(0, 0, width, getTotalHeight());
		}

		// Draw title
		g.setColor(isFocused ? 0xFFFFFF : 0x800000);
		g.setFont(titleFont);
		g.drawString(title, 4, 0, Graphics.TOP | Graphics.LEFT);

		// Draw items (center + neighbors)
		g.setFont(itemFont);
		int centerX = width / 2;
		Item centerItem = (Item) items.elementAt(selectedIndex);
		int x = centerX - centerItem.width / 2;

		// Main item (centered)
		drawItem(g, centerItem, x, true, isFocused);

		// Items to the left
		for (int i = selectedIndex - 1; i >= 0; i--) {
			Item item = (Item) items.elementAt(i);
			// Steps left by the item width plus a 4-pixel gap and stops once an item lies wholly
			// left of the strip.
			x -= item.width + 4;
			if (x + item.width + 4 < 0) break;
			drawItem(g, item, x, false, isFocused);
		}

		// Items to the right
		x = centerX + centerItem.width / 2 + 4;
		for (int i = selectedIndex + 1; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			drawItem(g, item, x, false, isFocused);
			x += item.width + 4;
			// Stops after the first item reaching past the right edge, so it is clipped rather
			// than skipped.
			if (x >= width) break;
		}
		
		dirty = false;
	}

	private void drawItem(Graphics g, Item item, int x, boolean selected, boolean isFocused) {
		if (isFocused) {
			g.setColor(selected ? 0xFFFFFF : 0xFFA0A0);
		} else {
			g.setColor(selected ? 0x800000 : 0x804040);
		}

		g.drawRect(x, titleHeight, item.width, itemHeight);
		if (selected) {
			g.drawRect(x + 1, titleHeight + 1, item.width - 2, itemHeight - 2);
		}

		g.drawString(item.text, x + 4 + 1, titleHeight + 1, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The caller must pass an index within the items.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		dirty = true;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Stops at either end rather than wrapping, and marks dirty only when the index moved.
	 */
	public void moveSelection(boolean forward) {
		if (forward) {
			if (selectedIndex < items.size() - 1) {
                selectedIndex++;
                dirty = true;
            }
		} else {
			if (selectedIndex > 0){
				selectedIndex--;
                dirty = true;
			}
		}
	}
}
