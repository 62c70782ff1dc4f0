package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's ROM, read from Build and the ROM's system properties: Huawei's EMUI, OPPO's
 * ColorOS (which has a "background run" switch) and vivo's Funtouch OS (which has a "high power
 * consumption" switch).
 */
public class RomInfo {
    private static final String EMUI = "ro.build.version.emui";
    private static final String COLOR_OS = "ro.build.version.opporom";
    private static final String FUNTOUCH = "ro.vivo.os.version";
    private static final Pattern NUMBERS = Pattern.compile("\\d+(\\.\\d+)*");

    public boolean isHuawei() {
        return !TextUtils.isEmpty(property(EMUI));
    }

    public boolean isBackgroundRunSupported() {
        return !TextUtils.isEmpty(property(COLOR_OS)) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isPowerConsumptionSupported() {
        return !TextUtils.isEmpty(property(FUNTOUCH)) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The ROM's version string, such as "EmotionUI_3.0.1", or "" when the ROM is not known. */
    public static String getVersion() {
        for (String key : new String[]{EMUI, COLOR_OS, FUNTOUCH}) {
            String version = property(key);
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
        }
        return "";
    }

    /**
     * Compares the ROM's version with the given one by their numbers ("EmotionUI_3.0.1" is 3.0.1):
     * -1 when the ROM's is lower, 0 when equal, 1 when higher, -100 when either has no number.
     */
    public static int compareVersion(String other) {
        int[] mine = numbers(getVersion());
        int[] theirs = numbers(other);
        if (mine == null || theirs == null) {
            return -100;
        }
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int a = i < mine.length ? mine[i] : 0;
            int b = i < theirs.length ? theirs[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    private static int[] numbers(String version) {
        Matcher matcher = NUMBERS.matcher(version == null ? "" : version);
        if (!matcher.find()) {
            return null;
        }
        String[] parts = matcher.group().split("\\.");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                result[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return result;
    }

    /** A system property through the hidden SystemProperties class; "" when it can't be read. */
    private static String property(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
