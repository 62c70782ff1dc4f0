package unnamed;

/** The splash ad handed from the splash page to the main page: which SDK it came from (1 Pangle, 2 GDT). */
public class SplashAdInfo {
    public int adSource;
}
