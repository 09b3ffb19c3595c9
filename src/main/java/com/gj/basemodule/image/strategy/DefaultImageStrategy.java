package com.gj.basemodule.image.strategy;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载图片，加载中显示占位图
 */
public class DefaultImageStrategy {

    private final int placeholder;

    public DefaultImageStrategy(int placeholder) {
        this.placeholder = placeholder;
    }

    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }
}
