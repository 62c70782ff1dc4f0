package unnamed;

/** A game's home-screen shortcut: its label, icon and the game page url it opens. */
public class ShortcutInfo {
    public final String gameId;
    public final String title;
    public final String iconUrl;
    public final String targetUrl;

    public ShortcutInfo(String gameId, String title, String iconUrl, String targetUrl) {
        this.gameId = gameId;
        this.title = title;
        this.iconUrl = iconUrl;
        this.targetUrl = targetUrl;
    }

    /** The key the shortcut is saved under once the user added it. */
    public String getKey() {
        return "[" + gameId + "]";
    }
}
