package unnamed;

/** Picks the source to continue with after an error (see ResumeOnError). */
public interface ResumeFunction<T> extends CheckedFunction<Throwable, EventSource<T>> {
}
