package unnamed;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/** The fields every report of the game SDK carries: app, user and device. */
public class CommonParams {

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("app_id", CubeConfig.getAppId());
        json.put("uid", CubeConfig.getUid());
        ContentValues device = DeviceInfoHelper.collectDeviceInfo(CubeConfig.getContext());
        for (String key : device.keySet()) {
            json.put(key, device.get(key));
        }
        return json;
    }
}
