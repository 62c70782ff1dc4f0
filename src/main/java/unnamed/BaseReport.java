package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A report of the game SDK: named fields, written to the log when reported. */
public class BaseReport {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<>();

    public BaseReport(String name) {
        this.name = name;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void report() {
        Logger.INSTANCE.info("gamesdk_report", name + " " + params);
    }
}
