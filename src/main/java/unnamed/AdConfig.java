package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The config of one ad position: whether it is on, the ad types it may show with their weights,
 * and how many shows of those types it allows (0: no limit).
 * JSON: {"status":1,"limit":0,"items":[{"type":"feed","weight":1}]}.
 */
public class AdConfig {

    /** One ad type a position may show, picked with the given weight. */
    public static class TypeItem {
        public final String type;
        public final int weight;

        public TypeItem(String type, int weight) {
            this.type = type;
            this.weight = weight;
        }
    }

    public final int status;
    public final List<TypeItem> items;
    public final int limit;
    /** The JSON it was read from, null for a built-in default; the general post ad reads its data there. */
    public final JSONObject json;

    public AdConfig(int status, List<TypeItem> items, int limit) {
        this.status = status;
        this.items = items;
        this.limit = limit;
        this.json = null;
    }

    public AdConfig(JSONObject json) {
        this.json = json;
        status = json.optInt("status", 1);
        limit = json.optInt("limit", 0);
        items = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new TypeItem(item.optString("type", null), item.optInt("weight", 1)));
            }
        }
    }

    public boolean isEnabled() {
        return status == 1;
    }

    /** On, and its types have been shown fewer times than the limit. */
    public boolean canShow() {
        if (!isEnabled()) {
            return false;
        }
        if (limit <= 0) {
            return true;
        }
        int shown = 0;
        for (TypeItem item : items) {
            shown += AdConfigManager.Holder.INSTANCE.getShowCount(item.type);
        }
        return shown < limit;
    }
}
