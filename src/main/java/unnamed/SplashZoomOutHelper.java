package unnamed;

/** Holds the splash ad that shrinks into the main page, while it does. */
public class SplashZoomOutHelper {

    public static class Holder {
        public static final SplashZoomOutHelper INSTANCE = new SplashZoomOutHelper();
    }

    public SplashAdInfo splashAd;
}
