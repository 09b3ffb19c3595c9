/*
 * Describes the start of an audio PK between a left side and a right side: each side's nickname
 * and head picture, the right side's rid, and pkTime. Gson fills it through the @SerializedName
 * keys, and plain getters and setters expose every field. The strings may be null when the JSON
 * omits them.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class OnAudioPKStart {
    /**
     * pkTime stays 0 when the JSON has no pkTime key.
     */
    @SerializedName("pkTime")
    private long pkTime;
    @SerializedName("leftNickname")
    @Nullable
    private String leftNickname;
    @SerializedName("rightNickname")
    @Nullable
    private String rightNickname;
    @SerializedName("leftHeadPic")
    @Nullable
    private String leftHeadPic;
    @SerializedName("rightHeadPic")
    @Nullable
    private String rightHeadPic;
    @SerializedName("rightRid")
    @Nullable
    private String rightRid;
    private boolean isPlayAnim = true;

    public final long getPkTime() {
        return pkTime;
    }

    public final void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    @Nullable
    public final String getLeftNickname() {
        return this.leftNickname;
    }

    public final void setLeftNickname(@Nullable String leftNickname) {
        this.leftNickname = leftNickname;
    }

    @Nullable
    public final String getRightNickname() {
        return this.rightNickname;
    }

    public final void setRightNickname(@Nullable String rightNickname) {
        this.rightNickname = rightNickname;
    }

    @Nullable
    public final String getLeftHeadPic() {
        return this.leftHeadPic;
    }

    public final void setLeftHeadPic(@Nullable String leftHeadPic) {
        this.leftHeadPic = leftHeadPic;
    }

    @Nullable
    public final String getRightHeadPic() {
        return this.rightHeadPic;
    }

    public final void setRightHeadPic(@Nullable String rightHeadPic) {
        this.rightHeadPic = rightHeadPic;
    }

    @Nullable
    public final String getRightRid() {
        return this.rightRid;
    }

    public final void setRightRid(@Nullable String rightRid) {
        this.rightRid = rightRid;
    }

    public final boolean isPlayAnim() {
        return this.isPlayAnim;
    }

    public final void setPlayAnim(boolean isPlayAnim) {
        this.isPlayAnim = isPlayAnim;
    }
}
