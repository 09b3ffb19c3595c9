package tv.zenlemex.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** The core image loader: a request names the url and placeholders, then loads into a view. */
public final class CoreImageLoader {

    /**
     * One shared loader, but each newRequest is a fresh mutable builder, so requests never share
     * settings.
     */
    private static final CoreImageLoader INSTANCE = new CoreImageLoader();

    public static CoreImageLoader getInstance() {
        return INSTANCE;
    }

    public Request newRequest() {
        return new Request();
    }

    public static final class Request {
        private Object url;
        private int placeholder;
        private int error;
        /**
         * Cropping happens only when cropType is set and size > 0; either alone does nothing.
         */
        private CropTransformation.CropType cropType;
        private int cornerRadius;
        /**
         * Corners default to ALL, so cornerRadii alone rounds every corner.
         */
        private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
        private int size;

        /** A drawable resource instead of a url. */
        public Request load(int res) {
            // Both load overloads write the same field; the last call wins.
            this.url = res;
            return this;
        }

        public Request cropType(CropTransformation.CropType cropType) {
            this.cropType = cropType;
            return this;
        }

        /** Rounded corners of this radius (dp). */
        public Request cornerRadii(int radius) {
            cornerRadius = radius;
            return this;
        }

        public Request cornerType(RoundedCornersTransformation.CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        /** The square size (dp) the image is cropped to with cropType. */
        public Request size(int size) {
            this.size = size;
            return this;
        }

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
            // 0 means unset, since resource ids are never 0.
            if (placeholder != 0) b = b.placeholder(placeholder);
            if (error != 0) b = b.error(error);
            float density = context.getResources().getDisplayMetrics().density;
            CropTransformation crop = null;
            if (cropType != null && size > 0) {
                // dp to px: size 48 at density 3.0 gives a 144 × 144 px crop.
                int px = Math.round(size * density);
                crop = new CropTransformation(px, px, cropType);
            }
            if (cornerRadius > 0) {
                // Radius in px with zero margin: 8 dp at density 2.75 rounds to 22 px.
                RoundedCornersTransformation round = new RoundedCornersTransformation(Math.round(cornerRadius * density), 0, cornerType);
                // The crop comes first so the corners are cut on the cropped square; transform
                // applies in argument order.
                b = crop != null ? b.transform(crop, round) : b.transform(round);
            } else if (crop != null) {
                b = b.transform(crop);
            }
            // Glide requires into on the main thread.
            b.into(view);
        }
    }
}
