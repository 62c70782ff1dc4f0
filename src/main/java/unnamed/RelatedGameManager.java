package unnamed;

import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/** The games offered on leaving a game: the other games of the game list, in its order. */
public final class RelatedGameManager {

    private RelatedGameManager() {
    }

    public static List<CmRelatedGameBean> getRelatedGames(String gameId) {
        List<CmRelatedGameBean> related = new ArrayList<>();
        for (GameInfo info : GameInfoCache.getGameInfoList()) {
            if (!info.getGameId().equals(gameId)) {
                related.add(new CmRelatedGameBean(info.getGameId()));
            }
        }
        return related;
    }
}
