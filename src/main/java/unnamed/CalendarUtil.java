package unnamed;

/**
 * Gregorian calendar arithmetic. Months and days are zero-based.
 */
public class CalendarUtil {
	public static boolean promptEnabled = true;

	public static String[] weekdayNames = { "Mo", "Tu", "We", "Th", "Fr", "Sa", "Su" };

	private static String[] monthNames = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };

	/**
	 * Number of days in the month.
	 */
	public static int daysInMonth(int year, int month) {
		if (month == 1) {
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap ? 29 : 28;
		}
		return (month == 3 || month == 5 || month == 8 || month == 10) ? 30 : 31;
	}

	/**
	 * Days since 1 January 1970.
	 */
	public static int dayNumber(int year, int month, int day) {
		int y = year - 1;
		// 477 leap years fall before 1970.
		int n = 365 * (year - 1970) + y / 4 - y / 100 + y / 400 - 477 + day;
		for (int m = 0; m < month; m++) {
			n += daysInMonth(year, m);
		}
		return n;
	}

	public static String monthName(int month) {
		return monthNames[month];
	}
}
