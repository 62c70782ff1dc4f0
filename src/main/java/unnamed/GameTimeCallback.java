/*
 * Receives the answer to a play-time report and only logs it under the game page's tag.
 */
package unnamed;

import com.cmcm.cmgame.activity.BaseH5GameActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Logs the outcome of a game's play-time report. */
public class GameTimeCallback implements Callback {
    public final String tag;

    /**
     * Only the tag is kept, not the page.
     */
    public GameTimeCallback(BaseH5GameActivity activity) {
        this.tag = activity.tag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.INSTANCE.error(tag, "reportTotalPlayTime failed", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Logger.INSTANCE.info(tag, "reportTotalPlayTime " + response.code());
        // Closes the answer to release its connection; the body is never read.
        response.close();
    }
}
