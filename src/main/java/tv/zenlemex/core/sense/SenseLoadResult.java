package tv.zenlemex.core.sense;

import java.io.File;

/**
 * 美颜模型加载结果
 */
public class SenseLoadResult {

    /**
     * The model file that passed loadModel's checks and became the loaded model.
     */
    public final File file;

    public SenseLoadResult(File file) {
        this.file = file;
    }
}
