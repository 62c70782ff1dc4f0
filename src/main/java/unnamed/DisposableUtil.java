package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Disposal through an AtomicReference: once it holds DISPOSED it stays disposed, and any
 * Disposable put into it later is disposed at once.
 */
public final class DisposableUtil {

    static final Disposable DISPOSED = new Disposable() {
        @Override
        public void dispose() {
        }

        @Override
        public boolean isDisposed() {
            return true;
        }
    };

    private DisposableUtil() {
    }

    public static boolean isDisposed(Disposable disposable) {
        return disposable == DISPOSED;
    }

    /** Puts the new Disposable in place of the current one, disposing it if the field is disposed. */
    public static boolean replace(AtomicReference<Disposable> field, Disposable disposable) {
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                if (disposable != null) {
                    disposable.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, disposable)) {
                return true;
            }
        }
    }

    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }
}
