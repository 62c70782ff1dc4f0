/*
 * Startup task that decides whether the X5 web engine is used and, if so, initialises it by
 * reflection, recording the outcome in GameSdkUtils.x5Enabled.
 */
package unnamed;

import android.app.Application;
import android.os.Build;

public final class X5InitTask implements InitTask {
    public final Application application;

    public X5InitTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            // X5 is skipped only when the all_use_x5 setting is false and the device runs Android
            // 6.0 or newer.
            if (!GameSdkUtils.getValue("", "all_use_x5", true, boolean.class) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                GameSdkUtils.x5Enabled = false;
            } else {
                Logger.INSTANCE.info("gamesdk_X5", "initqqx5");
                // The X5 SDK is optional, so it is loaded by reflection
                Class.forName("com.talrario.x5fit.X5CmGameSdk").getMethod("initX5Sdk", Application.class).invoke(null, application);
                GameSdkUtils.x5Enabled = true;
            }
        } catch (Exception e) {
            // Any reflection or init failure is only logged, and x5Enabled keeps its prior value.
            Logger.INSTANCE.info("gamesdk_X5", "initX5 error: " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "initX5";
    }
}
