package com.gj.basemodule.image.strategy;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载图片，加载中显示占位图
 */
public class DefaultImageStrategy {

    public final int placeholder;

    public DefaultImageStrategy(int placeholder) {
        this.placeholder = placeholder;
    }

    public void load(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public void preload(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }
}
