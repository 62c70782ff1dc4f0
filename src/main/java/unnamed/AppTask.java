/*
 * Builds a download task from its title, package name, address and source; the other base-class
 * fields keep their defaults.
 */
package unnamed;

/** A download task with its source. */
public class AppTask extends AppTaskBase {

    public final TaskSource source;

    public AppTask(String title, String packageName, String url, TaskSource source) {
        this.title = title;
        this.packageName = packageName;
        this.url = url;
        this.source = source;
    }
}
