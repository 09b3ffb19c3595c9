/*
 * Holds one chat partner's profile in three forms: a Room row in im_user_info, an object Gson
 * fills from JSON keys, and a Parcelable. Room skips fields marked @Ignore, so VIP and
 * profile-detail data never reach the database, while the DAO writes the rest by uid through
 * REPLACE inserts and column updates. copyFrom moves profile data between instances while keeping
 * the target's rowId. The Parcel constructor and writeToParcel must list fields in the same order,
 * and toString emits a JSON subset.
 */
package com.gj.basemodule.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unique uid index is what the DAO's REPLACE inserts conflict on: an insert with an existing
 * uid deletes that row and writes a new one, so a rowId left at 0 is generated anew.
 */
@Entity(tableName = "im_user_info", indices = {@Index(value = {"uid"}, unique = true)})
public class IMUserInfo implements Parcelable {

    // Marks intimacy as never set; it matches the column default of -1, so rows and fresh objects
    // agree.
    public static final int UNSET_VALUE = -1;

    // Room treats 0 as unset on insert and assigns the next id; the field is private, so only
    // getRowId and setRowId reach it.
    @PrimaryKey(autoGenerate = true) private int rowId;


    @SerializedName("uid")
    @ColumnInfo(name = "uid")
    public String uid;

    @SerializedName("nickname")
    @ColumnInfo(name = "nickname")
    public String nickname;

    @SerializedName("remark")
    @ColumnInfo(name = "remark")
    public String remark;

    @SerializedName("attention")
    @ColumnInfo(name = "attention")
    public boolean attention;

    @SerializedName("level")
    @ColumnInfo(name = "level")
    public String level;

    @SerializedName("headPic")
    @ColumnInfo(name = "headPic")
    public String headPic;

    // Defaults apply when the no-arg constructor runs, which Gson uses when a class has one, so
    // absent JSON keys keep "1" here and 2 for systemId.
    @SerializedName("sex")
    @ColumnInfo(name = "sex")
    public String sex = "1";

    @SerializedName("locationCity")
    @ColumnInfo(name = "locationCity")
    public String locationCity;

    @SerializedName("verified")
    @ColumnInfo(name = "verified")
    public boolean verified;

    @SerializedName("moderatorLevel")
    @ColumnInfo(name = "moderatorLevel")
    public String moderatorLevel;

    @SerializedName("type")
    @ColumnInfo(name = "type")
    public int type;

    @SerializedName("messageCardAvailable")
    @ColumnInfo(name = "messageCardAvailable")
    public boolean messageCardAvailable;

    // The JSON key isAttentionTogether maps onto the shorter field name, while the column keeps
    // the JSON spelling.
    @SerializedName("isAttentionTogether")
    @ColumnInfo(name = "isAttentionTogether")
    public boolean attentionTogether;

    @SerializedName("systemId")
    @ColumnInfo(name = "systemId")
    public int systemId = 2;

    @SerializedName("age")
    @ColumnInfo(name = "age")
    public int age;

    /**
     * 亲密度，默认-1
     */
    @SerializedName("intimacy")
    @ColumnInfo(name = "intimacy", defaultValue = "-1")
    public int intimacy = UNSET_VALUE;

    /**
     * 最后一条聊天信息的发送时间。
     */
    @SerializedName("lastMsgTimeMills")
    @ColumnInfo(name = "lastMsgTimeMills", defaultValue = "0")
    public long lastMsgTimeMills;

    /**
     * 响应时间
     */
    @SerializedName("rt")
    @ColumnInfo(name = "rt")
    public long responseTime;

    /**
     * 打招呼次数
     */
    @SerializedName("greetCount")
    @ColumnInfo(name = "greetCount")
    public long greetCount;

    /**
     * 用户信息类型，0 为普通用户
     */
    @SerializedName("info_type")
    @ColumnInfo(name = "info_type", defaultValue = "0")
    public int infoType;


    /**
     * 会话是否已回复过。
     */
    public boolean greeted;


    /**
     * 私信是否被对方拉黑
     */
    public boolean blocked;

    /**
     * vip状态，0：非vip用户
     */
    @SerializedName("isVip")
    @Ignore
    public int vipStatus;

    /**
     * vip标识的地址
     */
    @SerializedName("vipIcon")
    @Ignore
    public String vipIcon;

    // Like the other @Ignore fields, this is filled from JSON or code only and is gone once the
    // row is read back from the database.
    @SerializedName("vipLevel")
    @Ignore
    public int vipLevel;

    /**
     * vip标识
     */
    @Ignore
    public boolean vipFlag;

    @SerializedName("mbId")
    @Ignore
    public int mbId;

    /**
     * vip显示的标识
     */
    @Ignore
    public String vipTag;

    /**
     * 是否显示亲密度，0 表示隐藏
     */
    @SerializedName("isShowIntimacy")
    @ColumnInfo(name = "isShowIntimacy")
    public int showIntimacy;

    /** The profile details a private chat shows; not stored. */
    @Ignore
    public String signature;
    // Not stored, not parcelled and not copied by copyFrom, so it is lost on any round trip.
    @Ignore
    public String account;
    @Ignore
    public String label;
    @Ignore
    public String badge;
    /** The ids of the messages with quick replies in the chat. */
    @Ignore
    public java.util.List<String> replyMsgIds;

    // Room and Gson both build instances through this constructor, so field initializers such as
    // intimacy = -1 take effect.
    public IMUserInfo() {

    }


    // Copies uid through showIntimacy field by field but leaves rowId, infoType, greeted, blocked
    // and every @Ignore field as they were on this object, so an @Update with the result still
    // targets this object's row. Returns this for chaining; a null argument throws
    // NullPointerException on the first read.
    public IMUserInfo copyFrom(IMUserInfo userInfo) {
        this.uid = userInfo.uid;
        this.nickname = userInfo.nickname;
        this.remark = userInfo.remark;
        this.attention = userInfo.attention;
        this.level = userInfo.level;
        this.headPic = userInfo.headPic;
        this.sex = userInfo.sex;
        this.locationCity = userInfo.locationCity;
        this.verified = userInfo.verified;
        this.moderatorLevel = userInfo.moderatorLevel;
        this.type = userInfo.type;
        this.messageCardAvailable = userInfo.messageCardAvailable;
        this.attentionTogether = userInfo.attentionTogether;
        this.systemId = userInfo.systemId;

        this.age = userInfo.age;
        this.intimacy = userInfo.intimacy;
        this.lastMsgTimeMills = userInfo.lastMsgTimeMills;
        this.responseTime = userInfo.responseTime;
        this.greetCount = userInfo.greetCount;
        this.showIntimacy = userInfo.showIntimacy;
        return this;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public long getLastMsgTimeMills() {
        return lastMsgTimeMills;
    }

    public void setLastMsgTimeMills(long lastMsgTimeMills) {
        this.lastMsgTimeMills = lastMsgTimeMills;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public long getGreetCount() {
        return greetCount;
    }

    public void setGreetCount(long greetCount) {
        this.greetCount = greetCount;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getModeratorLevel() {
        return moderatorLevel;
    }

    public void setModeratorLevel(String moderatorLevel) {
        this.moderatorLevel = moderatorLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMessageCardAvailable() {
        return messageCardAvailable;
    }

    public void setMessageCardAvailable(boolean messageCardAvailable) {
        this.messageCardAvailable = messageCardAvailable;
    }

    public boolean isAttentionTogether() {
        return attentionTogether;
    }

    public void setAttentionTogether(boolean attentionTogether) {
        this.attentionTogether = attentionTogether;
    }

    // Only a value of exactly 0 hides intimacy; since showIntimacy has no initializer, a newly
    // built object reports hidden until the field is set, for example to 1.
    public boolean isIntimacyHidden(){
        return showIntimacy == 0;
    }

    // Reads in exactly the order writeToParcel writes, so a field added to one must be added to
    // the other at the same position. infoType, vipLevel, vipFlag, mbId, vipTag, signature,
    // account, label, badge and replyMsgIds are not carried and come back at their defaults, so
    // infoType reads as 0.
    protected IMUserInfo(Parcel in) {
        rowId = in.readInt();
        uid = in.readString();
        nickname = in.readString();
        remark = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, matching the writes in
        // writeToParcel.
        attention = in.readByte() != 0;
        level = in.readString();
        headPic = in.readString();
        sex = in.readString();
        locationCity = in.readString();
        verified = in.readByte() != 0;
        moderatorLevel = in.readString();
        type = in.readInt();
        messageCardAvailable = in.readByte() != 0;
        attentionTogether = in.readByte() != 0;
        systemId = in.readInt();

        age = in.readInt();
        intimacy = in.readInt();
        lastMsgTimeMills = in.readLong();
        responseTime = in.readLong();
        greetCount = in.readLong();
        greeted = in.readByte() != 0;
        blocked = in.readByte() != 0;

        // vipStatus and vipIcon cross the parcel even though Room does not store them.
        vipStatus = in.readInt();
        vipIcon = in.readString();
        showIntimacy = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout read back by the Parcel constructor.
        dest.writeInt(rowId);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(remark);
        dest.writeByte((byte) (attention ? 1 : 0));
        dest.writeString(level);
        dest.writeString(headPic);
        dest.writeString(sex);
        dest.writeString(locationCity);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeString(moderatorLevel);
        dest.writeInt(type);
        dest.writeByte((byte) (messageCardAvailable ? 1 : 0));
        dest.writeByte((byte) (attentionTogether ? 1 : 0));
        dest.writeInt(systemId);

        dest.writeInt(age);
        dest.writeInt(intimacy);
        dest.writeLong(lastMsgTimeMills);
        dest.writeLong(responseTime);
        dest.writeLong(greetCount);
        dest.writeByte((byte) (greeted ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));

        dest.writeInt(vipStatus);
        dest.writeString(vipIcon);
        dest.writeInt(showIntimacy);
    }

    // The Parcelable machinery calls this to rebuild instances and arrays from a Parcel.
    public static final Creator<IMUserInfo> CREATOR = new Creator<IMUserInfo>() {
        @Override
        public IMUserInfo createFromParcel(Parcel in) {
            return new IMUserInfo(in);
        }

        @Override
        public IMUserInfo[] newArray(int size) {
            return new IMUserInfo[size];
        }
    };

    // Renders a JSON subset of the user; Android's JSONObject drops a key whose value is null, so
    // a missing uid or nickname simply leaves that key out.
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("nickname", nickname);
            jsonObject.put("remark", remark);
            jsonObject.put("intimacy", intimacy);
            jsonObject.put("lastMsgTimeMills", lastMsgTimeMills);
            jsonObject.put("rt", responseTime);
            jsonObject.put("greetCount", greetCount);
            // The key here is infoType, not the info_type name that Gson and the column use.
            jsonObject.put("infoType", infoType);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; this form omits infoType.
        return "IMUserInfo{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remark='" + remark + '\'' +
                ", intimacy='" + intimacy + '\'' +
                ", lastMsgTimeMills='" + lastMsgTimeMills + '\'' +
                ", rt='" + responseTime + '\'' +
                ", greetCount='" + greetCount + '\'' +
                '}';
    }
}
