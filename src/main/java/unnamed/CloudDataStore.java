/*
 * Fetches recommended package names and app descriptions as JSON over HTTP and turns them into
 * PackageInfoItem and AppInfo lists. Both queries go through get, which builds a GET on BASE_URL
 * plus the query name and key, tags it with the caller's tag, and throws on a non-success status.
 * Each query catches any exception, logs it and returns what it had collected so far: empty when
 * the fetch or parse failed, partial when an entry failed mid-loop. queryApps builds each AppInfo
 * through parseApp, which wraps every URL with link. No state is kept between calls.
 */
package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the cloud app store (zlhd) that feeds the recommended-app lists. Queries go to
 * {@link #BASE_URL} through the app's HTTP client; a failed query gives an empty list.
 */
public final class CloudDataStore {

    public static final String BASE_URL = "https://sjapi.example/zlhd/";

    private CloudDataStore() {
    }

    /** At most limit recommended packages: {"packages": ["name", ...]}. */
    public static List<PackageInfoItem> queryPackages(int limit, String key, String tag) {
        List<PackageInfoItem> result = new ArrayList<>();
        try {
            JSONArray names = new JSONObject(get("packages", key, tag)).getJSONArray("packages");
            // The loop stops at the end of the array or once limit items are taken, so a limit of
            // 0 or less gives an empty list; for example, 5 names with limit 3 give the first 3.
            for (int i = 0; i < names.length() && result.size() < limit; i++) {
                PackageInfoItem item = new PackageInfoItem();
                item.name = names.getString(i);
                result.add(item);
            }
        } catch (Exception e) {
            Log.w("necessary", "zlhd packages: " + e);
        }
        return result;
    }

    /**
     * The store's descriptions of the given packages, in their order: {"apps": [{...}]}; apps
     * without an APK are left out, and so are installed ones unless includeInstalled.
     */
    public static List<AppInfo> queryApps(List<String> packages, String key, String tag, boolean includeInstalled) {
        List<AppInfo> result = new ArrayList<>();
        try {
            // The whole apps array is fetched once; the packages argument is not sent and only
            // picks and orders entries from the response.
            JSONArray apps = new JSONObject(get("apps", key, tag)).getJSONArray("apps");
            // The output follows the order of packages, not of the response: a name listed twice
            // gives two entries, and a name with no match gives none.
            for (String name : packages) {
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    // For an entry without packageName, optString yields "", which a non-empty
                    // name never equals, so such entries are passed over.
                    if (name.equals(app.optString("packageName"))
                            && (includeInstalled || !AppUtils.isInstalled(name))) {
                        AppInfo info = parseApp(app);
                        if (!info.apks.isEmpty()) {
                            result.add(info);
                        }
                        // The break stops at the first matching entry even when it was dropped for
                        // having no APK, so later entries for the same package are never tried.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("necessary", "zlhd apps: " + e);
        }
        return result;
    }

    private static String get(String query, String key, String tag) throws Exception {
        Request request = new Request.Builder().get().tag(tag)
                .url(BASE_URL + query + "?key=" + key).build();
        // try-with-resources closes the response and its body on every path, including the thrown
        // HTTP error.
        try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("HTTP " + response.code());
            }
            // The whole body is read into memory as one string, which the callers parse straight
            // away.
            return response.body().string();
        }
    }

    private static AppInfo parseApp(JSONObject json) throws Exception {
        AppInfo info = new AppInfo();
        // getString makes packageName required: an entry without it throws, which ends queryApps'
        // whole loop and keeps only the apps added before it.
        info.packageName = json.getString("packageName");
        info.name = json.optString("name");
        info.desc = json.optString("desc");
        info.summary = json.optString("summary");
        info.icon = link(json.optString("icon"));
        // The null fallback keeps these tracking URLs null, not "", when the response leaves them
        // out.
        info.downloadStartUrl = json.optString("downloadStartUrl", null);
        info.downloadFinishUrl = json.optString("downloadFinishUrl", null);
        info.installFinishUrl = json.optString("installFinishUrl", null);
        JSONArray impr = json.optJSONArray("imprUrls");
        // With imprUrls absent the null check ends the loop at once, leaving the list as it was.
        for (int i = 0; impr != null && i < impr.length(); i++) {
            info.imprUrls.add(impr.getString(i));
        }
        JSONArray apks = json.optJSONArray("apks");
        for (int i = 0; apks != null && i < apks.length(); i++) {
            JSONObject apk = apks.getJSONObject(i);
            AppInfo.Apk item = new AppInfo.Apk();
            // url is required for each APK and a missing one throws out of parseApp, while size
            // defaults to 0 and checksum to "".
            item.download = link(apk.getString("url"));
            item.size = apk.optLong("size");
            item.checksum = apk.optString("checksum");
            info.apks.add(item);
        }
        return info;
    }

    private static AppInfo.Link link(String url) {
        AppInfo.Link link = new AppInfo.Link();
        link.url = url;
        return link;
    }
}
