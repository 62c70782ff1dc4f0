/*
 * Concatenates first with each later part's string form, with no separator.
 */
package unnamed;

/** Joins message parts into a string. */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String format(String first, Object... rest) {
        // A null becomes "null", so format("a", 1, null) gives "a1null".
        StringBuilder sb = new StringBuilder(String.valueOf(first));
        for (Object part : rest) {
            sb.append(part);
        }
        return sb.toString();
    }
}
