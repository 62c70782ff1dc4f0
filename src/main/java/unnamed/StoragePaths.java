package unnamed;

import java.io.File;

/** Where the app keeps its own files. */
public final class StoragePaths {

    private StoragePaths() {
    }

    public static File getCrashDir() {
        File dir = new File(AppEnvironment.context.getFilesDir(), "crash");
        dir.mkdirs();
        return dir;
    }
}
