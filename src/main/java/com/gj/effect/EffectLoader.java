// Plain stand-in for the effect renderer: it only fetches the effect through the downloader
// and reports the downloaded file; nothing is parsed or rendered.
package com.gj.effect;

import android.content.Context;

import com.gj.effect.loader.DownloadListener;
import com.gj.effect.loader.ResourceFetcher;
import com.zenlemex.login.init.EffectImageLoader;

import java.io.File;

/**
 * 特效加载：EffectLoader.with(context).imageLoader(...).downloader(...).load(path, listener)
 */
public final class EffectLoader {

    private EffectLoader() {
    }

    public static Builder with(Context context) {
        // Keeps the application context, so a Builder held for a while does not keep an activity
        // alive.
        return new Builder(context.getApplicationContext());
    }

    public static final class Builder {

        private static final String EFFECT_DIR = "effects";

        private final Context context;
        private EffectImageLoader imageLoader;
        private ResourceFetcher downloader;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder imageLoader(EffectImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder downloader(ResourceFetcher downloader) {
            this.downloader = downloader;
            return this;
        }

        /**
         * 下载特效，成功时回调 EffectInfo，失败时回调 null
         *
         * @param path 特效地址
         */
        public void load(final String path, final EffectLoadListener listener) {
            // Without a downloader the listener is called back at once, on the caller's thread,
            // with null.
            if (downloader == null) {
                listener.onLoadComplete(null);
                return;
            }
            // One cache folder per effect address.
            File dir = new File(new File(context.getCacheDir(), EFFECT_DIR), Integer.toHexString(path.hashCode()));
            // The folder path is the download target and is not created here. Tag 0 is passed
            // because this loader makes one request per call and never reads the tag back.
            downloader.download(path, dir.getAbsolutePath(), new DownloadListener() {
                @Override
                public void onDownloadSuccess(String file) {
                    // path stays the address asked for; file is what the downloader wrote.
                    listener.onLoadComplete(new EffectInfo(path, file));
                }

                @Override
                public void onDownloadFailed(Throwable e, String url, int tag) {
                    // The failure's cause, url and tag are dropped; the listener only learns of
                    // the failure through null.
                    listener.onLoadComplete(null);
                }
            }, 0);
        }
    }
}
