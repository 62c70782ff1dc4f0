package unnamed;

/** Keeps the exit ad once it is loaded, for the main page's back press. */
public class ExitAdLoadListener implements AdLoadListener<AdWrapper> {

    public final ExitAdManager manager;

    public ExitAdLoadListener(ExitAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AdWrapper ad) {
        manager.loadedAd = ad;
    }

    @Override
    public void onLoadFailed(int code, String message) {
        AdLogger.log("general_ad", "exit ad failed: " + code + " " + message);
    }
}
