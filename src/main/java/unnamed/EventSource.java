package unnamed;

/**
 * A source of events: subscribing hands an observer to the source's own subscribeActual.
 */
public abstract class EventSource<T> {

    public final void subscribe(EventObserver<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        subscribeActual(observer);
    }

    public abstract void subscribeActual(EventObserver<? super T> observer);
}
