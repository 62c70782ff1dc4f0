package unnamed;

/**
 * The device state that drives the battery's remaining-time estimate: what is switched on, the
 * charge in percent and the battery's design capacity. Subclasses fill it in refreshAll and give
 * the screen's share of the drain by brightness.
 */
public abstract class StateBase {

    /** Typical draws in mA of the device at rest and of each radio while on. */
    public static final int BASE_DRAW = 40;
    public static final int NETWORK_DRAW = 60;
    public static final int GPS_DRAW = 50;
    public static final int BLUETOOTH_DRAW = 10;

    public boolean typeZero;
    public int brightness = -1;
    public boolean networkOn;
    public boolean gpsOn;
    public boolean bluetoothOn;
    public boolean backgroundDataOn;
    public boolean lowBattery;
    public boolean full;
    public int acPower;
    public boolean killProcessEnabled;
    public int percent = 100;
    public int designCapacity = 2000;

    /** The screen's draw in mA at the current brightness. */
    public abstract long getEstimatedMinutes();

    /**
     * Minutes the remaining charge lasts at the current draw: the charge left in mAh over the sum
     * of the draws, in hours, times 60.
     */
    public long refreshAll() {
        long draw = BASE_DRAW + getEstimatedMinutes() + acPower;
        if (networkOn) draw += NETWORK_DRAW;
        if (gpsOn) draw += GPS_DRAW;
        if (bluetoothOn) draw += BLUETOOTH_DRAW;
        return (long) designCapacity * percent / 100 * 60 / draw;
    }
}
