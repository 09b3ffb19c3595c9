package com.gj.basemodule.utils;

import android.text.TextUtils;

/**
 * 杂项工具
 */
public final class Utils {

    /**
     * Shared by every caller and both isFastDoubleClick overloads, so a click anywhere counts as
     * the last click.
     */
    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    private Utils() {
    }

    /**
     * "true"（不区分大小写）或非 0 的整数为真，其他（包括 null、空串）为假
     */
    /** "1" or "true" (any case) is true. */
    public static boolean getBooleanFlag(String value) {
        // Exact match only: "2", " 1" and null are all false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * "true" in any case, or any non-zero integer after trimming, is true: " 2 " and "-1" are
     * true; "0", "yes" and null are false.
     */
    public static boolean strBool(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        try {
            // A number outside int range throws here and so reads as false.
            return Integer.parseInt(v) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 两次点击间隔不到 500 毫秒时为快速点击
     */
    /** A medal image: its address and its width to height ratio. */
    public static final class ModelUri {
        public String url;
        /**
         * Stays 1 (square) when no ratio is given or the ratio doesn't parse.
         */
        public float rate = 1f;
    }

    /** A medal given as "url" or "url|rate" (the image's width to height ratio). */
    public static ModelUri getModelUri(String medal) {
        ModelUri uri = new ModelUri();
        // Splits at the last '|': "a|b|1.5" gives url "a|b" and rate 1.5. A null medal gives a
        // null url and rate 1.
        int bar = medal == null ? -1 : medal.lastIndexOf('|');
        uri.url = bar < 0 ? medal : medal.substring(0, bar);
        if (bar >= 0) {
            try {
                // "url|" leaves an empty ratio, which fails to parse, so the rate stays 1.
                uri.rate = Float.parseFloat(medal.substring(bar + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        return uri;
    }

    /** dp to pixels for the screen's density. */
    public static int dpToPx(float dp) {
        return tv.zenlemex.core.util.AppContextUtil.dp2px(dp);
    }

    /** The drawable named prefix + value (e.g. usertype_6), or null when there is none. */
    public static android.graphics.drawable.Drawable getFiledDrawable(String prefix, String value) {
        android.content.Context context = tv.zenlemex.core.util.AppContextUtil.getContext();
        // getIdentifier answers 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(prefix + value, "drawable", context.getPackageName());
        return id == 0 ? null : androidx.core.content.ContextCompat.getDrawable(context, id);
    }

    /** One image character of the given square size (an empty text when there is no drawable). */
    public static CharSequence getImageToSpannableString(android.graphics.drawable.Drawable drawable, int size) {
        if (drawable == null) return "";
        // The span draws the drawable at its bounds, so they must be set first or it draws at zero
        // size.
        drawable.setBounds(0, 0, size, size);
        // "i" is a placeholder character that the image replaces when drawn.
        android.text.SpannableString text = new android.text.SpannableString("i");
        text.setSpan(new android.text.style.ImageSpan(drawable), 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * One image character of width x height showing the image at url in view's text: a blank of that
     * size until the image has loaded, then the image (the view's text is laid out again).
     */
    public static CharSequence getImageToSpannableString(android.widget.TextView view, String url, int width, int height) {
        android.graphics.drawable.LevelListDrawable holder = new android.graphics.drawable.LevelListDrawable();
        holder.addLevel(0, 0, new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The fixed bounds reserve width × height in the line before the image arrives, so the
        // text doesn't jump when it loads.
        holder.setBounds(0, 0, width, height);
        android.text.SpannableString text = new android.text.SpannableString("i");
        text.setSpan(new android.text.style.ImageSpan(holder), 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The load is tied to the view's lifecycle and asks for an image of width × height.
        com.bumptech.glide.Glide.with(view).load(url).into(new com.bumptech.glide.request.target.CustomTarget<android.graphics.drawable.Drawable>(width, height) {
            @Override
            public void onResourceReady(@androidx.annotation.NonNull android.graphics.drawable.Drawable resource,
                                        com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                holder.addLevel(1, 1, resource);
                // Sized to the same box the holder reserved.
                resource.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again makes the view lay out and redraw, so the span shows
                // level 1.
                view.setText(view.getText());
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
            }
        });
        return text;
    }

    /** dp to pixels for the screen's density. */
    /** The screen's width and height in pixels. */
    public static int[] getScreenWH(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Measured in the current orientation.
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(float dp) {
        return tv.zenlemex.core.util.AppContextUtil.dp2px(dp);
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        // Updated even on a fast click, so taps every 400 ms keep counting as fast.
        return fast;
    }

    /** A click less than intervalMillis after the last one. */
    public static synchronized boolean isFastDoubleClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < intervalMillis;
        // Updated even on a fast click, so steady tapping faster than intervalMillis keeps
        // counting as fast.
        lastClickTime = now;
        return fast;
    }

    /**
     * Whether the room is a social (voice) live room, opened by rid alone. Every room here is a video
     * room, so this is always false.
     */
    public static boolean isSocialLive(long rid) {
        return false;
    }

    /** The image of a level: the asset named by the prefix (e.g. anchor_level_) and the level. */
    public static String getLevelImageResourceUri(String prefix, int level) {
        return "file:///android_asset/level/" + prefix + level + ".png";
    }

    /** The wealth (user) level icon. */
    public static String getWealthLevelUrl(int level) {
        return getLevelImageResourceUri("user_level_", level);
    }

    /** The anchor level icon. */
    public static String getModeratorLevelUrl(int level) {
        return getLevelImageResourceUri("anchor_level_", level);
    }

    /** Whether the system location (GPS or network provider) is on. */
    public static boolean isOPenLocation(android.content.Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Either provider being on counts as on.
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** A shown, non-cancelable "please wait" dialog. */
    public static android.app.AlertDialog showProgress(android.app.Activity activity) {
        // Back presses and outside taps don't close it; the caller must dismiss it.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setView(new android.widget.ProgressBar(activity)).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /** The drawable resource called name drawn into a bitmap (null when there is none). */
    public static android.graphics.Bitmap getBitmapByName(String name) {
        android.content.Context context = tv.zenlemex.core.util.AppContextUtil.getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) return null;
        android.graphics.drawable.Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, id);
        // Some drawables, such as colours, report an intrinsic size of -1, and createBitmap throws
        // on a size of 0 or less, so each side is at least 1 px.
        int w = Math.max(drawable.getIntrinsicWidth(), 1), h = Math.max(drawable.getIntrinsicHeight(), 1);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Whether a dotted version is below min, comparing part by part as numbers; a missing or
     * non-numeric part counts as 0, so "6.6" is above {6, 5, 4} and "6.4.10" below it.
     */
    public static boolean isVersionBelow(String version, int[] min) {
        String[] parts = version.split("\\.");
        for (int i = 0; i < min.length; i++) {
            int value = 0;
            if (i < parts.length) {
                String part = parts[i].trim();
                // Reads leading digits only: "10beta" gives 10 and "rc1" gives 0.
                for (int j = 0; j < part.length() && part.charAt(j) >= '0' && part.charAt(j) <= '9'; j++) {
                    // Capped at 21,474,836 (Integer.MAX_VALUE / 100), so a long run of digits
                    // can't overflow.
                    value = Math.min(value * 10 + (part.charAt(j) - '0'), Integer.MAX_VALUE / 100);
                }
            }
            if (value != min[i]) {
                return value < min[i];
            }
        }
        // Every compared part equal means equal, which is not below.
        return false;
    }
}
