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

    // Pass 0 to have Room generate the id on insert.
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

    // The only constructor, so Room uses it. The parameter names must match the fields.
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

    // Copies the stored fields only. playing, cacheKey and loading start cleared in the copy.
    public IMVoiceMsgCompanion copy() {
        return new IMVoiceMsgCompanion(id, mid, uid, url, localPath, readStatus, time);
    }

    // Transient, so Room does not store it. It is false whenever a row is read.
    private transient boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** The file to play: the downloaded one, else the url. */
    public String getFilePath() {
        // A null or empty localPath falls back to url.
        return localPath != null && !localPath.isEmpty() ? localPath : url;
    }

    /** The download cache key of the voice file. */
    private transient String cacheKey;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    private transient boolean loading;

    public boolean isListened() {
        // Any value other than 1 counts as not yet heard.
        return readStatus == 1;
    }

    public void setListened(boolean listened) {
        readStatus = listened ? 1 : 0;
    }

    /** Whether the voice file is still downloading. */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
