/*
 * Games live in one static map keyed by id, and each method locks the class.
 */
package unnamed;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The games loaded from the game server, in the order they came. */
public final class GameInfoCache {
    /**
     * A LinkedHashMap keeps first-insertion order, so putting an id again replaces its game but
     * keeps its place.
     */
    private static final Map<String, GameInfo> games = new LinkedHashMap<>();

    private GameInfoCache() {
    }

    public static synchronized List<GameInfo> getGameInfoList() {
        return new ArrayList<>(games.values());
    }

    public static synchronized GameInfo get(String gameId) {
        return games.get(gameId);
    }

    public static synchronized void put(GameInfo info) {
        games.put(info.getGameId(), info);
    }
}
