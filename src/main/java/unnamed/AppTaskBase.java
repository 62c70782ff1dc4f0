package unnamed;

import java.util.HashMap;
import java.util.Map;

/** An app to download and install, as a list row shows it. */
public class AppTaskBase {

    public String title;
    public String packageName;
    public String url;
    public String desc;
    public String summary;
    public String iconUrl;
    public String sizeText;
    /** The APK's checksum as the cloud store gives it. */
    public String checksum;
    /** The page group the task belongs to: 1 from the app-list server, else the page's task type. */
    public int type;
    /** Report addresses of the cloud store (zlhd_*), by name. */
    public final Map<String, String> extras = new HashMap<>();
}
