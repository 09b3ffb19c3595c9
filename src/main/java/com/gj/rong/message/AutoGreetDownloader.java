package com.gj.rong.message;

import com.gj.rong.model.Audio;
import com.gj.rong.model.AutoGreetContentBean;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.util.AppContextUtil;

/** Downloads a greeting's voice before it is sent; answers the bean with the local path set. */
public final class AutoGreetDownloader {

    private AutoGreetDownloader() {
    }

    public static Observable<AutoGreetContentBean> download(AutoGreetContentBean bean) {
        return Observable.fromCallable(() -> {
            Audio audio = bean.getAudio();
            // This runs only when there is a URL and no local path yet, so a bean that was already
            // downloaded passes through untouched.
            if (audio != null && audio.getUrl() != null && audio.getLocalPath() == null) {
                File dir = new File(AppContextUtil.getContext().getCacheDir(), "greet_audio");
                dir.mkdirs();
                // The file is named from the URL's hashCode, so the same URL always maps to the
                // same file, and the copy overwrites it.
                File file = new File(dir, Integer.toHexString(audio.getUrl().hashCode()));
                try (InputStream in = new URL(audio.getUrl()).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // If the download throws, this line is never reached. The error then reaches
                // onError and the local path stays unset.
                audio.setLocalPath(file.getAbsolutePath());
            }
            return bean;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
