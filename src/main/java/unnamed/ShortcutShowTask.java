package unnamed;

/** Reports, off the main thread, that the shortcut offer was shown. */
public class ShortcutShowTask extends NamedRunnable {
    public final GameShortcutNotifyHandler handler;

    public ShortcutShowTask(GameShortcutNotifyHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    @Override
    public void runTask() {
        StatisticsManager.getInstance().report("shortcut_show_" + handler.gameId);
    }
}
