/*
 * Null checks that throw NullPointerException with the caller's message and return the argument,
 * so the check can be used inline.
 */
package unnamed;

/** Argument checks. */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
