package unnamed;

import com.cmcm.cmgame.activity.BaseH5GameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/** Logs the outcome of a game page's preloading of a game's info. */
public class PreloadCallback implements GameInfoLoader.Callback {
    public final String tag;

    public PreloadCallback(BaseH5GameActivity activity) {
        this.tag = activity.tag;
    }

    @Override
    public void onLoaded(List<GameInfo> games) {
        Logger.INSTANCE.info(tag, "preloaded games: " + (games == null ? "failed" : String.valueOf(games.size())));
    }
}
