/*
 * Static paths for the app's folders under the external storage root, plus helpers to delete a
 * folder tree and to create a folder below that root.
 */
package iscon.dev.republicvideo.januarymovie.independence.Utility;

import android.os.Environment;

import java.io.File;

/**
 * Where the video maker keeps its files on external storage.
 */
public class Utils {
    /**
     * Read once when the class loads; later code builds every app path from it.
     */
    public static String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String AppFolder = "IndependenceVideoMaker";
    public static String ImageFolder = "Images";
    public static String VideoFolder = "Videos";

    /**
     * Deletes children depth-first, so each folder is already empty when its own delete runs. The
     * result reflects only the delete of the top path.
     */
    public static boolean deleteDirectory(File path) {
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        return path.delete();
    }

    public static void createDir(String name) {
        // name is relative to RootPath. mkdirs also creates missing parent folders, and its result
        // is ignored.
        new File(RootPath + "/" + name).mkdirs();
    }
}
