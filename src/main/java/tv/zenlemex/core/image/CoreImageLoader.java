package tv.zenlemex.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/** The core image loader: a request names the url and placeholders, then loads into a view. */
public final class CoreImageLoader {

    private static final CoreImageLoader INSTANCE = new CoreImageLoader();

    public static CoreImageLoader getInstance() {
        return INSTANCE;
    }

    public Request newRequest() {
        return new Request();
    }

    public static final class Request {
        private String url;
        private int placeholder;
        private int error;

        public Request load(String url) {
            this.url = url;
            return this;
        }

        public Request placeholder(int res) {
            placeholder = res;
            return this;
        }

        public Request error(int res) {
            error = res;
            return this;
        }

        public void into(Context context, ImageView view) {
            RequestBuilder<android.graphics.drawable.Drawable> b = Glide.with(context).load(url);
            if (placeholder != 0) b = b.placeholder(placeholder);
            if (error != 0) b = b.error(error);
            b.into(view);
        }
    }
}
