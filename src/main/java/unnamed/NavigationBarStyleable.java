package unnamed;

/** A page whose navigation bar its web page may colour. */
public interface NavigationBarStyleable {

    /** @param fontStyle "dark" for dark text and icons, anything else for light ones */
    void applyNavigationBarStyle(String backgroundColor, String fontStyle);
}
