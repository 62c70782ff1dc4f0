package unnamed;

/** Where a recommended app comes from: the app-list server or the cloud app store (zlhd). */
public enum TaskSource {
    SELF, ZJBB
}
