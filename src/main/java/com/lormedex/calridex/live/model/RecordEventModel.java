/*
 * Describes a recorded result in one of two forms: a video with its cover and code, or a still
 * image saved to a file. The bitmap constructor writes the image to disk at once, so only its path
 * is kept and parcelled. Neither constructor sets the upload URLs, but both are carried through
 * Parcel.
 */
package com.lormedex.calridex.live.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.lormedex.calridex.CalridexApp;
import com.gj.basemodule.utils.BitmapUtils;
import com.gj.effect.util.EffectFileUtils;

public class RecordEventModel implements Parcelable {

    public String videoPath;
    public String coverPath;
    public String bitmapPath;
    public String uploadVideoUrl;
    public String uploadCoverUrl;
    public boolean isVideo;
    public String code;


    /**
     * In video mode, bitmapPath and the upload URLs stay null.
     */
    public RecordEventModel(@NonNull String videoPath, @NonNull String coverPath, String code) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        isVideo = true;
        this.code = code;
    }

    public RecordEventModel(@NonNull Bitmap bitmap) {
        // The file name is fixed, so every bitmap model resolves to the same name; videoPath,
        // coverPath and code stay null in this mode.
        bitmapPath = EffectFileUtils.getFilePath(CalridexApp.appContext, "immmm.jpeg");
        BitmapUtils.saveBitmap(bitmap, bitmapPath, 100);
        isVideo = false;
    }

    protected RecordEventModel(Parcel in) {
        videoPath = in.readString();
        coverPath = in.readString();
        uploadVideoUrl = in.readString();
        uploadCoverUrl = in.readString();
        // Field order here must mirror writeToParcel: bitmapPath comes after isVideo, not in
        // declaration order.
        isVideo = in.readByte() != 0;
        bitmapPath = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(videoPath);
        parcel.writeString(coverPath);
        parcel.writeString(uploadVideoUrl);
        parcel.writeString(uploadCoverUrl);
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeString(bitmapPath);
        parcel.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordEventModel> CREATOR = new Creator<RecordEventModel>() {
        @Override
        public RecordEventModel createFromParcel(Parcel parcel) {
            return new RecordEventModel(parcel);
        }

        @Override
        public RecordEventModel[] newArray(int i) {
            return new RecordEventModel[i];
        }
    };
}
