package unnamed;

/** An observable built on another source, its upstream. */
public abstract class UpstreamObservable<T, U> extends DataObservable<U> {

    public final EventSource<T> source;

    public UpstreamObservable(EventSource<T> source) {
        this.source = source;
    }
}
