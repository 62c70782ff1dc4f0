package unnamed;

/** Joins message parts into a string. */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String format(String first, Object... rest) {
        StringBuilder sb = new StringBuilder(String.valueOf(first));
        for (Object part : rest) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the throwable's message to sb and returns the text. */
    public static String appendMessage(Throwable e, StringBuilder sb) {
        return sb.append(e.getMessage()).toString();
    }

    public static android.content.Intent createIntent(String action) {
        return new android.content.Intent(action);
    }

    public static StringBuilder toBuilder(String first) {
        return new StringBuilder(first);
    }
}
