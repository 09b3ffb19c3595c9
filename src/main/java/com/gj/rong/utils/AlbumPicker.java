package com.gj.rong.utils;

import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

/** Picks one image from the album for the chat. */
public final class AlbumPicker {

    public interface OnPicked {
        void onPicked(ArrayList<AlbumFile> files);
    }

    private AlbumPicker() {
    }

    public static void pick(FragmentActivity activity, OnPicked onPicked) {
        // With no activity nothing opens, and onPicked is never called.
        if (activity == null) return;
        // singleChoice gives at most one file; camera(true) also offers taking a photo.
        Album.image(activity).singleChoice().camera(true).onResult(onPicked::onPicked).start();
    }
}
