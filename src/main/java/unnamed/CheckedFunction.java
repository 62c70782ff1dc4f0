package unnamed;

/** A function that may throw. */
public interface CheckedFunction<T, R> {

    R apply(T value) throws Exception;
}
