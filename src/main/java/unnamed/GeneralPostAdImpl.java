package unnamed;

import org.json.JSONObject;

/**
 * The app's general post ad. Its data (see BaseAdTrigger) is the "general_post_ad" entry of the
 * ad position config the app keeps; the built-in defaults have none, so without a fetched config
 * nothing pops.
 */
public class GeneralPostAdImpl extends GeneralPostAd {

    public GeneralPostAdImpl(JSONObject data) {
        super(data);
    }

    /** The user unlocked the phone: the general pop, then the post ad, when the rules let them. */
    public static void onUserPresent() {
        AdConfig config = AdConfigManager.Holder.INSTANCE.getPosConfig("general_post_ad");
        if (config != null && config.json != null) {
            new GeneralPostAdImpl(config.json).scheduleTrigger();
        }
    }
}
