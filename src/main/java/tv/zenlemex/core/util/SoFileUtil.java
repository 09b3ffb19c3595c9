package tv.zenlemex.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 加载特效 so 库：从应用的 so 目录加载，库文件不在时报错
 */
public final class SoFileUtil {

    public static final String EFFECT_SO = "libst_mobile.so";

    private SoFileUtil() {
    }

    public static Observable<File> loadSoFile(Context context) {
        // Nothing is checked or loaded until something subscribes, and the work then runs on the
        // io scheduler.
        return Observable.fromCallable(() -> {
            File so = new File(context.getDir("so", Context.MODE_PRIVATE), EFFECT_SO);
            // A file that is not there reaches the subscriber as onError with its path, not as a
            // throw at the call site.
            if (!so.exists()) {
                throw new FileNotFoundException(so.getAbsolutePath());
            }
            System.load(so.getAbsolutePath());
            return so;
        }).subscribeOn(Schedulers.io());
    }
}
