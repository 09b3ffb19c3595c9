package com.gj.basemodule.select_photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks a photo from the album (Album library) and crops it. The crop answers the activity's
 * onActivityResult with REQUEST_CROP and the cropped file in "image_path".
 */
public final class PhotoSelector {

    public static final int REQUEST_CROP = 4128;

    public interface OnPhotoSelected {
        void onSelected(ArrayList list);
    }

    private PhotoSelector() {
    }

    /** One image from the album; the callback gets the chosen AlbumFiles. */
    public static void selectPhoto(Activity activity, OnPhotoSelected callback) {
        Album.image(activity).singleChoice().camera(false).onResult(result -> callback.onSelected(result)).start();
    }

    /**
     * Crops path (square when square is true) through the system crop screen, which reads it
     * through Album's file provider.
     */
    public static void cropPhoto(Activity activity, String path, boolean square) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".app.file.provider", new File(path));
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (square) {
            intent.putExtra("aspectX", 1).putExtra("aspectY", 1);
        }
        intent.putExtra("image_path", path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
