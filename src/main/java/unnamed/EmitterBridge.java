package unnamed;

/**
 * Passes an Emitter's calls to an EventObserver (onSuccess as onNext) until disposed or ended;
 * it is also the subscription's Disposable.
 */
final class EmitterBridge<T> implements Emitter<T>, Disposable {

    final EventObserver<? super T> downstream;
    volatile boolean disposed;

    EmitterBridge(EventObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSuccess(T data) {
        if (!disposed) {
            downstream.onNext(data);
        }
    }

    @Override
    public void onError(Throwable error) {
        if (disposed) {
            ErrorUtil.reportUndeliverable(error);
            return;
        }
        disposed = true;
        downstream.onError(error);
    }

    @Override
    public void onComplete() {
        if (!disposed) {
            disposed = true;
            downstream.onComplete();
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
