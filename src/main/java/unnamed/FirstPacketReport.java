/*
 * Fills a first_packet report with one download step's action code, url, timings, error, size and
 * two extras, then sends it.
 */
package unnamed;

/** The report of a step of the first-packet download. */
public class FirstPacketReport extends BaseReport {

    public FirstPacketReport() {
        super("first_packet");
    }

    public void reportAction(int action, String zipUrl, long downloadTime, long unzipTime, String err,
                             long downloadSize, String extra1, String extra2) {
        // Numbers are turned into text first, so every value is stored as a string.
        params.put("action", String.valueOf(action));
        put("zip_url", zipUrl);
        params.put("download_time", String.valueOf(downloadTime));
        params.put("unzip_time", String.valueOf(unzipTime));
        put("err", err);
        put("download_size", String.valueOf(downloadSize));
        put("extra1", extra1);
        put("extra2", extra2);
        report();
    }
}
