package tv.zenlemex.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.gj.basemodule.image.ImageLoader;

/** The core image loader's request form: url, placeholder and error picture, then into a view (through ImageLoader). */
public class ZenlemexImageLoader {
    private static final ZenlemexImageLoader INSTANCE = new ZenlemexImageLoader();

    public static ZenlemexImageLoader getInstance() {
        return INSTANCE;
    }

    public Request request() {
        return new Request();
    }

    public static class Request {
        private String url;
        /**
         * Integer so that null means unset, apart from any resource id.
         */
        private Integer placeholder;
        private Integer error;

        public Request url(String url) {
            this.url = url;
            return this;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Request error(int resId) {
            error = resId;
            return this;
        }

        public void into(Context context, ImageView view) {
            // With neither image set, the plain overload runs.
            if (placeholder == null && error == null) {
                ImageLoader.getInstance().loadImage(context, view, url);
            } else {
                // A single set image fills both slots. Placeholder P alone gives P/P, error E
                // alone gives E/E, and both give P/E.
                int fallback = error != null ? error : placeholder;
                ImageLoader.getInstance().loadImage(context, view, url, placeholder != null ? placeholder : fallback, fallback);
            }
        }
    }
}
