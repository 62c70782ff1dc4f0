package unnamed;

/** Cancels a subscription. */
public interface Disposable {

    void dispose();

    boolean isDisposed();
}
