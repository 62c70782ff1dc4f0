package unnamed;

/** Receives an EventSource's events: its Disposable first, then values and an error or the end. */
public interface EventObserver<T> {

    void onSubscribe(Disposable disposable);

    void onNext(T data);

    void onError(Throwable error);

    void onComplete();
}
