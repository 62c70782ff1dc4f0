package unnamed;

import android.content.res.Resources;

import com.talrobex.function.R;

/**
 * One row of the one-key permission page: its state icon and text. Each row's texts come in pairs
 * named "..._grant" and "..._denied".
 */
public class PermissionItem {
    public int iconRes;
    public int textRes;

    public PermissionItem(int iconRes, int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    /** Switches the icon and the text to the granted or denied one of the row's pair. */
    public void setGranted(boolean granted) {
        Resources res = AppEnvironment.context.getResources();
        String name = res.getResourceEntryName(textRes);
        String base = name.substring(0, name.lastIndexOf('_') + 1);
        iconRes = granted ? R.drawable.permission_grant : R.drawable.permission_denied;
        textRes = res.getIdentifier(base + (granted ? "grant" : "denied"), "string", res.getResourcePackageName(textRes));
    }
}
