package unnamed;

/**
 * The cycle settings.
 */
public class Preferences {
	private static Preferences instance = new Preferences();

	private int cycleLength = 28;  // days from one run to the next
	private int duration = 5;      // days in a run

	public static Preferences getInstance() {
		return instance;
	}

	public int getCycleLength() {
		return cycleLength;
	}

	public int getDuration() {
		return duration;
	}
}
