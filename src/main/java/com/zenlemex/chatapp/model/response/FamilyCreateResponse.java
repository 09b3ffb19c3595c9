/*
 * Holds a family's details as Gson maps them from JSON keyed by the SerializedName strings, and
 * lets them pass between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must list the fields in one shared order, and CREATOR ties them together. equals
 * and hashCode rely on one set of sixteen fields, with equalsCompat doing null-tolerant comparison
 * and hashCompat doing the hashing.
 */
package com.zenlemex.chatapp.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.FamilyLevelInfo;
import com.zenlemex.chatapp.model.FamilyTopMemberModel;

import java.util.Arrays;
import java.util.List;

public class FamilyCreateResponse implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; createFromParcel
     * delegates to the parcel constructor, and newArray returns a typed array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<FamilyCreateResponse> CREATOR = new Parcelable.Creator<FamilyCreateResponse>() {
        @Override
        public FamilyCreateResponse createFromParcel(Parcel parcel) {
            return new FamilyCreateResponse(parcel);
        }

        @Override
        public FamilyCreateResponse[] newArray(int size) {
            return new FamilyCreateResponse[size];
        }
    };

    @SerializedName("fid")
    public String fid;

    @SerializedName("name")
    public String name;

    @SerializedName("logo")
    public String logo;

    @SerializedName("announcement")
    public String announcement;

    @SerializedName("totalRank")
    public String totalRank;

    @SerializedName("weekRank")
    public String weekRank;

    @SerializedName("familyLevel")
    public int familyLevel;

    @SerializedName("pNum")
    public int pNum;

    @SerializedName("ownerId")
    public String ownerId;

    @SerializedName("ownerNick")
    public String ownerNick;

    @SerializedName("isFull")
    public boolean isFull;

    @SerializedName("inFamily")
    public boolean inFamily;

    @SerializedName("identity")
    public int identity;

    @SerializedName("hasFamily")
    public boolean hasFamily;

    @SerializedName("isSign")
    public boolean isSign;

    @SerializedName("levelInfo")
    public FamilyLevelInfo levelInfo;

    @SerializedName("topMembers")
    public List<FamilyTopMemberModel> topMembers;

    @SerializedName("contribute")
    public String contribute;

    @SerializedName("familyFrame")
    public String familyFrame;

    @SerializedName("familyMedal")
    public String familyMedal;

    public FamilyCreateResponse() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: fid, name, logo, announcement, the two
     * ranks, familyLevel, pNum, the owner fields, the flags with identity between them, then
     * contribute, familyFrame, familyMedal. Adding or moving a field on one side only shifts every
     * later read.
     */
    protected FamilyCreateResponse(Parcel parcel) {
        fid = parcel.readString();
        name = parcel.readString();
        logo = parcel.readString();
        announcement = parcel.readString();
        totalRank = parcel.readString();
        weekRank = parcel.readString();
        familyLevel = parcel.readInt();
        pNum = parcel.readInt();
        ownerId = parcel.readString();
        ownerNick = parcel.readString();
        // Booleans travel as one byte each; any nonzero byte reads back as true, and writeToParcel
        // only ever writes 1 or 0.
        isFull = parcel.readByte() != 0;
        inFamily = parcel.readByte() != 0;
        identity = parcel.readInt();
        hasFamily = parcel.readByte() != 0;
        isSign = parcel.readByte() != 0;
        contribute = parcel.readString();
        familyFrame = parcel.readString();
        familyMedal = parcel.readString();
    }

    /**
     * Mirror of the parcel constructor. flags is ignored, and levelInfo and topMembers are not
     * written, so a receiver sees them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fid);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(announcement);
        dest.writeString(totalRank);
        dest.writeString(weekRank);
        dest.writeInt(familyLevel);
        dest.writeInt(pNum);
        dest.writeString(ownerId);
        dest.writeString(ownerNick);
        dest.writeByte((byte) (isFull ? 1 : 0));
        dest.writeByte((byte) (inFamily ? 1 : 0));
        dest.writeInt(identity);
        dest.writeByte((byte) (hasFamily ? 1 : 0));
        dest.writeByte((byte) (isSign ? 1 : 0));
        dest.writeString(contribute);
        dest.writeString(familyFrame);
        dest.writeString(familyMedal);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Prints the sixteen values equals compares, leaving out levelInfo, topMembers, familyFrame
     * and familyMedal; familyLevel shows in quotes, e.g. familyLevel='3'.
     */
    @Override
    public String toString() {
        return "FamilyCreateResponse{" +
                "fid='" + fid + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", announcement='" + announcement + '\'' +
                ", totalRank='" + totalRank + '\'' +
                ", weekRank='" + weekRank + '\'' +
                ", familyLevel='" + familyLevel + '\'' +
                ", pNum=" + pNum +
                ", ownerId='" + ownerId + '\'' +
                ", ownerNick='" + ownerNick + '\'' +
                ", isFull=" + isFull +
                ", inFamily=" + inFamily +
                ", identity=" + identity +
                ", hasFamily=" + hasFamily +
                ", isSign=" + isSign +
                ", contribute=" + contribute +
                '}';
    }

    /**
     * Checks primitive fields first, then strings through equalsCompat. levelInfo, topMembers,
     * familyFrame and familyMedal are not compared, so two responses differing only there count as
     * equal. Using getClass rather than instanceof means a subclass instance never equals a base
     * instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FamilyCreateResponse that = (FamilyCreateResponse) o;

        if (pNum != that.pNum) return false;
        if (isFull != that.isFull) return false;
        if (inFamily != that.inFamily) return false;
        if (identity != that.identity) return false;
        if (hasFamily != that.hasFamily) return false;
        if (isSign != that.isSign) return false;
        if (!equalsCompat(contribute, that.contribute)) return false;
        if (!equalsCompat(fid, that.fid)) return false;
        if (!equalsCompat(name, that.name)) return false;
        if (!equalsCompat(logo, that.logo)) return false;
        if (!equalsCompat(announcement, that.announcement)) return false;
        if (!equalsCompat(totalRank, that.totalRank)) return false;
        if (!equalsCompat(weekRank, that.weekRank)) return false;
        // familyLevel is an int, so both sides are boxed to Integer and compared by value, e.g. 3
        // and 3 match.
        if (!equalsCompat(familyLevel, that.familyLevel)) return false;
        if (!equalsCompat(ownerId, that.ownerId)) return false;
        return equalsCompat(ownerNick, that.ownerNick);
    }

    /**
     * Two nulls match through a == b, a null against a non-null fails, and otherwise a.equals(b)
     * decides.
     */
    public boolean equalsCompat(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields equals compares, so equal objects always produce equal
        // hashes. Primitives are boxed into the varargs array, with booleans hashing as 1231 or
        // 1237.
        return hashCompat(fid, name, logo, announcement, totalRank, weekRank, familyLevel, pNum, ownerId, ownerNick,
                isFull, inFamily, identity, hasFamily, isSign, contribute);
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 * result + element hash, with
     * null counting as 0, so field order changes the result.
     */
    public int hashCompat(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
