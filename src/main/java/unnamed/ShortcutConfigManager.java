package unnamed;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

/** When the game page offers a game's home-screen shortcut, and what the shortcut is. */
public final class ShortcutConfigManager {
    private static final ShortcutConfigManager INSTANCE = new ShortcutConfigManager();

    public static ShortcutConfigManager getInstance() {
        return INSTANCE;
    }

    /** How long (ms) a game must be played before leaving it offers the shortcut. */
    public long getShowDelay() {
        return GameSdkUtils.getValue("", "game_shortcut_show_delay", 180000L, Long.class);
    }

    /** The shortcut of a game of the game list, or null for an unknown game. */
    public ShortcutInfo getShortcutInfo(String gameId) {
        GameInfo info = GameInfoLoader.getGameInfo(gameId);
        return info == null ? null : new ShortcutInfo(gameId, info.getName(), info.getIconUrl(), info.getUrl());
    }
}
