/*
 * Holds the gift part of a room message: the gift's id and name, preview image, counts, price,
 * display type and an optional floating-screen bullet. @SerializedName maps the fields to JSON
 * keys that differ from their names, such as id, name and imgPreview. For Parcel transport the
 * fields are written and read in one fixed sequence.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomGiftInfo implements Parcelable {
    @SerializedName("id")
    public int giftId;

    @SerializedName("name")
    public String giftName;

    @SerializedName("imgPreview")
    public String giftImagePreview;

    @SerializedName("giftNum")
    public int giftNum;

    @SerializedName("androidEffect")
    public String giftAndroidEffect;

    @SerializedName("comboNum")
    public int giftComboNum;

    @SerializedName("price")
    public int giftPrice;

    @SerializedName("sendNum")
    public int giftSendNum;

    @SerializedName("showType")
    public int giftShowType;

    @SerializedName("bullet")
    public RoomFloatingScreen giftBullet;


    public RoomGiftInfo(){

    }

    public static final Creator<RoomGiftInfo> CREATOR = new Creator<RoomGiftInfo>() {
        @Override
        public RoomGiftInfo createFromParcel(Parcel p) {
        return new RoomGiftInfo(p);
        }

        @Override
        public RoomGiftInfo[] newArray(int size) {
            return new RoomGiftInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, with ints and strings interleaved. A new
     * field must go in at the same position in both methods, or every later field is read from the
     * wrong bytes.
     */
    protected RoomGiftInfo(Parcel in) {
        this.giftId = in.readInt();
        this.giftName = in.readString();
        this.giftImagePreview = in.readString();
        this.giftNum = in.readInt();
        this.giftAndroidEffect = in.readString();
        this.giftComboNum = in.readInt();
        this.giftPrice = in.readInt();
        this.giftSendNum = in.readInt();
        this.giftShowType = in.readInt();
        // The bullet is a nested Parcelable and may be null; writeParcelable writes a null marker,
        // and readParcelable returns null for it.
        this.giftBullet = in.readParcelable(RoomFloatingScreen.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Prints each field under its JSON key name, except showType, which is printed as type.
        return "RoomGiftInfo{" +
                "id=" + giftId +
                ", name='" + giftName + '\'' +
                ", imgPreview='" + giftImagePreview + '\'' +
                ", giftNum=" + giftNum +
                ", androidEffect='" + giftAndroidEffect + '\'' +
                ", comboNum=" + giftComboNum +
                ", price=" + giftPrice +
                ", sendNum=" + giftSendNum +
                ", type=" + giftShowType +
                ", bullet=" + giftBullet +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.giftId);
        dest.writeString(this.giftName);
        dest.writeString(this.giftImagePreview);
        dest.writeInt(this.giftNum);
        dest.writeString(this.giftAndroidEffect);
        dest.writeInt(this.giftComboNum);
        dest.writeInt(this.giftPrice);
        dest.writeInt(this.giftSendNum);
        dest.writeInt(this.giftShowType);
        dest.writeParcelable(this.giftBullet, flags);
    }
}
