/*
 * All tests share one running MIDlet, its canvas and calendar, and one in-memory record store. For
 * this reason each test that adds marks toggles them off again before it ends, and the @Before
 * hook resets the prompt flag. Tests drive input either through real key events, timed against the
 * 40 ms update loop, or by setting the selection directly with select. They then check state
 * through assertSelected, new EventStore() reads of the records, or single pixels of the
 * calendar's buffer.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import ru.newedge.mysecret.MIDlet;

/**
 * Starts the MIDlet headless in MicroEmulator, presses keys on its canvas and reads what the
 * calendar shows.
 */
public class CalendarTest {
	/**
	 * getRGB returns ARGB values, so theme colours and read pixels are both cut to their low 24
	 * bits before they are compared.
	 */
	private static final int BACKGROUND = Theme.backgroundColor & 0xFFFFFF;
	private static final int RUN = Theme.cellColor & 0xFFFFFF;
	private static final int MARK = Theme.selectedColor & 0xFFFFFF;

	private static MIDlet midlet;
	private static ScreenHost host;
	private static CalendarView calendar;

	@BeforeClass
	public static void start() {
		// Loading the MIDlet with the system class loader lets the instance be cast to the test's
		// own MIDlet class at the next line.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", MIDlet.class.getName() });
		midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
		host = midlet.canvas;
		// startApp has already run setState(7), so the current screen is the calendar.
		calendar = (CalendarView) host.current;
	}

	@Before
	public void noPrompt() {
		// Each test starts with the prompt turned off; tests that need it set firstConfirm back to
		// true.
		midlet.firstConfirm = false;
	}

	/**
	 * A 100 ms hold spans at least one 40 ms update, so the press is seen, but stays under
	 * repeatDelay (300 ms), so the selection moves once. The second sleep lets an update see the
	 * release before the next key.
	 */
	private static void press(int keyCode) throws InterruptedException {
		host.keyPressed(keyCode);
		Thread.sleep(100);
		host.keyReleased(keyCode);
		Thread.sleep(100);
	}

	private static void select(int year, int month, int day) {
		calendar.updateState(year, month, day, true);
	}

	private static void assertSelected(int year, int month, int day) {
		// The three fields are joined into one string, so a failure shows all of them; the day is
		// zero-based.
		assertEquals(year + "-" + month + "-" + day,
				calendar.year + "-" + calendar.month + "-" + calendar.selectedIndex);
	}

	// Pixel of the buffer at (x, y), painted while the loop is held and no repaint is pending.
	private static int pixel(int x, int y) {
		int[] rgb = new int[1];
		synchronized (host) {
			// Holding the host lock keeps the loop's update from changing the calendar meanwhile.
			// The throwaway image only supplies a Graphics, and the pixel is read from
			// calendar.buffer.
			host.serviceRepaints();
			calendar.paint(Image.createImage(176, 176).getGraphics());
			calendar.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
		}
		return rgb[0] & 0xFFFFFF;
	}

	// Fill of day d's cell in the shown month, left of its number; 1 Jan 1970 was a Thursday.
	private static int cell(int d) {
		// Worked example for January 2025: day number 20089 gives (20089 + 3) % 7 = 2, a Wednesday
		// with Monday as 0. Day 29 then gives c = 31.
		int c = (CalendarUtil.dayNumber(calendar.year, calendar.month, 0) + 3) % 7 + d;
		// Cells are 23 px wide and 14 px high from a grid origin of (5, 29). For c = 31 that is
		// column 3, row 4, and the point (76, 92).
		return pixel(5 + c % 7 * 23 + 2, 29 + c / 7 * 14 + 7);
	}

	@Test
	public void opensTodaysMonthWithItsGrid() {
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based like the app's months, but DAY_OF_MONTH starts at 1.
		assertSelected(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) - 1);
		assertSame(host, Display.getDisplay(midlet).getCurrent());
		assertEquals(0, pixel(5, 40));            // left grid line
		assertEquals(BACKGROUND, pixel(2, 40));
	}

	@Test
	public void backgroundImageReplacesTheGrid() {
		calendar.background = Image.createImage(176, 176); // white
		assertEquals(0xFFFFFF, pixel(5, 40));
		midlet.setState(7);                                 // reloads: the jar has no /bg0.png
		assertEquals(0, pixel(5, 40));
	}

	@Test
	public void keysMoveAcrossMonthsAndHeldKeysRepeat() throws InterruptedException {
		select(2024, 0, 30);
		// Starting from January 31 (index 30), 6 moves one day forward, 4 one day back, and 8 a
		// week forward to February 7 (index 6).
		press(54);
		assertSelected(2024, 1, 0);
		press(52);
		assertSelected(2024, 0, 30);
		press(56);
		assertSelected(2024, 1, 6);
		press(-59);                               // Siemens up
		assertSelected(2024, 0, 30);

		host.keyPressed(54);
		// A 500 ms hold gives two moves, so January 31 becomes February 2 (index 1).
		Thread.sleep(midlet.repeatDelay + 200);  // moves at once, then once more
		host.keyReleased(54);
		Thread.sleep(100);
		assertSelected(2024, 1, 1);
	}

	@Test
	public void selectionCrossesYearsAndClampsAt1970And2050() throws InterruptedException {
		// Crossing a year boundary works in both directions. A week's move past December 31, 2050
		// stops there, and a move back from January 4, 1970 stops at January 1.
		select(2049, 11, 30);
		press(54);
		assertSelected(2050, 0, 0);
		press(52);
		assertSelected(2049, 11, 30);
		select(2050, 11, 28);
		press(56);
		assertSelected(2050, 11, 30);
		select(1970, 0, 3);
		press(50);
		assertSelected(1970, 0, 0);
	}

	@Test
	public void markFillsItsRunIntoTheNextMonthAndIsKept() throws InterruptedException {
		select(2025, 0, 29);
		press(53);
		select(2025, 2, 19);                      // a later mark becomes the anchor
		press(53);
		// A fresh EventStore rereads the records, which shows that the mark reached the record
		// store.
		assertArrayEquals(new int[] { 29 }, new EventStore().getMarkedDays(2025, 0));
		select(2025, 0, 0);
		// With a run of 5 days, January 30 has the mark colour and the days up to February 3 have
		// the run colour.
		assertEquals(MARK, cell(29));
		assertEquals(RUN, cell(30));
		select(2025, 1, 10);
		assertEquals(RUN, cell(2));               // Jan 30 + 4 days is Feb 3
		assertEquals(BACKGROUND, cell(3));
		assertEquals(BACKGROUND, cell(26));       // no cycle before the anchor

		select(2025, 0, 29);
		press(53);
		select(2025, 2, 19);
		press(53);
		// Toggling both days again deletes their records, leaving no anchor.
		assertEquals(-1, new EventStore().getAnchorDay());
	}

	@Test
	public void cycleRepeatsFromTheAnchor() throws InterruptedException {
		select(2027, 2, 2);
		press(53);
		select(2027, 3, 10);                      // Mar 3 + 28 days is Mar 31
		assertEquals(RUN, cell(3));
		assertEquals(BACKGROUND, cell(4));
		assertEquals(BACKGROUND, cell(26));
		assertEquals(RUN, cell(27));              // Mar 3 + 56 days

		select(2027, 2, 2);
		press(53);
	}

	@Test
	public void markClearsCloseMarksAndSetsTheCalendarAgain() throws InterruptedException {
		select(2026, 5, 29);
		press(53);
		select(2026, 6, 3);                       // four days after June 30: cleared
		midlet.firstConfirm = true;
		press(53);
		assertSame(host, Display.getDisplay(midlet).getCurrent());
		assertEquals(0, new EventStore().getMarkedDays(2026, 5).length);

		select(2026, 6, 8);                       // five days after: kept
		press(53);
		// getDayRange is 5 + 1 = 6, so only marks closer than 5 days are cleared; July 9 is 8 - 3
		// = 5 days after July 4, so both stay.
		assertArrayEquals(new int[] { 3, 8 }, new EventStore().getMarkedDays(2026, 6));

		// Unmarks July 9 and then July 4, leaving the shared store empty.
		press(53);
		select(2026, 6, 3);
		press(53);
	}

	@Test
	public void firstConfirmOpensThePrompt() throws InterruptedException {
		midlet.firstConfirm = true;
		select(2028, 5, 9);
		press(53);
		Alert prompt = (Alert) Display.getDisplay(midlet).getCurrent();
		// setState(10) builds the alert from getHint(1), so the texts match.
		assertEquals(calendar.getHint(1), prompt.getString());
		assertFalse(midlet.firstConfirm);

		press(53);
		// Puts the canvas back as the current display, which opensTodaysMonthWithItsGrid expects.
		Display.getDisplay(midlet).setCurrent(host);
	}

	@Test
	public void dayNumbersFollowGregorianLeapYears() {
		assertEquals(0, CalendarUtil.dayNumber(1970, 0, 0));
		// 54 years from 1970 include 13 leap years (1972 to 2020), giving 54 * 365 + 13 = 19723.
		assertEquals(19723, CalendarUtil.dayNumber(2024, 0, 0));
		assertEquals(-1, CalendarUtil.dayNumber(1969, 11, 30));
		assertEquals(29, CalendarUtil.daysInMonth(2000, 1));
		// 1900 divides by 100 but not by 400, so its February has 28 days; 2000 divides by 400, so
		// it has 29.
		assertEquals(28, CalendarUtil.daysInMonth(1900, 1));
		assertEquals(29, CalendarUtil.daysInMonth(2024, 1));
		assertEquals(28, CalendarUtil.daysInMonth(2023, 1));
		assertEquals(30, CalendarUtil.daysInMonth(2023, 10));
	}

	@Test
	public void keyCodesMapInPairs() {
		assertEquals(64, Theme.mapKeyCode(54));
		assertEquals(64, Theme.mapKeyCode(-62));
		assertEquals(4, Theme.mapKeyCode(-26));
		// KEY_NUM6 (54) and -62 both give 64; KEY_NUM0 (48) gives 0, which isPressed never
		// matches.
		assertEquals(0, Theme.mapKeyCode(48));
	}
}
