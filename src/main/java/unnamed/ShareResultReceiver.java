package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.cmgame.activity.BaseH5GameActivity;

/** Hears the outcome of a share ("action_game_sdk_share_result") and keeps it on the game page. */
public class ShareResultReceiver extends BroadcastReceiver {
    public final BaseH5GameActivity activity;

    public ShareResultReceiver(BaseH5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.isShareSuccess = intent.getBooleanExtra("share_result", false);
    }
}
