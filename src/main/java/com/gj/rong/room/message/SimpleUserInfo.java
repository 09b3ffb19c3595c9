/*
 * Describes a chat user as embedded in room messages: id, nickname, avatar, sex, age, owner flag,
 * identity, VIP level, mbId, and family frame and medal. The object moves as JSON under the
 * @SerializedName keys and as a Parcel in a fixed field order. The static builders fill it from
 * the current user in UserInfoConfig and differ in which room attributes they add.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.room.RoomMsgManager;
import com.google.gson.annotations.SerializedName;

public class SimpleUserInfo implements Parcelable {

    /**
     * Serialized under the key uid rather than userId.
     */
    @SerializedName("uid")
    public String userId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;

    @SerializedName("sex")
    public int sex;

    /**
     * 年龄
     */
    @SerializedName("age")
    public int age;

    /**
     * 是否是直播间的主人
     */
    @SerializedName("isOwner")
    public boolean owner;

    @SerializedName("identity")
    public int identity;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

    @SerializedName("familyFrame")
    public String familyFrame;

    @SerializedName("familyMedal")
    public String familyMedal;

    public SimpleUserInfo() {

    }

    /**
     * Sets only the id, nickname and avatar; numeric fields stay 0 and owner stays false.
     */
    public SimpleUserInfo(String userId, String nickname, String headPic) {
        this.userId = userId;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    /**
     * The field order must mirror writeToParcel; a mismatch shifts every later read.
     */
    protected SimpleUserInfo(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.headPic = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        // owner travels as a single byte. Any nonzero byte reads as true, which matches the 1 or 0
        // that writeToParcel writes.
        this.owner = in.readByte() != 0;
        this.identity = in.readInt();
        this.vipLevel = in.readInt();
        this.mbId = in.readInt();
        this.familyFrame = in.readString();
        this.familyMedal = in.readString();
    }

    public static final Creator<SimpleUserInfo> CREATOR = new Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel p) {
            return new SimpleUserInfo(p);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SimpleUserInfo{" +
                "uid='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", isOwner=" + owner +
                ", identity=" + identity +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", familyFrame='" + familyFrame + '\'' +
                ", familyMedal='" + familyMedal + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.headPic);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeByte((byte) (this.owner ? 1 : 0));
        dest.writeInt(this.identity);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.mbId);
        dest.writeString(this.familyFrame);
        dest.writeString(this.familyMedal);
    }

    /**
     * 用户ID或昵称为空时信息不完整.
     */
    public boolean isIncomplete() {
        // TextUtils.isEmpty treats null and "" alike, so a user with id "42" and a null nickname
        // counts as incomplete.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(nickname)) {
            return true;
        }
        return false;
    }

    /** The current user in a room: role "1" is the owner; level, family medal and head frame as given. */
    public static SimpleUserInfo create(UserInfoConfig userInfo, String role, int level, String medal, String frame) {
        // identity is fixed at 0 and mbId stays 0. The medal and frame are assigned after
        // createInfo because createInfo leaves them null.
        SimpleUserInfo info = createInfo(userInfo, "1".equals(role), 0, level);
        info.familyMedal = medal;
        info.familyFrame = frame;
        return info;
    }

    /**
     * The profile fields come from UserInfoConfig.getInstance(), while owner, identity and
     * vipLevel come from the arguments. mbId stays 0, and familyFrame and familyMedal stay null.
     */
    public static SimpleUserInfo createInfo(UserInfoConfig userInfo, boolean owner, int identity, int vipLevel) {
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.age = UserInfoConfig.getInstance().getAge();
        simpleUserInfo.headPic = UserInfoConfig.getInstance().headPic;
        simpleUserInfo.nickname = UserInfoConfig.getInstance().nickname;
        simpleUserInfo.sex = UserInfoConfig.getInstance().sex;
        simpleUserInfo.userId = UserInfoConfig.getInstance().id;
        simpleUserInfo.owner = owner;
        simpleUserInfo.identity = identity;
        simpleUserInfo.vipLevel = vipLevel;
        return simpleUserInfo;
    }

    /**
     * Fills the same fields as createInfo, then adds the given mbId and the family frame and medal
     * that RoomMsgManager currently holds.
     */
    public static SimpleUserInfo createDetailedInfo(UserInfoConfig userInfo, boolean owner, int identity, int vipLevel, int mbId) {
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        simpleUserInfo.age = UserInfoConfig.getInstance().getAge();
        simpleUserInfo.headPic = UserInfoConfig.getInstance().headPic;
        simpleUserInfo.nickname = UserInfoConfig.getInstance().nickname;
        simpleUserInfo.sex = UserInfoConfig.getInstance().sex;
        simpleUserInfo.userId = UserInfoConfig.getInstance().id;
        simpleUserInfo.owner = owner;
        simpleUserInfo.identity = identity;
        simpleUserInfo.vipLevel = vipLevel;
        simpleUserInfo.mbId = mbId;
        simpleUserInfo.familyFrame = RoomMsgManager.Companion.getInstance().getFamilyFrame();
        simpleUserInfo.familyMedal = RoomMsgManager.Companion.getInstance().getFamilyMedald();
        return simpleUserInfo;
    }
}
