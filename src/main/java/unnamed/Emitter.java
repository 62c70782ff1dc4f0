package unnamed;

/** What an OnSubscribe emits into: a result, an error, the end. */
public interface Emitter<T> extends Observer<T> {

    void onError(Throwable error);
}
