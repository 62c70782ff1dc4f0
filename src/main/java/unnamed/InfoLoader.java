package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds one piece of device information to a report. */
public abstract class InfoLoader {

    public final boolean required;
    public final boolean cached;

    public InfoLoader(boolean required, boolean cached) {
        this.required = required;
        this.cached = cached;
    }

    /** Puts this loader's value into the report; returns whether it did. */
    public abstract boolean addSimRegion(JSONObject jSONObject) throws JSONException;
}
