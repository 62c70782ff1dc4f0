package unnamed;

import java.util.Map;

/**
 * The app's built-in ad position configs, built once by AdConfigManager.parsePosConfigs.
 */
public final class AppAdConfigs {
    public static Map<String, AdConfig> defaultPosConfigs;

    private AppAdConfigs() {
    }
}
