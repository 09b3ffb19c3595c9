package com.gj.basemodule.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * 待上报的会话：某个用户（uid）与对方（target_id）的会话，is_report 为 0 未上报、1 已上报
 */
@Entity(tableName = "conversation_report_info", primaryKeys = {"uid", "target_id"})
public class ConversationReportInfo {

    // Primary key columns must be non-null, so both default to "". The pair allows one row per
    // conversation.
    @NonNull
    @ColumnInfo(name = "uid")
    public String uid = "";

    @NonNull
    @ColumnInfo(name = "target_id")
    public String targetId = "";

    @ColumnInfo(name = "is_report")
    public int isReport;

    // The constructor Room uses.
    public ConversationReportInfo() {
    }

    // @Ignore leaves Room exactly one constructor to use.
    @Ignore
    public ConversationReportInfo(@NonNull String uid, @NonNull String targetId, int isReport) {
        this.uid = uid;
        this.targetId = targetId;
        this.isReport = isReport;
    }
}
