package com.gj.basemodule.image;

import android.content.Context;
import android.widget.ImageView;

import com.gj.basemodule.image.strategy.DefaultImageStrategy;

/**
 * 图片加载入口，具体加载交给策略
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * Set through init before loading. Without it, every call but the callback loadDrawable and
     * loadResource throws NullPointerException.
     */
    private static DefaultImageStrategy strategy;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static void init(DefaultImageStrategy imageStrategy) {
        strategy = imageStrategy;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        // The strategy's default placeholder is shown both while loading and on failure.
        strategy.load(context, imageView, url, strategy.placeholder, strategy.placeholder);
    }

    /**
     * The Integers are unboxed by the int overload, so a null placeholder or error throws
     * NullPointerException.
     */
    public void loadWithPlaceholder(Context context, ImageView imageView, String url, Integer placeholder, Integer error) {
        loadImage(context, imageView, url, placeholder, error);
    }

    /** Loads url at its own size and tells callback each stage. */
    public void loadDrawable(Context context, String url, ImageLoadCallback callback) {
        // Goes straight to Glide, not the strategy, so it works before init; the target takes the
        // image at its original size.
        com.bumptech.glide.Glide.with(context).load(url).into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.drawable.Drawable>() {
            @Override
            public void onLoadStarted(android.graphics.drawable.Drawable placeholder) {
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(android.graphics.drawable.Drawable resource,
                                        com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                // Glide's CustomTarget reports no exception here, so null is passed on.
                callback.onLoadFailed(null, errorDrawable);
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
                callback.onLoadCleared(placeholder);
            }
        });
    }

    /** Loads url (at its size, or width x height when positive) and hands the drawable to target. */
    public void loadDrawable(Context context, String url, int width, int height, SimpleImageTarget target) {
        strategy.loadDrawable(context, url, width, height, target);
    }

    /** Loads url with corners of cornerDp rounded. */
    public void loadImage(Context context, ImageView imageView, String url, int cornerDp) {
        strategy.loadRounded(context, imageView, url, cornerDp);
    }

    public void loadImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        strategy.load(context, imageView, url, placeholder, error);
    }

    public void load(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    public void load(Context context, ImageView imageView, String url, int placeholder, int error) {
        loadImage(context, imageView, url, placeholder, error);
    }

    /**
     * 预先加载到缓存
     */
    public void preload(Context context, String url, Object tag) {
        strategy.preload(context, url);
    }

    public void clearMemory(Context context) {
        strategy.clearMemory(context);
    }

    public void trimMemory(Context context, int level) {
        strategy.trimMemory(context, level);
    }

    public static ImageLoader get() {
        return INSTANCE;
    }

    public void loadUrl(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    public void loadResource(Context context, ImageView imageView, int resId) {
        // Sets the resource directly with no Glide request, so no strategy is needed.
        imageView.setImageResource(resId);
    }
}
