/*
 * Reads the channel name from the meta-data of the app's own package. A missing meta-data bundle,
 * a missing entry or a failed package lookup all give the default channel.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's distribution channel, from the manifest's UMENG_CHANNEL meta-data. */
public final class ChannelUtil {

    public static final String DEFAULT_CHANNEL = "official";

    private ChannelUtil() {
    }

    public static String getChannel() {
        try {
            ApplicationInfo info = AppEnvironment.context.getPackageManager()
                    .getApplicationInfo(AppEnvironment.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Bundle.getString also returns null when the entry is not a string, so such an entry
            // falls back to the default.
            String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
            return channel == null ? DEFAULT_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
