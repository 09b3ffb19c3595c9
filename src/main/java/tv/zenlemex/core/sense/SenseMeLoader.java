package tv.zenlemex.core.sense;

import android.content.Context;

import com.gj.basemodule.model.SenseModel;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import tv.zenlemex.core.util.UrlFileNameUtil;
import tv.zenlemex.core.util.cache.ModelFileInfo;

/**
 * 美颜模型文件：放在 files/sense_model/ 下，文件名取自模型 url。
 * checkLocalModel 找出本地文件位置及是否已下载，loadModel 检查文件后交给美颜使用
 */
public final class SenseMeLoader {

    private static SenseMeLoader instance;

    private final File modelDir;
    private File loadedModel;

    private SenseMeLoader(Context context) {
        // Uses the application context's files dir, so the singleton holds no Activity.
        modelDir = new File(context.getApplicationContext().getFilesDir(), "sense_model");
    }

    /**
     * The first caller's context fixes the directory; contexts passed later are ignored.
     */
    public static synchronized SenseMeLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SenseMeLoader(context);
        }
        return instance;
    }

    public Observable<ModelFileInfo> checkLocalModel(SenseModel model) {
        return Observable.fromCallable(() -> {
            String name = UrlFileNameUtil.getFileName(model.getUrl());
            // A url with no file name cannot map to a local file, so the check fails.
            if (name.isEmpty()) {
                throw new IOException("no model file name in url: " + model.getUrl());
            }
            File file = new File(modelDir, name);
            // An empty file counts as not downloaded.
            return new ModelFileInfo(file, file.isFile() && file.length() > 0);
        });
    }

    public Observable<SenseLoadResult> loadModel(File file) {
        return Observable.fromCallable(() -> {
            if (file == null || !file.isFile() || file.length() == 0) {
                throw new IOException("model file missing: " + file);
            }
            // loadedModel is guarded by this, matching the synchronized read in getLoadedModel.
            synchronized (this) {
                loadedModel = file;
            }
            return new SenseLoadResult(file);
        });
    }

    public synchronized File getLoadedModel() {
        return loadedModel;
    }
}
