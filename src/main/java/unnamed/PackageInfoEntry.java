package unnamed;

import android.graphics.drawable.Drawable;

import java.io.File;

/** An APK file found on storage, with what its archive says and whether it is installed. */
public class PackageInfoEntry {

    public File file;
    public String label;
    public String packageName;
    public String versionName;
    public Drawable icon;
    public boolean installed;
    public boolean checked;
}
