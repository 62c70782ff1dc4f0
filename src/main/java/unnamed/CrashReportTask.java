package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reports a crash text (to the log, as every event) and records it as reported, so the same
 * crash is not sent again.
 */
public class CrashReportTask implements Runnable {

    public final String text;

    public CrashReportTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        AdLogger.logEvent("crash_report", text);
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getCrashDir(), "crash_reported"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AdLogger.error("crash_report", e);
        }
    }
}
