package tv.zenlemex.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File copy and recursive delete. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Copies src to dest (made with its folders); an existing dest is kept unless overwrite. */
    public static boolean copy(File src, File dest, boolean overwrite) throws IOException {
        // When dest exists and overwrite is false, it returns false and leaves dest untouched.
        if (dest.exists() && !overwrite) return false;
        File parent = dest.getParentFile();
        if (parent != null) parent.mkdirs();
        // FileOutputStream empties an existing dest before the copy starts.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
        return true;
    }

    /** Deletes file, or a folder with everything in it. */
    public static boolean delete(File file) {
        // listFiles is null for a plain file, which stops the recursion; children go first because
        // delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        // False when this entry could not be removed, for example because a child stayed behind.
        return file.delete();
    }
}
