package unnamed;

/** Several errors at once: the first is the message and cause, the others are suppressed. */
public final class CombinedException extends RuntimeException {

    public CombinedException(Throwable... errors) {
        super(errors.length + " errors: " + errors[0], errors[0]);
        for (int i = 1; i < errors.length; i++) {
            addSuppressed(errors[i]);
        }
    }
}
