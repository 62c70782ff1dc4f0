/*
 * Answers the superclass's device-state queries from the platform. Battery answers read the
 * battery intent from DeviceFeatures.battery on each call, and nothing is cached here. Charger
 * type and plug state come from the inherited state object.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

/**
 * The device state as the platform reports it: battery from the sticky battery broadcast,
 * brightness and screen timeout from Settings.System, the Bluetooth adapter and the GPS provider.
 */
public class SystemDeviceStateSource extends ChargerTypeProvider {

    /** Percent at or below which an unplugged battery counts as low. */
    public static final int LOW_PERCENT = 15;

    public SystemDeviceStateSource(Context context) {
        super(context);
    }

    /** The charger type, as {@link State#getChargerType()}. */
    public int getChargerType() {
        return state.getChargerType();
    }

    @Override
    public int getBrightness() {
        // Automatic brightness has no fixed level, so -1 is returned, the same value StateBase
        // uses for unset brightness.
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return -1;
        }
        // The 0 to 255 setting is scaled to percent with integer division: 128 gives 50, and 255
        // gives 100. 128 is used when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
    }

    @Override
    public int getScreenTimeout() {
        // Converts milliseconds to seconds, with 30 when unset.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000) / 1000;
    }

    @Override
    public int getBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter reports off.
        return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
    }

    @Override
    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location service, GPS counts as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean isCharging() {
        int status = status();
        // A full status counts as charging too.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public boolean isAcConnected() {
        return getChargerType() == BatteryManager.BATTERY_PLUGGED_AC;
    }

    @Override
    public boolean isUsbConnected() {
        return getChargerType() == BatteryManager.BATTERY_PLUGGED_USB;
    }

    @Override
    public boolean isWirelessConnected() {
        return isWirelessCharging();
    }

    @Override
    public boolean isFull() {
        return status() == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public int getLowBatteryState() {
        Intent battery = DeviceFeatures.battery(context);
        // An unreadable battery or a plugged-in device is never low.
        if (battery == null || state.isPluggedIn()) {
            return 0;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The scale guards against zero or a missing value; level 30 of scale 200 gives 15
        // percent, which counts as low.
        int percent = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        return percent <= LOW_PERCENT ? 1 : 0;
    }

    private int status() {
        Intent battery = DeviceFeatures.battery(context);
        // A missing intent or extra gives UNKNOWN, which matches neither the charging nor the full
        // check.
        return battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }
}
