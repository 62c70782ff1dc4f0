package unnamed;

/**
 * Live readings of the device state that BatteryMonitor turns into state codes.
 */
public interface DeviceStateSource {

    /** Screen brightness in percent, or -1 while the brightness is automatic. */
    int getBrightness();

    /** Screen-off timeout in seconds. */
    int getScreenTimeout();

    /** A BluetoothAdapter state (10 off, 11 turning on, 12 on, 13 turning off). */
    int getBluetoothState();

    boolean isGpsEnabled();

    boolean isCharging();

    boolean isAcConnected();

    boolean isUsbConnected();

    boolean isWirelessConnected();

    boolean isFull();

    /** 1 while the battery is low, else 0. */
    int getLowBatteryState();
}
