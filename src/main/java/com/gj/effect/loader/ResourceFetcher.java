package com.gj.effect.loader;

/**
 * 特效资源的下载
 */
public interface ResourceFetcher {

    /**
     * EffectLoader passes its chosen cache folder as path and always passes tag 0.
     */
    void download(String url, String path, DownloadListener listener, int tag);
}
