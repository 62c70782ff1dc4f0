/*
 * Ad trigger for the general post-ad placement whose trigger logic runs on one shared
 * single-thread executor. Each run first refreshes two readiness flags from AdConfigManager, then
 * logs, prepares and checks the block rules, and shows the ad only when nothing blocks it.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class GeneralPostAd extends BaseAdTrigger {
    /**
     * Static and single-threaded, so trigger runs from every instance execute one at a time in
     * submission order.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public boolean generalAdReady;
    public boolean postAdReady;

    public GeneralPostAd(@Nullable JSONObject data) {
        super(data);
    }

    @Override
    public String getPlacementName() {
        return "general_post_ad";
    }

    @Override
    public void onReset() {
        // Nothing to reset
    }

    @Override
    public void scheduleTrigger() {
        EXECUTOR.execute(triggerTask);
    }

    public static void refreshReadyFlags(GeneralPostAd ad) {
        AdConfig adConfig = AdConfigManager.Holder.INSTANCE.getPosConfig(ad.getPosition());
        // Ready only if the instance's generalEnabled switch is on and an enabled config exists
        // for its position; a missing config counts as not ready.
        ad.generalAdReady = ad.generalEnabled && adConfig != null && adConfig.isEnabled();
        AdConfig postAdConfig = AdConfigManager.Holder.INSTANCE.adPosConfigs.get("general_post_ad");
        ad.postAdReady = ad.postEnabled && postAdConfig != null && postAdConfig.isEnabled();
    }

    public final Runnable triggerTask = new Runnable() {
        @Override
        public void run() {
            // Update readiness flags before the trigger logic
            refreshReadyFlags(GeneralPostAd.this);
            String logName = getLogName();
            AdLogger.log("general_ad", "onTrig: " + logName);
            prepare();
            if (isBlocked(rules, true)) {
                return;
            }
            AdLogger.log("general_ad", logName + " : 弹出条件全部通过");
            show();
        }
    };
}
