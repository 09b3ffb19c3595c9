package tv.zenlemex.core.util.cache;

import java.io.File;

/**
 * 模型文件在本地的位置，以及是否已经下载完成
 */
public class ModelFileInfo {

    public final File file;
    /**
     * This is fixed when the object is built and is not checked against the disk again.
     */
    public final boolean exists;

    public ModelFileInfo(File file, boolean exists) {
        this.file = file;
        this.exists = exists;
    }
}
