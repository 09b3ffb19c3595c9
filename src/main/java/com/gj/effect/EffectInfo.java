package com.gj.effect;

/**
 * 一个待加载的特效
 */
public class EffectInfo {

    /**
     * 特效地址
     */
    public final String url;

    /**
     * 下载后的本地文件
     */
    public final String file;

    /**
     * Neither value is checked; file is the path the downloader reported.
     */
    public EffectInfo(String url, String file) {
        this.url = url;
        this.file = file;
    }

    @Override
    public String toString() {
        // Only for logs; a null field prints as "null".
        return "EffectInfo{url=" + url + ", file=" + file + "}";
    }
}
