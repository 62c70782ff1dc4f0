package unnamed;

/** Reads, off the main thread, whether the shortcut offer is switched on. */
public class ShortcutCheckTask extends NamedRunnable {
    public final GameShortcutNotifyHandler handler;

    public ShortcutCheckTask(GameShortcutNotifyHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    @Override
    public void runTask() {
        handler.enabled = GameSdkUtils.getValue("", "game_shortcut_notify_switch", true, Boolean.class);
    }
}
