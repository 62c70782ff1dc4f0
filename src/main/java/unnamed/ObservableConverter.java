package unnamed;

/** Turns sources into the functions operators take. */
public final class ObservableConverter {

    private ObservableConverter() {
    }

    /** A resume function that continues with the given source whatever the error. */
    public static <T> ResumeFunction<T> toResumeFunction(final EventSource<T> next) {
        return new ResumeFunction<T>() {
            @Override
            public EventSource<T> apply(Throwable error) {
                return next;
            }
        };
    }
}
