package tv.zenlemex.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * 图片加载（Glide）：getInstance().newRequest().load(url).placeholder(..).error(..).into(context, view)
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Private; use getInstance.
     */
    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request newRequest() {
        return new Request();
    }

    public static final class Request {

        private Object source;
        private int placeholderRes;
        private int errorRes;

        private Request() {
        }

        /**
         * Any source Glide accepts, such as a url String, Uri, File or resource id.
         */
        public Request load(Object source) {
            this.source = source;
            return this;
        }

        public Request placeholder(int resId) {
            this.placeholderRes = resId;
            return this;
        }

        public Request error(int resId) {
            this.errorRes = resId;
            return this;
        }

        public void into(Context context, ImageView imageView) {
            RequestOptions options = new RequestOptions();
            // A resource id of 0 means unset, so no option is added.
            if (placeholderRes != 0) {
                options = options.placeholder(placeholderRes);
            }
            if (errorRes != 0) {
                options = options.error(errorRes);
            }
            // No transformation here; the options carry only the placeholder and error drawables.
            RequestBuilder<Drawable> builder = Glide.with(context).load(source).apply(options);
            // Must be called on the main thread, as Glide requires.
            builder.into(imageView);
        }
    }
}
