package unnamed;

/** The work of a DataObservable made by create: runs at subscription and emits its results. */
public interface OnSubscribe<T> {

    void subscribe(Emitter<T> emitter) throws Exception;
}
