package unnamed;

import com.talrobex.battery.home.MainActivity;

/** Leaves the app when the exit ad the main page showed on back is closed. */
public class FullScreenVideoAdCloseListener implements AdEventListener {

    public final MainActivity activity;

    public FullScreenVideoAdCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(AdWrapper ad) {
        activity.exitApp();
    }
}
