/*
 * Shows one month as a Monday-first grid, moves a selected day with held direction keys and
 * toggles a mark on it with the confirm key. Each paint rebuilds the month in an offscreen buffer
 * via drawCalendar, copies it out and draws the selected cell on top. Marked days from the event
 * store shade the following days for the preferred duration, and a second pattern repeats every
 * cycle length days from the anchor day. update turns key state into shiftSelection steps or
 * commitSelection, both ending in updateState.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.newedge.mysecret.MIDlet;

public class CalendarView implements Updatable {
	private MIDlet midlet;
	private ScreenHost host;
	private EventStore eventStore;
	
	public boolean dirty;
    /**
     * Screen-sized offscreen image that drawCalendar fills and paint copies out.
     */
    public Image buffer;
	
	public int year;           // current year
    public int month;          // current month (zero-based)
    public int selectedIndex;  // selected day (zero-based)
    public int anchorDay;      // day number of the anchor, -1 if none
    public int daysInMonth;    // days in the current month
    
    public Image background;
	//for hold delays
	private boolean holdUp = false;
	private boolean holdDown = false;
	private boolean holdPrev = false;
	private boolean holdNext = false;
    
	public CalendarView(MIDlet midlet, EventStore eventStore, ScreenHost host) {
		this.midlet = midlet;
		this.eventStore = eventStore;
		this.host = host;
		this.dirty = true;
		this.buffer = Image.createImage(
	            this.host.app.getScreenWidth(),
	            this.host.app.getScreenHeight()
	        );
		Calendar cal = Calendar.getInstance(); // local device time zone
        // DAY_OF_MONTH is one-based, so the 15th gives selectedIndex 14.
        this.month = cal.get(Calendar.MONTH);
        this.year = cal.get(Calendar.YEAR);
        this.selectedIndex = cal.get(Calendar.DAY_OF_MONTH) - 1;
        this.daysInMonth = CalendarUtil.daysInMonth(this.year, this.month);
        this.anchorDay = 0;
	}
	
	/**
	 * drawCalendar leaves out its own grid and weekday headers whenever this background is
	 * non-null.
	 */
	public void reload() {
		this.anchorDay = eventStore.getAnchorDay();
		this.background = host.app.getBackground(0);
	}
	
	public int getYear() {
		return year;
	}
	
	public int getMonth() {
		return month;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Selects the first day; daysInMonth must be recomputed for the new month's length.
	 */
	public void setYearMonth(int year, int month) {
		this.year = year;
		this.month = month;
		this.selectedIndex = 0;
		this.dirty = true;
		this.daysInMonth = CalendarUtil.daysInMonth(year, month);
	}
	
	/**
	 * Rebuilds the buffer on every call, whatever dirty holds. Example: a month starting on
	 * Wednesday gives firstDayOfWeek 3 and firstColumnIndex 2; selectedIndex 10 then lands at row
	 * 12 / 7 = 1, column 12 % 7 = 5.
	 */
	public void paint(Graphics g) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, this.year);
		cal.set(Calendar.MONTH, this.month);
		cal.set(Calendar.DAY_OF_MONTH, 1);

		int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday
		// Sunday becomes column 6, Monday column 0.
		int firstColumnIndex = (firstDayOfWeek == 0) ? 6 : firstDayOfWeek - 1;
		
		
		drawCalendar(firstColumnIndex, this.month, this.year);
		
		// Draw selection highlight in full size
		int cellWidth = (host.app.canvas.getWidth() - 2 * 5) / 7;
		
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        
		// Uses the same padding 5, grid top 29 and row height 14 as drawCalendar, so both must
		// change together.
		int row = (firstColumnIndex + this.selectedIndex) / 7;
		int col = (firstColumnIndex + this.selectedIndex) % 7;
		int startX = 5 + col * cellWidth;
		int startY = 29 + row * 14;
		g.setColor(0x000000);
		g.fillRect(startX + 1, startY + 1, cellWidth - 1, 14 - 1);
		g.setColor(0xFFFFFF);
		g.setFont(Theme.dayFont);
		g.drawString(
				String.valueOf(this.selectedIndex + 1),
				5 + (col + 1) * cellWidth, startY + 2,
				Graphics.RIGHT | Graphics.TOP);
	}
	
	/**
	 * Cells are shaded in the order mark, carried count, then anchor cycle, so a later fill covers
	 * an earlier one on the same cell.
	 */
	public void drawCalendar(int firstColumnIndex, int month, int year) {                                          
		Graphics g = buffer.getGraphics();
		
		int w = host.app.canvas.getWidth();
        int h = host.app.getScreenHeight();
        
		// Grid geometry
		int paddingX = 5;
		int gridTop = 29;
		int cellHeight = 14;
		int cellWidth = (w - 2 * paddingX) / 7;
		
		if(background != null) {
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			// Clear background
			g.setColor(Theme.backgroundColor);
			g.fillRect(0, 0, w, h + 14);

			g.setColor(0,0,0);

			// Eight vertical and seven horizontal lines frame 7 by 6 cells; pixels left over by
			// the integer cellWidth stay on the right.
			for (int x = paddingX; x <= paddingX + cellWidth * 7; x += cellWidth) {
				g.drawLine(x, gridTop, x , gridTop + cellHeight * 6);
			}

			for (int y = gridTop; y <= gridTop + cellHeight * 6; y += cellHeight) {
				g.drawLine(paddingX, y, paddingX + cellWidth * 7, y);
			}	
			
			// Draw weekday headers
			g.setColor(Theme.textColor);
			g.setFont(Theme.boldSmallFont);
			
			for (int i = 0; i < CalendarUtil.weekdayNames.length; i++) {
				
				int label_x = paddingX + i * cellWidth + cellWidth/2;
				int label_y = gridTop - 1;
				
				g.drawString(CalendarUtil.weekdayNames[i], label_x, label_y, Graphics.HCENTER | Graphics.BOTTOM);
			}	
		}
		
		// Day grid 
		int firstDayNumber = CalendarUtil.dayNumber(year, month, 0);
		// cycleDay is the first of the month's place in the cycle: 30 days after the anchor with
		// cycleLength 28 gives 2.
		int cycleLength = Preferences.getInstance().getCycleLength();
		int cycleDay = 0;
		if(anchorDay == -1){
			cycleDay = 0;
		} else {
			cycleDay = (firstDayNumber - anchorDay) % cycleLength;
		}
		
		// Matched against i in step, so indices must come in ascending order or later ones are
		// never reached.
		int[] markedDays = this.eventStore.getMarkedDays(this.year, this.month);
		int nextMarked = -1;
		int counter = 0;
		if (markedDays.length > 0) {
            nextMarked = markedDays[counter];
        }
		
		int count = this.eventStore.getCarryDays(this.year, this.month);
		
		int duration = Preferences.getInstance().getDuration();
		
		g.setFont(Theme.dayFont);
		int row = firstColumnIndex / 7;
		int col = firstColumnIndex % 7;
		
		int dayNumber = firstDayNumber;
		// A mark restarts count at duration - 1: with duration 5 a mark at index 10 also shades
		// indices 11 to 14.
		for (int i = 0; i < daysInMonth; i++) {
			
			if (cycleDay >= cycleLength) {
				cycleDay = 0;
			}
			
			if(i == nextMarked) {
				g.setColor(Theme.selectedColor);
				g.fillRect(paddingX + col * cellWidth + 1, gridTop + row * cellHeight + 1, cellWidth - 1, cellHeight - 1);
				counter++;
				count = Preferences.getInstance().getDuration() - 1;
				if (markedDays.length > counter) {
					nextMarked = markedDays[counter];
				} else {
					nextMarked = -1;
				}
			} else if(count > 0) {
				count--;
				g.setColor(Theme.cellColor);
				g.fillRect(paddingX + col * cellWidth + 1, gridTop + row * cellHeight + 1, cellWidth - 1, cellHeight - 1);
			}
			
            // anchor marker
            if (anchorDay != -1 && dayNumber >= anchorDay) {
            	// Only days on or after the anchor qualify; the first duration days of each cycle
            	// fill, the anchor day itself in selectedColor. cycleDay 2 on the first with
            	// duration 5 fills days 1 to 3.
            	if(cycleDay < duration){
	            	g.setColor(dayNumber == anchorDay ? Theme.selectedColor : Theme.cellColor);
	            	g.fillRect(paddingX + col * cellWidth + 1, gridTop + row * cellHeight + 1, cellWidth - 1, cellHeight - 1);
            	}
            }
            
            g.setColor(0x000000);
			g.drawString(
					String.valueOf(i + 1),
					paddingX + (col + 1) * cellWidth, gridTop + row * cellHeight + 2,
					Graphics.RIGHT | Graphics.TOP);

			col++;
			if (col > 6) {
				col = 0;
				row++;
			}
			
			cycleDay++;
			dayNumber++;
		}
		
		g.setFont(Theme.plainFont);
		
		// Draw centered title (month + year)
		String title = CalendarUtil.monthName(month) + " " + String.valueOf(year);
		
		// Pink one pixel down and right, then red on top, gives the title a shadow.
		g.setColor(0xf080a0);
		g.drawString(title, w / 2 + 1, 2, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xd02020);
		g.drawString(title, w / 2, 1, Graphics.HCENTER | Graphics.TOP);
	}
	
	/**
     * Updates the shown date; marks for redraw when the month changes or when forced.
     */
	public void updateState(int y, int m, int d, boolean forceRedraw) {
        if (this.year != y || this.month != m) {
            this.year = y;
            this.month = m;
            this.daysInMonth = CalendarUtil.daysInMonth(this.year, this.month);
            this.dirty = true;
        }
        this.selectedIndex = d;
        this.dirty |= forceRedraw;
    }
	
	/**
     * Toggles the selected day in the event store and refreshes the view.
     */
	
	 private void commitSelection() {
		 this.eventStore.toggleMark(this.year, this.month, this.selectedIndex);
		 // The anchor is read after both toggles so it reflects them.
		 boolean goBack = clearNearbyMarks();
		 this.anchorDay =  this.eventStore.getAnchorDay();
		 updateState(this.year, this.month, this.selectedIndex, true);
		 if(goBack){
			 this.host.app.setState(7);
		 }
	 }
	  
	 /**
	  * Returns whether any other mark was removed. The months scanned reach duration days either
	  * side of the selected day.
	  */
	 private boolean clearNearbyMarks() {
		boolean refresh = false;
		//compute base date
		int selectedDay = CalendarUtil.dayNumber(this.year, this.month, this.selectedIndex);
		
		int startYear = this.year, startMonth = this.month;
		int endYear = this.year, endMonth = this.month;
		
		// Start month: back far enough to hold the marks close to the selected day
		int daysBack = Preferences.getInstance().getDuration() - this.selectedIndex;

		// Duration 5 with selectedIndex 2 gives daysBack 3, so one earlier month is added and its
		// days end the loop.
		while (daysBack > 0) {
			startMonth -= 1;
			if (startMonth < 0) {
				startMonth = 11;
				startYear -= 1;
			}
			daysBack -= CalendarUtil.daysInMonth(startYear, startMonth);
		}
		
		// End month: forward far enough to hold the marks close to the selected day
		int daysAhead = Preferences.getInstance().getDuration() - (CalendarUtil.daysInMonth(endYear, endMonth) - selectedIndex);
		
		// SelectedIndex 28 in a 30-day month with duration 5 gives daysAhead 3, adding the next
		// month.
		while (daysAhead > 0) {
			endMonth += 1;
			if (endMonth == 12) {  // past December
				endMonth = 0;   //January
				endYear += 1;
			}
			daysAhead -= CalendarUtil.daysInMonth(endYear, endMonth);
		}
		
		// unmark other marked days that fall within the range
		int dayRange = Options.getDayRange() - 1;
		
		
		// The first year starts at startMonth, the last stops at endMonth, and years between take
		// all twelve months.
		for (int py = startYear; py <= endYear; py++) {
			int firstMonth = (py == startYear) ? startMonth : 0;
			int lastMonth = (py == endYear) ? endMonth : 11;

			for (int pm = firstMonth; pm <= lastMonth; pm++) {
				int[] markers = this.eventStore.getMarkedDays(py, pm);
				for (int scan = 0; scan < markers.length; scan++) {
					int target = markers[scan];
					int targetDay = CalendarUtil.dayNumber(py, pm, target);
					// A getDayRange of 10 makes dayRange 9, removing marks up to 8 days either
					// side; the selected day itself is skipped.
					if (Math.abs(targetDay - selectedDay) < dayRange && (py != this.year || pm != this.month || target != this.selectedIndex)) {
						this.eventStore.toggleMark(py, pm, target);
						refresh = true;
					}
				}
			}
		}
		
		return refresh;
	}
	 
	 /**
	  * Only the first matching key in each else-if chain counts per frame; each direction press
	  * clears the other holds.
	  */
	 public void update(long delta) {
		    // Check if a key was pressed
		    if (host.isPressed(32)) {
		        holdPrev = true;  // Backwards movement
		        holdNext = false;
		        holdUp = false;
		        holdDown = false;
		        // Pushing the timer past repeatDelay makes the first move happen this same frame.
		        host.app.repeatTimer = host.app.repeatDelay + 1;
		    } else if (host.isPressed(64)) {
		        holdNext = true;  // Forwards movement
		        holdPrev = false;
		        holdUp = false;
		        holdDown = false;
		        host.app.repeatTimer = host.app.repeatDelay + 1;
		    } else if (host.isPressed(8)) {
		        holdUp = true;  // Upwards movement
		        holdPrev = false;
		        holdNext = false;
		        holdDown = false;
		        host.app.repeatTimer = host.app.repeatDelay + 1;
		    } else if (host.isPressed(16)) {
		        holdDown = true;  // Downwards movement
		        holdPrev = false;
		        holdNext = false;
		        holdUp = false;
		        host.app.repeatTimer = host.app.repeatDelay + 1;
		    }else if(host.isPressed(4)){
		            // The selection is committed even when state 10 is entered, and firstConfirm
		            // is cleared afterwards.
		            if(host.app.firstConfirm && CalendarUtil.promptEnabled){
		            	host.app.setState(10);
		            }
		            
		        	host.app.firstConfirm = false;
		    	commitSelection();
		    }

		    // Check if a key was released
		    if (host.isReleased(32)) {
		        holdPrev = false;
		    } else if (host.isReleased(64)) {
		        holdNext = false;
		    } else if (host.isReleased(8)) {
		        holdUp = false;
		    } else if (host.isReleased(16)) {
		        holdDown = false;
		    } 
		    
		    // If enough time has passed, start moving
		    if (host.app.repeatTimer > host.app.repeatDelay) {
		        host.app.repeatTimer = 0;  // Reset delay
		        // Move selection if any direction is held down
		        
		        if (holdPrev) {
		            shiftSelection(-1); // Move backwards
		        }
		        if (holdNext) {
		            shiftSelection(1); // Move forwards
		        }
		        if (holdUp) {
		            shiftSelection(-7); // Move upwards
		        }
		        if (holdDown) {
		            shiftSelection(7); // Move downwards
		        }
		    }
		    host.app.repeatTimer += delta;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	/**
	 * Makes at most one month roll, enough for the plus or minus 1 and 7 steps update uses; years
	 * are held between 1970 and 2050.
	 */
	private void shiftSelection(int amount) {
        int ny = this.year, nm = this.month;
        int nSel = this.selectedIndex;

        if (amount > 0) {
            boolean clamped = false;

            if (nSel < daysInMonth - amount) {
                nSel += amount;
            } else {
                // Index 28 of a 31-day month plus 7 gives overflow 4, the 5th of the next month.
                int overflow = amount - (daysInMonth - nSel);
                if (nm < 11) {
                    nm++;
                } else {
                	ny++;
                	// After December 2050 the year stays 2050, the month stays December and the
                	// last day is chosen.
                	if(ny <= 2050)
                		nm = 0;
                	else{
                		clamped = true;
                		ny = 2050;
                	}
                }
                // Needed here to place nSel in the new month; updateState recomputes it again only
                // when the month changes.
                daysInMonth = CalendarUtil.daysInMonth(ny, nm);
                nSel = clamped ? (daysInMonth - 1) : overflow;
            }

            updateState(ny, nm, nSel, false);

        } else if (amount < 0) {
            boolean clamped = false;
            int decrement = -amount;

            if (nSel >= decrement) {
                nSel -= decrement;
            } else {
                // Index 2 minus 7 gives underflow 5; a 30-day previous month yields index 25, its
                // 26th.
                int underflow = decrement - nSel;
                if (nm > 0) {
                    nm--;
                } else {
                	ny--;
                	// Before January 1970 the year stays 1970, the month January, and index 0 is
                	// chosen.
                	if(ny >= 1970)
                		nm = 11;
                	else{
                		clamped = true;
                		ny = 1970;
                	}
                }
                daysInMonth = CalendarUtil.daysInMonth(ny, nm);
                nSel = clamped ? 0 : (daysInMonth - underflow);
            }

            updateState(ny, nm, nSel, false);
        }
    }
	
	public void invalidate() {
        dirty = true;
	}

	 /**
	  * Context 0 gets one hint text, any other context the other.
	  */
	 public String getHint(int context) {
		 if(context == 0){
			 return Strings.texts[45];
		 }
		 return Strings.texts[56];
	}
}
