package com.gj.effect.loader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;

import com.gj.effect.util.EffectFileUtils;

import tv.zenlemex.core.network.DownloadManager;
import tv.zenlemex.core.rx.RxTransformer;

/**
 * 特效的下载器
 */
public class EffectDownloader implements ResourceFetcher {
    @Override
    public void download(final String url, String path, final DownloadListener listener, final int tag) {
        // The path is wrapped in an Observable so the cleanup in prepareEffect runs inside the
        // chain, and any exception it throws reaches onError instead of the caller.
        Observable.just(path)
         .map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // The downloading dir and temp file are cleared before each download, so leftovers
                // from an earlier attempt at the same path are not reused.
                return prepareEffect(s);
            }
        })
         .flatMap(new Function<String, ObservableSource<File>>() {
             @Override
             public ObservableSource<File> apply(String s) throws Exception {
                 return requestDownload(url, s);
             }
         })
         .compose(new RxTransformer())
         .subscribe(new Observer<File>() {
             @Override
             public void onSubscribe(Disposable d) {

             }

             @Override
             public void onNext(File file) {
                 // 特效下载完成
                 listener.onDownloadSuccess((file.getAbsolutePath()));
             }

             @Override
             public void onError(Throwable e) {
                 // Failures report the url and the caller's tag so the listener can tell which
                 // request failed.
                 listener.onDownloadFailed(e, url,tag);
             }

             @Override
             public void onComplete() {

             }
         });
    }

    /**
     * Returns the same path unchanged so the next step can download into it.
     */
    private static String prepareEffect(String path) throws Exception {
        EffectFileUtils.clearDownloadingDir(path);
        EffectFileUtils.clearTempFile(path);
        return path;
    }

    private static ObservableSource requestDownload(String url, String toDir) throws Exception {
        return DownloadManager.getInstance().download(url, new File(toDir));
    }
}
