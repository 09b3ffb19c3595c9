package com.gj.effect.loader;

public interface DownloadListener {

    /**
     * path is the downloaded local file; EffectLoader stores it as EffectInfo.file.
     */
    void onDownloadSuccess(String path);

    void onDownloadFailed(Throwable e, String url, int tag);
}
