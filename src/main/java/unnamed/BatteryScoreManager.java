package unnamed;

import android.content.Intent;

import android.os.BatteryManager;

/**
 * Scores the battery's current state from 0 to 100: the charge left gives up to 80 points, a
 * cool battery 20 (a warm one 10), and a battery whose health is not good loses 20.
 */
public final class BatteryScoreManager {

    private static final BatteryScoreManager INSTANCE = new BatteryScoreManager();

    public static BatteryScoreManager getInstance() {
        return INSTANCE;
    }

    /** The score of the last battery broadcast; 0 while the battery has reported nothing. */
    public int getScore() {
        Intent battery = DeviceFeatures.battery(AppEnvironment.context);
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = scale > 0 ? Math.min(100, level * 100 / scale) : 0;
        int temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        int health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        int score = percent * 80 / 100 + (temperature <= 35 ? 20 : temperature <= 40 ? 10 : 0);
        if (health != BatteryManager.BATTERY_HEALTH_GOOD && health != BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            score -= 20;
        }
        return Math.max(0, score);
    }
}
