package com.gj.basemodule.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 会话中收到、尚未播放的礼物特效，按会话对方（target_id）保存；送礼人为 uid / nickname / headPic
 */
@Entity(tableName = "gift_effect_bean", indices = {@Index("target_id")})
public class GiftEffectBean {

    // A generated row id, because the gift id below repeats across rows.
    @PrimaryKey(autoGenerate = true)
    public long rowId;

    // Indexed for lookups by conversation.
    @ColumnInfo(name = "target_id")
    public String targetId;

    public String id;
    public String name;
    public String pic;
    public String effect;
    public String price;
    public String num;
    public String comboNum;
    public int type;

    public String uid;
    public String nickname;
    public String headPic;
}
