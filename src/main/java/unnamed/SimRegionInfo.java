/*
 * Info loader that writes the SIM card's ISO country code, read from TelephonyManager, into a JSON
 * object under "sim_region".
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SimRegionInfo extends InfoLoader {
    public final Context context;

    public SimRegionInfo(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean addSimRegion(JSONObject jSONObject) throws JSONException {
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        JsonUtils.put(jSONObject, "sim_region", telephonyManager.getSimCountryIso());
        // Returns true whatever value the telephony service gave.
        return true;
    }
}
