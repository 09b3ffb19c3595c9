package com.gj.basemodule.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 语音消息的附属信息：消息 id（mid）、所属用户（uid）、语音地址、本地文件、已读状态（1 已读 0 未读）和时间
 */
@Entity(tableName = "im_voice_msg_cmp", indices = {@Index("mid"), @Index("uid")})
public class IMVoiceMsgCompanion {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "mid")
    public int mid;

    @ColumnInfo(name = "uid")
    public String uid;

    public String url;

    public String localPath;

    public int readStatus;

    public long time;

    public IMVoiceMsgCompanion(int id, int mid, String uid, String url, String localPath, int readStatus, long time) {
        this.id = id;
        this.mid = mid;
        this.uid = uid;
        this.url = url;
        this.localPath = localPath;
        this.readStatus = readStatus;
        this.time = time;
    }

    public int getMessageId() {
        return mid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public IMVoiceMsgCompanion copy() {
        return new IMVoiceMsgCompanion(id, mid, uid, url, localPath, readStatus, time);
    }
}
