package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The marked days: one RMS record a day, holding its day number. All are read when the store is
 * created and kept in ascending order, each with its record id.
 */
public class EventStore {
	private RecordStore store;
	private Vector days = new Vector();  // day numbers (Integer), ascending
	private Vector ids = new Vector();   // record id of each day

	public EventStore() {
		try {
			store = RecordStore.openRecordStore("marks", true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				int n = Integer.parseInt(new String(store.getRecord(id)));
				int i = indexOf(n);
				days.insertElementAt(new Integer(n), i);
				ids.insertElementAt(new Integer(id), i);
			}
		} catch (RecordStoreException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private int day(int i) {
		return ((Integer) days.elementAt(i)).intValue();
	}

	// Index of the first mark on or after day number n.
	private int indexOf(int n) {
		int i = 0;
		while (i < days.size() && day(i) < n) {
			i++;
		}
		return i;
	}

	/**
	 * Marks the day, or deletes its mark.
	 */
	public void toggleMark(int year, int month, int day) {
		int n = CalendarUtil.dayNumber(year, month, day);
		int i = indexOf(n);
		try {
			if (i < days.size() && day(i) == n) {
				store.deleteRecord(((Integer) ids.elementAt(i)).intValue());
				days.removeElementAt(i);
				ids.removeElementAt(i);
			} else {
				byte[] data = String.valueOf(n).getBytes();
				ids.insertElementAt(new Integer(store.addRecord(data, 0, data.length)), i);
				days.insertElementAt(new Integer(n), i);
			}
		} catch (RecordStoreException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * The month's marked days (zero-based), ascending.
	 */
	public int[] getMarkedDays(int year, int month) {
		int first = CalendarUtil.dayNumber(year, month, 0);
		int from = indexOf(first);
		int[] marked = new int[indexOf(first + CalendarUtil.daysInMonth(year, month)) - from];
		for (int i = 0; i < marked.length; i++) {
			marked[i] = day(from + i) - first;
		}
		return marked;
	}

	/**
	 * Day number of the latest mark, or -1 if there is none.
	 */
	public int getAnchorDay() {
		return days.isEmpty() ? -1 : day(days.size() - 1);
	}

	/**
	 * How many leading days of the month the run of the latest earlier mark still covers.
	 */
	public int getCarryDays(int year, int month) {
		int first = CalendarUtil.dayNumber(year, month, 0);
		int i = indexOf(first);
		if (i == 0) {
			return 0;
		}
		int carry = Preferences.getInstance().getDuration() - (first - day(i - 1));
		return carry > 0 ? carry : 0;
	}
}
