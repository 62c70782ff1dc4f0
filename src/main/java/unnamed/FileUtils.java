package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/** File helpers of the first-packet flow. */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /** The entries of dir that filter accepts (with those of sub-folders when recursive), or null if dir cannot be listed. */
    public static List<File> listFiles(File dir, FileFilter filter, boolean recursive) {
        File[] entries = dir.listFiles(filter);
        if (entries == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (File entry : entries) {
            files.add(entry);
            if (recursive && entry.isDirectory()) {
                files.addAll(listFiles(entry, filter, true));
            }
        }
        return files;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void prepareDir(String path) {
        new File(path).mkdirs();
    }
}
