package unnamed;

/** A fallback source written against the simple Observer: what it emits goes on downstream. */
public abstract class ErrorSource<T> extends DataObservable<T> {

    public abstract void subscribe(Observer<? super T> observer);

    @Override
    public void subscribeActual(EventObserver<? super T> observer) {
        EmitterBridge<T> bridge = new EmitterBridge<T>(observer);
        observer.onSubscribe(bridge);
        subscribe(bridge);
    }
}
