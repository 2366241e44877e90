package unnamed;

public class Options {
	/**
	 * One more than the run: a new mark clears the marks closer than getDayRange() - 1 days.
	 */
	public static int getDayRange() {
		return Preferences.getInstance().getDuration() + 1;
	}
}
