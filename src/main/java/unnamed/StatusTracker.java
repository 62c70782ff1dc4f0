/*
 * Each record call rewrites the whole file: it reads every line, appends one, keeps the last
 * MAX_READINGS and writes them back, while readings parses the lines and reverses them. Both
 * methods lock only on this tracker object, so separate trackers writing the same file are not
 * kept apart. An I/O failure is logged; the new reading is then lost, or the list holds only what
 * was read.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recorded battery level readings, one line each ("time,level,charging") in a file of the app,
 * so the history pages can show them after the process is gone.
 */
public class StatusTracker {

    /** Readings kept; the oldest are dropped first. */
    public static final int MAX_READINGS = 500;

    /** One recorded level change. */
    public static class Reading {
        public final long time;
        public final int level;
        public final boolean charging;

        Reading(long time, int level, boolean charging) {
            this.time = time;
            this.level = level;
            this.charging = charging;
        }
    }

    public static File getFile() {
        return new File(AppEnvironment.context.getFilesDir(), "battery_history");
    }

    public synchronized void record(int level, boolean charging) {
        List<String> lines = readLines();
        lines.add(Clock.now() + "," + level + "," + charging);
        if (lines.size() > MAX_READINGS) {
            // With 500 lines on file the new one makes 501, and subList keeps indexes 1 to 500,
            // dropping the oldest.
            lines = lines.subList(lines.size() - MAX_READINGS, lines.size());
        }
        try (Writer out = new FileWriter(getFile())) {
            for (String line : lines) {
                out.write(line);
                out.write('\n');
            }
        } catch (IOException e) {
            AdLogger.error("dev_charge", e);
        }
    }

    /** The recorded readings, newest first. */
    public synchronized List<Reading> readings() {
        List<Reading> readings = new ArrayList<>();
        for (String line : readLines()) {
            String[] parts = line.split(",");
            // Lines without exactly three fields are skipped; a three-field line with a non-number
            // field throws NumberFormatException out of readings.
            if (parts.length == 3) {
                readings.add(new Reading(Long.parseLong(parts[0]), Integer.parseInt(parts[1]), Boolean.parseBoolean(parts[2])));
            }
        }
        // The file is oldest first because record appends, so reversing puts the newest first.
        Collections.reverse(readings);
        return readings;
    }

    private List<String> readLines() {
        List<String> lines = new ArrayList<>();
        File file = getFile();
        // No file yet means no readings, not an error.
        if (!file.exists()) {
            return lines;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (IOException e) {
            AdLogger.error("dev_charge", e);
        }
        return lines;
    }
}
