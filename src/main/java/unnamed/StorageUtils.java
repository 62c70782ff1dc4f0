package unnamed;

import android.os.Environment;
import android.os.StatFs;

/** Free space of the app's data storage. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** Free space of the data partition, in MB. */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
