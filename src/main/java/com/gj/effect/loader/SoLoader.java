package com.gj.effect.loader;

import com.orhanobut.logger.Logger;
import com.gj.basemodule.api.FileSubscriber;
import com.gj.effect.EffectInfo;
import com.gj.effect.EffectLoadListener;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import tv.zenlemex.core.util.AppContextUtil;
import tv.zenlemex.core.util.SoFileUtil;

public class SoLoader implements LibraryLoader {

    private static final SoLoader INSTANCE = new SoLoader();

    private SoLoader(){}

    public static SoLoader getInstance() {
        return INSTANCE;
    }

    private Boolean soLoaded;

    private final List<Pair<EffectInfo, EffectLoadListener>> pending = new ArrayList<>();

    /**
     * 加载特效需要的库
     * @param effectInfo
     * @return false 已加载完成; true 需要异步加载so库
     */
    @Override
    public boolean loadSo(final EffectInfo effectInfo, final EffectLoadListener listener) {
        // soLoaded has three states: null means never loaded or the last attempt failed, false
        // means loading is in progress, and true means loaded.
        if (null != soLoaded && soLoaded) {
            // 已加载
            return false;
        }

        // 正在加载中
        if (null != soLoaded && !soLoaded) {
            // A load is already running, so no second one is started; this listener is queued
            // and notified when it finishes.
            if (null != listener) {
                pending.add(new Pair<>(effectInfo, listener));
            }
            return true;
        }

        // This is set before subscribing so calls made during the load take the in-progress
        // branch.
        soLoaded = false;

        SoFileUtil.loadSoFile(AppContextUtil.getContext())
         .doOnNext(new Consumer<File>() {
             @Override
             public void accept(File file) throws Exception {
                 onSoLoaded(listener,effectInfo,file);
             }
         })
         .subscribe(new FileSubscriber<File>() {

             @Override
             public void onError(Throwable e) {
                 // Resetting to null lets a later call try again; the listener gets null instead
                 // of the EffectInfo to signal failure.
                 soLoaded = null;
                 if (null != listener) {
                     listener.onLoadComplete(null);
                 }
                 notifyPending(false);
             }
         });

        return true;
    }

    /**
     * The flag is set before notifying the listener, so a loadSo call made from the callback
     * returns false.
     */
    private void onSoLoaded(EffectLoadListener listener, EffectInfo effectInfo, File file) throws Exception{
        soLoaded = true;
        Logger.d("so 已加载完成");

        if (null != listener) {
            listener.onLoadComplete(effectInfo);
        }
        notifyPending(true);
    }

    private void notifyPending(boolean loaded) {
        List<Pair<EffectInfo, EffectLoadListener>> waiting = new ArrayList<>(pending);
        pending.clear();
        for (Pair<EffectInfo, EffectLoadListener> p : waiting) {
            p.second.onLoadComplete(loaded ? p.first : null);
        }
    }
}
