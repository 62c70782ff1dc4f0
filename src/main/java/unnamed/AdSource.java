package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * One place an ad can come from: the SDK (1 Pangle, 2 GDT, ...) and its ad slot id.
 * JSON: {"source":1,"id":"9001","ecpm":30}.
 */
public class AdSource {
    public int source;
    public String id = "";
    public int ecpm;

    public AdSource() {
    }

    public AdSource(int source, String id) {
        this.source = source;
        this.id = id;
    }

    public AdSource(JSONObject json) {
        if (json != null) {
            source = json.optInt("source");
            id = json.optString("id");
            ecpm = json.optInt("ecpm");
        }
    }

    /** Takes the SDK settings a source needs; a plain source needs none. */
    public void initConfig(Context context, AdSourceConfig config) {
    }

    public String getSourceType() {
        return SourceNameUtil.nameOf(source);
    }
}
