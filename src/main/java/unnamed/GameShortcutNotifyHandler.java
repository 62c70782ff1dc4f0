package unnamed;

import android.content.Context;

/** The state of a game page's offer of the game's home-screen shortcut. */
public class GameShortcutNotifyHandler {
    public final Context context;
    public final String gameId;
    public long startTime;
    public boolean enabled;
    public boolean shown;
    public ShortcutDialog dialog;
    public ShortcutInfo shortcutInfo;

    public GameShortcutNotifyHandler(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
    }
}
