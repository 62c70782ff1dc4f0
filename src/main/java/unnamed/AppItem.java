package unnamed;

/** A row of the app lists: a group title (itemType 0) or an app task (itemType 1). */
public class AppItem {

    public int itemType;
    public int iconRes;
    public String title;
    public AppTaskBase task;
    /** Whether the row's show was reported. */
    public boolean shown;

    public AppItem() {
    }

    public AppItem(AppTaskBase task) {
        this.task = task;
        this.itemType = 1;
        this.title = task.title;
    }
}
