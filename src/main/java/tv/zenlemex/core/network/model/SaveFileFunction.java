package tv.zenlemex.core.network.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * 把响应体写入文件（先写临时文件，写完再改名），返回该文件
 */
public class SaveFileFunction implements Function<ResponseBody, File> {

    private final File file;

    public SaveFileFunction(File file) {
        this.file = file;
    }

    @Override
    public File apply(ResponseBody body) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Writing to file.tmp first means a failed copy never leaves a partial file under the
        // final name.
        File temp = new File(file.getPath() + ".tmp");
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The body is closed even when the copy throws.
            body.close();
        }
        // An existing target is removed first, because renameTo may not replace it; if either step
        // fails, the save throws.
        if (file.exists() && !file.delete() || !temp.renameTo(file)) {
            throw new IOException("cannot save " + file);
        }
        return file;
    }
}
