package com.gj.basemodule.select_photo;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * 相册选择库的图片加载，用 Glide
 */
public class AlbumImageLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // Album files load by their local path through the same Glide call as URLs.
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        // Glide is tied to the view's context, so the request follows that screen's lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
