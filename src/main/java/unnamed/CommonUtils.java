package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

/** Small helpers the pages share. */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1).toLowerCase();
    }

    /** Whole days from the given time to now. */
    public static long daysSince(long time) {
        return (System.currentTimeMillis() - time) / DateUtils.DAY_IN_MILLIS;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The file's text, or null when it can't be read. */
    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** The event key of a general ad placement's pages. */
    public static String getEventKey(String adType) {
        return "general_ad_" + adType;
    }

    /** No post ad is needed while the device has no network, as no ad could load. */
    public static boolean noNeedPostAd() {
        return !GameSdkUtils.isNetworkAvailable(AppEnvironment.context);
    }

    /** Told when the one-key permission page opens; none by default. */
    public static ReportListener listener;
}
