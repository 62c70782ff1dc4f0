package unnamed;

import android.content.Context;
import android.content.Intent;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

/** Starts games for the host app. */
public final class GameSdkEntry {
    /** The host app's delegate for account features; this app sets none. */
    public static Object hostDelegate;

    private GameSdkEntry() {
    }

    /** Starts the game page for a game of the loaded game list; an unknown id starts nothing. */
    public static void startGame(String gameId) {
        GameInfo info = GameInfoLoader.getGameInfo(gameId);
        Context context = CubeConfig.getContext();
        if (info == null || context == null) {
            Logger.INSTANCE.warn("gamesdk_start", "startGame: unknown game " + gameId);
            return;
        }
        Intent intent = new Intent(context, H5GameActivity.class)
                .putExtra(H5GameActivity.EXTRA_GAME_ID, info.getGameId())
                .putExtra(H5GameActivity.EXTRA_GAME_NAME, info.getName())
                .putExtra(H5GameActivity.EXTRA_GAME_URL, info.getUrl())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
