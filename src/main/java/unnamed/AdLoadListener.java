package unnamed;

/**
 * The result of loading an ad.
 */
public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onLoadFailed(int code, String message);
}
