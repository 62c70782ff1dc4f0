package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts the visible entries of a folder (names not starting with "."). */
public class FileListFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return !file.getName().startsWith(".");
    }
}
