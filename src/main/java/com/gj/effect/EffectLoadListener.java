package com.gj.effect;

/**
 * 特效加载完成回调，失败时参数为 null
 */
public interface EffectLoadListener {

    /**
     * EffectLoader also passes null when no downloader was set.
     */
    void onLoadComplete(EffectInfo effectInfo);
}
