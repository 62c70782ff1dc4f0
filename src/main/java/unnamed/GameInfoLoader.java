package unnamed;

import android.text.TextUtils;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** Loads games from the game server into {@link GameInfoCache} and looks them up there. */
public final class GameInfoLoader {
    public static final String GAMES_URL = "https://game.example/games";

    public interface Callback {
        /** Called with the loaded games, or null when loading failed. */
        void onLoaded(List<GameInfo> games);
    }

    private GameInfoLoader() {
    }

    public static GameInfo getGameInfo(String gameId) {
        return GameInfoCache.get(gameId);
    }

    /** Asks the server for the games with these ids, or all without ids; callback runs on a background thread. */
    public static void loadGames(List<String> gameIds, final Callback callback) {
        HttpUtils.get(gameIds.isEmpty() ? GAMES_URL : GAMES_URL + "?ids=" + TextUtils.join(",", gameIds), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.INSTANCE.error("gamesdk_games", "loadGames failed", e);
                callback.onLoaded(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<GameInfo> loaded = null;
                try (Response r = response) {
                    JSONArray array = new JSONArray(r.body().string());
                    loaded = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        GameInfo info = GameInfo.fromJson(array.getJSONObject(i));
                        GameInfoCache.put(info);
                        loaded.add(info);
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.error("gamesdk_games", "loadGames bad answer", e);
                }
                callback.onLoaded(loaded);
            }
        });
    }
}
