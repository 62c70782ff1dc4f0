package unnamed;

import com.talrobex.newad.cache.AdBridgeLoader;

/** The ad the main page shows when the user leaves it: its loader and, once loaded, the ad. */
public class ExitAdManager {
    public AdBridgeLoader loader;
    public AdWrapper loadedAd;
}
