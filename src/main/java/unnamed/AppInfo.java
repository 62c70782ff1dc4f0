package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An app as the cloud store describes it, with its APKs and report addresses. */
public class AppInfo {

    public String packageName;
    public String name;
    public String desc;
    public String summary;
    public Link icon;
    public List<Apk> apks = new ArrayList<>();
    public String downloadStartUrl;
    public String downloadFinishUrl;
    public String installFinishUrl;
    public List<String> imprUrls = new ArrayList<>();

    /** An address. */
    public static class Link {
        public String url;
    }

    /** One APK of the app. */
    public static class Apk {
        public Link download;
        public long size;
        public String checksum;
    }
}
