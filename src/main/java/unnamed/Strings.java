/*
 * Texts sit in a fixed 57-slot array; the static block fills only slots 45 and 56.
 */
package unnamed;

/**
 * The program's texts, by index.
 */
public class Strings {
	public static String[] texts = new String[57];

	static {
		texts[45] = "2 4 6 8 move, 5 mark";
		texts[56] = "A marked day starts a run of days, and the cycle after it is shown. "
				+ "Marks close to a new mark are cleared.";
	}
}
