package com.gj.basemodule.image.strategy;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载图片，加载中显示占位图
 */
public class DefaultImageStrategy {

    /**
     * Shown by the plain ImageLoader.loadImage while loading and on error, and by loadRounded
     * while loading.
     */
    public final int placeholder;

    public DefaultImageStrategy(int placeholder) {
        this.placeholder = placeholder;
    }

    public void load(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public void loadRounded(Context context, ImageView imageView, String url, int cornerDp) {
        // dp to pixels: 8 dp at density 2.75 gives 22 px.
        int px = Math.round(cornerDp * context.getResources().getDisplayMetrics().density);
        // The radius is kept at 1 px or more, since RoundedCorners takes only a positive radius;
        // cornerDp 0 still gives 1 px.
        Glide.with(context).load(url).placeholder(placeholder)
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(Math.max(px, 1))).into(imageView);
    }

    public void loadDrawable(Context context, String url, int width, int height, com.gj.basemodule.image.SimpleImageTarget target) {
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context).load(url);
        // Zero or negative means original size: width 0 and height 300 load at the original width
        // and 300 px high.
        int w = width > 0 ? width : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
        int h = height > 0 ? height : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
        request.into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.drawable.Drawable>(w, h) {
            @Override
            public void onResourceReady(android.graphics.drawable.Drawable resource,
                                        com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                target.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                target.onLoadFailed();
            }

            // target is not told when the request is cleared.
            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
            }
        });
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
