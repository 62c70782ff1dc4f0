package unnamed;

/** A package the cloud store recommends, by package name. */
public class PackageInfoItem {

    public String name;
}
