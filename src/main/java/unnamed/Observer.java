package unnamed;

/** Receives a single result and then the end; the app-list pages' name for an event receiver. */
public interface Observer<T> {

    void onSuccess(T data);

    void onComplete();
}
