/*
 * Wraps an OnSubscribe callback as an observable: each subscription gets a fresh EmitterBridge,
 * which the observer receives as its Disposable before the callback runs.
 */
package unnamed;

/** The app-list pages' observable: made from an OnSubscribe, which runs on subscription. */
public abstract class DataObservable<T> extends EventSource<T> {

    public static <T> DataObservable<T> create(final OnSubscribe<T> onSubscribe) {
        ObjectHelper.requireNonNull(onSubscribe, "onSubscribe is null");
        return new DataObservable<T>() {
            @Override
            public void subscribeActual(EventObserver<? super T> observer) {
                EmitterBridge<T> emitter = new EmitterBridge<T>(observer);
                observer.onSubscribe(emitter);
                // A non-fatal throw from the callback becomes onError; once the bridge has ended,
                // it is only logged.
                try {
                    onSubscribe.subscribe(emitter);
                } catch (Throwable error) {
                    ErrorUtil.throwIfFatal(error);
                    emitter.onError(error);
                }
            }
        };
    }
}
