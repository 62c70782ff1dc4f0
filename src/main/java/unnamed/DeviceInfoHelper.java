/*
 * Gathers the device id, brand, model, OS release and SDK level into a ContentValues map whose
 * keys CommonParams copies into every report.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

/** The device facts the member page asks for. */
public final class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    public static ContentValues collectDeviceInfo(Context context) {
        ContentValues values = new ContentValues();
        values.put("xaid", DeviceUtils.getXaid(context));
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("os_version", Build.VERSION.RELEASE);
        // sdk_int is stored as an Integer, unlike the string fields.
        values.put("sdk_int", Build.VERSION.SDK_INT);
        return values;
    }
}
