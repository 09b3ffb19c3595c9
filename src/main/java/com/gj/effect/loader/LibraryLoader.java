package com.gj.effect.loader;

import com.gj.effect.EffectInfo;
import com.gj.effect.EffectLoadListener;

/**
 * 特效所需 so 库的加载
 */
public interface LibraryLoader {

    /**
     * @return false 已加载完成; true 需要异步加载
     */
    boolean loadSo(EffectInfo effectInfo, EffectLoadListener listener);
}
