/*
 * Holds one live-room gift as public mutable fields and flattens it through Parcel so it can be
 * passed between Android components. CREATOR rebuilds a gift through the protected Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them.
 * ifCanSendMultiple turns showType into a yes/no answer, and toString prints a short summary.
 */
package com.lormedex.calridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间礼物模型
 */
public class LiveGift implements Parcelable {

    public final static int GIFT_TYPE_NORMAL = 1;        // 普通礼物
    public final static int GIFT_TYPE_LUCKY_BOX = 2;        // 幸运礼物
    public final static int GIFT_TYPE_SUPER = 4;         //超级礼物
    public final static int GIFT_TYPE_KING_SUITE = 5;    // 王爵专属
    public final static int TYPE_BOX = 5;

    public int num;
    public String name;
    public String price;
    public String id;
    public String pid;
    public String img;
    public String imgPreview;
    public String imgEffect;
    public int type;
    /**
     * Only the value 2 disables batch sending; 0, the default for an unset int, allows it.
     */
    public int showType;  // 是否支持批量赠送

    public boolean isBonus;
    public String cornerMark;
    public String description;
    public boolean isSelected;
    public int selectCount;
	public int scene;
	public boolean isYear;
	public int boxType;

    //分组标志
    public String pkgItemsetId;

    public LiveGift() {
    }

    /**
     * Prints only num, name, price, type and showType; ids, images and selection state are left
     * out.
     */
    @Override
    public String toString() {
        return "LiveGift{" +
                "num=" + num +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", type='" + type + '\'' +
                ", showType='" + showType + '\'' +
                '}';
    }

    /**
     * 是否可以批量赠送
     */
    public boolean ifCanSendMultiple() {
        return showType != 2;
    }

    /**
     * Reads in the same order writeToParcel writes, starting with pkgItemsetId and then pid; a
     * field added to one method but not the other shifts every later read.
     */
    protected LiveGift(Parcel in) {
        pkgItemsetId = in.readString();
        pid = in.readString();
        num = in.readInt();
        id = in.readString();
        name = in.readString();
        price = in.readString();
        img = in.readString();
        imgPreview = in.readString();
        imgEffect = in.readString();
        type = in.readInt();
        showType = in.readInt();
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        isBonus = in.readByte() != 0x00;
        cornerMark = in.readString();
        description = in.readString();
        isSelected = in.readByte() != 0x00;
        selectCount = in.readInt();
        scene = in.readInt();
        isYear = in.readByte() != 0x00;
        boxType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgItemsetId);
        dest.writeString(pid);
        dest.writeInt(num);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(img);
        dest.writeString(imgPreview);
        dest.writeString(imgEffect);
        dest.writeInt(type);
        dest.writeInt(showType);
        // Writes 1 for true and 0 for false, which matches the != 0x00 check on read.
        dest.writeByte((byte) (isBonus ? 0x01 : 0x00));
        dest.writeString(cornerMark);
        dest.writeString(description);
        dest.writeByte((byte) (isSelected ? 0x01 : 0x00));
        dest.writeInt(selectCount);
        dest.writeInt(scene);
        dest.writeByte((byte) (isYear ? 0x01 : 0x00));
        dest.writeInt(boxType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveGift> CREATOR = new Creator<LiveGift>() {
        @Override
        public LiveGift createFromParcel(Parcel in) {
            return new LiveGift(in);
        }

        @Override
        public LiveGift[] newArray(int size) {
            return new LiveGift[size];
        }
    };
}
